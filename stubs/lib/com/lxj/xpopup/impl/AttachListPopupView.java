// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.impl.AttachListPopupView); not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A small menu of rows opened where the watched view was last touched (or at the builder's
 * atView), below it or, in the lower half of the screen, above it; tapping a row reports it to
 * the listener.
 */
public class AttachListPopupView extends BasePopupView {
    private String[] data;
    private int[] iconIds;
    private OnSelectListener selectListener;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Here the rows are plain TextViews built in code, while the library inflates its own list
     * layout.
     */
    @Override
    protected View createDefaultContent() {
        Context c = getContext();
        int padH = XPopupUtils.dp2px(c, 16);
        int padV = XPopupUtils.dp2px(c, 10);
        LinearLayout rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(c, 6));
        rows.setBackground(bg);
        rows.setElevation(XPopupUtils.dp2px(c, 4));
        rows.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = new TextView(c);
                row.setText(data[i]);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setTextColor(0xFF333333);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padH, padV, padH, padV);
                if (iconIds != null && i < iconIds.length) {
                    row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                    row.setCompoundDrawablePadding(padV);
                }
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) selectListener.onSelect(position, data[position]);
                        if (popupInfo == null || Boolean.TRUE.equals(popupInfo.autoDismiss)) dismiss();
                    }
                });
                rows.addView(row);
            }
        }
        return rows;
    }

    @Override
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        setBackgroundColor(Color.TRANSPARENT);
        content.gravity = Gravity.TOP | Gravity.START;
        content.topMargin = 0;
        content.bottomMargin = 0;
        if (host == null || popupInfo == null) return;
        int[] origin = new int[2];
        int top;
        int bottom;
        if (popupInfo.touchPoint != null) {
            host.getLocationOnScreen(origin);
            content.leftMargin = Math.max(0, (int) popupInfo.touchPoint.x - origin[0]);
            top = bottom = (int) popupInfo.touchPoint.y - origin[1];
        } else if (popupInfo.atView != null) {
            int[] at = new int[2];
            host.getLocationInWindow(origin);
            popupInfo.atView.getLocationInWindow(at);
            content.leftMargin = Math.max(0, at[0] - origin[0]);
            top = at[1] - origin[1];
            bottom = top + popupInfo.atView.getHeight();
        } else {
            return;
        }
        // on the side that has room: above a point or view in the lower half of the screen
        int height = host.getHeight();
        if (height > 0 && (top + bottom) / 2 > height / 2) {
            content.gravity = Gravity.BOTTOM | Gravity.START;
            content.bottomMargin = Math.max(0, height - top);
        } else {
            content.topMargin = Math.max(0, bottom);
        }
    }
}
