// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.OnConfirmListener); not the library's code.
package com.lxj.xpopup.interfaces;

/** Called when the confirm button of a confirm popup is tapped. */
public interface OnConfirmListener {
    void onConfirm();
}
