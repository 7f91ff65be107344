/*
 * Holds invoice details, including bank, card, tax code, address, phone and email, all as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class LastInvoceBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public String bank;
        public String bankCard;
        public String companyAddress;
        public String companyName;
        public String email;
        public String taxcode;
        public String companyPhone;
    }
}
