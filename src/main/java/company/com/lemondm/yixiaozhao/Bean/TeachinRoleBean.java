/*
 * Holds a code, a message and a plain string result.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class TeachinRoleBean {

    public String code;
    public String message;
    public String result;
}
