/*
 * Nests an empty ListBean inside an empty DataBean; no class here holds a field.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SchoolBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
