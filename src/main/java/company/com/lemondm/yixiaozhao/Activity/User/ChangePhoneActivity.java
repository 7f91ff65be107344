/*
 * Screen for rebinding the account's phone number. The user enters a new number, requests an SMS
 * code, then submits the number and code. getCode validates the number, locks the button and sends
 * the SMS; on success it starts a 60-second countdown that drives the button text through handler
 * messages 1 and 2. Submitting runs check, then changephone. On success changephone sends a logout
 * request without waiting for its result, opens LoginActivity and finishes this screen. onDestroy
 * drops any pending countdown work.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    private ProgressDialog progressDialog;

    /**
     * These are filled from the inputs by check and getCode; changephone reads them rather than
     * the views.
     */
    private String code;
    private String phoneNumber;
    /**
     * Seconds left in the countdown. The countdown runnable decrements it, and message 2 resets it
     * to 60 for the next request.
     */
    private int time = 60;

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and may touch views. Message 1 refreshes the remaining-seconds text; message 2
     * re-enables the button and restores its label.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mGetCode.setText(time + "s后可重新获取");
                    break;
                case 2:
                    mGetCode.setClickable(true);
                    mGetCode.setText("获取验证码");
                    time = 60;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        initData();
    }


    private void initView() {
        title = findViewById(R.id.mTitle);
        mPhone = findViewById(R.id.mPhone);
        mCode = findViewById(R.id.mCode);
        mGetCode = findViewById(R.id.mGetCode);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.mOK).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍后~");
    }

    private void initData() {
        title.setText("换绑手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGetCode:
                getCode();

                break;
            case R.id.mOK:
                // check must run first, because it stores the trimmed code and phoneNumber that
                // changephone sends.
                if (check()) {
                    changephone();
                }
                break;
        }
    }

    /**
     * Checks in order: a non-empty number, then the PhoneUtils format, then a non-empty code. The
     * first failure shows its toast and returns false.
     */
    private boolean check() {
        code = mCode.getText().toString().trim();
        phoneNumber = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!PhoneUtils.isMobileNo(phoneNumber)) {
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void changephone() {
        Map params = new HashMap();
        params.put("mobile", phoneNumber);
        params.put("code", code);
        NetApi.changeMobile(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onNetError(String msg) {
                showMessage("换绑失败-CP0001");
            }

            @Override
            public void onSuccess(String result) {
                // The logout call is only fired; all its callbacks are empty, and the navigation
                // below runs without waiting for it.
                NetApi.logout(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onNetError(String msg) {

                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFault(String result) {

                    }
                }));
                showMessage("修改成功，即将返回登录");
                startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
                ActivityCollector.finishActivity(ChangePhoneActivity.this);

            }

            @Override
            public void onFault(String result) {
                // The fault body is parsed as JSON into NetErrorBean, and its message is shown as
                // is.
                NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }
        }));
    }

    private void getCode() {
        phoneNumber = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isMobileNo(phoneNumber)) {
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
        } else {
            // Blocked until the request fails or the countdown ends
            mGetCode.setClickable(false);
            Map params = new HashMap();
            params.put("mobile", phoneNumber);
            NetApi.sendMobileSms(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onNetError(String msg) {
                    showMessage("发送失败-CP0001");
                    mGetCode.setClickable(true);
                }

                @Override
                public void onSuccess(String result) {
                    showMessage("发送成功");
                    // The countdown starts only after a successful send. On the other outcomes the
                    // button is made clickable again right away.
                    countDown();
                }

                @Override
                public void onFault(String result) {
                    NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                    showMessage(netErrorBean.getMessage());
                    mGetCode.setClickable(true);
                }
            }));
        }
    }

    /**
     * The new thread runs the runnable once; every later run is posted to myHandler and runs on
     * the main looper. Trace from 60: the first run makes it 59 and sends message 1. Each run then
     * repeats this one second apart until the 60th run, where time reaches 0 and message 2 resets
     * the button, about 59 seconds after the start.
     */
    private void countDown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    myHandler.sendEmptyMessage(2);
                } else {
                    myHandler.sendEmptyMessage(1);
                    myHandler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(runnable).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes the pending countdown runnable and any queued messages, so no tick
        // reaches the views after destroy.
        myHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
