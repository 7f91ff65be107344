// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseGetUserAccountCallback), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

import java.util.List;

public interface EaseGetUserAccountCallback {
    void onUserAccount(List<EaseUserAccount> accounts);

    void onSetUserAccountError(int error, String errorMsg);
}
