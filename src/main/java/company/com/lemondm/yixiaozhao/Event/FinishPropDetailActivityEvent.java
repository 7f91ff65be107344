/*
 * Holds no fields, so an instance conveys only its own type.
 */
package company.com.lemondm.yixiaozhao.Event;

public class FinishPropDetailActivityEvent {
}
