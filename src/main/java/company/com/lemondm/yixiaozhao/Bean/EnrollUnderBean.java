/*
 * Holds a single name and schoolId pair inside a code and message wrapper.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class EnrollUnderBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String name;
        public String schoolId;
    }
}
