// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.util.XPopupUtils); not the library's code.
package com.lxj.xpopup.util;

import android.content.Context;

/** Size helpers for the popup views built in code. */
public final class XPopupUtils {
    private XPopupUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
