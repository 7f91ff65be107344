/*
 * Holds a list of entries with id, name and parentId, and SchoolTypeAdapter shows each entry's
 * name. parentId can be set but not read back, since it has no getter.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class SchoolSelectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String parentId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
