/*
 * Bottom popup for choosing between two payment options and confirming the choice. Tapping a row
 * swaps the two check icons and sets payType. The buy button posts a SelectPayTypeEvent with the
 * current payType on the default EventBus and closes; the cancel button closes without posting.
 */
package company.com.lemondm.yixiaozhao.Popup;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lxj.xpopup.core.BottomPopupView;

import company.com.lemondm.yixiaozhao.Event.SelectPayTypeEvent;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;

public class SelectPayTypeBottomPPW extends BottomPopupView {

    private Activity activity;
    private ImageView mIvCheckWechat,mIvCheckCardPay, mIv1,mIv2;
    private Button mCanale, mBuy;
    private RelativeLayout mRlWechatPay,mRlCardPay;
    /**
     * The "1" default is replaced by whatever the constructor receives, and that value stays until
     * a row is tapped.
     */
    private String payType = "1";

    public SelectPayTypeBottomPPW(Context ctx, Activity activity,String payType){
        super(ctx);
        this.activity = activity;
        this.payType = payType;
    }
    @Override
    protected void onCreate() {
        super.onCreate();

        initView();
        initData();
    }

    private void initView() {
        mRlWechatPay = findViewById(R.id.mRlWechatPay);
        mIv1 = findViewById(R.id.mIv1);
        mIvCheckWechat = findViewById(R.id.mIvCheckWechat);
        mRlCardPay = findViewById(R.id.mRlCardPay);
        mIv2 = findViewById(R.id.mIv2);
        mIvCheckCardPay = findViewById(R.id.mIvCheckCardPay);
        mCanale = findViewById(R.id.mCanale);
        mBuy = findViewById(R.id.mBuy);

    }

    private void initData() {
        mCanale.setOnClickListener(v -> dismiss());

        // The event is posted before dismiss, so subscribers get the choice even though the popup
        // then closes.
        mBuy.setOnClickListener(v -> {
            EventBus.getDefault().post(new SelectPayTypeEvent(payType));
            dismiss();
        });

        // mRlWechatPay selects code "1" and mRlCardPay selects "3".
        mRlWechatPay.setOnClickListener(v -> {
            mIvCheckWechat.setImageDrawable(getResources().getDrawable(R.drawable.checked));
            mIvCheckCardPay.setImageDrawable(getResources().getDrawable(R.drawable.choose_no));
            payType = "1";
        });

        // Each row checks its own icon and unchecks the other, so after any tap exactly one shows
        // as checked.
        mRlCardPay.setOnClickListener(v -> {
            mIvCheckWechat.setImageDrawable(getResources().getDrawable(R.drawable.choose_no));
            mIvCheckCardPay.setImageDrawable(getResources().getDrawable(R.drawable.checked));
            payType = "3";
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.select_pay_type_ppw;
    }
}
