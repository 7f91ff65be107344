// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMOptions), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

/** Options handed to {@link EMClient#init}; only the app key is kept. */
public class EMOptions {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
