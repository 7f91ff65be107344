/*
 * Carries no data; an instance matters only by its type.
 */
package company.com.lemondm.yixiaozhao.Event;

public class FinishConfirmationActivityEvent {
}
