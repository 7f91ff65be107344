// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNRTPlayerStats), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

/** Playing statistics; nothing plays here, so none is reported. */
public class QNRTPlayerStats {
    private QNRTPlayerStats() {
    }
}
