/*
 * Shows a web page under a title bar, taking its text and address from the "title" and "url"
 * extras. The WebView is configured through WebViewActivity.setUp before any load. An empty
 * address closes the screen with a message instead of loading. onDestroy releases the WebView.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

/**
 * 带标题栏的网页页面（在线商城等），extra "url" 和 "title"
 */
public class TitleWebView extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText(getIntent().getStringExtra("title"));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> ActivityCollector.finishActivity(this));
        mWebView = findViewById(R.id.mWebContent);
        WebViewActivity.setUp(mWebView);
        String url = getIntent().getStringExtra("url");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(url)) {
            showMessage("网页地址为空");
            ActivityCollector.finishActivity(this);
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The view is assigned before the empty-url return, so it is also destroyed when the
        // screen closed early.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
