/*
 * Declares no fields or methods, so it carries no data.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class WholeAreaBean {
}
