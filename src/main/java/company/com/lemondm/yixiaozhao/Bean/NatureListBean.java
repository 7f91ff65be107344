/*
 * Holds an ArrayList of entries under result. Each entry is a long id and a name, fixed at
 * construction with no setters.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class NatureListBean {

    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private long id;
        private String name;

        public ResultBean(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
