/*
 * Shows a consent dialog with a privacy notice, in which the privacy-policy and user-agreement
 * phrases are clickable links that open WebViewActivity. The text is built in onCreate, which runs
 * on the first show, and show(Runnable) stores a callback before showing. Agreeing dismisses the
 * dialog, saves the "isAgree" preference, calls PrivateUtils.init with true and then runs the
 * callback. Refusing calls PrivateUtils.init with false and then kills the processes and exits the
 * VM.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.PrivateUtils;

public class PrivateAgreementDialog extends Dialog implements View.OnClickListener{
    /**
     * Cast from the constructor's context, and used to start the agreement pages, write
     * preferences and get system services.
     */
    Activity mContext;
    /**
     * Callback run after agreement; it stays null when the inherited show() is used, so agreeing
     * then only dismisses and records consent.
     */
    private Runnable onOK;
    private TextView tvContent;
    private TextView tvCompleteAgreement;
    public PrivateAgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_agreement);
        // Both TextViews are looked up before initView runs, since initView writes into them.
        tvContent = findViewById(R.id.dialog_content);
        tvCompleteAgreement = findViewById(R.id.complete_agreement);
        // With outside touches and back presses both disabled, only the two buttons can close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    /**
     * The callback is stored before super.show(), which triggers onCreate on the first display.
     */
    public void show(Runnable onOK) {
        this.onOK = onOK;
        super.show();
    }

    private void initView(){
        TextView open = findViewById(R.id.mOk);
        TextView close = findViewById(R.id.mRefuseApp);
        open.setOnClickListener(this);
        close.setOnClickListener(this);

        open.setText("同意");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("欢迎您使用易校招APP。\n易校招重视用户的个人信息保护事宜，依据最新的监管要求我们拟定了");
        // This one span, with its click handler, is appended to both text views, so the
        // privacy-policy link works in each.
        SpannableString span = new SpannableString("《隐私政策》");
        span.setSpan(new MClickSpan((dialog, which) -> {
            System.out.println("隐私政策被点击了....");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // Passes type 9 to WebViewActivity; the user agreement link below passes 1.
            intent.putExtra("type", 9);
            mContext.startActivity(intent);
        }), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(span);
        spannableStringBuilder.append("特向您说明如下：\n");

        spannableStringBuilder.append("1.为向您提供“求职招聘信息交换”基本功能服务，平台需收集、处理您的个人信息。如您不同意授权平台收集、处理的，平台将无法为您提供包括基本服务在内的所有服务。\n");
        spannableStringBuilder.append("2.易校招平台本身不会在您使用平台过程中收集您的位置信息，但为实现登录账号、支付过程中安全风险控制的目的，微信支付SDK可能会在经您明示授权同意后收集、使用您的位置信息。\n");
        spannableStringBuilder.append("3.易校招平台为了提升用户体验，在经过您允许的情况下，可能会读取已安装应用列表，用于提升服务体验。\n");
        spannableStringBuilder.append("4.易校招高度重视您的信息安全，易校招将严格遵守相关法律法规规定，采取业内认可的合理可行的措施，保存和保护您的信息。防止信息遭到未经授权的访问、披露、使用、修改，避免信息损坏或丢失。\n");
        spannableStringBuilder.append("5.未经您的同意，我们不会从第三方获取、共享或向其提供您的信息；\n");

        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);

        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        spannableStringBuilder2.append("阅读完整版");
        spannableStringBuilder2.append(span);
        spannableStringBuilder2.append("及");
        SpannableString span2 = new SpannableString("《用户协议》");
        span2.setSpan(new MClickSpan((dialog, which) -> {
            System.out.println("用户协议被点击了....");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        }), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.append(span2);

        tvCompleteAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvCompleteAgreement.setText(spannableStringBuilder2);
    }

    /**
     * Adapts a DialogInterface.OnClickListener to a ClickableSpan so the link handlers can be
     * written as lambdas.
     */
    private static class MClickSpan extends ClickableSpan {
        final DialogInterface.OnClickListener onClickListener;

        public MClickSpan(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super drops ClickableSpan's default link color and underline, so the
            // links are drawn only in link_color, read through the application's resources.
            ds.setColor(MyApplication.app.getResources().getColor(R.color.link_color));
        }

        @Override
        public void onClick(View widget) {
            Log.e("TAG", "点击事件触发了");
            // The listener gets a null dialog and a which of 0; the lambdas above ignore both.
            if (onClickListener != null)
                onClickListener.onClick(null, 0);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mOk) {
            // The dialog is dismissed first, then consent is saved and PrivateUtils initialised,
            // so the callback runs only after consent is stored.
            dismiss();
            PrefUtils.setBoolean(mContext, "isAgree", true);
            PrivateUtils.init(mContext, true);
            if (onOK != null) {
                onOK.run();
            }
        } else if (v.getId() == R.id.mRefuseApp) {
            PrivateUtils.init(mContext, false);
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Each listed process other than this one is killed first, then this process, and
            // System.exit follows.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid != Process.myPid())
                    Process.killProcess(appProcess.pid);
            }
            Process.killProcess(Process.myPid()); //结束进程
            System.exit(0); //退出虚拟机
        }
    }
}
