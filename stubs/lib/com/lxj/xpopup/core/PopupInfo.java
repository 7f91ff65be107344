// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.core.PopupInfo); not the library's code.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The options an XPopup.Builder collects and hands to the popups it makes. */
public class PopupInfo {
    public View atView;
    public PointF touchPoint;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDestroyOnDismiss = false;
    public Boolean autoOpenSoftInput = false;
    public Boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean hasStatusBarShadow = false;
    public int maxWidth;
    public int maxHeight;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
}
