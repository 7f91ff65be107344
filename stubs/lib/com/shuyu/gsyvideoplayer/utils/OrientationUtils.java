// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils); not the library's code.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape for the player: on a tap of the
 * full-window button, back to portrait on request, and (while enabled) following the device's
 * rotation sensor.
 */
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private final OrientationEventListener sensorListener;
    private boolean enabled = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        sensorListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!enabled || degrees == ORIENTATION_UNKNOWN) return;
                if (degrees >= 60 && degrees <= 120) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (degrees >= 240 && degrees <= 300) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (degrees <= 30 || degrees >= 330) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        sensorListener.enable();
    }

    /** Whether the rotation sensor may turn the screen. */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        if (enable) {
            sensorListener.enable();
        } else {
            sensorListener.disable();
        }
    }

    /** Switches to landscape from portrait, and to portrait from landscape. */
    public void resolveByClick() {
        setOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Returns to portrait; the result is the delay (ms) the switch needs, 0 when already portrait. */
    public int backToProtVideo() {
        if (!isLandscape()) return 0;
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    /** Stops following the rotation sensor. */
    public void releaseListener() {
        sensorListener.disable();
    }

    private boolean isLandscape() {
        int requested = activity.getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return true;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setOrientation(int orientation) {
        if (activity.getRequestedOrientation() != orientation) activity.setRequestedOrientation(orientation);
    }
}
