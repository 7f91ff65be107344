// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMFetchMessageOption), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

/** Options for fetching history; the local service keeps every message anyway, so "save" changes nothing. */
public class EMFetchMessageOption {
    private boolean save;

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
