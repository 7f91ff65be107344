/*
 * Holds a login result: an id, a separate strId and a token, all strings read through getters.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class NewLoginBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String strId;
        private String token;

        public String getId() {
            return id;
        }

        public String getStrId() {
            return strId;
        }

        public String getToken() {
            return token;
        }
    }
}
