/*
 * Centred explanation dialog with a text in mTips and an OK button that closes it. It spans the
 * screen width less 15 dp on each side. The public constructor supplies the star-rating text; the
 * protected one lets a subclass pass its own, as DialogTeachQuestion does.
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
 * Explains the star rating on the company page ("?" beside the stars).
 */
public class DialogStarQuestion extends Dialog implements View.OnClickListener {
    /**
     * Taken from BaseActivity.context in onCreate, not from the constructor; show needs it for dp
     * to px.
     */
    Activity mContext;
    private final String tips;

    public DialogStarQuestion(@NonNull Activity context) {
        this(context, "企业星级由学生在面试、入职后对企业的评价综合得出，满分5星，星级越高代表企业口碑越好。");
    }

    /** The same explanation box with another text. */
    protected DialogStarQuestion(@NonNull Activity context, String tips) {
        super(context, R.style.MyDialog);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_star_question);
        setCanceledOnTouchOutside(true);
        mContext = BaseActivity.context;
        initView();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so mContext is set before dip2px uses it
        // here.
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
        // tips is final and set at construction, so each dialog shows one fixed text.
        mTips.setText(tips);
        mOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK is the only view that gets this listener; a touch outside also closes the dialog,
        // through setCanceledOnTouchOutside.
        switch (v.getId()) {
            case R.id.mOk:
                dismiss();
                break;
        }
    }
}
