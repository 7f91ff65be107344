// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNRTPlayerUrl), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

/** The stream address to play. */
public class QNRTPlayerUrl {
    String url;

    public QNRTPlayerUrl setURL(String url) {
        this.url = url;
        return this;
    }
}
