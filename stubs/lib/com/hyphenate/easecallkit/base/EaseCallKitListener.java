// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallKitListener), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

import android.content.Context;

import com.hyphenate.easecallkit.EaseCallKit;

import org.json.JSONObject;

/** Events of the call kit; here only onCallError is ever called. */
public interface EaseCallKitListener {
    void onInViteCallMessageSent();

    void onInviteUsers(Context context, String[] userIds, JSONObject ext);

    void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime);

    void onGenerateToken(String userName, String channelName, String appKey, EaseCallKitTokenCallback callback);

    void onReceivedCall(EaseCallType callType, String fromUserId, JSONObject ext);

    void onCallError(EaseCallKit.EaseCallError type, int errorCode, String description);

    void onRemoteUserJoinChannel(String channelName, String userName, int uid, EaseGetUserAccountCallback callback);
}
