/*
 * Shows a web page with no title bar. The WebView first gets the shared settings from
 * WebViewActivity.setUp, then loads the "url" extra. When that extra is absent or empty, the
 * activity shows a message and goes to ActivityCollector.finishActivity instead of loading.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

/**
 * 没有标题栏的网页页面（操作说明等），extra "url"
 */
public class NoTitleWebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_title_web);
        mWebView = findViewById(R.id.mWebContent);
        WebViewActivity.setUp(mWebView);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            showMessage("网页地址为空");
            ActivityCollector.finishActivity(this);
            // Returning here keeps loadUrl from ever running with a null or empty address.
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's resources before the activity's own teardown; the null check
            // covers a layout without the view.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
