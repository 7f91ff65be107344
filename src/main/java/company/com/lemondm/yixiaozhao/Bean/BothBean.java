/*
 * Declares no fields and only an empty nested DataBean, so it carries no data.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class BothBean {

    public static class DataBean {
    }
}
