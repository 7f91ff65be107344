/*
 * Carries a code, message and a result holding only an offerId string.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SendOfferBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        public String offerId;

    }
}
