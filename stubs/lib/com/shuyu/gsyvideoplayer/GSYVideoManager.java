// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager); not the library's code.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Keeps the player that was started last and the player shown in full window, and pauses,
 * resumes, releases or closes them for the app.
 */
public final class GSYVideoManager {
    private static WeakReference<GSYBaseVideoPlayer> current = new WeakReference<>(null);
    private static WeakReference<GSYBaseVideoPlayer> fullWindow = new WeakReference<>(null);

    private GSYVideoManager() {
    }

    /** Records the player that started last; the static calls below act on it. */
    public static void setCurrent(GSYBaseVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    /** Records the player shown in full window, which backFromWindowFull closes. */
    public static void setFullWindow(GSYBaseVideoPlayer player) {
        fullWindow = new WeakReference<>(player);
    }

    /** Closes the full-window player of this context's screen; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = fullWindow.get();
        if (full == null || full.getParent() == null) return false;
        fullWindow = new WeakReference<>(null);
        full.quitFullWindow();
        return true;
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = current.get();
        if (player != null) player.getCurrentPlayer().onVideoPause();
    }

    public static void onResume(boolean seek) {
        GSYBaseVideoPlayer player = current.get();
        if (player != null) player.getCurrentPlayer().onVideoResume(seek);
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = current.get();
        current = new WeakReference<>(null);
        if (player != null) player.release();
    }
}
