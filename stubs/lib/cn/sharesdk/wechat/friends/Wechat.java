// Local stand-in for MobTech ShareSDK (cn.sharesdk.wechat.friends.Wechat), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.wechat.friends;

/** Names the Wechat platform for ShareSDK.getPlatform. */
public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
