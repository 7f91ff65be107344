/*
 * Models a paged list of departments, each tied to a schoolId and carrying its own check flag.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class DepartListBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public int current;
        public int pages;
        public boolean searchCount;
        public int size;
        public int total;
        /**
         * A wildcard list, so any entries can only be read as Object.
         */
        public List<?> orders;
        public List<RecordsBean> records;

        public static class RecordsBean {

            public String id;
            public String name;
            public String schoolId;
            /**
             * Explicitly set to false, the same value a primitive boolean gets by default. A
             * matching key in the input would overwrite it.
             */
            public boolean isCheck = false;
        }
    }
}
