// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallKitConfig), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

import java.util.HashMap;
import java.util.Map;

/** Call kit settings, kept as given. */
public class EaseCallKitConfig {
    private long callTimeOut;
    private String agoraAppId;
    private boolean enableRTCToken;
    private final Map<String, EaseCallUserInfo> userInfos = new HashMap<>();

    public void setCallTimeOut(long callTimeOut) {
        this.callTimeOut = callTimeOut;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setEnableRTCToken(boolean enableRTCToken) {
        this.enableRTCToken = enableRTCToken;
    }

    public void setUserInfo(String userName, EaseCallUserInfo info) {
        userInfos.put(userName, info);
    }
}
