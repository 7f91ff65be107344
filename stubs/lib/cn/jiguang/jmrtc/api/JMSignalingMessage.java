// Local stand-in for JiGuang JMRtc (cn.jiguang.jmrtc.api.JMSignalingMessage), an outside audio/video call service that cannot run here; not the library's code.
package cn.jiguang.jmrtc.api;

/** Call signalling; only its media type is used. */
public class JMSignalingMessage {
    public enum MediaType {
        VIDEO
    }

    private JMSignalingMessage() {
    }
}
