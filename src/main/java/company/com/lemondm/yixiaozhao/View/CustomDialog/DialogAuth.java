/*
 * Shows a modal notice with one message and an OK button that only dismisses it. The window puts
 * back fullscreen flags with the navigation bar hidden each time the system UI visibility changes.
 * Back and outside touches cannot close it. Text passed to the constructor replaces the layout's
 * default tip only when non-null. show() then stretches the window to full width with side
 * padding.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

public class DialogAuth extends Dialog implements View.OnClickListener {
    /**
     * Assigned from BaseActivity.context in onCreate, not from the constructor argument, so it is
     * null until onCreate has run.
     */
    Activity mContext;
    private TextView mTips;
    private String text;

    private int mCount;
    private int mPosition;
    private boolean isBuy;

    public DialogAuth(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public DialogAuth(@NonNull Context context, String text) {
        super(context, R.style.MyDialog);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs each time the system reveals the bars, for example after a swipe, and hides them
        // again so the dialog stays immersive.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                // IMMERSIVE_STICKY exists from API 19, so older versions fall back to LOW_PROFILE
                // with the same layout flags.
                if (Build.VERSION.SDK_INT >= 19) {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        setContentView(R.layout.dialog_auth);
        setCanceledOnTouchOutside(false); // 外部不可点击——用户需要自主交互才能关闭当前对话框
        setCancelable(false); // 返回键不可关闭
        // super.show() runs onCreate on first display, so this is set before show() uses mContext
        // for the padding.
        mContext = BaseActivity.context;
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 15 dp of horizontal padding on each side keeps the full-width window off the screen
        // edges.
        getWindow().getDecorView().setPadding(UIUtils.dip2px(mContext, 15), 0, UIUtils.dip2px(mContext, 15), 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        Button mOK = findViewById(R.id.mOk);
        mTips = findViewById(R.id.mTips);
        // A null text leaves the message defined in the layout.
        if (text != null) mTips.setText(text);

        mOK.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOk:
                dismiss();
                break;
        }
    }
}
