/*
 * Holds one contact name and mobile pair inside a code and message wrapper.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class LastOfflineTchEnrollBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public String contact;
        public String mobile;
    }
}
