// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.model.ChatRoomInfo), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.model;

/** A chat room's details. Chat rooms are not available here, so no instance is ever handed out. */
public abstract class ChatRoomInfo {
    public abstract int getTotalMemberCount();
}
