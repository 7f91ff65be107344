// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.impl.InputConfirmPopupView); not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/** Confirm popup with a text field; confirm hands the typed text to the listener. */
public class InputConfirmPopupView extends ConfirmPopupView {
    private OnInputConfirmListener inputConfirmListener;
    private EditText et_input;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    public InputConfirmPopupView setInputListener(OnInputConfirmListener listener) {
        this.inputConfirmListener = listener;
        return this;
    }

    @Override
    protected View createDefaultContent() {
        View view = super.createDefaultContent();
        Context c = getContext();
        int margin = XPopupUtils.dp2px(c, 16);
        et_input = new EditText(c);
        et_input.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, 0);
        // Below the title and the content, above the buttons.
        body.addView(et_input, body.getChildCount() - 1, lp);
        return view;
    }

    @Override
    void onConfirmClicked() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(et_input == null ? "" : et_input.getText().toString());
        }
    }
}
