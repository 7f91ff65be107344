/*
 * Holds a code, a message and one result with an HR user's membership dates, company, counts and
 * other service data.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class VipUserInfoBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        public String mobile;
        public String hrName;
        public String avatarUrl;
        /**
         * id is a boxed Long and stays null when not set. The counts beside it are kept as
         * strings.
         */
        public Long id;
        public String memberEndDate;
        public String invitationNumber; // 可邀请人数
        public String memberBeginDate;
        public Object money; // 精准投放的金币数
        public String hrId;
        public String createDate;
        public String companyId;
        public Object vipName;
        public Object otherService; // 其他服务
        public String refreshNumber; // 可刷新人数
        public String memberId;
        public Object updateDate;
        public String companyName;
    }
}
