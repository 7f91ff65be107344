// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.AVCodecType), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

/** Encoder choice, kept by the manager. */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
