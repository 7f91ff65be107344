// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNError), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

/** A player error: a code and a description. */
public class QNError {
    public final int mCode;
    public final String mDescription;

    QNError(int code, String description) {
        this.mCode = code;
        this.mDescription = description;
    }

    @Override
    public String toString() {
        return "QNError{" + mCode + ", " + mDescription + "}";
    }
}
