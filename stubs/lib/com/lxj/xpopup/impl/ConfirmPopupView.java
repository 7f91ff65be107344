// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.impl.ConfirmPopupView); not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Title, content and cancel/confirm buttons in the middle of the screen. Without bindLayout the
 * view is built in code; with bindLayout the app's layout is used and its views are found by the
 * id names tv_title, tv_content, tv_cancel and tv_confirm (and xpopup_divider_h, hidden together
 * with the cancel button when there is one).
 */
public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    private int bindLayoutId;
    CharSequence title;
    CharSequence content;
    CharSequence cancelText;
    CharSequence confirmText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    public boolean isHideCancel;

    TextView tv_title;
    TextView tv_content;
    TextView tv_cancel;
    TextView tv_confirm;
    View divider;
    /** The built-in view's column; InputConfirmPopupView adds its text field to it. */
    LinearLayout body;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    /** Uses the app's layout instead of the built-in view. */
    public ConfirmPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createDefaultContent() {
        Context c = getContext();
        int pad = XPopupUtils.dp2px(c, 16);
        body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(c, 8));
        body.setBackground(bg);
        body.setLayoutParams(new LayoutParams((int) (XPopupUtils.getWindowWidth(c) * 0.8f), LayoutParams.WRAP_CONTENT));

        tv_title = new TextView(c);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(0xFF333333);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(pad, pad, pad, 0);
        body.addView(tv_title);

        tv_content = new TextView(c);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_content.setTextColor(0xFF666666);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setPadding(pad, pad, pad, pad);
        body.addView(tv_content);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = button(c, pad, 0xFF666666);
        // The default button labels are fixed strings here, whatever the locale, while the library
        // takes them from its string resources.
        tv_cancel.setText("取消");
        tv_confirm = button(c, pad, 0xFF2A6BFF);
        tv_confirm.setText("确定");
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        body.addView(buttons);
        return body;
    }

    private static TextView button(Context c, int pad, int color) {
        TextView tv = new TextView(c);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId != 0) {
            tv_title = (TextView) findByName("tv_title");
            tv_content = (TextView) findByName("tv_content");
            tv_cancel = (TextView) findByName("tv_cancel");
            tv_confirm = (TextView) findByName("tv_confirm");
            divider = findByName("xpopup_divider_h");
        }
        if (tv_title != null) {
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(GONE);
            } else {
                tv_title.setText(title);
            }
        }
        if (tv_content != null) {
            if (TextUtils.isEmpty(content)) {
                tv_content.setVisibility(GONE);
            } else {
                tv_content.setText(content);
            }
        }
        if (tv_cancel != null) {
            if (!TextUtils.isEmpty(cancelText)) tv_cancel.setText(cancelText);
            if (isHideCancel) {
                tv_cancel.setVisibility(GONE);
                if (divider != null) divider.setVisibility(GONE);
            }
            tv_cancel.setOnClickListener(this);
        }
        if (tv_confirm != null) {
            if (!TextUtils.isEmpty(confirmText)) tv_confirm.setText(confirmText);
            tv_confirm.setOnClickListener(this);
        }
    }

    /** Finds a view of the bound layout by its id name in the app's resources. */
    View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            onConfirmClicked();
            if (Boolean.TRUE.equals(popupInfo == null ? Boolean.TRUE : popupInfo.autoDismiss)) dismiss();
        }
    }

    /** What the confirm button reports; the input popup reports the typed text instead. */
    void onConfirmClicked() {
        if (confirmListener != null) confirmListener.onConfirm();
    }
}
