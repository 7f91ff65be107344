// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.MediaStreamingManager), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Camera capture and RTMP publishing. There is no camera and no streaming service here: the
 * manager keeps its settings, and each resume() reports PREPARING and then OPEN_CAMERA_FAIL to the
 * state listener (at once, on the calling thread); it never reaches READY, so startStreaming()
 * answers false and no stream status is reported. Nothing is drawn on the preview view.
 */
public class MediaStreamingManager {
    private final Context context;
    private final GLSurfaceView previewView;
    private final AVCodecType codecType;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private WatermarkSetting watermarkSetting;
    private StreamingProfile profile;
    private int zoomValue;
    private boolean destroyed;

    public MediaStreamingManager(Context context, GLSurfaceView previewView, AVCodecType codecType) {
        this.context = context;
        this.previewView = previewView;
        this.codecType = codecType;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.statusCallback = callback;
    }

    /** Keeps the settings for the camera session that resume() would open. */
    public void prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                        WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.watermarkSetting = watermarkSetting;
        this.profile = profile;
    }

    /** Tries to open the camera: reports PREPARING, then OPEN_CAMERA_FAIL. */
    public void resume() {
        if (destroyed) {
            return;
        }
        report(StreamingState.PREPARING);
        report(StreamingState.OPEN_CAMERA_FAIL);
    }

    /** Nothing is open, so nothing to pause. */
    public void pause() {
    }

    /** Never READY here: false. */
    public boolean startStreaming() {
        return false;
    }

    /** Nothing streams here. */
    public void stopStreaming() {
    }

    public void destroy() {
        destroyed = true;
        stateListener = null;
        sessionListener = null;
        statusCallback = null;
    }

    /** No camera: no zoom. */
    public int getMaxZoom() {
        return 0;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public void setZoomValue(int value) {
        this.zoomValue = value;
    }

    /** No camera to focus. */
    public void doSingleTapUp(int x, int y) {
    }

    /** No camera to switch. */
    public void switchCamera() {
    }

    private void report(StreamingState state) {
        StreamingStateChangedListener l = stateListener;
        if (l != null) {
            l.onStateChanged(state, null);
        }
    }
}
