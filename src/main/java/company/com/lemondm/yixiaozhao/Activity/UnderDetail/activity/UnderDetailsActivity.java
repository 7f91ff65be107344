/*
 * Shows one unders record to the signed-in user and handles sign-up, refreshing the company's
 * listing and pushing jobs again. On create it reads the unders id from the intent and binds
 * views. It then starts two requests: one for the user's company id, and one for the detail, whose
 * result builds the tabs, header and bottom buttons and is posted as a sticky EventBus event for
 * the tab fragments. Each resume requests the detail again but redraws only the sign-up and
 * interview buttons. Which bar appears under the pager depends on the selected tab and on
 * enrollment. Its refresh buttons call the server, post reload events and may open a push-again
 * popup, while EventBus delivers the job picked in the picker and requests to reopen that popup.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.NoTitleWebActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newConfirmationActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment.UndersDetailCompanyFragment;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment.UndersDetailFragment;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment.UndersDetailJobsFragment;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment.UndersDetailStuFragment;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.ppw.AgainPushAllJobsPPW;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Bean.CanPinnedUndersBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShareBean;
import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.RefreshUnderDetailEvent;
import company.com.lemondm.yixiaozhao.Event.UnderCompanyAllEvent;
import company.com.lemondm.yixiaozhao.Event.UnderDetailRefreshCompanyEvent;
import company.com.lemondm.yixiaozhao.Event.UnderDetailRefreshJobsEvent;
import company.com.lemondm.yixiaozhao.Event.UndersSelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;
import company.com.lemondm.yixiaozhao.View.UndersTalentSeaSelectJobsPPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The current detail lives in underDetailBean. Every click handler and the page listener read that
 * field when they run, so they see whichever detail response arrived last.
 */
public class UnderDetailsActivity extends BaseActivity {

