// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNSize), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

/** A video frame size; nothing plays here, so none is reported. */
public class QNSize {
    private QNSize() {
    }
}
