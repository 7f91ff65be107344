// Local stand-in for MobTech ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.wechat.moments;

/** Names the WechatMoments platform for ShareSDK.getPlatform. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
