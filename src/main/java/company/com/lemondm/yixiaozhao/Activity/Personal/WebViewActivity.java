/*
 * Maps the integer "type" extra to a fixed title and a URL, then loads that URL in a WebView. Most
 * types join ApiConfig.APP_SHARE_BASE_URL with a fixed path, while type 6 and every unlisted type
 * read the "url" extra. onCreate reads type before initView, because the chrome client installed
 * there checks it on each title callback. The static setUp holds the WebView settings that the
 * other web activities also apply.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

/**
 * 通用网页页面，extra "type"(int) 决定打开哪个页面：
 * 1 用户协议，2 操作指南，3 任意网页("url")，5/7 学生简历("id"=学生id)，6 公司官网("url")，8 超级双选会，9 隐私政策
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTitle;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // A missing extra yields 0, which has no case and so takes the default branch.
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
    }

    private void initView() {
        mTitle = findViewById(R.id.mTitle);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> ActivityCollector.finishActivity(this));
        mWebView = findViewById(R.id.mWebContent);
        setUp(mWebView);
        //网页类的页面用网页自己的标题
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only the free-URL types 3 and 6 replace the title with the page's own; the fixed
                // pages keep the title set in initData.
                if ((type == 3 || type == 6) && !TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }
        });
    }

    private void initData() {
        String url;
        switch (type) {
            case 1:
                mTitle.setText("用户协议");
                url = ApiConfig.APP_SHARE_BASE_URL + "UserAgreement";
                break;
            case 2:
                mTitle.setText("操作指南");
                url = ApiConfig.APP_SHARE_BASE_URL + "OperationalGuidelines";
                break;
            case 5:
            case 7:
                mTitle.setText("简历");
                // Types 5 and 7 share this branch; for example, id "42" gives the base URL
                // followed by "StudentResume?studentId=42".
                url = ApiConfig.APP_SHARE_BASE_URL + "StudentResume?studentId=" + getIntent().getStringExtra("id");
                break;
            case 6:
                mTitle.setText("公司官网");
                url = getIntent().getStringExtra("url");
                break;
            case 8:
                mTitle.setText("超级双选会");
                url = ApiConfig.APP_SHARE_BASE_URL + "SuperUnders";
                break;
            case 9:
                mTitle.setText("隐私政策");
                url = ApiConfig.APP_SHARE_BASE_URL + "PrivacyPolicy";
                break;
            // Covers 3, 0 and any other value. No title is set here, so only onReceivedTitle for
            // type 3 changes the layout's text.
            default:
                url = getIntent().getStringExtra("url");
                break;
        }
        // Catches a missing or empty "url" extra for type 6 and the default branch before loadUrl
        // runs.
        if (TextUtils.isEmpty(url)) {
            showMessage("网页地址为空");
            ActivityCollector.finishActivity(this);
            return;
        }
        mWebView.loadUrl(url);
    }

    /** The web pages' common settings: scripts and storage on, links open in the same view. */
    public static void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Script and DOM storage support are both turned on for every page that calls setUp.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        //链接在当前页面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
