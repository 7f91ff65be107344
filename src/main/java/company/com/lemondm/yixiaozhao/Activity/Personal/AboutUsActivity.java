/*
 * Shows an "about us" page. After the title is set, the server is asked for HTML and the reply is
 * rendered in the WebView. A missing body shows a notice and closes the screen. A server fault
 * shows the server's message. A network error is only logged.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import company.com.lemondm.yixiaozhao.Bean.AboutUsBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

public class AboutUsActivity extends BaseActivity {

    /**
     * Assigned in initView, which onCreate runs before initData, so the success callback always
     * finds it set.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    private void initView(){
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("关于我们");
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    private void initData(){
        NetApi.aboutMe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AboutUsBean bean = new Gson().fromJson(result, AboutUsBean.class);
                String mResult = bean.result;
                // Only null counts as no content; an empty string still goes on to load a blank
                // page.
                if (mResult==null){
                    showMessage("暂无内容");
                    finish();
                    return;
                }
                // Adds an inline style to every img tag so images shrink to the page width and
                // keep their aspect ratio, e.g. "<img src=a>" becomes "<img
                // style='max-width:100%;height:auto' src=a>".
                mResult = mResult.replace("<img","<img style='max-width:100%;height:auto'");
                // Colour 0 is fully transparent, so the layout behind the WebView shows through.
                mWebView.setBackgroundColor(0);
                mWebView.loadDataWithBaseURL("http://app.example",mResult,"text/html","utf-8",null);
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault text is parsed as JSON, and its message field is what the user sees.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String error) {
                // Only logged; the page stays blank with no notice to the user.
                MyLogUtils.e("getNewProfession====", "onNetError====" + error);
            }
        }));
    }

}
