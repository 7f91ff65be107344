/*
 * Shows a banner's rich-text content. The banner in the intent extra "data" supplies an id,
 * getBannerInfo returns a title and HTML content, and the content is rendered in a WebView.
 * initView must run before initData, because the success callback writes to the title view and
 * WebView that initView finds. The share button is hidden, and back presses go through onClick.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import company.com.lemondm.yixiaozhao.Bean.BannerBean;
import company.com.lemondm.yixiaozhao.Bean.BannerInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import java.util.HashMap;

public class OldBannerActivity extends BaseActivity  implements View.OnClickListener {


    private WebView mWebView;
    /**
     * Banner record from the caller; only its id is used.
     */
    private BannerBean.ResultBean data;
    private TextView title1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        data = (BannerBean.ResultBean) getIntent().getSerializableExtra("data");
        initView();
        initData();

    }

    private void initView() {
        title1 = (TextView) findViewById(R.id.mTitle);
        TextView state_bar = (TextView) findViewById(R.id.state_bar);
        // Above API 19 the status bar spacer is made visible and sized to the real status bar
        // height, so the title bar sits below the system bar.
        if (Build.VERSION.SDK_INT > 19) {
            state_bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = state_bar.getLayoutParams();
            params.height = UIUtils.getStatusBarHeight(this);
            state_bar.setLayoutParams(params);
        }
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView mShare = (ImageView) findViewById(R.id.mShare);
        mShare.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);

        mWebView = findViewById(R.id.mWebView);

    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        NetApi.getBannerInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                BannerInfoBean bean = new Gson().fromJson(result, BannerInfoBean.class);
                // The title is set from the response even when the content is empty.
                title1.setText(bean.result.title);
                if (!TextUtils.isEmpty(bean.result.content)) {
                    String content = bean.result.content;
                    // Colour 0 is fully transparent, so the layout behind the page shows through.
                    mWebView.setBackgroundColor(0);

                    // Every img tag gets an inline style that caps its width at the page width and
                    // scales its height to match. For example, <img src=a.png> becomes <img
                    // style='max-width:100%;height:auto' src=a.png>.
                    String resultText = content.replace("<img", "<img style='max-width:100%;height:auto'");

                    // A base URL is supplied so that relative image and link paths in the HTML
                    // resolve against that server.
                    mWebView.loadDataWithBaseURL("http://api.banner-host.example/", resultText, "text/html", "utf-8", null);
                }
            }


            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the screen through ActivityCollector rather than by calling finish
                // directly.
                ActivityCollector.finishActivity(this);
                break;
        }
    }


}
