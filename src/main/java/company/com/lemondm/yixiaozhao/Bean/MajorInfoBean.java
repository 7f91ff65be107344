/*
 * The nested DataBean holds an id and a name. The id can be set but has no getter, so only the
 * name can be read back.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class MajorInfoBean {

    public static class DataBean {

        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
