// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.WatermarkSetting), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

/** Watermark settings; the app passes none. */
public class WatermarkSetting {
}
