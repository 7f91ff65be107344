// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.EaseCallKit), an outside audio/video call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit;

import android.content.Context;

import com.hyphenate.easecallkit.base.EaseCallKitConfig;
import com.hyphenate.easecallkit.base.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.ui.EaseVideoCallActivity;

import java.util.Map;

/**
 * Call kit of the local IM stand-in. Keeps its configuration and listener; calls (an RTC media
 * service) are not available here, so every call attempt is answered through the listener's
 * onCallError.
 */
public class EaseCallKit {
    public enum EaseCallError {
        RTC_ERROR
    }

    /** Error code the stand-in reports for "calls are not available". */
    private static final int CALL_NOT_AVAILABLE = -1;

    private static final EaseCallKit INSTANCE = new EaseCallKit();

    private EaseCallKitConfig config = new EaseCallKitConfig();
    private EaseCallKitListener listener;
    private Class<? extends EaseVideoCallActivity> videoCallClass;

    private EaseCallKit() {
    }

    public static EaseCallKit getInstance() {
        return INSTANCE;
    }

    /** Keeps the configuration; true when one was given. */
    public boolean init(Context context, EaseCallKitConfig config) {
        if (config == null) {
            return false;
        }
        this.config = config;
        return true;
    }

    public EaseCallKitConfig getCallKitConfig() {
        return config;
    }

    public void registerVideoCallClass(Class<? extends EaseVideoCallActivity> videoCallClass) {
        this.videoCallClass = videoCallClass;
    }

    public void setCallKitListener(EaseCallKitListener listener) {
        this.listener = listener;
    }

    /** No call can be placed here: the listener (if any) hears onCallError. */
    public void startSingleCall(EaseCallType type, String user, Map<String, Object> ext,
                                Class<? extends EaseVideoCallActivity> cls) {
        EaseCallKitListener l = listener;
        if (l != null) {
            l.onCallError(EaseCallError.RTC_ERROR, CALL_NOT_AVAILABLE,
                    "video calls are not available here (local stand-in); no call to " + user);
        }
    }
}
