/*
 * Wraps a payType string, set once in the constructor and read via getPayType.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectPayTypeEvent {
    private String payType;

    public SelectPayTypeEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
