// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNRTPlayerFactory), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

import android.content.Context;

import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import java.util.HashMap;
import java.util.Map;

/** Makes players. */
public class QNRTPlayerFactory {
    private QNRTPlayerFactory() {
    }

    public static QNRTPlayer createQNRTPlayer(Context context) {
        return new UnavailablePlayer();
    }

    /**
     * There is no live-video service here: the player keeps its settings, and every playUrl is
     * answered with onPlayerError (at once, on the calling thread); it never plays, so no state or
     * info is reported and the view shows nothing.
     */
    private static final class UnavailablePlayer implements QNRTPlayer {
        /** Error code this stand-in reports: playing is not available. */
        private static final int PLAY_NOT_AVAILABLE = -1;

        private QNRTPlayerSetting setting;
        private EventListener listener;
        private QNSurfaceView view;
        private final Map<String, Object> configuration = new HashMap<>();
        private boolean released;

        @Override
        public void initPlayer(QNRTPlayerSetting setting) {
            this.setting = setting;
        }

        @Override
        public void setEventListener(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void setSurfaceRenderWindow(QNSurfaceView view) {
            this.view = view;
        }

        @Override
        public void playUrl(QNRTPlayerUrl url) {
            EventListener l = listener;
            if (released || l == null) {
                return;
            }
            l.onPlayerError(new QNError(PLAY_NOT_AVAILABLE,
                    "live playing is not available here (local stand-in): " + (url == null ? null : url.url)));
        }

        @Override
        public void configurePlayer(QNConfiguration configuration) {
            if (configuration != null) {
                this.configuration.putAll(configuration.values);
            }
        }

        @Override
        public void releasePlayer() {
            released = true;
            listener = null;
            view = null;
        }
    }
}
