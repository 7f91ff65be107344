/*
 * Carries a code, message and a two-level area tree: each top entry lists child entries, and a
 * child's own child field is an untyped Object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ShcoolAreaBean {

    public String code;
    public String message;
    public List<ResultBean> result;


    public static class ResultBean {

        public String id;
        public String parentId;
        public String name;
        public List<ChildBean> child;


        public static class ChildBean {

            public String id;
            public String name;
            public String parentId;
            public Object child;

        }
    }
}
