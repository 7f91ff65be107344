// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseUserAccount), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

/** An RTC uid paired with an IM user name. */
public class EaseUserAccount {
    private final int uid;
    private final String userName;

    public EaseUserAccount(int uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }
}
