// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.StreamingState), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

/** States the streaming manager reports; here a resume ends in OPEN_CAMERA_FAIL. */
public enum StreamingState {
    PREPARING, READY, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL
}
