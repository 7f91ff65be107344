/*
 * Holds one school name and id pair inside a code and message wrapper.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class DefaultSchoolBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String name;
        public String id;
    }
}
