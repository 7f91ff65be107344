/*
 * Hands each delivering intent to the WeChat SDK, which calls back onReq or onResp on this
 * activity. onCreate covers a fresh start and onNewIntent covers one that is already running. Only
 * onResp acts, and it finishes the activity for every response type.
 */
package company.com.lemondm.yixiaozhao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：微信支付完成后由微信打开，把支付结果通过EventBus交给发起支付的页面
 * （成功发weChatPay，失败或取消发canclePay），然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onNewIntent reuses the same API object when another result is
        // delivered to the running activity.
        api = WXAPIFactory.createWXAPI(this, null);
        // 不是微信发来的结果时不处理，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one the
        // activity was first created with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type post no event but still reach the finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode为0才是支付成功，-1出错，-2用户取消
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new Event.Builder().setType(EventType.weChatPay).build());
            } else {
                EventBus.getDefault().post(new Event.Builder().setType(EventType.canclePay).build());
            }
        }
        finish();
    }
}
