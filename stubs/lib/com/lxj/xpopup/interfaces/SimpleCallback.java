// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.SimpleCallback); not the library's code.
package com.lxj.xpopup.interfaces;

/** XPopupCallback whose methods do nothing; callers override the ones they need. */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
