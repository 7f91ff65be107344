// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.core.BottomPopupView); not the library's code.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Popup whose content sits at the bottom of the screen. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        content.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
