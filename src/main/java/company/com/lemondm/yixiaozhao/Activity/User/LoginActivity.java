/*
 * A login screen that wipes the stored session as soon as it opens, then signs the user in with a
 * phone number and password (sent as RSA-encrypted JSON) or through QQ or WeChat via ShareSDK.
 * Every successful server login goes through loginData, which stores the token and ids. A chain of
 * callbacks then runs: loginData, then loginIm, then getCompanyUserInfo, then updateEMUserInfo,
 * then toLoginSuccess. Navigation away from the screen happens only at the end of that chain. The
 * isCheckRule flag gates every login path. The isWechat flag, set just before third-party
 * authorization, later picks the endpoint.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.norretro.imlibrary.huanxin.HuanXinImUtil;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewLoginBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PhoneUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.RSAUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log calls in updateEMUserInfo.
     */
    private String TAG = "LoginActivity";

    //输入手机号
    private EditText mPhone;
    //输入密码
    private EditText mPassword;
    //登录
    private Button mLogin;
    //去注册
    private TextView mGoRegister;
    //忘记密码
    private TextView mForgetPwd;

    /**
     * Starts as the "phone" intent extra and is overwritten by Login(). updateEMUserInfo later
     * sends it as the IM phone number, so after a QQ or WeChat login it still holds only the
     * intent value, which may be null.
     */
    private String phoneNumber;

    private String mPwd;

    /**
     * One instance is shared by the QQ and WeChat flows. It tells them apart only through
     * isWechat.
     */
    private MyPlatformActionListener myPlatformActionListener = null;

    /**
     * Whether the agreement box is ticked. It starts false on every new screen and is flipped by
     * the mCheck click. Login(), QQ and WeChat all refuse to proceed while it is false.
     */
    private boolean isCheckRule = false;

    private TextView mAgreement;

    private TextView mPrivate;

    private ImageView mCheck;

    private NewLoginBean loginBean;

    /**
     * Opening this screen always logs the user out first, clearing stored profile keys and the IM
     * session before any view is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneNumber = getIntent().getStringExtra("phone");
        mPwd = getIntent().getStringExtra("pwd");

        //回调初始化
        myPlatformActionListener = new MyPlatformActionListener();

        //清除数据
        PrefUtils.setString(this, "token", "default");
        // Keeps the in-memory token equal to the stored "default" value; loginData later sets both
        // to the real token.
        MyApplication.setmToken("default");
        PrefUtils.setString(this, "userName", null);
        PrefUtils.setString(this, "companyName", null);
        PrefUtils.setString(this, "companyId", null);
        PrefUtils.setString(this, "JGNAME", null);
        PrefUtils.setString(this, "JGREMARKS", null);
        PrefUtils.setString(this, "isAuth", null);
        PrefUtils.setString(this, "vipName", null);
        PrefUtils.setString(this, "userId", null);
        PrefUtils.setString(this, "userAvatar", null);
        PrefUtils.setBoolean(this, "isLogin", false);
        PrefUtils.setString(this, "MainAlertTime", "0");
        PrefUtils.setInt(this, "unreadCount", 0);

        // Posted after unreadCount is set to 0, so subscribers of the dot event see the cleared
        // count.
        EventBus.getDefault().post(new Event.Builder().setType(EventType.dot).build());

        //--退出登录---IM
        HuanXinImUtil.INSTANCE.logout(new HuanXinImUtil.OnImLogoutListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });

        EventBus.getDefault().post(new Event.Builder().setType(EventType.chatList).build());

        // initView must run before initData, because the watcher added in initData uses mPassword
        // and mLogin, which initView finds.
        initView();

        initData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mPhone = findViewById(R.id.mPhone);
        mPassword = findViewById(R.id.mPassword);
        mLogin = findViewById(R.id.mLogin);
        mLogin.setOnClickListener(this);

        // Must come after setOnClickListener, because on Android that call makes the view
        // clickable again. The button stays disabled until the password watcher enables it.
        mLogin.setClickable(false);

        mGoRegister = findViewById(R.id.mGoRegister);
        mGoRegister.setOnClickListener(this);
        mForgetPwd = findViewById(R.id.mForgetPwd);
        mForgetPwd.setOnClickListener(this);

        // Fills in values passed by the caller. setText here also fires the password watcher added
        // later? No: the watcher is attached in initData, after this runs, so a prefilled password
        // does not enable the button by itself.
        if (!TextUtils.isEmpty(phoneNumber))
            mPhone.setText(phoneNumber);

        if (!TextUtils.isEmpty(mPwd))
            mPassword.setText(mPwd);

        findViewById(R.id.mLoginWechat).setOnClickListener(this);
        findViewById(R.id.mLoginQQ).setOnClickListener(this);

        mCheck = findViewById(R.id.mCheck);
        mCheck.setOnClickListener(this);
        mAgreement = findViewById(R.id.mAgreement);
        mAgreement.setOnClickListener(this);
        mPrivate = findViewById(R.id.mPrivate);
        mPrivate.setOnClickListener(this);
    }

    private void initData() {
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed length. For example, " abc1234 " trims to 7 characters and
                // keeps the button disabled, while "abc12345" has 8 and enables it with the solid
                // background.
                if (mPassword.getText().toString().trim().length() >= 8) {
                    mLogin.setClickable(true);
                    mLogin.setBackgroundResource(R.drawable.text_circle_bg_ff2a36);
                } else {
                    mLogin.setClickable(false);
                    mLogin.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MainActivity without finishing this screen.
            case R.id.iv_back:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                break;
            case R.id.mLogin:
                Login();
                break;

            // Passes type "login" to the register screen and removes this screen through
            // ActivityCollector.
            case R.id.mGoRegister:
                Intent intent = new Intent(LoginActivity.this, newRegisterActivity.class);
                intent.putExtra("type", "login");
                startActivity(intent);
                ActivityCollector.finishActivity(this);
                break;

            case R.id.mForgetPwd:
                Intent intent1 = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                ActivityCollector.finishActivity(this);
                break;

            // The third-party buttons check the agreement flag here, while phone login checks it
            // inside Login().
            case R.id.mLoginQQ:
                if (!isCheckRule) {
                    showMessage("请阅读并同意用户协议及隐私政策");
                    return;
                }
                qqLogin();
                break;
            case R.id.mLoginWechat:
                if (!isCheckRule) {
                    showMessage("请阅读并同意用户协议及隐私政策");
                    return;
                }
                wechatLogin();

                break;

            case R.id.mCheck:
                isCheckRule = !isCheckRule;

                if (isCheckRule) {
                    mCheck.setImageResource(R.drawable.checked);
                } else {
                    mCheck.setImageResource(R.drawable.choose_no);
                }

                break;

            // Both links open WebViewActivity; only the integer "type" extra differs, 1 here and 9
            // below.
            case R.id.mAgreement:
                Intent intent2 = new Intent(LoginActivity.this, WebViewActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;

            case R.id.mPrivate:
                Intent intent4 = new Intent(LoginActivity.this, WebViewActivity.class);
                intent4.putExtra("type", 9);
                startActivity(intent4);
                break;

        }
    }

    /**
     * Set by qqLogin and wechatLogin before authorization starts. onComplete reads it to fill
     * "Third", and AutoLogin reads it to choose the endpoint, so whichever button was pressed last
     * decides both.
     */
    boolean isWechat;

    /**
     * Sets isWechat first so the shared listener labels the result as QQ. showUser(null)
     * authorizes and fetches the profile, and on success the data arrives in onComplete.
     */
    private void qqLogin() {

        isWechat = false;

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        ShareSDK.setActivity(this);
        qq.setPlatformActionListener(myPlatformActionListener);
        //授权并获取用户信息
        qq.showUser(null);

    }


    /**
     * Turns the authorized platform's stored account data into the request map for AutoLogin.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //输出所有授权信息
            MyLogUtils.e("login======第三方登录", platform.getDb().exportData());
            MyLogUtils.e("hashMap=", hashMap.toString());
            HashMap<String, String> map = new HashMap<>();

            map.put("unionid", (String) platform.getDb().get("unionid"));
            map.put("openid", platform.getDb().getUserId());
            map.put("nickname", platform.getDb().getUserName());
            map.put("headimgUrl", platform.getDb().getUserIcon());
            // Maps the platform gender to a code. "m" becomes "1", "f" becomes "2", and anything
            // else, including null, becomes "0".
            if ("m".equals(platform.getDb().getUserGender())) {
                map.put("sex", "1");
            } else if ("f".equals(platform.getDb().getUserGender())) {
                map.put("sex", "2");
            } else {
                map.put("sex", "0");
            }

            if (isWechat) {
                map.put("Third", "wechat");
            } else {
                map.put("Third", "qq");
            }

            AutoLogin(map);
        }

        /**
         * Errors are only printed, and onCancel is empty, so the user gets no message when
         * authorization fails or is cancelled.
         */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Adds the JPush registration id to the map, then posts it to the WeChat or QQ endpoint
     * according to isWechat. A success goes to loginData, just like phone login.
     */
    private void AutoLogin(HashMap<String, String> map) {
        map.put("jpushId", JPushInterface.getRegistrationID(this));
        RequestBody body = BodyUtil.map2Body(map);

        if (isWechat)
            NetApi.wechatLogin(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {

                    loginData(result);

                }

                @Override
                public void onFault(String errorMsg) {
                    Gson gson = new Gson();
                    NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                    MyLogUtils.e("LoginActivity-wechat-login", errorMsg);
                    showMessage(bean.getMessage());
                    // Only this exact error code (SYS2034 on the QQ branch) opens
                    // Login2BindActivity. The whole map, including jpushId, travels as the "info"
                    // extra, which works because HashMap is Serializable. Any other code only
                    // shows the server message.
                    if (bean.getCode().equals("SYS2033")) {
                        startActivity(new Intent(LoginActivity.this, Login2BindActivity.class).putExtra("info", map));
                    }
                }

                @Override
                public void onNetError(String msg) {
                    MyLogUtils.e("LoginActivity--wechatlogin", msg);
                }
            }));
        else
            NetApi.qqLogin(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {

                    loginData(result);

                }

                @Override
                public void onFault(String errorMsg) {
                    Gson gson = new Gson();
                    NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                    MyLogUtils.e("LoginActivity-wechat-login", errorMsg);
                    showMessage(bean.getMessage());

                    if (bean.getCode().equals("SYS2034")) {
                        startActivity(new Intent(LoginActivity.this, Login2BindActivity.class).putExtra("info", map));
                    }
                }

                @Override
                public void onNetError(String msg) {
                    MyLogUtils.e("LoginActivity--wechatlogin", msg);
                }
            }));

    }

    /**
     * Parses the response and saves the token and user id. When strId is empty it falls back to
     * id: with strId null and id "123", JGNAME becomes "yxz_formal_123" and JGREMARKS becomes
     * "123".
     */
    private void loginData(String result1) {
        MyLogUtils.e("newlogin===", "success===" + result1);

        Gson gson2 = new Gson();
        NewLoginBean bean = gson2.fromJson(result1, NewLoginBean.class);

        String token = bean.getResult().getToken();
        String id = bean.getResult().getId();
        String strId = bean.getResult().getStrId();

        PrefUtils.setString(LoginActivity.this, "token", token);
        PrefUtils.setString(LoginActivity.this, "userId", id);
        if (TextUtils.isEmpty(strId))
            strId = id;
        PrefUtils.setString(LoginActivity.this, "JGNAME", "yxz_formal_" + strId);
        PrefUtils.setString(LoginActivity.this, "JGREMARKS", strId);

        MyApplication.setmToken(token);

        // Reads the two values back from preferences and starts the IM login. No screen change
        // happens here; that waits for the rest of the chain.
        loginIm(PrefUtils.getString(LoginActivity.this, "JGNAME", ""),
                PrefUtils.getString(LoginActivity.this, "JGREMARKS", ""));
    }

    /**
     * Mirrors qqLogin but sets isWechat to true, so AutoLogin uses the WeChat endpoint and the
     * WeChat error code.
     */
    private void wechatLogin() {

        isWechat = true;

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(this);
        wechat.setPlatformActionListener(myPlatformActionListener);
        //授权并获取用户信息
        wechat.showUser(null);

    }

    /**
     * Re-reads both fields, since the prefilled values may have been edited. The checks run in
     * this order: agreement, empty phone, empty password, phone format. Only the first failing
     * check shows a toast.
     */
    private void Login() {
        //调用接口进行登录
        phoneNumber = mPhone.getText().toString().trim();
        mPwd = mPassword.getText().toString().trim();

        if (!isCheckRule) {
            Toast.makeText(this, "请阅读并同意用户协议及隐私政策", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

        } else if (!PhoneUtils.isMobileNo(phoneNumber)) {
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneNumber);
            map.put("password", mPwd);
            map.put("jpushId", JPushInterface.getRegistrationID(this));

            //使用RSA加密请求参数
            Gson gson = new Gson();
            // The map is serialized to JSON and the whole string is encrypted with the public key
            // stored under "publicKey". The encrypted text is then sent as an application/json
            // body.
            String paramsJsonStr = gson.toJson(map);


            String publicKey = PrefUtils.getString(MyApplication.mContext, "publicKey", "");
            PublicKey publicKeyNew = null;
            try {
                // Exceptions from parsing the stored key are caught and printed here, and
                // encryption still runs on the next line.
                publicKeyNew = RSAUtils.getPublicKey(publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramsJsonStr = RSAUtils.encrypt(paramsJsonStr, publicKeyNew);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, paramsJsonStr);

            // Unlike the third-party calls, this subscriber also receives the activity as a second
            // argument.
            NetApi.newLogin(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {

                    loginData(result);


                }

                @Override
                public void onFault(String errorMsg) {

                    MyLogUtils.e("newlogin===", "errorMsg===" + errorMsg);

                    Gson gson1 = new Gson();
                    NetErrorBean bean = gson1.fromJson(errorMsg, NetErrorBean.class);
                    // Shows the server's message from the parsed NetErrorBean and stays on this
                    // screen.
                    Toast.makeText(LoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onNetError(String msg) {

                    MyLogUtils.e("getNewProfession====", "onNetError====" + msg);

                }
            }, LoginActivity.this));
        }
    }

    /**
     * Only delegates; this screen has nothing of its own to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super finishes this screen, and MainActivity is then started, matching the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
    }


    /**
     * Called with the JGNAME and JGREMARKS values. Success hops to the main thread through
     * MainHandler before fetching the profile.
     */
    private void loginIm(final String cpID, String jPush) {
        HuanXinImUtil.INSTANCE.login(cpID, jPush, new HuanXinImUtil.OnImLoginListener() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        getCompanyUserInfo();

                    }
                });
            }

            @Override
            public void onFail(int code) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // For code 204 it registers the account, then calls loginIm again with the
                        // same arguments. Other codes, and a failed registration, end the chain
                        // silently, leaving the token stored and the user on this screen.
                        if (code == 204) {
                            HuanXinImUtil.INSTANCE.register(cpID, jPush, new HuanXinImUtil.OnImRegisterListener() {
                                @Override
                                public void onSuccess() {
                                    loginIm(cpID, jPush);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Final step of the chain. It is reached only from updateEMUserInfo's success callback, which
     * has already posted a refresh event, so refresh is posted twice.
     */
    private void toLoginSuccess() {

        EventBus.getDefault().post(new Event.Builder().setType(EventType.refresh).build());

        Intent intent = new Intent();
        // isFirstLogin defaults to true when unset, which sends the user to BubbleActivity. This
        // method does not change the flag. Either branch finishes this screen through
        // ActivityCollector.
        if (PrefUtils.getBoolean(LoginActivity.this, "isFirstLogin", true)) {
            intent.setClass(LoginActivity.this, BubbleActivity.class);
            startActivity(intent);
            ActivityCollector.finishActivity(LoginActivity.this);
        } else {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            ActivityCollector.finishActivity(LoginActivity.this);
        }


    }

    /**
     * Fetches the profile with the newly stored token. A fault or network error shows a message
     * and ends the chain without navigating.
     */
    public void getCompanyUserInfo() {
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                UserInfoBean bean = gson.fromJson(result, UserInfoBean.class);

                updateEMUserInfo(bean);


            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("系统无法找到此用户-LA0001");
            }

            @Override
            public void onNetError(String msg) {
                showMessage("登录失败");
            }
        }));
    }

    /**
     * Copies the profile into the IM account of the user just logged in, taken from EMClient's
     * current user, with a fixed "company" signature and the phoneNumber field as the phone.
     */
    private void updateEMUserInfo(UserInfoBean bean) {

        EMUserInfo userInfo = new EMUserInfo();
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());//用户Id
        userInfo.setNickname(bean.getResult().getRealname());//用户nickName
        userInfo.setAvatarUrl(bean.getResult().getAvatarUrl());//用户头像
        userInfo.setSignature("company");//用户签名
        userInfo.setPhoneNumber(phoneNumber);//用户绑定的手机号
        userInfo.setEmail(bean.getResult().getEmail());//用户绑定的邮箱

        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "用户信息更新成功=" + s);

                EventBus.getDefault().post(new Event.Builder().setType(EventType.refresh).build());
                toLoginSuccess();
            }

            // A failed update is only logged, so toLoginSuccess is never reached and the user
            // stays on this screen.
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "用户信息更新失败=errorCode=" + i + ",errorMsg=" + s);
            }
        });

    }


    private void initPermissions() {

    }
}
