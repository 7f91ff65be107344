// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.model.Message), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

/** A JMessage message. */
public class Message {
    private static int lastId;

    private final int id;
    private final MessageContent content;
    private final UserInfo fromUser;
    private BasicCallback onSendComplete;

    Message(MessageContent content, UserInfo fromUser) {
        synchronized (Message.class) {
            this.id = ++lastId;
        }
        this.content = content;
        this.fromUser = fromUser;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The sender; null for a message made while nobody is logged in to JMessage. */
    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    /** Plumbing of this stand-in: JMessageClient.sendMessage reports the outcome here. */
    public void reportSendResult(int responseCode, String responseMessage) {
        if (onSendComplete != null) {
            onSendComplete.gotResult(responseCode, responseMessage);
        }
    }
}
