// Local stand-in for JiGuang JMRtc (cn.jiguang.jmrtc.api.JMRtcSession), an outside audio/video call service that cannot run here; not the library's code.
package cn.jiguang.jmrtc.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

/** A call session. No call can start here, so no session is ever handed out. */
public class JMRtcSession {
    private JMRtcSession() {
    }

    public void getInviterUserInfo(RequestCallback<UserInfo> callback) {
        callback.gotResult(JMRtcClient.NOT_AVAILABLE, JMRtcClient.NOT_AVAILABLE_MSG, null);
    }
}
