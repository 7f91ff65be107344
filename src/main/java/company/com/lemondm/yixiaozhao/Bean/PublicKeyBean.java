/*
 * Holds a reply whose result is one string, read through a getter.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class PublicKeyBean {

    private String result;

    public String getResult() {
        return result;
    }
}
