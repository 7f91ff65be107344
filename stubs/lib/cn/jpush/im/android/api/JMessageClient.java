// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.JMessageClient), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * JMessage client. The JMessage service cannot be reached here: registering and logging in fail
 * with {@link #SERVICE_UNAVAILABLE}, so nobody is ever logged in (getMyInfo is null, no message
 * arrives, no event is posted) and every call that needs a login fails with
 * {@link #NOT_LOGGED_IN}. Callbacks run at once on the calling thread.
 */
public class JMessageClient {
    /** Code this stand-in reports when a call needs a JMessage login. */
    static final int NOT_LOGGED_IN = 871300;
    /** Code this stand-in reports when the JMessage service itself is needed (register, login). */
    static final int SERVICE_UNAVAILABLE = 871310;
    static final String NOT_LOGGED_IN_MSG = "未登录聊天服务";
    static final String SERVICE_UNAVAILABLE_MSG = "聊天服务不可用";

    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    private JMessageClient() {
    }

    public static void init(Context context) {
        JMRTCInternalUse.setApplicationContext(context.getApplicationContext());
    }

    /** Keeps the receiver; no JMessage event ever comes here, so its onEvent methods are not called. */
    public static void registerEventReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** No message can arrive without a login: 0. */
    public static int getAllUnReadMsgCount() {
        return 0;
    }

    /** The logged-in user: always null here. */
    public static UserInfo getMyInfo() {
        return null;
    }

    public static void getUserInfo(String username, String appKey, GetUserInfoCallback callback) {
        callback.gotResult(NOT_LOGGED_IN, NOT_LOGGED_IN_MSG, null);
    }

    public static void login(String username, String password, BasicCallback callback) {
        callback.gotResult(SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE_MSG);
    }

    public static void register(String username, String password, RegisterOptionalUserInfo optionalUserInfo, BasicCallback callback) {
        callback.gotResult(SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE_MSG);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        callback.gotResult(NOT_LOGGED_IN, NOT_LOGGED_IN_MSG);
    }

    /** Nobody is logged in; nothing to do. */
    public static void logout() {
    }

    /** Fails: the message's send-complete callback hears NOT_LOGGED_IN. */
    public static void sendMessage(Message message) {
        message.reportSendResult(NOT_LOGGED_IN, NOT_LOGGED_IN_MSG);
    }

    /** No chat room can be entered here: null. */
    public static Conversation getChatRoomConversation(long roomId) {
        return null;
    }
}
