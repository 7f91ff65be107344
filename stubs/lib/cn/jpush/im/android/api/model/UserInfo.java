// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.model.UserInfo), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.model;

/** A JMessage user. Nobody can log in to JMessage here, so no instance is ever handed out. */
public abstract class UserInfo {
    public abstract String getUserName();

    public abstract String getAppKey();

    public abstract String getNickname();

    public abstract String getAvatar();

    public abstract long getUserID();
}
