/*
 * Binds a phone number for a user who signed in through QQ or WeChat without one. The third-party
 * data arrives as the "info" map extra. The user requests a bind SMS in getCode, then check and
 * bindPhone submit the code. A successful bind stores the token, the user id and the chat login
 * name and password in preferences. It then opens BubbleActivity on first login, or otherwise logs
 * in to JMessage through loginJG. A failed JMessage login leads to one password reset over the
 * JMessage REST API in changeJGpwd and one retry; jgPwdChanged enforces that limit. If the bind
 * SMS request faults, the user is sent to RegisterActivity with info plus the typed number.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewLoginBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OKHttpUtils;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PhoneUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 第三方登陆，在未绑定手机号的情况下，绑定手机号
 * */

public class Login2BindActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView mChangeText;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;


    private String phoneNumber;
    private String code;
    /**
     * Third-party login data from the "info" extra. Its "Third" value picks bindType, and the
     * whole map is sent as the second body of the bind request. getCode's fault path adds "mobile"
     * to this same map.
     */
    private HashMap<Object,Object> info;
    /**
     * A non-cancelable wait dialog, shown only while the JMessage login runs. It is dismissed on
     * login success, after a second login failure, after a failed password change, and in
     * onDestroy. onDestroy also nulls it, which is why dismissProgress checks for null.
     */
    private ProgressDialog progressDialog;

    /**
     * Resend countdown seconds. Decremented once per tick by the countdown task and reset to 60 by
     * myHandler when it reaches zero.
     */
    private int	time					= 60;
    /**
     * Cleared before each login started from bindPhone and set just before changeJGpwd. A login
     * that fails after the reset therefore dismisses the dialog instead of resetting again.
     */
    private boolean jgPwdChanged = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the change-phone layout; initData sets the title and hides mChangeText.
        setContentView(R.layout.activity_change_phone);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.mTitle);
        mChangeText = (TextView) findViewById(R.id.mChangeText);
        mPhone = (EditText) findViewById(R.id.mPhone);
        mCode = (EditText) findViewById(R.id.mCode);
        mGetCode = (TextView) findViewById(R.id.mGetCode);
        mGetCode.setOnClickListener(this);
        Button mOK = (Button) findViewById(R.id.mOK);
        mOK.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍后~");

    }

    private void initData() {
        title.setText("绑定手机号");
        mChangeText.setVisibility(View.GONE);
        // The cast is unchecked. A Serializable extra that is not a HashMap throws
        // ClassCastException here.
        info = (HashMap<Object, Object>) getIntent().getSerializableExtra("info");
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mGetCode:
                getCode();
                break;
            case R.id.mOK:
                if(check()){
                    //绑定操作
                    bindPhone();
                }
                break;
        }
    }

    /**
     * Reads and trims both fields into phoneNumber and code, which bindPhone then sends. It shows
     * a toast and returns false at the first failing rule: empty phone, bad phone format, or empty
     * code.
     */
    private boolean check() {
        code = mCode.getText().toString().trim();
        phoneNumber = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber))
        {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        }else if(!PhoneUtils.isMobileNo(phoneNumber)){
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void bindPhone() {
        HashMap<Object,Object> body = new HashMap<>();
        body.put("mobile",phoneNumber);
        body.put("code",code);
        // The device's JPush registration ID is sent along with the bind request.
        body.put("jpushId", JPushInterface.getRegistrationID(this));
        // "qq" gives bindType "2" and "wechat" gives "1". Any other value shows an internal error
        // message instead of setting bindType.
        if("qq".equals(info.get("Third"))){
            body.put("bindType","2");
        }else if("wechat".equals(info.get("Third"))){
            body.put("bindType","1");
        }else {
            showMessage("内部错误-L2B0001");
        }

        // The form map is sent as it is, while info is converted by BodyUtil.map2Body.
        NetApi.bindThirdPatform(body, BodyUtil.map2Body(info), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                NewLoginBean bean = new Gson().fromJson(result, NewLoginBean.class);
                //保存Token和id
                String token = bean.getResult().getToken();
                PrefUtils.setString(Login2BindActivity.this, "token", token);
                PrefUtils.setString(Login2BindActivity.this, "userId", bean.getResult().getId());
                // JGNAME is "yxz_formal_" plus the user id, and JGREMARKS is the id itself. A
                // non-empty strId overwrites both: with id 42 and strId "a1", JGNAME ends as
                // "yxz_formal_a1" and JGREMARKS as "a1". loginJG uses these as the JMessage
                // username and password.
                PrefUtils.setString(Login2BindActivity.this, "JGNAME", "yxz_formal_" + bean.getResult().getId());
                PrefUtils.setString(Login2BindActivity.this, "JGREMARKS", bean.getResult().getId());
                MyApplication.setmToken(token);
                if (!TextUtils.isEmpty(bean.getResult().getStrId())) {
                    PrefUtils.setString(Login2BindActivity.this, "JGNAME", "yxz_formal_" + bean.getResult().getStrId());
                    PrefUtils.setString(Login2BindActivity.this, "JGREMARKS", bean.getResult().getStrId());
                }

                //跳入APP页面
                if(PrefUtils.getBoolean(Login2BindActivity.this, "isFirstLogin", true)){//第一次进入APP
                    // isFirstLogin defaults to true when unset, so a first bind opens
                    // BubbleActivity. On this path no JMessage login runs and this screen stays
                    // open.
                    Intent intent = new Intent();
                    intent.setClass(Login2BindActivity.this,BubbleActivity.class);
                    startActivity(intent);
                }else {//非第一次进入
                    // Shows the dialog and clears jgPwdChanged so one reset is allowed, then logs
                    // in with the stored name and password.
                    progressDialog.show();
                    jgPwdChanged = false;
                    loginJG(PrefUtils.getString(Login2BindActivity.this, "JGNAME", ""), PrefUtils.getString(Login2BindActivity.this, "JGREMARKS", ""));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String netError) {
                MyLogUtils.e("Login2Bind-bingphone-neterr", netError);
            }
        }));
    }

    /**
     * Response code 0 closes the dialog, opens MainActivity and finishes this screen through
     * ActivityCollector. Any other code calls changeJGpwd with the same name and password the
     * first time. After a reset it only dismisses the dialog.
     */
    private void loginJG(String name, String password) {
        JMessageClient.login(name, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                MyLogUtils.e("chat=====", responseMessage);
                if (responseCode == 0) {
                    progressDialog.dismiss();
                    startActivity(new Intent(Login2BindActivity.this,MainActivity.class));
                    ActivityCollector.finishActivity(Login2BindActivity.this);
                } else {
                    //登录不成功，那就改密码吧
                    if (!jgPwdChanged) {
                        jgPwdChanged = true;
                        changeJGpwd(name, password);
                    } else {
                        dismissProgress();
                    }
                }
            }
        });
    }

    /**
     * PUTs a JSON body {"new_password": password} to the JMessage REST password endpoint for this
     * user name, using OKHttpUtils.putData.
     */
    private void changeJGpwd(String name, String password) {
        Map<String, String> reqParmas = new HashMap<>();
        reqParmas.put("new_password", password);
        String jsonStr = new Gson().toJson(reqParmas);
        String url = "https://api.im.jpush.cn/v1/users/" + name + "/password";
        MyLogUtils.e("JIGUANG-JMessage==", url);
        OKHttpUtils.getInstance().putData(url, jsonStr, new OKHttpUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                int code = response.code();
                MyLogUtils.e("JIGUANG-JMessage===", "result: " + result);
                MyLogUtils.e("JIGUANG-JMessage===", "code: " + code);
                // A 204 reply means the password change went through, so login is retried with
                // JGNAME and JGREMARKS reread from preferences. Any other status, or an
                // IOException in failed, dismisses the dialog and ends the attempt.
                if (code == 204) {
                    MyLogUtils.e("JIGUANG-JMessage===", "login: 登录操作");
                    String name = PrefUtils.getString(Login2BindActivity.this, "JGNAME", "");
                    String password = PrefUtils.getString(Login2BindActivity.this, "JGREMARKS", "");
                    loginJG(name,password);
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                MyLogUtils.e("JIGUANG-JMessage===", "IOException: " + e.getMessage());
                dismissProgress();
            }
        });
    }

    //获取验证码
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
            // Stays disabled until the countdown ends or a failure callback re-enables it.
            mGetCode.setClickable(false);
            NetApi.sendBindSms(parmas, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    countDown();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The server message is shown with a prompt to register. RegisterActivity is
                    // then opened with the third-party data and the typed number.
                    NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    MyLogUtils.e("Login2Bind-sendsms-err", errorMsg);
                    mGetCode.setClickable(true);
                    showMessage(bean.getMessage() + ",请前往注册");


                    // msg refers to the same map object as info, so the "mobile" key stays in info
                    // for a later bindPhone call.
                    Map<Object,Object> msg = info;
                    msg.put("mobile",phoneNumber);
                    Intent i = new Intent(Login2BindActivity.this,RegisterActivity.class)
                            .putExtra("info",(Serializable) msg);
                    startActivity(i);
                }

                @Override
                public void onNetError(String netError) {
                    MyLogUtils.e("Login2Bind-sendsms-neterr", netError);
                    mGetCode.setClickable(true);

                }
            }));

        }
    }

    /**
     * The first tick runs on a new thread, and later ticks are reposted through myHandler every
     * 1000 ms. The label counts down from 59, and what 2 is sent when time reaches zero.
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
     * what 1 shows the remaining seconds. what 2 restores the label, re-enables the button and
     * resets time to 60.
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
        // Drops queued countdown messages and the reposted runnable before the dialog is dismissed
        // and released.
        myHandler.removeCallbacksAndMessages(null);
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reads the field into a local before the null check, because onDestroy sets progressDialog to
     * null.
     */
    private void dismissProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
