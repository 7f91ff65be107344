/*
 * Shows an event's detail: guidance, sponsor, organizer, co-sponsor and technical-support units,
 * target school level, address, sign-up and event times, and an HTML invitation in a WebView. Like
 * UndersDetailCompanyFragment, it registers with EventBus in onCreate and reads the sticky
 * RefreshUnderDetailEvent in onCreateView. Each such event passes through getDetailInfo into
 * initDetailInfo, which fills the views from detailBean.result. Rows whose text is empty are
 * hidden. Tapping a visible row opens its text in a one-button popup. The four times are shown
 * without seconds, and the invitation is unescaped by translation before the WebView loads it.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lxj.xpopup.XPopup;

import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;
import company.com.lemondm.yixiaozhao.Event.RefreshUnderDetailEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UndersDetailFragment extends BaseFragment {
    private NestedScrollView scrollerLayout;
    private String undersId;
    private LinearLayout mLlSponsor;
    private TextView mTvSponsor;//主办方
    private ImageView mIvToSponsor;//跳转按钮
    private ImageView mIvJump2;
    private ImageView mIvJump1;
    private LinearLayout mLLOrganizer;//承办方信息
    private TextView mTvOrganizer;
    private LinearLayout mLlCoordination;
    private TextView mTvCoordination;
    private TextView mTvHatName;//适合大学的哪些学生
    private TextView mTvAddress;//报告地址
    private TextView mTvSignUpStartTime;
    private TextView mTvSignUpEndTime;
    private TextView mTvUnderStartTime;
    private TextView mTvUnderEndTime;
    private WebView webView;
    private View mViewLine1;
    private View mViewLine2;
    private RelativeLayout mRlAddress;
    private RelativeLayout mRlInvitation;
    /**
     * Set by getDetailInfo; the row click listeners read this field when tapped, so they always
     * use the latest detail.
     */
    private UnderDetailBean detailBean;
    private TextView mTvGuidanceUnit;
    private ImageView mIvGuidanceUnit;
    private LinearLayout mLlGuidanceUnit;
    private LinearLayout mLlTechnicalSupport;
    private TextView mTvTechnicalSupport;

    /**
     * Stores the id under "undersId", which onCreate reads back.
     */
    public static UndersDetailFragment newInstance(String id) {
        UndersDetailFragment fragment = new UndersDetailFragment();
        Bundle args = new Bundle();
        args.putString("undersId",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from throwing on a second registration of this
        // instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments()!=null){
            undersId = getArguments().getString("undersId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unders_detail, container, false);
        initView(view);
        // the detail may have come before the pager created this page
        RefreshUnderDetailEvent detail = EventBus.getDefault().getStickyEvent(RefreshUnderDetailEvent.class);
        // The sticky event holds the last detail posted, so calling getDetailInfo here fills the
        // views just as a live event would.
        if (detail != null) getDetailInfo(detail);
        return view;
    }

    private void initView(View view) {
        scrollerLayout = view.findViewById(R.id.scrollerLayout);
        mLlSponsor = view.findViewById(R.id.mLlSponsor);
        mTvSponsor = view.findViewById(R.id.mTvSponsor);
        mIvToSponsor = view.findViewById(R.id.mIvToSponsor);
        mIvJump2 = view.findViewById(R.id.mIvJump2);
        mIvJump1 = view.findViewById(R.id.mIvJump1);
        mLLOrganizer = view.findViewById(R.id.mLLOrganizer);
        mTvOrganizer = view.findViewById(R.id.mTvOrganizer);
        mLlCoordination = view.findViewById(R.id.mLlCoordination);
        mTvCoordination = view.findViewById(R.id.mTvCoordination);
        mTvHatName = view.findViewById(R.id.mTvHatName);
        mTvAddress = view.findViewById(R.id.mTvAddress);
        mTvSignUpStartTime = view.findViewById(R.id.mTvSignUpStartTime);
        mTvSignUpEndTime = view.findViewById(R.id.mTvSignUpEndTime);
        mTvUnderStartTime = view.findViewById(R.id.mTvUnderStartTime);
        mTvUnderEndTime = view.findViewById(R.id.mTvUnderEndTime);
        webView = view.findViewById(R.id.webView);
        mViewLine1 = view.findViewById(R.id.mViewLine1);
        mViewLine2 = view.findViewById(R.id.mViewLine2);
        mRlAddress = view.findViewById(R.id.mRlAddress);
        mRlInvitation = view.findViewById(R.id.mRlInvitation);
        // Both jump arrows are loaded here with the same drawable.
        ImageLoad.loadImage(R.drawable.right_jump_big_icon,mIvJump1);
        ImageLoad.loadImage(R.drawable.right_jump_big_icon,mIvJump2);
        mLlGuidanceUnit = view.findViewById(R.id.mLlGuidanceUnit);
        mTvGuidanceUnit = view.findViewById(R.id.mTvGuidanceUnit);
        mIvGuidanceUnit = view.findViewById(R.id.mIvGuidanceUnit);
        mLlTechnicalSupport = view.findViewById(R.id.mLlTechnicalSupport);
        mTvTechnicalSupport = view.findViewById(R.id.mTvTechnicalSupport);
    }

    /**
     * Must be delivered after initView, since initDetailInfo writes straight into the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfo(RefreshUnderDetailEvent event){
        detailBean = event.underDetailBean;
        initDetailInfo();
    }

    private void initDetailInfo() {
        // Times arrive in the first pattern and are shown in the second, which drops the seconds.
        // New formatters are made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
        mTvGuidanceUnit.setText(detailBean.result.guideUnit);
        mTvSponsor.setText(detailBean.result.sponsor);
        mTvHatName.setText(detailBean.result.schoolLevel);
        mTvTechnicalSupport.setText(detailBean.result.technicalSupport);
        mTvAddress.setText(detailBean.result.address);
        // Only hides the address row; nothing here makes it visible again.
        if (TextUtils.isEmpty(detailBean.result.address)) {
            mRlAddress.setVisibility(View.GONE);
        }
        // Hides each organization row whose text is empty, before the click listeners are
        // attached.
        initVieLineGone();
        // Each tap shows that field's full text in a popup, reading detailBean at click time.
        mLlGuidanceUnit.setOnClickListener(view -> {
            showAlert(detailBean.result.guideUnit);
        });

        mLlSponsor.setOnClickListener(view -> {
            showAlert(detailBean.result.sponsor);
        });

        mLLOrganizer.setOnClickListener(view -> {
            showAlert(detailBean.result.organizer);
        });

        mLlCoordination.setOnClickListener(view -> {
            showAlert(detailBean.result.coSponsor);
        });

        mLlTechnicalSupport.setOnClickListener(view -> {
            showAlert(detailBean.result.technicalSupport);
        });

        mTvOrganizer.setText(detailBean.result.organizer);
        mTvCoordination.setText(detailBean.result.coSponsor);
        // The four times are parsed in order. If one fails to parse, that field and every later
        // one keep their old text, the trace is printed and the parser message is shown.
        try {
            mTvSignUpStartTime.setText(formatter2.format(formatter.parse(detailBean.result.signStart)));
            mTvSignUpEndTime.setText(formatter2.format(formatter.parse(detailBean.result.signEnd)));
            mTvUnderStartTime.setText(formatter2.format(formatter.parse(detailBean.result.startDate)));
            mTvUnderEndTime.setText(formatter2.format(formatter.parse(detailBean.result.endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
            showMessage(e.getMessage());
        }

        // The invitation is loaded last, after every text field is filled.
        initWebview();

    }

    /**
     * Opens a popup with an empty title, the given content and a "知道了" button, using the
     * my_confim_popup_onebt layout. It is destroyed when dismissed, so each tap builds a new one.
     */
    private void showAlert(String content) {
        new XPopup.Builder(getActivity())
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asConfirm("",content,null,"知道了",null,null,false)
                .bindLayout(R.layout.my_confim_popup_onebt)
                .show();
    }

    /**
     * A row stays hidden only if its text is empty; non-empty rows keep their current visibility.
     */
    private void initVieLineGone() {
        if (TextUtils.isEmpty(detailBean.result.guideUnit)){
            mLlGuidanceUnit.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailBean.result.sponsor)){
            mLlSponsor.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailBean.result.organizer)){
            mLLOrganizer.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailBean.result.coSponsor)){
            mLlCoordination.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailBean.result.technicalSupport)){
            mLlTechnicalSupport.setVisibility(View.GONE);
        }
        if (
                TextUtils.isEmpty(detailBean.result.organizer)
                && TextUtils.isEmpty(detailBean.result.coSponsor)
                ){
        }

    }

    /**
     * After each page finishes, a script caps every img at 100% width with auto height so images
     * fit the view. This script needs the JavaScript setting enabled below.
     */
    private void initWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //规定显示的html数据的宽度
                super.onPageFinished(view, url);
                // Loading a javascript: URL runs this script inside the current page, not as a new
                // navigation.
                String js = "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img');"
                        + " for(var i=0;i<objs.length;i++) " + " {"
                        + "var img = objs[i]; "
                        + "      img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                        + "}" + "})()";
                webView.loadUrl(js);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN together with overview mode lays the invitation out to fit the WebView's
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // A null base URL loads the unescaped invitation as inline HTML in UTF-8.
        webView.loadDataWithBaseURL(null, translation(detailBean.result.invitation), "text/html", "utf-8", null);
    }

    /**
     * The invitation arrives HTML-escaped, and only these five entities are decoded. Because &amp;
     * is decoded after &lt; and &gt;, just one level is undone: "&amp;lt;" becomes "&lt;", not
     * "<". Empty or null input hides the invitation row and the WebView and returns "".
     */
    private String translation(String html) {
        if (TextUtils.isEmpty(html) && TextUtils.isEmpty(html)) {
            mRlInvitation.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // Returning "" still lets initWebview load an empty document into the now-hidden
            // WebView.
            return "";
        } else {
            String s = html.replace("&lt;", "<");
            s = s.replace("&gt;", ">");
            s = s.replace("&amp;", "&");
            s = s.replace("&quot;", "\"");
            s = s.replace("&copy;", "©");
            return s;
        }
    }

}
