package com.norretro.applisting.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norretro.applisting.R;

public class ProtocolWebViewActivity extends AppCompatActivity {

    private int mType;

    private WebView webView;
    private String agreementId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_activity_protocol_web_view);
        webView = findViewById(R.id.webView);
        initWebView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);

        try {
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 中打开链接
                view.loadUrl(url);
                return true;
            }

        });
    }
    private void initData() {
        mType = getIntent().getIntExtra("type", -1);
        if (getIntent().hasExtra("agreement_id")) {
            agreementId = getIntent().getStringExtra("agreement_id");
        }
        if ("1001".equals(agreementId)) {
            getPrivate();
        } else {
            getAgreement();
        }
    }


    public void showMessage(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    private void getAgreement() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl("file:////android_asset/" + "agreement" + ".html");
    }

    private void getPrivate() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.loadUrl("http://www.agreement-site.example/terms/");
    }
}
