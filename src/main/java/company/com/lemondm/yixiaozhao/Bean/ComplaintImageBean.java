/*
 * Holds a reply whose result is a list of strings, read through a getter.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ComplaintImageBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
