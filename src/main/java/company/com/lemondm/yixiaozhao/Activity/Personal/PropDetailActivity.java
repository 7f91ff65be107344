/*
 * Shows the details of one item, identified by the intent extra "PropId", and lets the user buy
 * it; the id is sent to the server as vipId. onCreate registers on EventBus, reads the id and
 * binds the views. initData then sets the back and buy handlers and calls initDetail, which
 * fetches the detail, fills the views, sets up the video popup and renders the guide HTML through
 * initWebview and translation. buyVip requests payment data and passes it to
 * PropTransparentActivity. For fault code SYS2320 it offers a dialog that continues payment with
 * an order id taken from the error body. Any FinishPropDetailActivityEvent closes the screen, and
 * onDestroy unregisters and releases the WebView.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.VipDetailByIdBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishPropDetailActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.VideoPPW;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropDetailActivity extends BaseActivity {


    /**
     * Read from the intent extra "PropId" and null if the extra is absent. initDetail rejects a
     * null or empty value before any request.
     */
    private String PropId;


    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvPropName;
    private TextView mTvPropTips;
    private ImageView mIvTips;

    private RelativeLayout mRlTipsVideo;
    private ImageView mIv;

    private CardView mCvRecommend;
    private TextView mTvDetailTitle;
    private ImageView mIvDetailImage;
    private WebView mWebViewDetail;

    private RelativeLayout mRlBottom;
    private ImageView mIv1;
    private TextView mTvPrice;
    private TextView mTvBuy;
    private RelativeLayout mRlRoot;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check matters because EventBus throws when a subscriber that is already registered
        // is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.activity_prop_detail);

        // Must be read before initData, since initDetail and buyVip both send it.
        PropId = getIntent().getStringExtra("PropId");

        initView();
        initData();
    }


    private void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mTvPropName = (TextView) findViewById(R.id.mTvPropName);
        mTvPropTips = (TextView) findViewById(R.id.mTvPropTips);
        mIvTips = (ImageView) findViewById(R.id.mIvTips);
        mRlTipsVideo = (RelativeLayout) findViewById(R.id.mRlTipsVideo);
        mIv = (ImageView) findViewById(R.id.mIv);
        mCvRecommend = (CardView) findViewById(R.id.mCvRecommend);
        mTvDetailTitle = (TextView) findViewById(R.id.mTvDetailTitle);
        mIvDetailImage = (ImageView) findViewById(R.id.mIvDetailImage);
        mWebViewDetail = (WebView) findViewById(R.id.mWebViewDetail);
        mRlBottom = (RelativeLayout) findViewById(R.id.mRlBottom);
        mIv1 = (ImageView) findViewById(R.id.mIv1);
        mTvPrice = (TextView) findViewById(R.id.mTvPrice);
        mTvBuy = (TextView) findViewById(R.id.mTvBuy);
        mRlRoot = (RelativeLayout) findViewById(R.id.mRlRoot);

    }

    private void initData() {
        mIvBack.setOnClickListener(v -> {
            finish();
        });

        initDetail();



        mTvBuy.setOnClickListener(v -> {
            buyVip();
        });


    }







    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Runs after super.onDestroy. Nulling the field lets onPageFinished skip its script once
        // the page is gone. onPause applies only to this WebView, not to every WebView in the
        // process.
        if (mWebViewDetail != null) {
            // clearCache(true) also deletes disk files. The cache is shared by all of the app's
            // WebViews, so they lose cached resources too.
            mWebViewDetail.clearHistory();
            mWebViewDetail.clearCache(true);
            // Loading about:blank drops the current page's content before the field is set to
            // null.
            mWebViewDetail.loadUrl("about:blank");
            mWebViewDetail.freeMemory();
            mWebViewDetail.onPause();
            mWebViewDetail = null;
        }


    }

    /**
     * While the activity is registered, any FinishPropDetailActivityEvent closes it, and this runs
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishPropDetailActivityEvent event) {
        finish();
    }

    private void buyVip() {
        HashMap<String, String> param = new HashMap<>();
        param.put("payType", "1");
        // The request sends a fixed payType together with this item's id.
        param.put("vipId", PropId);

        NetApi.NewBuyVip(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);

                // A success without a result shows a message with code PDA0001 instead of opening
                // the payment screen. payBean travels as an Intent extra, which the putExtra
                // overload requires to be Serializable or Parcelable.
                if (payBean.result == null) {
                    showMessage("服务器异常-PDA0001");
                } else {
                    startActivity(new Intent(PropDetailActivity.this, PropTransparentActivity.class)
                            .putExtra("payData", payBean));
                }

            }

            @Override
            public void onFault(String errorMsg) {

                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // The fault code selects the path: SYS2320 opens a confirm dialog, and any other
                // code only shows the server message.
                switch (netErrorBean.getCode()) {
                    case "SYS2320":
                        new XPopup.Builder(PropDetailActivity.this)
                                .asConfirm("", netErrorBean.getMessage(), "再想想", "去支付"
                                        , new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //继续支付
                                                ResultStringNetErrorBean resultNetErrorBean = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);

                                                HashMap<String, String> param = new HashMap<>();
                                                param.put("orderId", resultNetErrorBean.getResult());

                                                NetApi.vipOntinuePay(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        // This reply goes straight to the payment screen in
                                                        // the same way as a fresh purchase.
                                                        WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                                                        startActivity(new Intent(PropDetailActivity.this, PropTransparentActivity.class)
                                                                .putExtra("payData", payBean));
                                                    }

                                                    @Override
                                                    public void onFault(String errorMsg) {
                                                        showMessage("获取支付信息失败");
                                                    }

                                                    @Override
                                                    public void onNetError(String msg) {
                                                        showMessage("网络异常");
                                                    }
                                                }));


                                            }
                                        }, null, false).bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    default:
                        showMessage(netErrorBean.getMessage());
                        break;
                }

            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
            }
        }));
    }

    private void initDetail() {
        // A missing or empty id shows a message and closes the screen before any request is sent.
        if (TextUtils.isEmpty(PropId)) {
            showMessage("参数异常");
            finish();
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("vipId", PropId);

        NetApi.getDetailByVipId(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                VipDetailByIdBean bean = new Gson().fromJson(result, VipDetailByIdBean.class);

                // Type "COMBINATION" hides the tips image. appShow is still loaded into it below,
                // whether or not it is visible.
                if (bean.result.type.equals("COMBINATION")) {
                    mIvTips.setVisibility(View.GONE);
                } else {
                    mIvTips.setVisibility(View.VISIBLE);
                }


                mTvTitle.setText(bean.result.title);
                mTvPropName.setText(bean.result.title);
                mTvPropTips.setText(bean.result.subTitle);
                ImageLoad.loadImageErrLogo(bean.result.appShow, mIvTips);

                ImageLoad.loadImageErrLogo(bean.result.appBanner, mIvDetailImage);

                mTvDetailTitle.setText(bean.result.title + "权益内容");

                // With no video URL the video area is gone. Its click listener is still set below,
                // but a gone view cannot be tapped.
                if (TextUtils.isEmpty(bean.result.video)) {
                    mRlTipsVideo.setVisibility(View.GONE);
                } else {
                    mRlTipsVideo.setVisibility(View.VISIBLE);
                }

                mRlTipsVideo.setOnClickListener(v -> {
                    // The popup can be closed neither by Back nor by an outside touch. VideoPPW
                    // receives the video URL.
                    new XPopup.Builder(PropDetailActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .atView(mRlRoot)
                            .asCustom(new VideoPPW(PropDetailActivity.this, bean.result.video))
                            .show();
                });

                // The guide field is HTML. It passes through translation before it is loaded into
                // the WebView.
                initWebview(bean.result.guide);



                mTvPrice.setText(bean.result.price);

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                // A failed detail load closes the screen, since there is nothing to show.
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
                finish();
            }
        }));
    }

    private void initWebview(String content) {
        mWebViewDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Limit image width to the page after loading
                if (mWebViewDetail != null) {
                    mWebViewDetail.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName('img'); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{" +
                            "var img = objs[i];       " +
                            "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                            "}" +
                            "})()");
                }
            }
        });

        WebSettings settings1 = mWebViewDetail.getSettings();
        // JavaScript must be enabled for the image-sizing script injected in onPageFinished to
        // run. It is set here, before the content is loaded.
        settings1.setJavaScriptEnabled(true);

        // The base URL is null, so the content is loaded with no base for relative links. Empty
        // content becomes "" after translation, and translation also hides the WebView in that
        // case.
        mWebViewDetail.loadDataWithBaseURL(null, translation(content),
                "text/html", "utf-8", null);
    }

    /**
     * Unescapes five HTML entities so that escaped markup from the server renders as HTML.
     * Example: "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>". Any other entity is left as it is.
     */
    private String translation(String str) {

        // A null or empty string hides the WebView as a side effect and returns "".
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(str)) {
            mWebViewDetail.setVisibility(View.GONE);
            return "";
        }

        // Order matters: &amp; is replaced after &lt; and &gt;, so one level of escaping is
        // undone. "&amp;lt;" becomes "&lt;", not "<".
        str = str.replace("&lt;", "<");
        str = str.replace("&gt;", ">");
        str = str.replace("&amp;", "&");
        str = str.replace("&quot;", "\"");
        str = str.replace("&copy;", "©");
        return str;
    }



}
