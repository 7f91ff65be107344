/*
 * Holds a boolean result; it is a primitive, so it is false unless set.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class PrivacyBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
