/*
 * Transparent screen that starts a WeChat Pay request for an event booking and routes the outcome.
 * onCreate reads the "type" extra and serialized pay data, fills a PayReq and sends it; any
 * exception during this setup closes the screen. On a weChatPay event it opens PayResultActivity
 * with "onlineUnders" or "offlineUnders", chosen by type, posts FinishConfirmationActivityEvent
 * and closes. On canclePay it only closes.
 */
package company.com.lemondm.yixiaozhao;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishConfirmationActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UndersTransparentActivity extends BaseActivity {
    private WeChatPayBean payData;
    /**
     * Raw type from the Intent; "1" means online, and any other non-null value means offline.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here closes the screen, such as a null payData or result throwing on field
        // access.
        try{
            type= getIntent().getStringExtra("type");
            payData= (WeChatPayBean) getIntent().getSerializableExtra("payData");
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
        }catch (Exception e){
            finish();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()){
            case weChatPay:
                Intent i = new Intent(UndersTransparentActivity.this, PayResultActivity.class);
                // type is compared with "1" here, so it must be non-null once a weChatPay event
                // arrives.
                if (type.equals("1")){
                    i.putExtra("type", "onlineUnders");
                }else {
                    i.putExtra("type", "offlineUnders");
                }
                i.putExtra("payType", "weChat");
                startActivity(i);
                // The finish event is posted after the result screen has been started.
                EventBus.getDefault().post(new FinishConfirmationActivityEvent());
                ActivityCollector.finishActivity(this);
                break;
            // A canceled payment only closes this screen, with no result page or finish event.
            case canclePay:
                ActivityCollector.finishActivity(this);
                break;
        }
    }
}
