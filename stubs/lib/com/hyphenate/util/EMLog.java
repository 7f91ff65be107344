// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.util.EMLog), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.util;

import android.util.Log;

/** Debug log, written to the Android log. */
public class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
