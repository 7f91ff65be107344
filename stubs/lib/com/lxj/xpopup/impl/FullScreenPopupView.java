// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.impl.FullScreenPopupView); not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/** Popup whose content covers the whole screen. */
public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        setBackgroundColor(Color.TRANSPARENT);
        content.width = FrameLayout.LayoutParams.MATCH_PARENT;
        content.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
}
