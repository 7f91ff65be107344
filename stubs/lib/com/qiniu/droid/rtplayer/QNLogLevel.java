// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNLogLevel), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

public enum QNLogLevel {
    INFO
}
