// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.event.ChatRoomMessageEvent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

/** New chat-room messages. Chat rooms are not available here, so it is never posted. */
public class ChatRoomMessageEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
