// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.jmrtc.JMRTCInternalUse), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

/** Gives the RTC side the application context that JMessageClient.init received. */
public class JMRTCInternalUse {
    private static volatile Context appContext;

    private JMRTCInternalUse() {
    }

    /** The application context given to JMessageClient.init, or null before it. */
    public static Context getApplicationContext() {
        return appContext;
    }

    /** Plumbing of this stand-in: called by JMessageClient.init. */
    public static void setApplicationContext(Context context) {
        appContext = context;
    }
}
