/*
 * Holds a page of company records under result. Each record has a logo, company name, industry
 * name, nature name, scale and hot value, read through getters only.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class UnderCompanyBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String logo;
            private String companyName;
            private String indName;
            private String natureName;
            /**
             * A primitive int here, unlike the boxed Integer in CompanyInfo, so a missing scale
             * reads as 0 rather than null.
             */
            private int scale;
            /**
             * Kept as a string, as in AllJobListBean's records.
             */
            private String hot;

            public String getLogo() {
                return logo;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getIndName() {
                return indName;
            }

            public String getNatureName() {
                return natureName;
            }

            public int getScale() {
                return scale;
            }

            public String getHot() {
                return hot;
            }
        }
    }
}
