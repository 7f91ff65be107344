/*
 * Pairs an undersId string with a primitive int position, which, unlike a boxed Integer, cannot be
 * null; both are read through getters.
 */
package company.com.lemondm.yixiaozhao.Event;

/**
 * 报名成功
 */
public class SuccessfulRegistrationUndersEvent {
    private String undersId;

    private int position;

    public SuccessfulRegistrationUndersEvent(String undersId, int position) {
        this.undersId = undersId;
        this.position = position;
    }

    public String getUndersId() {
        return undersId;
    }

    public int getPosition() {
        return position;
    }
}
