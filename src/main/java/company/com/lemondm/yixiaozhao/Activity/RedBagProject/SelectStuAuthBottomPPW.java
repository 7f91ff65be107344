/*
 * Bottom popup with two choices for which students may claim a red packet, plus a cancel button.
 * XPopup inflates the layout from getImplLayoutId, and onCreate labels the buttons and wires their
 * clicks. Each choice posts a SelectStuAuthEvent carrying the same text as its button, then
 * dismisses the popup. Cancel only dismisses, so subscribers get no event.
 */
package company.com.lemondm.yixiaozhao.Activity.RedBagProject;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import company.com.lemondm.yixiaozhao.Event.SelectStuAuthEvent;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部弹窗：选择领红包的学生是否需要学生证认证。选择结果以 SelectStuAuthEvent（"不限" 或 "仅限已认证"）发出
 */
public class SelectStuAuthBottomPPW extends BottomPopupView {

    public SelectStuAuthBottomPPW(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_stu_auth;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView mTvUnlimited = findViewById(R.id.mTvUnlimited);
        TextView mTvAuthOnly = findViewById(R.id.mTvAuthOnly);
        TextView mTvClose = findViewById(R.id.mTvClose);
        mTvUnlimited.setText("不限");
        mTvAuthOnly.setText("仅限已认证");
        mTvClose.setText("取消");
        // The event is posted before dismiss, so subscribers get the choice even if the popup's
        // closing animation is still running.
        mTvUnlimited.setOnClickListener(v -> {
            EventBus.getDefault().post(new SelectStuAuthEvent("不限"));
            dismiss();
        });
        mTvAuthOnly.setOnClickListener(v -> {
            EventBus.getDefault().post(new SelectStuAuthEvent("仅限已认证"));
            dismiss();
        });
        mTvClose.setOnClickListener(v -> dismiss());
    }
}
