// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.callback.GetUserInfoCallback), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

/** Result of a user lookup: code 0 is success. */
public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
