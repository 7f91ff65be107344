/*
 * Carries a code, message and a two-level tree of entries, each top entry listing child entries
 * with id, name and parentId; a child's own child field is an untyped Object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class PosMajorListBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;


    public static class ResultBean {

        public String parentId;
        public String name;
        public String id;
        public ArrayList<ChildBean> child;


        public static class ChildBean {

            public Object child;
            public String parentId;
            public String name;
            public String id;

        }
    }
}
