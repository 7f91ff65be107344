// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.options.RegisterOptionalUserInfo), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.options;

import java.util.HashMap;
import java.util.Map;

/** Optional profile fields for a new JMessage account, kept as given. */
public class RegisterOptionalUserInfo {
    private String nickname;
    private String avatar;
    private Map<String, String> extras = new HashMap<>();

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? new HashMap<String, String>() : new HashMap<>(extras);
    }
}
