// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.ChatRoomManager), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api;

import java.util.List;
import java.util.Set;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/** Chat rooms need a JMessage login, which cannot happen here: every call fails with NOT_LOGGED_IN. */
public class ChatRoomManager {
    private ChatRoomManager() {
    }

    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        callback.gotResult(JMessageClient.NOT_LOGGED_IN, JMessageClient.NOT_LOGGED_IN_MSG, null);
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        callback.gotResult(JMessageClient.NOT_LOGGED_IN, JMessageClient.NOT_LOGGED_IN_MSG);
    }

    public static void getChatRoomInfos(Set<Long> roomIds, RequestCallback<List<ChatRoomInfo>> callback) {
        callback.gotResult(JMessageClient.NOT_LOGGED_IN, JMessageClient.NOT_LOGGED_IN_MSG, null);
    }
}
