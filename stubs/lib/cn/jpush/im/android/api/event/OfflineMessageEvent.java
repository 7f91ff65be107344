// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.event.OfflineMessageEvent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

/** Messages received while offline. Nobody logs in to JMessage here, so it is never posted. */
public class OfflineMessageEvent {
    private final List<Message> offlineMessageList;

    public OfflineMessageEvent(List<Message> offlineMessageList) {
        this.offlineMessageList = offlineMessageList;
    }

    public List<Message> getOfflineMessageList() {
        return offlineMessageList;
    }
}
