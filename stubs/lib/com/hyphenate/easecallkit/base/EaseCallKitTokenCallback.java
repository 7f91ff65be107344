// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallKitTokenCallback), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

public interface EaseCallKitTokenCallback {
    void onSetToken(String token, int uId);

    void onGetTokenError(int error, String errorMsg);
}
