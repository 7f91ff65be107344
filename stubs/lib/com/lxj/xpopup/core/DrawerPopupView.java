// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.core.DrawerPopupView); not the library's code.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/** Popup whose content fills the screen's height at the left edge, or the right one for PopupPosition.Right. */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        content.gravity = info().popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
        content.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
}
