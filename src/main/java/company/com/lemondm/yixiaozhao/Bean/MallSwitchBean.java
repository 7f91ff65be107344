/*
 * Holds a code, a message and a result with one fieldValue string.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class MallSwitchBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String fieldValue;
    }
}
