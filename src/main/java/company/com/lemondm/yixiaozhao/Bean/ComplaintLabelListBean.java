/*
 * Holds a reply whose result is a list of label strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ComplaintLabelListBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
