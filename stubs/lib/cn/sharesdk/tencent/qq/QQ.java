// Local stand-in for MobTech ShareSDK (cn.sharesdk.tencent.qq.QQ), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.tencent.qq;

/** Names the QQ platform for ShareSDK.getPlatform. */
public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
