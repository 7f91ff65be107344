/*
 * Holds an error reply's code and message; AgreementFragment parses failed replies into it and
 * shows the message.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class NetErrorBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
