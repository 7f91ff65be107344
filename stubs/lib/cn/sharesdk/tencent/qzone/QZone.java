// Local stand-in for MobTech ShareSDK (cn.sharesdk.tencent.qzone.QZone), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.tencent.qzone;

/** Names the QZone platform for ShareSDK.getPlatform. */
public class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