    /**
     * Unders id sent as undersId in every request here. onCreate replaces the empty default with
     * the intent extra, which is null if the extra is absent.
     */
    private String UnderId="";
    private LinearLayout mLl2StuTips;
    private LinearLayout mLlSelectJobs;
    private Button mBtJobsRefresh;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRl;
    private ImageView mIvBG1;
    private ImageView mIvBG2;
    private ImageView mIvBack;
    private TextView mTvUnderName;
    private ImageView mIvUnderOnlineOrOffline;
    private ImageView mIvUnderStatus;
    private TextView mTvCompany1;
    private TextView mTvCompanyNumber;
    private TextView mTvJobs1;
    private TextView mTvJobsNumber;
    private TextView mTvPeopleNumber;
    private ImageView mIvSourceOfGraduates;
    private TabLayout tabLayout;
    private TextView msgTab1;
    private ImageView mIvHotTab2;
    private TextView msgTab2;
    private TextView msgTab3;
    private TextView msgTab4;
    private ViewPager viewPager;
    private LinearLayout mLlQuestion;
    private Button mBtSubmit;
    private Button mBt2Interview;
    private LinearLayout mLlCompanyRefresh;
    private LinearLayout mLlDetailTips;
    private Button mBtCompanyRefresh;
    private RelativeLayout mRlJobsRefresh;
    private TextView mTvSelectJobsName;
    private ImageView mIvShare;
    /**
     * Id of the job chosen in the picker, set only by selectJobs. While it is empty, the jobs
     * refresh button opens the picker instead of calling the server.
     */
    String selectJobsId;
    /**
     * The open job picker popup, or null. It is reset to null on dismiss, so the next open builds
     * a new popup.
     */
    private UndersTalentSeaSelectJobsPPW talentSeaSelectJobsPPW;
    /**
     * Filled asynchronously by initCompanyId and null until that request succeeds.
     * selectProfessionPPW refuses to open the picker while it is empty.
     */
    private String companyId;
    /**
     * Latest parsed detail, written by both getUndersDetail and getUndersDetailUpStatus. It stays
     * null until one of them succeeds.
     */
    private UnderDetailBean underDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any request starts, so no event posted in response to those
        // requests is missed. The isRegistered check stops a second register call for the same
        // instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setContentView(R.layout.activity_under_details);
        // Read before initData because every request built there sends this id.
        UnderId=getIntent().getStringExtra("UnderId");
        initView();
        initData();
    }

    /**
     * Only looks up views and wires the back button. The other listeners are set in initData,
     * initDetailInfo and initBottomFun, once the data they read can exist.
     */
    private void initView() {
        mIvBack = findViewById(R.id.mIvBack);
        mIvSourceOfGraduates = findViewById(R.id.mIvSourceOfGraduates);
        mLlDetailTips=findViewById(R.id.mLlDetailTips);
        mLl2StuTips=findViewById(R.id.mLl2StuTips);
        mBt2Interview=findViewById(R.id.mBt2Interview);
        mIvShare=findViewById(R.id.mIvShare);
        mTvSelectJobsName=findViewById(R.id.mTvSelectJobsName);

        mIvBack.setOnClickListener(v -> finish());

        mRl = findViewById(R.id.mRl);
        mRlTitle = findViewById(R.id.mRlTitle);
        mIvBG1 = findViewById(R.id.mIvBG1);
        mIvBG2 = findViewById(R.id.mIvBG2);
        mTvUnderName = findViewById(R.id.mTvUnderName);
        mIvUnderOnlineOrOffline = findViewById(R.id.mIvUnderOnlineOrOffline);
        mIvUnderStatus = findViewById(R.id.mIvUnderStatus);
        mTvCompany1 = findViewById(R.id.mTvCompany1);
        mTvCompanyNumber = findViewById(R.id.mTvCompanyNumber);
        mTvPeopleNumber = findViewById(R.id.mTvPeopleNumber);
        mTvJobs1 = findViewById(R.id.mTvJobs1);
        mTvJobsNumber = findViewById(R.id.mTvJobsNumber);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        mLlQuestion = findViewById(R.id.mLlQuestion);
        mBtSubmit = findViewById(R.id.mBtSubmit);

        mLlCompanyRefresh = findViewById(R.id.mLlCompanyRefresh);
        mBtCompanyRefresh = findViewById(R.id.mBtCompanyRefresh);

        mRlJobsRefresh = findViewById(R.id.mRlJobsRefresh);
        mLlSelectJobs = findViewById(R.id.mLlSelectJobs);
        mBtJobsRefresh = findViewById(R.id.mBtJobsRefresh);

    }

    /**
     * Starts two independent requests, user info and detail, whose responses can arrive in either
     * order. The tabs are built only when the detail arrives.
     */
    private void initData() {
        initCompanyId();
        // Background images load at once and do not depend on any response.
        ImageLoad.loadImage(R.drawable.unders_detail_bg1, mIvBG1);
        ImageLoad.loadImage(R.drawable.unders_detail_bg2, mIvBG2);
        getUndersDetail();

        // Asks the server for share content of type "unders" with this id, then opens the share
        // dialog with the returned link, title and text. Fault and network errors are ignored, so
        // the tap then shows nothing.
        mIvShare.setOnClickListener(v -> {
            Map<String,String> params=new HashMap<>();
            params.put("type","unders");
            params.put("param",UnderId);
            NetApi.getShareUrl(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(final String result) {
                    // Expects a result object in the body; its html field becomes the shared link.
                    final ShareBean shareBean=new Gson().fromJson(result,ShareBean.class);
                    final String urlString=shareBean.result.html;
                    final  String titleString=shareBean.result.title;
                    final String introString=shareBean.result.content;

                    new DialogShare(UnderDetailsActivity.this, urlString,titleString,introString).show();
                }

                @Override
                public void onFault(String errorMsg) {

                }

                @Override
                public void onNetError(String msg) {

                }
            }));
        });

        // Page 0 is shown first. ViewPager does not call onPageSelected for the initial page, so
        // the page-0 tip bar is made visible here directly.
        mLlDetailTips.setVisibility(View.VISIBLE);
    }



    /**
     * Builds three or four pages depending on schoolId. With a school id the order is details,
     * talent, company, jobs (indexes 0 to 3); without one it is details, company, jobs (0 to 2).
     * Every tab and bottom-bar index below follows this order. It runs from initDetailInfo
     * whenever a detail arrives.
     */
    private void initViewPagerAdapter(String schoolId){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(UndersDetailFragment.newInstance(UnderId), "双选会详情");
        if(!TextUtils.isEmpty(schoolId)){
            // The talent page exists only when the detail carries a school id.
            adapter.addFragment(UndersDetailStuFragment.newInstance(UnderId), "人才大厅");
        }
        adapter.addFragment(UndersDetailCompanyFragment.newInstance(UnderId), "企业大厅");
        adapter.addFragment(UndersDetailJobsFragment.newInstance(UnderId), "职位大厅");
        viewPager.setAdapter(adapter);
        // Keeps every page alive, so switching tabs never recreates fragments and drops their
        // lists. For example, 4 pages give a limit of 4.
        viewPager.setOffscreenPageLimit(adapter.mFragmentList.size());
        // setupWithViewPager creates one tab per page, titled from getPageTitle. The custom views
        // set next replace those default tab views.
        tabLayout.setupWithViewPager(viewPager);
        // The tab count equals the page count, so index 3 exists only in the school case. That is
        // why the custom views are assigned per branch.
        tabLayout.getTabAt(0).setCustomView(R.layout.unders_detail_tabs);
        if(!TextUtils.isEmpty(schoolId)){
            tabLayout.getTabAt(1).setCustomView(R.layout.unders_detail_tabs);
            tabLayout.getTabAt(2).setCustomView(R.layout.unders_detail_tabs);
            tabLayout.getTabAt(3).setCustomView(R.layout.unders_detail_tabs);
        }else {
            tabLayout.getTabAt(1).setCustomView(R.layout.unders_detail_tabs);
            tabLayout.getTabAt(2).setCustomView(R.layout.unders_detail_tabs);
        }
        // A transparent ripple removes the touch highlight on tabs.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(
                getContext().getResources().getColor(R.color.transparent)
        ));
        // Tab 0 starts selected, so it gets the selected style that onTabSelected applies later:
        // bold, 16sp, full opacity. The other tabs get the unselected style: normal, 12sp, alpha
        // 0.7.
        msgTab1 = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_top_item);
        msgTab1.setText("双选会详情");
        msgTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        msgTab1.setTextSize(Dimension.SP, 16);
        msgTab1.setAlpha(1);
        msgTab1.invalidate();

        if(!TextUtils.isEmpty(schoolId)){
            msgTab2=tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_top_item);
            // Only the talent tab shows the mIvHot image. Nothing in the listeners hides it again.
            mIvHotTab2=tabLayout.getTabAt(1).getCustomView().findViewById(R.id.mIvHot);
            mIvHotTab2.setVisibility(View.VISIBLE);
            msgTab2.setText("人才大厅");
            msgTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTab2.setTextSize(Dimension.SP, 12);
            msgTab2.setAlpha(0.7f);
            msgTab2.invalidate();
            msgTab3=tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_top_item);
            msgTab3.setText("企业大厅");
            msgTab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTab3.setTextSize(Dimension.SP, 12);
            msgTab3.setAlpha(0.7f);
            msgTab3.invalidate();
            msgTab4=tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_top_item);
            msgTab4.setText("职位大厅");
            msgTab4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTab4.setTextSize(Dimension.SP, 12);
            msgTab4.setAlpha(0.7f);
            msgTab4.invalidate();
        }else {

            msgTab2=tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_top_item);
            msgTab2.setText("企业大厅");
            msgTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTab2.setTextSize(Dimension.SP, 12);
            msgTab2.setAlpha(0.7f);
            msgTab2.invalidate();
            msgTab3=tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_top_item);
            msgTab3.setText("职位大厅");
            msgTab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTab3.setTextSize(Dimension.SP, 12);
            msgTab3.setAlpha(0.7f);
            msgTab3.invalidate();

        }
        // Swaps the two styles as the selection moves. Together with the initial styling, exactly
        // one tab is bold at a time.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The text view is also marked selected, so any state-based color or drawable in
                // the tab layout follows the selection.
                tab.getCustomView().findViewById(R.id.tv_top_item)
                        .setSelected(true);
                TextView tabItem = tab.getCustomView().findViewById(R.id.tv_top_item);
                tabItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabItem.setTextSize(Dimension.SP, 16);
                tabItem.setAlpha(1);
                tabItem.invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_top_item)
                        .setSelected(false);
                TextView tabItem = tab.getCustomView().findViewById(R.id.tv_top_item);
                tabItem.setTextSize(Dimension.SP, 12);
                tabItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabItem.setAlpha(0.7f);
                tabItem.invalidate();
            }

            // Tapping the current tab again changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Hides all four bottom bars, then shows at most one for the new page. Example with a
            // school id: position 2 is the company page, and mLlCompanyRefresh appears only if
            // haveEnroll is true and examineStatus is "1". Without a school id the same bar
            // belongs to position 1. The page-0 tip shows regardless of enrollment.
            @Override
            public void onPageSelected(int position) {
                mLlDetailTips.setVisibility(View.GONE);
                mLl2StuTips.setVisibility(View.GONE);
                mLlCompanyRefresh.setVisibility(View.GONE);
                mRlJobsRefresh.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(schoolId)){
                    switch (position){
                        case 0:
                            mLlDetailTips.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            // Reads the field at swipe time, so it reflects the most recent
                            // detail, including one fetched on resume.
                            if(underDetailBean.result.haveEnroll&&underDetailBean.result.examineStatus.equals("1")){
                                mLl2StuTips.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if(underDetailBean.result.haveEnroll&&underDetailBean.result.examineStatus.equals("1")){
                                mLlCompanyRefresh.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if(underDetailBean.result.haveEnroll&&underDetailBean.result.examineStatus.equals("1")){
                                mRlJobsRefresh.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }else {
                    switch (position){
                        case 0:
                            mLlDetailTips.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            if(underDetailBean.result.haveEnroll&&underDetailBean.result.examineStatus.equals("1")){
                                mLlCompanyRefresh.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if(underDetailBean.result.haveEnroll&&underDetailBean.result.examineStatus.equals("1")){
                                mRlJobsRefresh.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }




            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * onResume also runs right after onCreate, so on first launch two detail requests are in
     * flight together. This one keeps the bottom buttons current after returning from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUndersDetailUpStatus();
    }

    /**
     * Same request as getUndersDetail, but on success it only recomputes the submit and interview
     * buttons. It does not rebuild tabs or post the sticky event, and its errors are ignored.
     */
    private void getUndersDetailUpStatus() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("undersId", UnderId);
        NetApi.getUnderDetail(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        underDetailBean = new Gson().fromJson(result, UnderDetailBean.class);
                        // This enrolled/price block is always overwritten by the unexpire chain
                        // below. That chain sets text, background and listener in every branch, so
                        // it alone decides the final button.
                        if (underDetailBean.result.haveEnroll) {
                            mBtSubmit.setText("已报名");
                            mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                            mBtSubmit.setOnClickListener(e -> {

                            });
                        }else{
                            // Label rule: a price that parses to a number above zero gives "立即报名".
                            // A price of "0", a negative number, an unparsable value such as "abc"
                            // (caught) or an empty or null price gives "免费报名". For example, "12.5"
                            // parses to 12.5, which is above 0, so the first label is used.
                            if(!TextUtils.isEmpty(underDetailBean.result.price)){
                                try{
                                    double price=Double.valueOf(underDetailBean.result.price);
                                    if(price>0){
                                        mBtSubmit.setText("立即报名");
                                    }else{
                                        mBtSubmit.setText("免费报名");
                                    }
                                }catch (Exception a){
                                    mBtSubmit.setText("免费报名");
                                }
                            }else {
                                mBtSubmit.setText("免费报名");
                            }
                            mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                            mBtSubmit.setOnClickListener(e -> {
                            });
                        }

                        // The interview button is active when status is "1", or when status is "0"
                        // and the user is enrolled. Status "0" without enrollment, or any other
                        // status, leaves it grey with a listener that does nothing. Unlike
                        // initDetailInfo, this path logs no analytics event.
                        if (underDetailBean.result.status.equals("1") || (underDetailBean.result.status.equals("0") && underDetailBean.result.haveEnroll)) {
                            mBt2Interview.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                            mBt2Interview.setOnClickListener(v -> {
                                startActivity(new Intent(UnderDetailsActivity.this, InterviewActivity.class));
                            });
                        } else {
                            mBt2Interview.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                            mBt2Interview.setOnClickListener(v -> {
                            });
                        }
                        // Priority order: unexpire "0" wins over everything, then signExpire "0",
                        // then enrollment, then the price label. Only the last case connects the
                        // button to underSign.
                        if (underDetailBean.result.unexpire.equals("0")) {
                            mBtSubmit.setText("已过期");
                            mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                            mBtSubmit.setOnClickListener(e -> {
                            });
                        }else {
                            if (underDetailBean.result.signExpire.equals("0")) {
                                mBtSubmit.setText("已截止");
                                mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                                mBtSubmit.setOnClickListener(e -> {
                                });
                            }else {
                                if (underDetailBean.result.haveEnroll) {
                                    mBtSubmit.setText("已报名");
                                    mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                                    mBtSubmit.setOnClickListener(e -> {
                                    });
                                } else {
                                    if(!TextUtils.isEmpty(underDetailBean.result.price)){
                                        try{
                                            double price=Double.valueOf(underDetailBean.result.price);
                                            if(price>0){
                                                mBtSubmit.setText("立即报名");
                                            }else{
                                                mBtSubmit.setText("免费报名");
                                            }
                                        }catch (Exception a){
                                            mBtSubmit.setText("免费报名");
                                        }
                                    }else {
                                        mBtSubmit.setText("免费报名");
                                    }
                                    mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                                    mBtSubmit.setOnClickListener(e -> {
                                        underSign();
                                    });
                                }
                            }
                        }
                    }

                    // Failures leave the buttons as the previous response drew them.
                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }

                }

        ));

    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment grows together, so index i in
     * each describes the same page. All pages are added before setAdapter, so the count the pager
     * sees never changes afterwards.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * These initialisers run right after the super call, before the rest of the constructor,
         * even though they are declared after it.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance. FragmentPagerAdapter asks for it only when the
            // manager holds no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Initial detail load. On success it stores the bean and builds the whole page through
     * initDetailInfo. A server fault shows the message parsed from the error body; a network error
     * shows a fixed notice.
     */
    private void getUndersDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("undersId", UnderId);
        NetApi.getUnderDetail(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        underDetailBean = new Gson().fromJson(result, UnderDetailBean.class);
                        initDetailInfo();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                        // The fault body is expected to be JSON with a message field.
                        showMessage(netErrorBean.getMessage());
                    }

                    @Override
                    public void onNetError(String msg) {
                        showMessage("网络异常");
                    }
                }
        ));
    }

    /**
     * Fills the header, tabs and bottom buttons from the stored detail. It then posts the sticky
     * event and wires the refresh buttons even when the bean is null, because those two steps sit
     * outside the null check.
     */
    private void initDetailInfo() {
        if (underDetailBean != null) {
            //设置视图分页
            initViewPagerAdapter(underDetailBean.result.schoolId);
            mTvUnderName.setText(underDetailBean.result.title);
            // Any type other than "1", including unexpected values, takes the else branch.
            if (underDetailBean.result.type.equals("1")) {
                //线上
                ImageLoad.loadImage(R.drawable.online_unders_icon, mIvUnderOnlineOrOffline);
            } else {
                //线下
                ImageLoad.loadImage(R.drawable.offline_unders_icon, mIvUnderOnlineOrOffline);
            }
            // Status "0" and "1" show different badges. Any other status hides the badge, although
            // the image is still loaded into the hidden view.
            if (underDetailBean.result.status.equals("0")) {
                mIvUnderStatus.setVisibility(View.VISIBLE);
                ImageLoad.loadImage(R.drawable.unders_status_ing, mIvUnderStatus);
            } else if (underDetailBean.result.status.equals("1")) {
                mIvUnderStatus.setVisibility(View.VISIBLE);
                ImageLoad.loadImage(R.drawable.unders_status_wait, mIvUnderStatus);
            } else {
                ImageLoad.loadImage(R.drawable.unders_status_wait, mIvUnderStatus);
                mIvUnderStatus.setVisibility(View.GONE);
            }

            mIvSourceOfGraduates.setVisibility(View.VISIBLE);
            // The lambda reads underDetailBean when tapped, so the URL comes from the latest
            // detail. The type extra 3 is passed unchanged to WebViewActivity.
            mIvSourceOfGraduates.setOnClickListener(v -> {
                Intent intent=new Intent(this, WebViewActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("url",underDetailBean.result.schoolInfoUrl);
                startActivity(intent);
            });

            //双选会简介参会企业参会人数提示
            mTvCompanyNumber.setText(underDetailBean.result.companyNumber);
            mTvJobsNumber.setText(underDetailBean.result.positionNumber);
            mTvPeopleNumber.setText(underDetailBean.result.peopleNumber);
            //底部操作规范
            mLlQuestion.setOnClickListener(v -> {
                // Checked at tap time: type "1" opens one path under APP_SHARE_BASE_URL and every
                // other type opens the other.
                if (underDetailBean.result.type.equals("1")) {
                    startActivity(new Intent(UnderDetailsActivity.this, NoTitleWebActivity.class)
                            .putExtra("url", ApiConfig.APP_SHARE_BASE_URL+"OnlineUndersOperation"));
                } else {
                    startActivity(new Intent(UnderDetailsActivity.this, NoTitleWebActivity.class)
                            .putExtra("url", ApiConfig.APP_SHARE_BASE_URL+"OfflineUndersOperation"));
                }
            });

            //底部操作区信息
            //已报名/免费报名/立即报名
            if (underDetailBean.result.haveEnroll) {
                // As in getUndersDetailUpStatus, the unexpire chain below always replaces this
                // block, so the empty listeners set here never stay.
                mBtSubmit.setText("已报名");
                mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                mBtSubmit.setOnClickListener(e -> {

                });
            } else {

                if(!TextUtils.isEmpty(underDetailBean.result.price)){
                    try{
                        double price=Double.valueOf(underDetailBean.result.price);
                        if(price>0){
                            mBtSubmit.setText("立即报名");
                        }else{
                            mBtSubmit.setText("免费报名");
                        }
                    }catch (Exception a){
                        mBtSubmit.setText("免费报名");
                    }
                }else {
                    mBtSubmit.setText("免费报名");
                }
                mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                mBtSubmit.setOnClickListener(e -> {

                });
            }

            //提交状态直接跳
            if (underDetailBean.result.status.equals("1") || (underDetailBean.result.status.equals("0") && underDetailBean.result.haveEnroll)) {
                mBt2Interview.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                mBt2Interview.setOnClickListener(v -> {
                    startActivity(new Intent(UnderDetailsActivity.this, InterviewActivity.class));
                    // Logs an analytics count event after starting the interview screen. The
                    // onResume version of this button does not log it.
                    JAnalyticsInterface.onEvent(getContext(), new CountEvent("UnderDetailPersonneJumpInterviewRoom"));
                });
            } else {
                mBt2Interview.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                mBt2Interview.setOnClickListener(v -> {
                });
            }

            //报名按钮状态
            if (underDetailBean.result.unexpire.equals("0")) {
                mBtSubmit.setText("已过期");
                mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                mBtSubmit.setOnClickListener(e -> {
                });
            }else {
                // Reached only when unexpire is not "0"; signExpire "0" then gives the closed
                // label. Example: unexpire "1", signExpire "1", not enrolled and price "0" give
                // the free label, and a tap calls underSign.
                if (underDetailBean.result.signExpire.equals("0")) {
                    mBtSubmit.setText("已截止");
                    mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                    mBtSubmit.setOnClickListener(e -> {
                    });
                }else {
                    if (underDetailBean.result.haveEnroll) {
                        mBtSubmit.setText("已报名");
                        mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_dcdcdc));
                        mBtSubmit.setOnClickListener(e -> {
                        });
                    } else {
                        if(!TextUtils.isEmpty(underDetailBean.result.price)){
                            try{
                                double price=Double.valueOf(underDetailBean.result.price);
                                if(price>0){
                                    mBtSubmit.setText("立即报名");
                                }else{
                                    mBtSubmit.setText("免费报名");
                                }
                            }catch (Exception a){
                                mBtSubmit.setText("免费报名");
                            }
                        }else {
                            mBtSubmit.setText("免费报名");
                        }
                        mBtSubmit.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                        mBtSubmit.setOnClickListener(e -> {
                            // This is the only place sign-up is connected. underSign still checks
                            // login and eligibility with the server before anything opens.
                            underSign();
                        });
                    }
                }
            }
        }

        //广播详情数据，页面晚于详情创建时也能取到
        EventBus.getDefault().postSticky(new RefreshUnderDetailEvent(underDetailBean));

        //初始化底部固定区域
        initBottomFun();
    }

    /**
     * Wires the company refresh button, the job picker row and the jobs refresh button. A
     * successful refresh posts an event to reload the matching list, then asks the server whether
     * anything can be pushed again, passing on the refresh message. Calling this again only
     * replaces the listeners.
     */
    private void initBottomFun() {
        mBtCompanyRefresh.setOnClickListener(e -> {
            // The company refresh is scoped by the unders id alone.
            Map<String, String> map = new HashMap<String, String>();
            map.put("undersId", UnderId);
            NetApi.refreshUndersCompany(map, new OnSuccessAndFaultSub(
                    new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The success body is parsed with the error bean only to reuse its
                            // message in the dialog shown when nothing can be pushed again.
                            NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                            //刷新列表
                            EventBus.getDefault().post(new UnderDetailRefreshCompanyEvent());
                            //再查一次是否可以再推 只刷新某一个
                            CheckAgainRefreshCompany(netErrorBean.getMessage());
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            // SYS2208 shows a two-button confirm whose confirm button opens
                            // VipActivity. Any other code passes the server message to
                            // showMessage.
                            switch (netErrorBean.getCode()) {
                                case "SYS2208":
                                      //没有权益
                                    new XPopup.Builder(UnderDetailsActivity.this)
                                            .asConfirm("", netErrorBean.getMessage(),
                                                    "狠心放弃", "抢定人才",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            startActivity(new Intent(UnderDetailsActivity.this, VipActivity.class));
                                                            // finish closes this page, so returning from
                                                            // VipActivity does not land here. The jobs path
                                                            // below keeps the page open instead.
                                                            finish();
                                                        }
                                                    }, null, false)
                                            .bindLayout(R.layout.my_confim_popup)
                                            .show();
                                    break;
                                default:
                                    showMessage(netErrorBean.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            // Every network failure shows the same fixed text.
                            showMessage("操作失败-JA0002");
                        }
                    }
            ));
        });

        //弹出职位列表
        mLlSelectJobs.setOnClickListener(e -> {
               // The picker row always opens the picker; the chosen job arrives later through
               // selectJobs.
               selectProfessionPPW();
        });

        //刷新
        mBtJobsRefresh.setOnClickListener(e -> {
            // With no job chosen there is nothing to refresh, so the picker opens and no request
            // is sent.
            if(TextUtils.isEmpty(selectJobsId)){
                selectProfessionPPW();
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            // A jobs refresh targets one job: its id plus the unders id.
            map.put("professionId",selectJobsId);
            map.put("undersId", UnderId);
            NetApi.professionRefresh(map, new OnSuccessAndFaultSub(
                    new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                            //刷新列表
                            EventBus.getDefault().post(new UnderDetailRefreshJobsEvent());
                            //再查一次是否可以再推 只刷新某一个
                            CheckAgainRefreshJobs(netErrorBean.getMessage(), selectJobsId);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            switch (netErrorBean.getCode()) {
                                case "SYS2208":
                                    //没有权益
                                    new XPopup.Builder(UnderDetailsActivity.this)
                                            .asConfirm("", netErrorBean.getMessage(),
                                                    "狠心放弃", "抢定人才",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Unlike the company path, confirming here keeps
                                                            // this page open.
                                                            startActivity(new Intent(UnderDetailsActivity.this, VipActivity.class));
                                                        }
                                                    }, null, false)
                                            .bindLayout(R.layout.my_confim_popup)
                                            .show();
                                    break;
                                default:
                                    showMessage(netErrorBean.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            showMessage("操作失败-JA0002");
                        }
                    }
            ));
        });
    }

    //企业大厅 再投一次
    final void CheckAgainRefreshCompany(String mess) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("undersId", UnderId);
        NetApi.getCanPinnedUnders(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CanPinnedUndersBean bean = new Gson().fromJson(result, CanPinnedUndersBean.class);
                        if (bean.result.size() > 0) {
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .isDestroyOnDismiss(true)
                                    .asCustom(
                                            new AgainPushAllJobsPPW(UnderDetailsActivity.this,
                                                    UnderId,
                                                    "",
                                                    bean.result,
                                                    "company"
                                            )
                                    )
                                    .show();
                        } else {
                            // mess is the refresh response's message, so the user sees the
                            // server's refresh result when nothing more can be pushed.
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", mess,
                                            null, "知道了",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt)
                                    .show();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }
        ));
    }

    //职位大厅 再投一次
    final void CheckAgainRefreshJobs(String mess, final String professionId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("undersId", UnderId);
        map.put("professionId",professionId);
        NetApi.getCanPinnedUnders(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CanPinnedUndersBean bean = new Gson().fromJson(result, CanPinnedUndersBean.class);
                        if (bean.result.size() > 0) {
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .isDestroyOnDismiss(true)
                                    .asCustom(
                                            new AgainPushAllJobsPPW(UnderDetailsActivity.this,
                                                    UnderId,
                                                    professionId,
                                                    bean.result,
                                                    "companyJobs"
                                            )
                                    )
                                    .show();
                        } else {
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", mess,
                                            null, "知道了",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt)
                                    .show();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }
        ));
    }


    /**
     * Sign-up runs in up to three steps. If no userId is stored, the login screen opens. Otherwise
     * checkBusiness (type and id) must pass, then lastEnrollInfo (type) must pass, and only then
     * does the confirmation screen open with the id and type. Each failure becomes a dialog or a
     * message.
     */
    private void underSign() {
        //去判断状态是否可以去报名
        Intent intent = new Intent();
        // An empty or missing userId in preferences counts as logged out.
        if (TextUtils.isEmpty(PrefUtils.getString(getContext(), "userId", ""))) {
            intent.setClass(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        } else {
            //判断是否可以报名
            Map<String, String> params = new HashMap<>();
            // type and id come from the stored detail. The submit button is connected to underSign
            // only after a detail has been stored, so both values are available here.
            params.put("type", underDetailBean.result.type);
            params.put("bizId", underDetailBean.result.id);
            NetApi.checkBusiness(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    //判断已存在
                    Map<String, String> params = new HashMap<>();
                    params.put("type", underDetailBean.result.type);
                    // The response body is not read; reaching onSuccess is itself the go-ahead.
                    NetApi.lastEnrollInfo(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            //跳转到确认信息页面
                            intent.setClass(getContext(), newConfirmationActivity.class);
                            intent.putExtra("unders_id", underDetailBean.result.id);
                            intent.putExtra("type", underDetailBean.result.type);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            // A failure at the second step shows the server message in DialogAuth
                            // rather than a code-specific popup.
                            new DialogAuth(UnderDetailsActivity.this, netErrorBean.getMessage()).show();
                        }

                        @Override
                        public void onNetError(String msg) {
                            showMessage("网络异常");
                        }
                    }));

                }

                @Override
                public void onFault(String errorMsg) {
                    //不能报名时按错误码提示
                    NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    // Each known code pairs the server message with a two-button confirm that
                    // leads somewhere different. SYS2067 opens BusinessLicenseActivity, SYS2068
                    // opens JobListActivity, SYS2026, SYS2092 and SYS2304 open VipActivity, and
                    // SYS2320 resumes a payment. Any other code shows DialogAuth.
                    switch (netErrorBean.getCode()) {
                        case "SYS2067":
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", netErrorBean.getMessage(),
                                            "再想想", "去认证",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(UnderDetailsActivity.this, BusinessLicenseActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        case "SYS2068":
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", netErrorBean.getMessage(),
                                            "再想想", "去上架",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(UnderDetailsActivity.this, JobListActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // These three codes fall through to the same purchase dialog.
                        case "SYS2026":
                        case "SYS2092":
                        case "SYS2304":
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", netErrorBean.getMessage(),
                                            "再想想", "去购买",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(UnderDetailsActivity.this, VipActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        case "SYS2320":
                            new XPopup.Builder(UnderDetailsActivity.this)
                                    .asConfirm("", netErrorBean.getMessage(),
                                            "再想想", "去支付",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // The same error body is parsed again with a bean
                                                    // whose result is a string. That string is used as
                                                    // the order id for resuming payment.
                                                    ResultStringNetErrorBean bean1=new Gson().fromJson(errorMsg,ResultStringNetErrorBean.class);
                                                    Map<String,String> map=new HashMap<>();
                                                    map.put("orderId",bean1.getResult());
                                                    // On success the payment data and type go to
                                                    // UndersTransparentActivity. A fault or network
                                                    // error only shows a message.
                                                    NetApi.UndersOntinuePay(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            final WeChatPayBean bean = new Gson().fromJson(result, WeChatPayBean.class);
                                                            startActivity(new Intent(UnderDetailsActivity.this, UndersTransparentActivity.class)
                                                                    .putExtra("type",underDetailBean.result.type)
                                                                    .putExtra("payData",bean)
                                                            );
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
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        default:
                            new DialogAuth(UnderDetailsActivity.this, netErrorBean.getMessage()).show();
                            break;
                    }
                }

                @Override
                public void onNetError(String msg) {
                    // A network failure at the first step shows a fixed notice and goes no
                    // further.
                    showMessage("网络异常");
                }
            }));
        }
    }



    /**
     * Fetches the user's company id in the background. Any exception while reading it, for example
     * from a missing result, is swallowed and leaves companyId null. Server and network errors are
     * ignored as well.
     */
    private void initCompanyId() {
        NetApi.getUserInfo(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        UserInfoBean infoBean = new Gson().fromJson(result, UserInfoBean.class);
                        try {
                            companyId=infoBean.getResult().getCompanyId();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }
        ));
    }

    //弹出选职位
    private void selectProfessionPPW() {
        // companyId comes from initCompanyId. If it never arrived, the picker cannot be built, and
        // the user is asked to reopen the page.
        if(TextUtils.isEmpty(companyId)){
            showMessage("状态失效，请重新进入");
            return;
        }
        // Reuses the popup while it is open, so repeated taps do not stack several pickers.
        if (talentSeaSelectJobsPPW == null) {
            talentSeaSelectJobsPPW = (UndersTalentSeaSelectJobsPPW) new XPopup.Builder(UnderDetailsActivity.this)
                    .atView(mLlSelectJobs)
                    .dismissOnBackPressed(true)
                    .autoOpenSoftInput(true)
                    .maxHeight(getWindowManager().getDefaultDisplay().getHeight() / 2)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            // Clearing the field means the next call builds a new popup instead of
                            // showing a dismissed one.
                            talentSeaSelectJobsPPW = null;
                        }
                    })
                    .asCustom(new UndersTalentSeaSelectJobsPPW(getContext(),
                            companyId, UnderId
                    ));
        }
        talentSeaSelectJobsPPW.show();
        // Runs 1000 ms after show. By then autoOpenSoftInput has opened the keyboard, and this
        // closes it using the row's window token.
        mLlSelectJobs.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLlSelectJobs.getWindowToken(), 0);
            }
        }, 1000);
    }


    //职位大厅 选职位筛选学生
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectJobs(UndersSelectTalentSeaJobs event) {
        // Runs on the main thread, so it may touch views. It stores the job id for the jobs
        // refresh and shows the title in the picker row.
        selectJobsId=event.getResultDTO().id;
        mTvSelectJobsName.setText(event.getResultDTO().title);
    }


    //刷新企业大厅 再投一次
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UnderCompanyAllEvent(UnderCompanyAllEvent event) {
        // Reopens the push-again popup from values carried in the event, so a poster can choose
        // its own unders id, job, list and mode. Back presses and outside taps cannot close it.
        new XPopup.Builder(UnderDetailsActivity.this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .asCustom(new AgainPushAllJobsPPW(UnderDetailsActivity.this,
                                event.getUndersId(),
                                event.getProfessionId(),
                                event.getList(),
                                event.getRefreshWho()
                        )
                )
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no event reaches a destroyed activity. Removing the sticky detail stops a
        // later subscriber that registers for it from receiving this record's data.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(RefreshUnderDetailEvent.class);
    }

}
