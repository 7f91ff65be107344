/*
 * Declares an empty class with no fields or methods.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class VipOrderBean {
}
