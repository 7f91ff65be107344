/*
 * Transparent screen that starts a WeChat Pay request for a presentation booking and routes the
 * outcome. onCreate keeps the "type" extra, copies the serialized pay data into a PayReq and sends
 * it; a tap on the content closes the screen. On a weChatPay event it opens PayResultActivity with
 * the same type and posts an online or offline finish event chosen by that type. On canclePay it
 * only closes.
 */
package company.com.lemondm.yixiaozhao;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishTeachinActivityEvent;
import company.com.lemondm.yixiaozhao.Event.OnlineFinishTeachinActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachinTransparentActivity extends BaseActivity {
    private WeChatPayBean payData;
    /**
     * Passed unchanged to PayResultActivity and used to pick the finish event. It must be non-null
     * when a weChatPay event arrives, because equals is called on it.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type= getIntent().getStringExtra("type");
        payData= (WeChatPayBean) getIntent().getSerializableExtra("payData");
        // The SDK instance is bound to the appid from the server's pay data.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this,payData.result.appid);
        PayReq request = new PayReq();
        request.appId = payData.result.appid;
        request.partnerId = payData.result.mch_id;
        request.prepayId= payData.result.prepay_id;
        request.nonceStr= payData.result.nonce_str;
        request.timeStamp= payData.result.timestamp;
        request.packageValue= payData.result.package_;
        request.sign= payData.result.sign;
        wxapi.sendReq(request);
        // A tap anywhere on the content root closes the screen.
        findViewById(android.R.id.content).setOnClickListener(v -> finish());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Event types other than weChatPay and canclePay are ignored.
        switch (event.getType()){
            case weChatPay:
                Intent i = new Intent(TeachinTransparentActivity.this, PayResultActivity.class);
                i.putExtra("type", type);
                i.putExtra("payType", "weChat");
                startActivity(i);
                // Only the exact string "onLineTeachin" posts OnlineFinishTeachinActivityEvent;
                // any other type posts FinishTeachinActivityEvent.
                if (type.equals("onLineTeachin")){
                    EventBus.getDefault().post(new OnlineFinishTeachinActivityEvent());
                }else {
                    EventBus.getDefault().post(new FinishTeachinActivityEvent());
                }
                ActivityCollector.finishActivity(this);
                break;
            case canclePay:
                ActivityCollector.finishActivity(this);
                break;
        }
    }
}
