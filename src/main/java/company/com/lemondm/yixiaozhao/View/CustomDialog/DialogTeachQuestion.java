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
 * Explains how booking an online teach-in works ("?" on the booking tab).
 */
public class DialogTeachQuestion extends Dialog implements View.OnClickListener {
    Activity mContext;

    public DialogTeachQuestion(@NonNull Activity context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teach_question);
        setCanceledOnTouchOutside(true);
        mContext = BaseActivity.context;
        initView();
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
        TextView mTips = findViewById(R.id.mTips);
        Button mOk = findViewById(R.id.mOk);
        mTips.setText("选择宣讲日期和可预约时段后提交预约，学校老师审核通过后即预约成功。如参会资格未审核通过，费用将在老师操作后5个工作日内原路退回支付账户。");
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
