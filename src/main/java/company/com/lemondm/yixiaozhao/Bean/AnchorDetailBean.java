/*
 * Wraps one anchor's details in result: status, anchor id, fan count, room name, and a company
 * block with id and name. The inner Result and CompanyhrGetVO are Serializable, so a Result can be
 * passed on whole, while the outer wrapper is not.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class AnchorDetailBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        /**
         * A boxed Integer, so it may be null, and unboxing it to int without a check throws.
         */
        private Integer status;
        private String liveAnchorId;
        private String fansCount;
        private String liveRoomName;
        private CompanyhrGetVO companyhrGetVO;

        public Integer getStatus() {
            return status;
        }

        public String getLiveAnchorId() {
            return liveAnchorId;
        }

        public String getFansCount() {
            return fansCount;
        }

        public String getLiveRoomName() {
            return liveRoomName;
        }

        public CompanyhrGetVO getCompanyhrGetVO() {
            return companyhrGetVO;
        }

        public static class CompanyhrGetVO implements Serializable {

            private String companyId;
            private String companyName;

            public String getCompanyId() {
                return companyId;
            }

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
