/*
 * Carries a code, message and a version with an appSecret; only the inner ResultBean is
 * Serializable, not the outer class.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class SignBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean implements Serializable{

        public String version;
        public String appSecret;
    }
}
