/*
 * Asks the user to confirm deleting a position. OK sends professionId to NetApi.delProfession and
 * dismisses straight away. On success, the RecordsBean given to the constructor is posted on the
 * default EventBus so subscribers can act on that entry. On onFault a toast reports the failure,
 * and network errors are only logged. Cancel just dismisses, and Back or outside touches do not.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DialogDelPosition extends Dialog implements View.OnClickListener {
    Activity mContext;
    private final String professionId;
    /**
     * Posted as the event object itself, so only subscribers that accept this bean type receive
     * it.
     */
    private final ProfessionListBean.ResultBean.RecordsBean listBean;

    public DialogDelPosition(@NonNull Context context, String professionId, ProfessionListBean.ResultBean.RecordsBean listBean) {
        super(context, R.style.MyDialog);
        this.professionId = professionId;
        this.listBean = listBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_position);
        setCanceledOnTouchOutside(false); // 外部不可点击——用户需要自主交互才能关闭当前对话框
        setCancelable(false); // 返回键不可关闭
        // The failure toast in delPosition uses this activity reference, which is called after the
        // dialog has already been dismissed.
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

        mCanale.setOnClickListener(this);
        mOK.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCanale:
                dismiss();
                break;
            case R.id.mOK:
                delPosition();
                // Dismisses without waiting, so the request's result is handled entirely in the
                // callbacks.
                dismiss();
                break;
        }
    }

    private void delPosition() {
        Map<String, String> map = new HashMap<>();
        map.put("professionId", professionId);
        // The map carries the single key professionId.
        NetApi.delProfession(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Posted only on success. The bean is sent exactly as it came into the
                // constructor.
                EventBus.getDefault().post(listBean);

            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, "删除失败，请稍后再试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
                // A network error only writes a log entry and shows the user nothing.
                MyLogUtils.e("getNewProfession====", "onNetError====" + msg);
            }
        }));
    }
}
