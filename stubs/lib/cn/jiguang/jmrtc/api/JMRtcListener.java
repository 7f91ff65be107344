// Local stand-in for JiGuang JMRtc (cn.jiguang.jmrtc.api.JMRtcListener), an outside audio/video call service that cannot run here; not the library's code.
package cn.jiguang.jmrtc.api;

import android.view.SurfaceView;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/** Call events; each does nothing unless overridden. Here only onEngineInitComplete is ever called (with a failure code). */
public class JMRtcListener {
    public void onEngineInitComplete(int errorCode, String desc) {
    }

    public void onCallOutgoing(JMRtcSession session) {
    }

    public void onCallInviteReceived(JMRtcSession session) {
    }

    public void onCallOtherUserInvited(UserInfo fromUser, List<UserInfo> invitedUsers, JMRtcSession session) {
    }

    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
    }

    public void onCallMemberJoin(UserInfo joinedUser, SurfaceView remoteSurfaceView) {
    }

    public void onPermissionNotGranted(String[] requiredPermissions) {
    }

    public void onCallMemberOffline(UserInfo leavedUser, JMRtcClient.DisconnectReason reason) {
    }

    public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
    }

    public void onCallError(int errorCode, String desc) {
    }

    public void onRemoteVideoMuted(UserInfo remoteUser, boolean isMuted) {
    }
}
