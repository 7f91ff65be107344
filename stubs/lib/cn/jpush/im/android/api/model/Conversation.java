// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.model.Conversation), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

/** A JMessage conversation (here only chat rooms); sending from it fails while nobody is logged in. */
public class Conversation {
    private final long roomId;

    private Conversation(long roomId) {
        this.roomId = roomId;
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return new Conversation(roomId);
    }

    /** A new text message in this conversation from the logged-in user (nobody, here). */
    public Message createSendTextMessage(String text) {
        return new Message(new TextContent(text), null);
    }
}
