/*
 * Confirms spending one deduction privilege. initData renders an HTML tip that shows mCount
 * remaining and a fixed deduction of 1, with both numbers coloured. Buy posts a MessageEvent
 * tagged "buy" that carries mPosition on the default EventBus, then dismisses. Cancel only
 * dismisses. As in DialogAuth, fullscreen immersive flags are put back each time the system UI
 * visibility changes, and Back or outside touches do not close the dialog.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogEquity extends Dialog implements View.OnClickListener {
    Activity mContext;
    private TextView mTips;
    /**
     * mCount is only displayed in the tip, while mPosition is what the event sends.
     */
    private int mCount;
    private int mPosition;
    private boolean isBuy;

    public DialogEquity(@NonNull Context context, int mCount, int mPosition) {
        super(context, R.style.MyDialog);
        this.mCount = mCount;
        this.mPosition = mPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                // API 19 and up get IMMERSIVE_STICKY, and older versions fall back to LOW_PROFILE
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
        setContentView(R.layout.dialog_equity);
        setCanceledOnTouchOutside(false); // 外部不可点击——用户需要自主交互才能关闭当前对话框
        setCancelable(false); // 返回键不可关闭
        // super.show() runs onCreate on first display, so this is set before show() uses it for
        // the padding.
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
        getWindow().getDecorView().setPadding(UIUtils.dip2px(mContext, 15), 0, UIUtils.dip2px(mContext, 15), 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        Button mCanale = findViewById(R.id.mCanale);
        Button mBuy = findViewById(R.id.mBuy);
        mTips = findViewById(R.id.mTips);

        mCanale.setOnClickListener(this);
        mBuy.setOnClickListener(this);
    }

    private void initData() {
        // For mCount 3, the tip shows 3 remaining and a deduction of 1, both wrapped in #FF2A36
        // font tags. The 1 is a literal and does not depend on any field.
        String tips = "您还有<font color='#FF2A36'>" + mCount + "</font>次抵扣特权，点击确定后将扣除<font color='#FF2A36'>" + 1 + "</font>次特权";
        // fromHtml turns the font tags into coloured spans.
        mTips.setText(Html.fromHtml(tips));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCanale:
                dismiss();
                break;
            case R.id.mBuy:
                MessageEvent messageEvent = new MessageEvent("buy");
                // The position travels in the event's count field, so receivers must read it from
                // there.
                messageEvent.setmCount(mPosition);
                EventBus.getDefault().post(messageEvent);
                dismiss();
                break;
        }
    }
}
