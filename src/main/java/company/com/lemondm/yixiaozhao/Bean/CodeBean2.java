/*
 * Holds a reply whose result is one string, read through a getter.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class CodeBean2 {

    private String result;

    public String getResult() {
        return result;
    }
}
