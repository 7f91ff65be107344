// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNRTPlayer), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

import com.qiniu.droid.rtplayer.render.QNSurfaceView;

/** A live-stream player; made by {@link QNRTPlayerFactory}. */
public interface QNRTPlayer {
    void initPlayer(QNRTPlayerSetting setting);

    void setEventListener(EventListener listener);

    void setSurfaceRenderWindow(QNSurfaceView view);

    void playUrl(QNRTPlayerUrl url);

    void configurePlayer(QNConfiguration configuration);

    void releasePlayer();

    interface EventListener {
        void onPlayerStateChanged(int state);

        void onPlayerInfo(int what, Object extra);

        void onPlayerError(QNError error);
    }
}
