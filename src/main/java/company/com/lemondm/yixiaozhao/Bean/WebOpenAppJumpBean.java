/*
 * Holds a type and an id, both strings, with no methods.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class WebOpenAppJumpBean {

    public String type;
    public String id;

}
