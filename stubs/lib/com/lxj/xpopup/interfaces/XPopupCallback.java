// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.XPopupCallback); not the library's code.
package com.lxj.xpopup.interfaces;

/** Told when a popup has been shown and when it has been dismissed. */
public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
