/*
 * Holds a registration result: an id and a token as strings, read through getters.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class NRegisterBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
