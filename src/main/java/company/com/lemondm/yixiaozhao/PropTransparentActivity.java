/*
 * Transparent screen that starts a WeChat Pay request for a VIP purchase and waits for the
 * outcome. onCreate reads the serialized WeChatPayBean from the "payData" extra, copies its fields
 * into a PayReq and sends it through the SDK. onEvent, an EventBus subscriber on the main thread,
 * handles two cases. On weChatPay it opens PayResultActivity with type "buyVip", posts
 * FinishPropDetailActivityEvent and closes itself. On canclePay it only closes.
 */
package company.com.lemondm.yixiaozhao;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishPropDetailActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropTransparentActivity extends BaseActivity {
    private WeChatPayBean payData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payData= (WeChatPayBean) getIntent().getSerializableExtra("payData");
        // The SDK instance is bound to the appid from the server's pay data.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this,payData.result.appid);
        PayReq request = new PayReq();
        request.appId = payData.result.appid;
        request.partnerId = payData.result.mch_id;
        request.prepayId= payData.result.prepay_id;
        request.nonceStr= payData.result.nonce_str;
        request.timeStamp= payData.result.timestamp;
        // The bean's package_ field feeds packageValue.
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
                Intent i = new Intent(PropTransparentActivity.this, PayResultActivity.class);
                i.putExtra("type", "buyVip");
                i.putExtra("payType", "weChat");
                startActivity(i);
                // The finish event is posted after the result screen has been started.
                EventBus.getDefault().post(new FinishPropDetailActivityEvent());
                ActivityCollector.finishActivity(this);
                break;
            case canclePay:
                ActivityCollector.finishActivity(this);
                break;
        }
    }
}
