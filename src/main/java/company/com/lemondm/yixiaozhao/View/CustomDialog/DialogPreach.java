/*
 * Centred tip dialog whose one OK button closes it. type chooses the text, and only type 1
 * replaces the layout's own text. The dialog spans the screen width less 15 dp on each side.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * Tip shown for an ended online teach-in whose replay cannot be opened yet. Type 1: the replay
 * video is still under review.
 */
public class DialogPreach extends Dialog implements View.OnClickListener {
    /**
     * Not the Activity passed to the constructor: onCreate sets it from BaseActivity.context, and
     * show uses it only for the dp conversion.
     */
    Activity mContext;
    private final int type;

    public DialogPreach(@NonNull Activity context, int type) {
        super(context, R.style.MyDialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preach);
        setCanceledOnTouchOutside(true);
        // Set here so that it exists when show() sizes the window; on the first show, super.show
        // runs onCreate before the sizing code.
        mContext = BaseActivity.context;
        initView();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show, when the window exists and onCreate has
        // run.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(UIUtils.dip2px(mContext, 15), 0, UIUtils.dip2px(mContext, 15), 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        TextView mTips = findViewById(R.id.mTips);
        Button mOk = findViewById(R.id.mOk);
        // Any other type keeps the text from dialog_preach.
        if (type == 1) {
            mTips.setText("该宣讲会的回放视频正在审核中，审核通过后即可观看。");
        }
        mOk.setOnClickListener(this);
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
