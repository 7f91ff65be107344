/*
 * Holds a code, a message and a plain-string result with no nested type.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class AboutUsBean {
    public String code;
    public String message;
    public String result;

}
