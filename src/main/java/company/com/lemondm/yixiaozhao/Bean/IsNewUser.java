/*
 * Holds a single title string inside a code and message wrapper.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class IsNewUser {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public String title;
    }
}
