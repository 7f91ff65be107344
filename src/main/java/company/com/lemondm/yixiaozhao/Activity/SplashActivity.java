/*
 * Decides the first screen after launch. onCreate checks the stored "isAgree" flag. When that flag
 * is not set, it shows the agreement dialog and hands it a callback that runs jump; otherwise jump
 * runs at once. jump starts the public-key request without waiting for it, then opens the guide or
 * the main screen depending on the "isFirst" flag, and finishes this activity. The key request
 * writes its result into preferences, not into this activity.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Activity.Other.GuideActivity;
import company.com.lemondm.yixiaozhao.Bean.PublicKeyBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.PrivateAgreementDialog;

/**
 * 启动页：首次启动先同意隐私协议，再进入引导页，之后直接进入主界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //首次启动先同意隐私协议
        if (!PrefUtils.getBoolean(this, "isAgree", false)) {
            PrivateAgreementDialog dialog = new PrivateAgreementDialog(this);
            // Leaving the splash is deferred until the dialog invokes this callback.
            dialog.show(() -> jump());
        } else {
            jump();
        }
    }

    /**
     * The request outlives this activity, because jump finishes it right after starting the call.
     * That is why the success branch writes through the application context. On fault or network
     * error nothing is stored, so any key saved earlier stays in preferences.
     */
    private void getPublicKey() {
        NetApi.getPublicKey(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PublicKeyBean bean = new Gson().fromJson(result, PublicKeyBean.class);
                PrefUtils.setString(MyApplication.mContext, "publicKey", bean.getResult());
            }

            @Override
            public void onFault(String msg) {
                MyLogUtils.e("publicKey===", "errorMsg===" + msg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("publicKey===", "onNetError===" + msg);
            }
        }));
    }

    private void jump() {
        //获取RSA公钥，登录时加密用
        getPublicKey();
        // A missing "isFirst" flag reads as true, so the guide is shown unless the flag has been
        // stored as false.
        if (PrefUtils.getBoolean(this, "isFirst", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
