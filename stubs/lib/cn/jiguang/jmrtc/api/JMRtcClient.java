// Local stand-in for JiGuang JMRtc (cn.jiguang.jmrtc.api.JMRtcClient), an outside audio/video call service that cannot run here; not the library's code.
package cn.jiguang.jmrtc.api;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Audio/video calls over JMessage. Calls need a JMessage login and an RTC media service, neither
 * of which exists here: initEngine reports failure through onEngineInitComplete, and call, accept
 * and hangup answer {@link #NOT_AVAILABLE}. Settings are kept. Callbacks run at once on the
 * calling thread.
 */
public class JMRtcClient {
    public enum VideoProfile {
        Profile_480P, Profile_720P
    }

    /** Why a call ended; no call ever runs here, so none is reported. */
    public enum DisconnectReason {
    }

    /** Code this stand-in reports: calls are not available (no JMessage login, no RTC service). */
    static final int NOT_AVAILABLE = 871300;
    static final String NOT_AVAILABLE_MSG = "音视频通话不可用";

    private static final JMRtcClient INSTANCE = new JMRtcClient();

    private JMRtcListener listener;
    private VideoProfile videoProfile;
    private boolean speakerphone;
    private boolean videoEnabled;

    private JMRtcClient() {
    }

    public static JMRtcClient getInstance() {
        return INSTANCE;
    }

    public void initEngine(JMRtcListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onEngineInitComplete(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
        }
    }

    public void releaseEngine() {
        listener = null;
    }

    public void setVideoProfile(VideoProfile profile) {
        this.videoProfile = profile;
    }

    public void enableSpeakerphone(boolean enable) {
        this.speakerphone = enable;
    }

    public void enableVideo(boolean enable) {
        this.videoEnabled = enable;
    }

    /** No camera is in use without a call: nothing to switch. */
    public void switchCamera() {
    }

    public void call(List<UserInfo> users, JMSignalingMessage.MediaType mediaType, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public void accept(BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public void hangup(BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }
}
