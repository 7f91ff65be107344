package com.norretro.applisting.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norretro.applisting.R;
import com.norretro.applisting.activity.ProtocolWebViewActivity;
import com.norretro.applisting.utils.PrefUtils;

import java.util.List;

public class PrivateAgreementDialog extends Dialog implements View.OnClickListener{

    Activity mContext;

    private TextView tvContent;
    private TextView tvCompleteAgreement;

    public PrivateAgreementDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);

        this.mContext =  (Activity)context;
    }

    private Runnable onOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listing_dialog_private_agreement);

        tvContent = (TextView) findViewById(R.id.dialog_content);
        tvCompleteAgreement = (TextView) findViewById(R.id.complete_agreement);

        setCanceledOnTouchOutside(false);
        setCancelable(false);


        initView();
    }

    public void show(Runnable onOK ){
        this.onOK =onOK;
        super.show();
    }

    private void initView() {
        TextView mOkButton = (TextView) findViewById(R.id.mOk);
        TextView mRefuseButton = (TextView) findViewById(R.id.mRefuseApp);
        mOkButton.setOnClickListener(this);
        mRefuseButton.setOnClickListener(this);
        mOkButton.setText("同意");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("欢迎您使用xxx聊APP。\n");
        spannableStringBuilder.append("xxx聊重视用户的个人信息保护事宜，依据最新的监管要求我们拟定了");

        SpannableString mPrivateSpanStr = new SpannableString("《隐私政策》");
        final MClickSpan mPrivateClickSpan = new MClickSpan(mContext, (dialog, which) -> {
            System.out.println("隐私政策被点击了....");

            Intent intent = new Intent(mContext, ProtocolWebViewActivity.class);
            intent.putExtra("title", mContext.getResources().getString(R.string.about_2));
            intent.putExtra("agreement_id", "1001");
            mContext.startActivity(intent);
        });
        mPrivateSpanStr.setSpan(mPrivateClickSpan, 0, mPrivateSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(mPrivateSpanStr);

        spannableStringBuilder.append("特向您说明如下：\n");
        spannableStringBuilder.append("1.为向您提供“xxx聊APP信息交换”基本功能服务，平台需收集、处理您的个人信息。如您不同意授权平台收集、处理的，平台将无法为您提供包括基本服务在内的所有服务。\n");
        spannableStringBuilder.append("2.xxx聊平台本身不会在您使用平台过程中收集您的位置信息，但为实现登录账号、聊天过程中安全风险控制的目的，xxx聊可能会在经您明示授权同意后收集、使用您的位置信息。\n");
        spannableStringBuilder.append("3.xxx聊平台为了提升用户体验，集成了第三方sdk（网易云信），在经过您允许的情况下，可能会读取您手机相册、相机、录音、位置、联系人，用于向好友发送信息。\n");
        spannableStringBuilder.append("4.xxx聊高度重视您的信息安全，xxx聊将严格遵守相关法律法规规定，采取业内认可的合理可行的措施，保存和保护您的信息。防止信息遭到未经授权的访问、披露、使用、修改，避免信息损坏或丢失。\n");
        spannableStringBuilder.append("5.未经您的同意，我们不会从第三方获取、共享或向其提供您的信息；\n");


        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);


        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        spannableStringBuilder2.append("阅读完整版");
        spannableStringBuilder2.append(mPrivateSpanStr);
        spannableStringBuilder2.append("及");
        SpannableString mSpanStrKey = new SpannableString("《用户协议》");
        final MClickSpan mClickSpanKey = new MClickSpan(mContext, (dialog, which) -> {
            System.out.println("用户协议被点击了....");

            Intent intent = new Intent(mContext, ProtocolWebViewActivity.class);
            intent.putExtra("title", getContext().getResources().getString(R.string.about_1));
            intent.putExtra("agreement_id", "1000");
            getContext().startActivity(intent);
        });
        mSpanStrKey.setSpan(mClickSpanKey, 0, mSpanStrKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.append(mSpanStrKey);

        tvCompleteAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvCompleteAgreement.setText(spannableStringBuilder2);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mOk) {
            dismiss();
            PrefUtils.setBoolean(mContext,"isAgree",true);
            if(this.onOK!=null){
                this.onOK.run();
            }

        }else if (view.getId() == R.id.mRefuseApp) {
            ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);// 杀死应用
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo info: infos){
                if(info.pid != android.os.Process.myPid()){
                    android.os.Process.killProcess(info.pid);
                }
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        }
    }

    /**
     * Text 的 ClickableSpan 接口
     */
    private static class MClickSpan extends ClickableSpan {
        final DialogInterface.OnClickListener onClickListener;
        Activity mContext;


        public MClickSpan(Activity mContext,DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;

            this.mContext =mContext;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.link_color));  //设置文字颜色
        }

        @Override
        public void onClick(View widget) {
            Log.e("TAG", "点击事件触发了");


            if (onClickListener != null) onClickListener.onClick(null, 0);
        }

    }
}
