/*
 * Holds a reply whose result field is a single string.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ResultStringNetErrorBean {

    private String result;

    public String getResult() {
        return result;
    }
}
