// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.OnInputConfirmListener); not the library's code.
package com.lxj.xpopup.interfaces;

/** Called with the typed text when the confirm button of an input popup is tapped. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
