// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.ui.EaseVideoCallActivity), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.ui;

import android.app.Activity;

/** The call screen class the app registers; no call is ever started here, so it is never shown. */
public class EaseVideoCallActivity extends Activity {
}
