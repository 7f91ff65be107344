/*
 * Holds the company name, company id and email, plus two contact entries.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class LastEnrollInfoBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public String companyName;
        public String email;
        public String companyId;

        /**
         * The contacts are two fixed numbered pairs, so a third one has no place to go.
         */
        public String mobile1;
        public String contact1;
        public String mobile2;
        public String contact2;
    }
}
