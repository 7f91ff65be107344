/*
 * First step of a registration flow: collects a phone number, an SMS code and a password, and
 * requires the agreement checkbox to be ticked. Tapping the code button asks the server to send a
 * code, then runs a 60-second countdown through myHandler that keeps the button disabled. Tapping
 * next runs the local checks in checkAll, then has the server verify the code. Only after the
 * server accepts the code are the mobile, code and password posted on the default EventBus as a
 * NextRegisterEvent for the next step to handle.
 */
package company.com.lemondm.yixiaozhao.Fragments.Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Event.NextRegisterEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Register1Fragment extends BaseFragment {

    private EditText registerStep1PhoneNumberEt;
    private TextView registerStep1GetSmsCode;
    private EditText registerStep1SmsCodeEt;
    private EditText registerStep1PasswordEt;
    private ImageView registerStep1Eye;
    private TextView registerStep1Next;
    /**
     * True while the password is shown in plain text; it starts false, so the first tap on the eye
     * shows the password.
     */
    private boolean isSeePassword=false;
    private ImageView mCheck;
    private TextView mAgreement,mPrivate;
    /**
     * Tracks the agreement checkbox, which starts unticked; checkAll refuses to continue until it
     * is true.
     */
    private boolean isCheck=false;

    public Register1Fragment() {
    }

    //静态方法的封装
    public static Register1Fragment newInstance() {
        Register1Fragment fragment = new Register1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.register1_fragment, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        registerStep1GetSmsCode.setOnClickListener(view -> {
            sendSmsCode();
        });
        registerStep1Eye.setOnClickListener(view -> {
            // The icon and transformation are set for the state being switched to, and then the
            // flag is flipped.
            if (isSeePassword){
                //hide
                registerStep1Eye.setImageResource(R.drawable.eye_close);
                registerStep1PasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else {
                //show
                registerStep1Eye.setImageResource(R.drawable.eye_open);
                registerStep1PasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            isSeePassword=!isSeePassword;
        });
        registerStep1Next.setOnClickListener(view -> {
            if (checkAll()){
                //post
                verificationSmscode();
            }
        });
        mCheck.setOnClickListener(view -> {
            if (isCheck){
                mCheck.setImageResource(R.drawable.choose_no);
            }else {
                mCheck.setImageResource(R.drawable.checked);
            }
            isCheck=!isCheck;
        });
        mAgreement.setOnClickListener(view -> {
            // Both links open the same WebViewActivity and differ only in the integer "type"
            // extra, 1 here and 9 below.
            Intent intent=new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        mPrivate.setOnClickListener(view -> {
            Intent intent=new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        });
    }

    private void verificationSmscode() {
        HashMap<String,String> postMap=new HashMap<>();
        postMap.put("mobile",registerStep1PhoneNumberEt.getText().toString().trim());
        postMap.put("code",registerStep1SmsCodeEt.getText().toString().trim());

        //检测短信验证码
        NetApi.checkRegisterCode(postMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The password is read from the field when the success callback runs, not when
                // next was tapped, and is added to the map only after the server has accepted the
                // code.
                postMap.put("password",registerStep1PasswordEt.getText().toString().trim());
                EventBus.getDefault().post(new NextRegisterEvent(postMap));
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault text is parsed as JSON so that the server's own message can be shown.
                NetErrorBean netErrorBean=new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String exception) {
                showMessage("网络异常");
            }
        }));
    }

    private boolean checkAll() {
        // Checks run in a fixed order and stop at the first failure: agreement, phone, code, empty
        // password, then length.
        if (!isCheck){
            showMessage("请阅读并同意用户协议，隐私协议");
            return false;
        }
        if (TextUtils.isEmpty(registerStep1PhoneNumberEt.getText().toString().trim())){
            showMessage("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(registerStep1SmsCodeEt.getText().toString().trim())){
            showMessage("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(registerStep1PasswordEt.getText().toString().trim())){
            showMessage("请输入密码");
            return false;
        }
        // The length is measured after trimming, so "abc1234 " counts as 7 characters and is
        // rejected.
        if (registerStep1PasswordEt.getText().toString().trim().length()<8){
            showMessage("密码小于8位");
            return false;
        }
        return true;
    }

    private void sendSmsCode() {
        if (TextUtils.isEmpty(registerStep1PhoneNumberEt.getText().toString().trim())){
            showMessage("请输入手机号");
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("mobile",registerStep1PhoneNumberEt.getText().toString().trim());
        // The button is disabled before the request; the fault paths re-enable it, and on success
        // it stays disabled until the countdown sends message 2.
        registerStep1GetSmsCode.setClickable(false);
        NetApi.sendRegSms(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("验证码发送成功");
                countDown();
            }

            @Override
            public void onFault(String errorMsg) {
                registerStep1GetSmsCode.setClickable(true);
                NetErrorBean netErrorBean=new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String exception) {
                registerStep1GetSmsCode.setClickable(true);
                showMessage("系统错误");
            }
        }));
    }

    private void countDown(){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // time is decremented before each message, so starting from 60 the first label
                // shows 59; when time goes from 1 to 0, message 2 is sent instead and the task
                // stops reposting itself.
                time--;
                if (time<=0){
                    myHandler.sendEmptyMessage(2);
                }else {
                    myHandler.sendEmptyMessage(1);
                    // The task reposts itself through myHandler, so from the second tick on it
                    // runs on the handler's thread rather than on the thread started below.
                    myHandler.postDelayed(this,1000);
                }
            }
        };
        new Thread(runnable).start();
    }

    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 refreshes the remaining seconds on the button; message 2 ends the
            // countdown, restores the button and resets time to 60 so that the next send starts a
            // full countdown.
            switch (msg.what){
                case 1:
                    registerStep1GetSmsCode.setText(time+"s后可重新获取");
                    break;
                case 2:
                    registerStep1GetSmsCode.setClickable(true);
                    registerStep1GetSmsCode.setText("获取验证码");
                    time=60;
                    break;
            }
        }
    };
    /**
     * Seconds left in the resend countdown; it is shared by the countdown task and myHandler.
     */
    private int time=60;

    private void initView(View view) {
        registerStep1PhoneNumberEt = (EditText) view.findViewById(R.id.register_step1_phone_number_et);
        registerStep1GetSmsCode = (TextView) view.findViewById(R.id.register_step1_get_sms_code);
        registerStep1SmsCodeEt = (EditText) view.findViewById(R.id.register_step1_sms_code_et);
        registerStep1PasswordEt = (EditText) view.findViewById(R.id.register_step1_password_et);
        registerStep1Eye = (ImageView) view.findViewById(R.id.register_step1_eye);
        registerStep1Next = (TextView) view.findViewById(R.id.register_step1_next);
        mCheck=(ImageView)view.findViewById(R.id.mCheck);
        mAgreement=(TextView)view.findViewById(R.id.mAgreement);
        mPrivate=(TextView)view.findViewById(R.id.mPrivate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending callback and message stops the self-reposting countdown task and
        // any queued label updates once the fragment is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }
}
