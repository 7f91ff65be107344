// Local stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.CountEvent), an outside analytics service that cannot run here; not the library's code.
package cn.jiguang.analytics.android.api;

/** A named counting event. */
public class CountEvent {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        return "CountEvent{" + eventId + "}";
    }
}
