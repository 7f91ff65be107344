// Local stand-in for MobTech ShareSDK (cn.sharesdk.framework.ShareSDK), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.framework;

import android.app.Activity;

/** Hands out platform objects by name. */
public class ShareSDK {
    private ShareSDK() {
    }

    /** A platform object for the given name (a new one each call). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The activity to show platform screens over; no such screen exists here, so it is not kept. */
    public static void setActivity(Activity activity) {
    }
}
