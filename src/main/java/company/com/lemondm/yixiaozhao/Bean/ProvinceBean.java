/*
 * Carries a code, message and a three-level region tree: top entries hold ChildBeanX entries,
 * which hold ChildBean entries whose own child is an untyped Object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceBean {

    public String code;
    public String message;
    public List<ResultBean> result;


    public static class ResultBean implements IPickerViewData {

        public String id;
        public String parentId;
        public String name;
        public List<ChildBeanX> child;


        /**
         * Supplies name as the text the picker wheel shows for a top-level entry; the lower levels
         * do not implement the picker interface.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class ChildBeanX {

            public String id;
            public String parentId;
            public List<ChildBean> child;
            public String name;

            public static class ChildBean {

                public String id;
                public String name;
                public String parentId;
                public Object child;
            }
        }
    }
}
