/*
 * Lets the user reset a password with an SMS code. getCode checks the phone number, disables the
 * code button and calls sendPassSms. On success, countDown drives a once-per-second countdown
 * through myHandler, which updates the button label and re-enables the button when it ends. Reset
 * checks phone, code and new password, then sends them to changePass in a body built by
 * BodyUtil.map2BodyRSA. On success it waits about three seconds, opens LoginActivity and finishes
 * this screen. The "type" extra only chooses the title text.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.CodeBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra in onCreate. "1" shows the find-password title and any other
     * value the change-password title. initView calls equals on it, so the extra has to be
     * supplied.
     */
    private String mType;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    private EditText mPassword;
    private Button mReset;

    /**
     * Seconds left on the resend countdown, shared by the countdown task and myHandler. Each tick
     * decrements it before sending a message, so the first label shows 59. It goes back to 60 when
     * it reaches zero.
     */
    private int	time					= 60;
    private String phoneNumber;
    private String code;
    private String mPwd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mType = getIntent().getStringExtra("type");
        // Runs after setContentView so findViewById can find the views, and after mType is read
        // because the title depends on it.
        initView();
        initData();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.mTitle);
        if(mType.equals("1")){
            title.setText("找回密码");
        }else {
            title.setText("修改密码");
        }
        mPhone = (EditText) findViewById(R.id.mPhone);
        mCode = (EditText) findViewById(R.id.mCode);
        mGetCode = (TextView) findViewById(R.id.mGetCode);
        mGetCode.setOnClickListener(this);
        mPassword = (EditText) findViewById(R.id.mPassword);
        mReset = (Button) findViewById(R.id.mReset);
        mReset.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mGetCode:
                getCode();
                break;
            case R.id.mReset:
                Reset();
                break;
        }
    }

    //修改密码
    private void Reset() {
        // The inputs are read and trimmed on each tap. The checks below stop at the first failure,
        // in this order: empty phone, bad phone format, empty code, empty password, short
        // password.
        code = mCode.getText().toString().trim();
        mPwd = mPassword.getText().toString().trim();
        phoneNumber = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber))
        {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if(!PhoneUtils.isMobileNo(phoneNumber)){
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }  else if (TextUtils.isEmpty(mPwd))
        {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else if(mPwd.length() < 8){
            Toast.makeText(this, "密码最短8位哦~", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<Object, Object> parmas = new HashMap<>();
            parmas.put("mobile", phoneNumber);
            parmas.put("code", code);//验证码
            parmas.put("newpass",mPwd);//新密码
            // This body goes through BodyUtil.map2BodyRSA, while getCode passes its plain map to
            // sendPassSms.
            NetApi.changePass(BodyUtil.map2BodyRSA(parmas), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    MyLogUtils.e("forgetpwd", result);
                    Toast.makeText(ForgetPwdActivity.this, "修改成功，即将返回登录", Toast.LENGTH_SHORT).show();
                    //返回登录页并结束当前页
                    new CountDownTimer(3000,1000){
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            startActivity(new Intent(ForgetPwdActivity.this,LoginActivity.class));
                            ActivityCollector.finishActivity(ForgetPwdActivity.this);
                        }
                    }.start();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The error string is parsed by Gson into a CodeBean, and its message is shown
                    // as a toast.
                    CodeBean bean = new Gson().fromJson(errorMsg, CodeBean.class);
                    Toast.makeText(ForgetPwdActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetError(String netError) {
                    MyLogUtils.e("getNewProfession====", "onNetError====" + netError);
                }
            }));
        }
    }

    private void getCode() {
        phoneNumber = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber))
        {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if(!PhoneUtils.isMobileNo(phoneNumber)){
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
        } else {
            Map<Object, Object> parmas = new HashMap<>();
            parmas.put("mobile", phoneNumber);
            // The button is disabled before the request goes out, so repeated taps send no extra
            // SMS. Both failure callbacks re-enable it; on success the countdown re-enables it
            // when time reaches zero.
            mGetCode.setClickable(false);
            NetApi.sendPassSms(parmas, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    countDown();
                }

                @Override
                public void onFault(String errorMsg) {
                    mGetCode.setClickable(true);
                    NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    showMessage(bean.getMessage());
                }

                @Override
                public void onNetError(String netError) {
                    mGetCode.setClickable(true);
                    MyLogUtils.e("getNewProfession====", "onNetError====" + netError);
                }
            }));

        }
    }

    /**
     * The first tick runs on a new thread. After that the runnable reposts itself through
     * myHandler every 1000 ms, so later ticks run on the handler's thread. Each tick sends what 1
     * while time is above zero. When time hits zero it sends what 2 and stops reposting. From 60,
     * that is 59 label updates and then the reset.
     */
    private void countDown() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                time = time - 1;

                if (time <= 0) {
                    myHandler.sendEmptyMessage(2);
                } else {
                    myHandler.sendEmptyMessage(1);
                    myHandler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     * what 1 writes the remaining seconds into the label. what 2 restores the label, re-enables
     * the button and sets time back to 60 for the next request.
     */
    private Handler myHandler = new Handler() {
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
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending label messages and the reposted countdown runnable, so no tick touches
        // the views after destroy.
        myHandler.removeCallbacksAndMessages(null);
    }

}
