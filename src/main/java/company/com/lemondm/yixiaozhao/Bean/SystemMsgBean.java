/*
 * Nests an empty ListBean inside an empty DataBean, so it carries no data.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SystemMsgBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
