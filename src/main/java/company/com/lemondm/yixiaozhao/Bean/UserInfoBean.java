/*
 * Holds a user profile under result. It has user id, real name, mobile, email, avatar URL, company
 * id, name and status, member id and vip name, all strings read through getters.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class UserInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String userId;
        private String realname;
        private String mobile;
        private String email;
        private String avatarUrl;
        private String companyId;
        private String companyName;
        /**
         * A string, like CompanyInfo's status.
         */
        private String companyStatus;
        /**
         * memberId and vipName are plain strings; nothing here links them.
         */
        private String memberId;
        private String vipName;

        public String getUserId() {
            return userId;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyStatus() {
            return companyStatus;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getVipName() {
            return vipName;
        }
    }
}
