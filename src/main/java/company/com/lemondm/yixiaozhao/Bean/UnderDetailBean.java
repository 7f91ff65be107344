/*
 * Holds a code, a message and one detail result whose fields are nearly all strings, including
 * status, price, dates, school data and the sign-up window.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class UnderDetailBean {

    public String code;
    public String message;
    public Result result;

    /**
     * Result is an inner, non-static class, so each instance belongs to an enclosing
     * UnderDetailBean and cannot be created without one.
     */
    public class Result {

        public String status;
        public String sponsor;
        public String signExpire;
        public String address;
        public String endDate;
        /**
         * haveEnroll is the only primitive here and reads as false when not set. Every other field
         * stays null.
         */
        public boolean haveEnroll;
        public String id;
        public String startDate;
        public String title;
        public String organizer; // 会议主办单位
        public String peopleNumber; // 参会人数
        public String coSponsor; // 会议承办单位
        public String positionNumber; // 提供岗位数
        public String companyNumber; // 预计来访单位数
        public String technicalSupport; // 技术支持
        public String logoId;
        public String isUnion;
        public String logo;
        public String signEnd;
        public String schoolId;
        public String price;
        public String schoolLevel;
        public String isShield;
        public String graduatesSourceUrl;
        public String invitation;
        public String schoolInfoUrl;
        public String guideUnit; // 导引单位
        public String signStart;
        public String createDate;
        public String unexpire;
        public String examineStatus;
        public String type;
        public String schoolName;
    }
}
