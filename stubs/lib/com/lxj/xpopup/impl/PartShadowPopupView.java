// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.impl.PartShadowPopupView); not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Popup that opens just below the builder's atView: the content, with the shade under it, starts
 * at the bottom edge of that view, and the screen above stays uncovered. A touch up there closes
 * the popup (when outside taps do) and still reaches the view it lands on.
 */
public class PartShadowPopupView extends BasePopupView {
    private final Paint shade = new Paint();
    private int offset;
    private boolean hasShade;

    public PartShadowPopupView(Context context) {
        super(context);
        shade.setColor(0x7F000000);
        setWillNotDraw(false);
    }

    @Override
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        hasShade = popupInfo == null || Boolean.TRUE.equals(popupInfo.hasShadowBg);
        setBackgroundColor(Color.TRANSPARENT);
        content.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        offset = 0;
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView != null && host != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            atView.getLocationInWindow(at);
            host.getLocationInWindow(origin);
            offset = Math.max(0, at[1] - origin[1] + atView.getHeight());
        }
        content.topMargin = offset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (hasShade) canvas.drawRect(0, offset, getWidth(), getHeight(), shade);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < offset) {
            if (popupInfo == null || Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
