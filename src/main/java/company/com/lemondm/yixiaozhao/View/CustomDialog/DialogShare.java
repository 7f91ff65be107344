/*
 * A button click drives the whole flow: its platform number goes to a new ShareUtils along with
 * the stored page data, and then the sheet closes. The cancel button only closes the sheet.
 * setLogoRes takes effect only if it is called before the tap.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Share.ShareUtils;

/**
 * Bottom sheet that shares a web page card (url, title, content) to WeChat, WeChat Moments, QQ or
 * QZone through ShareUtils. With setLogoRes the card uses the bundled logo instead of the remote
 * one.
 */
public class DialogShare extends Dialog implements View.OnClickListener {
    private final String url;
    private final String title;
    private final String content;
    /**
     * -1 means unset, and share then leaves the logo to ShareUtils.
     */
    private int logoRes = -1;

    public DialogShare(@NonNull Context context, String url, String title, String content) {
        super(context, R.style.MyDialog);
        this.url = url;
        this.title = title;
        this.content = content;
    }

    /**
     * Read only when a platform is tapped, so a call made after show but before a tap still
     * counts.
     */
    public void setLogoRes(int logoRes) {
        this.logoRes = logoRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void show() {
        // super.show creates the window, so its gravity and size are set only afterwards. The
        // decor padding is cleared so the sheet reaches both screen edges.
        super.show();
        // Full-width sheet along the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        findViewById(R.id.mWechat).setOnClickListener(this);
        findViewById(R.id.mWechatMoments).setOnClickListener(this);
        findViewById(R.id.mQQ).setOnClickListener(this);
        findViewById(R.id.mQZone).setOnClickListener(this);
        findViewById(R.id.mCanale).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The positions are ShareUtils' platform numbers: 0 WeChat, 1 Moments, 2 QQ, 3 QZone.
        switch (v.getId()) {
            case R.id.mWechat:
                share(0);
                break;
            case R.id.mWechatMoments:
                share(1);
                break;
            case R.id.mQQ:
                share(2);
                break;
            case R.id.mQZone:
                share(3);
                break;
            // Cancel shares nothing but still reaches the dismiss below, like the other buttons.
            case R.id.mCanale:
                break;
        }
        // Every click closes the sheet, whether or not it shared; ShareUtils.share has already
        // been called by then.
        dismiss();
    }

    private void share(int pos) {
        // A new ShareUtils is made for each tap, and the logo is set on it only when setLogoRes
        // gave one.
        ShareUtils shareUtils = new ShareUtils();
        if (logoRes != -1) {
            shareUtils.setLogRes(logoRes);
        }
        shareUtils.share(pos, url, title, content);
    }
}
