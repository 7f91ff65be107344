/*
 * Holds a code, a message and a result with reviewNumber and id strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class TeachInNumberBean {

    public String code;
    public String message;
    public ResultBean result;
    public static class ResultBean {

        public String reviewNumber;
        public String id;
    }
}
