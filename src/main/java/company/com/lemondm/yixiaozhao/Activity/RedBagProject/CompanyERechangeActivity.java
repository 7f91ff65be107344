/*
 * Recharges E-beans with WeChat Pay. On open, it fetches the available balance into a label.
 * Tapping pay validates the entered amount, places an order through NetApi.rechargeE, and sends
 * the returned fields to the WeChat SDK as a PayReq. The payment outcome comes back later as an
 * Event. On success, it opens PayResultEActivity and posts FinishRechangeActivityEvent, which
 * onFinishEvent receives to close this screen.
 */
package company.com.lemondm.yixiaozhao.Activity.RedBagProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultEActivity;
import company.com.lemondm.yixiaozhao.Bean.AccountAmountBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishRechangeActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * E豆充值：输入充值数量，下单后用微信支付。支付成功打开 PayResultEActivity 并关闭本页
 */
public class CompanyERechangeActivity extends BaseActivity {

    private TextView mTvAvailable; //可用E豆
    private EditText mEtAmount; //充值数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_e_rechange);
        initView();
        getAccountAmount();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("E豆充值");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> ActivityCollector.finishActivity(this));
        mTvAvailable = findViewById(R.id.mTvAvailable);
        mEtAmount = findViewById(R.id.mEtAmount);
        TextView mTvPay = findViewById(R.id.mTvPay);
        mTvPay.setOnClickListener(v -> recharge());
    }

    //可用余额
    private void getAccountAmount() {
        NetApi.getAccountAmount(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AccountAmountBean bean = new Gson().fromJson(result, AccountAmountBean.class);
                // A reply without result leaves the balance label as it was.
                if (bean.result != null) {
                    mTvAvailable.setText("可用:" + bean.result.availableAmount + "E豆");
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onNetError(String error) {
            }
        }));
    }

    //下单充值
    private void recharge() {
        String amount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showMessage("请输入充值数量");
            return;
        }
        int number;
        try {
            // Anything that is not a whole number, such as "1.5", "abc" or a value above
            // Integer.MAX_VALUE, throws and is reported here.
            number = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            showMessage("请输入正确的充值数量");
            return;
        }
        // Rejects 0 and negatives such as "-3"; for example, "12" passes and is sent as amount 12.
        if (number <= 0) {
            showMessage("充值数量必须大于0");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("amount", number);
        //1：微信支付
        map.put("payType", "1");
        NetApi.rechargeE(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                // Without result there are no order fields, and weChatPay would fail reading them.
                if (payBean.result == null) {
                    showMessage("服务器异常-CER0001");
                    return;
                }
                weChatPay(payBean);
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // The error body is parsed as NetErrorBean and its message is shown as it is.
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String error) {
                showMessage("网络异常");
            }
        }));
    }

    //调起微信支付，结果由微信回调以 Event 发回来
    private void weChatPay(WeChatPayBean payData) {
        // Uses the appid from the server's order reply, so the SDK handle and the request name the
        // same app.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, payData.result.appid);
        PayReq request = new PayReq();
        request.appId = payData.result.appid;
        request.partnerId = payData.result.mch_id;
        request.prepayId = payData.result.prepay_id;
        request.nonceStr = payData.result.nonce_str;
        request.timeStamp = payData.result.timestamp;
        request.packageValue = payData.result.package_;
        request.sign = payData.result.sign;
        // Only hands the request to WeChat; this method gets no outcome, which arrives through
        // onEvent.
        wxapi.sendReq(request);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case weChatPay:
                // The result page is started first, and then this screen is closed through the
                // finish event.
                startActivity(new Intent(this, PayResultEActivity.class));
                //充值成功，关闭充值页
                EventBus.getDefault().post(new FinishRechangeActivityEvent());
                break;
            case canclePay:
                showMessage("已取消支付");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishRechangeActivityEvent event) {
        // Receives the event posted in onEvent, so a successful payment ends this page.
        ActivityCollector.finishActivity(this);
    }
}
