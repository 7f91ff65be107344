/*
 * Holds a reply's int code and its message, readable only through getters.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class CodeBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
