/*
 * Settings screen where a signed-in user can toggle push notifications, clear the app cache, open
 * the password, phone, agreement and privacy screens, sign out, or delete the account. onCreate
 * inflates the layout, wires the listeners in initView and then fills the version and cache labels
 * in initData. Sign-out and account deletion both end in clearLoginInfo, which wipes the stored
 * session, logs out of JMessage, broadcasts a chat-list event and finishes this activity. Sign-out
 * calls it at once; deletion calls it only after the server reports success.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import company.com.lemondm.yixiaozhao.Activity.User.ChangePhoneActivity;
import company.com.lemondm.yixiaozhao.Activity.User.ForgetPwdActivity;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.APKVersionCodeUtils;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.DataCleanManager;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because both initData and the clear-cache click write to it.
     */
    private TextView mCache;
    private TextView mVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first, because initData writes into mVersionName and mCache, which
        // stay null until initView looks them up.
        initView();
        initData();
    }

    private void initView() {

        TextView mTitle;
        LinearLayout mChangePwd, mChangePhone, mClearCache, mVersion, mPrivacy;
        Button mLogout;
        TextView mAgreement;
        mTitle = findViewById(R.id.mTitle);
        mChangePwd = findViewById(R.id.mChangePwd);
        mChangePhone = findViewById(R.id.mChangePhone);
        mClearCache = findViewById(R.id.mClearCache);
        mVersion = findViewById(R.id.mVersion);
        mCache = findViewById(R.id.mCache);
        mVersionName = findViewById(R.id.mVersionName);
        mLogout = findViewById(R.id.mLogout);
        mAgreement = findViewById(R.id.mAgreement);
        SwitchCompat switchPush = findViewById(R.id.mSwitchPush);
        mTitle.setText("设置");
        mChangePwd.setOnClickListener(this);
        mChangePhone.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        // The switch starts from JPush's current stopped state rather than from a stored
        // preference. The listener is attached only after setChecked, so this initial sync never
        // calls stopPush or resumePush.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            switchPush.setChecked(false);
        } else {
            switchPush.setChecked(true);
        }
        //极光推送开关
        switchPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on resumes push and turning it off stops it, both through the
            // application context.
            if (isChecked) {
                JPushInterface.resumePush(getApplicationContext());
            } else {
                JPushInterface.stopPush(getApplicationContext());
            }
        });
        mPrivacy = findViewById(R.id.mPrivacy);
        mPrivacy.setOnClickListener(this);

        // This second button leads to account deletion, not sign-out, and only after a
        // confirmation dialog.
        Button btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLogOffDialog();

            }
        });

    }
    /**
     * Asks for confirmation. Only the positive button calls accountLogOff; the negative button
     * just lets the dialog close.
     */
    private void accountLogOffDialog() {
        new AlertDialog.Builder(SettingActivity.this)
                .setMessage("确定要注销此用户吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        accountLogOff();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件

            }
        }).show();//在按键响应事件中显示此对话框
    }
    /**
     * Sends the account deletion request. On success the toast and clearLoginInfo are posted with
     * runOnUiThread, so they run on the main thread whichever thread delivers the callback. On a
     * fault or network error the message is only logged and the user stays signed in.
     */
    private void accountLogOff() {
        NetApi.accountLogoff(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.e("SettingActivity",result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, "账号注销成功", Toast.LENGTH_LONG).show();
                        clearLoginInfo();
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("SettingActivity",errorMsg);

            }

            @Override
            public void onNetError(String msg) {
                Log.e("SettingActivity",msg);
            }
        }));
    }
    /**
     * The cache size is read from getCacheDir only. If getCacheSize throws, the stack trace is
     * printed and mCache keeps its layout text.
     */
    private void initData() {
        String verName = APKVersionCodeUtils.getVerName(SettingActivity.this);
        mVersionName.setText(verName);
        try {
            //获取缓存数据
            String cacheSize = DataCleanManager.getCacheSize(getCacheDir());
            mCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出登录
            case R.id.mLogout:
                // The logout request is fire-and-forget: all three callbacks are empty and
                // clearLoginInfo runs immediately, so local sign-out happens whatever the server
                // answers.
                NetApi.logout(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }

                    @Override
                    public void onNetError(String msg) {
                    }
                }));
                clearLoginInfo();
                break;
            //清除缓存
            case R.id.mClearCache:
                // Both the internal and the external cache are cleared, then the label is set to
                // the fixed text "0.00K" instead of being measured again.
                DataCleanManager.cleanInternalCache(this);
                DataCleanManager.cleanExternalCache(this);
                mCache.setText("0.00K");
                break;
            //修改密码
            case R.id.mChangePwd:
                Intent intent2 = new Intent(this, ForgetPwdActivity.class);
                // The "type" extra is passed here as the String "2".
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            //修改手机号码
            case R.id.mChangePhone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            //服务协议点击事件
            case R.id.mAgreement:
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                // Here "type" is an int extra, 9, unlike the String used for the password screen.
                intent.putExtra("type", 9);
                startActivity(intent);
                break;
            case R.id.mPrivacy:
                PrivacyActivity.start(this);
                break;
        }
    }
    /**
     * Resets the session. The token becomes "default" in both the preferences and MyApplication,
     * the profile keys are set to null and isLogin to false. It then logs out of JMessage and
     * posts a chatList event on the default EventBus for its subscribers. Last, it finishes this
     * activity through ActivityCollector.
     */
    private void clearLoginInfo() {
        PrefUtils.setString(this, "token", "default");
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
        JMessageClient.logout();
        EventBus.getDefault().post(new Event.Builder().setType(EventType.chatList).build());
        ActivityCollector.finishActivity(SettingActivity.this);
    }
}
