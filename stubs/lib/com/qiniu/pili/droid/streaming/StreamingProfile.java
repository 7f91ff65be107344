// Local stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili.droid.streaming.StreamingProfile), an outside camera/live-streaming service that cannot run here; not the library's code.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/** Encoding and publishing settings, kept as given. */
public class StreamingProfile {
    private int encodingWidth;
    private int encodingHeight;
    private AVProfile avProfile;
    private URI publishUrl;

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.encodingWidth = width;
        this.encodingHeight = height;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile avProfile) {
        this.avProfile = avProfile;
        return this;
    }

    /** Keeps the publish URL; throws when it is no valid URI. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url == null) {
            throw new URISyntaxException("null", "publish URL is missing");
        }
        this.publishUrl = new URI(url);
        return this;
    }

    public enum H264Profile {
        HIGH
    }

    public static class AudioProfile {
        final int sampleRate;
        final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        final int fps;
        final int bitrate;
        final int maxKeyFrameInterval;
        final H264Profile profile;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.profile = profile;
        }
    }

    public static class AVProfile {
        final VideoProfile video;
        final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    /** Statistics of a running stream; nothing streams here, so none is made. */
    public static class StreamStatus {
        private StreamStatus() {
        }
    }
}
