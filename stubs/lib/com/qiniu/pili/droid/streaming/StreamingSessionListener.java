// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.StreamingSessionListener), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

/** Questions the manager asks while a camera session runs; no session runs here, so none is asked. */
public interface StreamingSessionListener {
    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);

    int onPreviewFpsSelected(List<int[]> fpsRanges);

    boolean onRecordAudioFailedHandled(int code);
}
