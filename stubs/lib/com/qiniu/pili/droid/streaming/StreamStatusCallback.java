// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.StreamStatusCallback), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

/** Periodic stream statistics; nothing streams here, so it is never called. */
public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
