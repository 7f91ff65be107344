/*
 * Opens a banner's link in a WebView under a title bar whose text follows the page's own title. It
 * reuses the common settings from WebViewActivity.setUp and adds a chrome client for titles. An
 * absent or empty "url" extra shows a message and ends the activity instead of loading anything.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

/**
 * 网页类型的banner（链接类型101），extra "url"，标题用网页自己的标题
 */
public class BannerActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView mTitle = findViewById(R.id.mTitle);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> ActivityCollector.finishActivity(this));
        mWebView = findViewById(R.id.mWebContent);
        WebViewActivity.setUp(mWebView);
        // Installed after setUp, which only sets a WebViewClient, so both clients stay active.
        // Empty titles are skipped, so the bar keeps its earlier text.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string.
        if (TextUtils.isEmpty(url)) {
            showMessage("该地址无内容");
            ActivityCollector.finishActivity(this);
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroys the WebView so it stops loading and frees its resources with the page.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
