// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.OnCancelListener); not the library's code.
package com.lxj.xpopup.interfaces;

/** Called when the cancel button of a confirm popup is tapped. */
public interface OnCancelListener {
    void onCancel();
}
