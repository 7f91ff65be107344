/*
 * Carries a code, message and a two-level tree of position entries, each top entry holding its
 * children; top entries also serve as picker items.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

public class PosInfoListBean implements Serializable{

    public String code;
    public String message;
    public ArrayList<ResultBean> result;


    public static class ResultBean implements IPickerViewData,Serializable{

        public String parentId;
        public String name;
        public String id;
        public String remark;
        public ArrayList<ChildBean> child;
        /**
         * Starts false, so an entry counts as unselected until code sets it.
         */
        public Boolean isSelectPosition = false;

        /**
         * Supplies name as the label the picker shows for this entry.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class ChildBean implements Serializable{

            public Object child;
            public String parentId;
            public String name;
            public String id;
            public String remark;

        }
    }
}
