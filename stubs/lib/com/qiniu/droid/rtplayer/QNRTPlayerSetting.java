// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNRTPlayerSetting), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

/** Player settings, kept as given. */
public class QNRTPlayerSetting {
    private QNLogLevel logLevel;

    public QNRTPlayerSetting setLogLevel(QNLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
