// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.event.NotificationClickEvent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** A tapped message notification. No JMessage message arrives here, so it is never posted. */
public class NotificationClickEvent {
    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
