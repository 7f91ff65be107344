// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack); not the library's code.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; objects carries the title and the player. */
public interface VideoAllCallBack {
    /** The video is ready and starts playing. This stand-in has no decoder, so it never reaches that point. */
    void onPrepared(String url, Object... objects);

    /** The player has opened its full-window mode. */
    void onEnterFullscreen(String url, Object... objects);

    /** The player has left the full-window mode. */
    void onQuitFullscreen(String url, Object... objects);
}
