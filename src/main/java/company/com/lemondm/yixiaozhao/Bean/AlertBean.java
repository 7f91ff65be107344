/*
 * Holds a reply with a code, a message and a result, all kept as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class AlertBean {
    public String code;
    public String message;
    public String result;
}
