// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.StreamingStateChangedListener), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
