/*
 * Confirms an action that includes a checkbox row. chooseId starts at 1. Each tap on the row flips
 * it between 1 and 0 and loads the matching checked or no_check image through ImageLoad. OK posts
 * a MessageEvent tagged "improper" with chooseId as its ID on the default EventBus, then
 * dismisses. Cancel dismisses without posting, and Back or outside touches do not close the
 * dialog.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogImproper extends Dialog implements View.OnClickListener {
    Activity mContext;
    private ImageView mChoose;
    /**
     * 1 means checked and 0 unchecked. No image is loaded on create, so the starting picture comes
     * from the layout.
     */
    private int chooseId = 1;

    public DialogImproper(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_improper);
        setCanceledOnTouchOutside(false); // 外部不可点击——用户需要自主交互才能关闭当前对话框
        setCancelable(false); // 返回键不可关闭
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
        Button mOK = findViewById(R.id.mOK);
        LinearLayout mChooseLin = findViewById(R.id.mChooseLin);
        mChoose = findViewById(R.id.mChoose);

        mCanale.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mChooseLin.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCanale:
                dismiss();
                break;
            case R.id.mChooseLin:
                // Starting from 1, the first tap gives 0 with no_check and the second gives 1 with
                // checked again.
                if (chooseId == 1) {
                    chooseId = 0;
                    ImageLoad.loadImage(R.drawable.no_check, mChoose);
                } else {
                    chooseId = 1;
                    ImageLoad.loadImage(R.drawable.checked, mChoose);
                }
                break;
            case R.id.mOK:
                MessageEvent messageEvent = new MessageEvent("improper");
                // Receivers get 1 or 0, whichever state the row was last left in.
                messageEvent.setID(chooseId);
                EventBus.getDefault().post(messageEvent);
                dismiss();
                break;
        }
    }
}
