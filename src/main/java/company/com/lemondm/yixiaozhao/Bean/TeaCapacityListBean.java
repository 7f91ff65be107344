/*
 * Holds a code, a message and a serializable list of results, each carrying one capacity string.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeaCapacityListBean implements Serializable {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;

    public static class ResultBean implements Serializable {

        public String capacity;
    }
}
