/*
 * Bottom sheet with a complaint action and a cancel action; each tap passes a code to the optional
 * PopListener, 1 for complaint and 0 for cancel, and then closes the sheet.
 */
package company.com.lemondm.yixiaozhao.View.popupwindow;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import company.com.lemondm.yixiaozhao.R;

/*
 * @desc 举报
 */
public class ComplaintPopupWindow extends BottomPopupView {

    /**
     * Optional: when it is null, either tap only dismisses the sheet. Set it before the user taps
     * if the code is needed.
     */
    private PopListener listener;

    public void setListener(PopListener lis) {
        this.listener = lis;
    }

    public ComplaintPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_complaint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView complaint = findViewById(R.id.mComplaint);
        TextView cancel = findViewById(R.id.mCancel);
        complaint.setOnClickListener(v -> {
            if (listener != null) {
               listener.onClick(1);
            }
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
               listener.onClick(0);
            }
            dismiss();
        });
    }


    public interface PopListener {
        void onClick(int type);
    }
}
