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
 * Popup attached to the builder's atView, on the side of it that has room: below a view in the
 * upper half of the screen (the content, with the shade under it, starts at the view's bottom
 * edge), above a view in the lower half (the content ends at the view's top edge, the shade
 * fills the rest above). The view and the screen on its other side stay uncovered; a touch there
 * closes the popup (when outside taps do) and still reaches the view it lands on.
 */
public class PartShadowPopupView extends BasePopupView {
    private final Paint shade = new Paint();
    /** The covered band, in this frame's coordinates: [shadeTop, shadeBottom). */
    private int shadeTop;
    private int shadeBottom = Integer.MAX_VALUE;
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
        content.topMargin = 0;
        content.bottomMargin = 0;
        shadeTop = 0;
        shadeBottom = Integer.MAX_VALUE;
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView == null || host == null) return;
        int[] at = new int[2];
        int[] origin = new int[2];
        atView.getLocationInWindow(at);
        host.getLocationInWindow(origin);
        int top = at[1] - origin[1];
        int bottom = top + atView.getHeight();
        int height = host.getHeight();
        if (height > 0 && top + atView.getHeight() / 2 > height / 2) {
            // the view sits in the lower half: open upwards, ending at its top edge
            content.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            content.bottomMargin = Math.max(0, height - top);
            shadeBottom = Math.max(0, top);
        } else {
            content.topMargin = Math.max(0, bottom);
            shadeTop = content.topMargin;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (hasShade) canvas.drawRect(0, shadeTop, getWidth(), Math.min(shadeBottom, getHeight()), shade);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && (ev.getY() < shadeTop || ev.getY() >= shadeBottom)) {
            if (popupInfo == null || Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
