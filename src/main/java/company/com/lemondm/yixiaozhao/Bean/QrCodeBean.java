/*
 * Carries a code, message and a plain string result with no nested structure.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class QrCodeBean {

    public String code;
    public String message;
    public String result;
}
