/*
 * Holds a code, a message and a result with two title strings, all public.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class CompanyIsFreeBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String title1;
        public String title2;
    }
}
