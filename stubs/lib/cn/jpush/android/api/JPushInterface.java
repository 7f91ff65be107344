// Local stand-in for JiGuang JPush (cn.jpush.android.api.JPushInterface), an outside push service that cannot run here; not the library's code.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push client. The push service cannot be reached here, so the device never gets a registration
 * id (getRegistrationID answers "", as the SDK does before registering) and no push arrives. The
 * user's stop/resume choice is kept in the app's preferences.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_local_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
