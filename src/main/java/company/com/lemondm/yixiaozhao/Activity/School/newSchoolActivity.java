/*
 * Shows one school's profile page: a header that collapses on scroll, contact and graduate-info
 * actions, a settle-in (入驻) button, and a pager with one tab per recruitment method the school
 * offers. onCreate registers the activity with EventBus, binds the views and starts a single
 * network request for the school. When that request succeeds, the response is parsed and stored in
 * resultBean. The header is filled first and then the tabs are built. The settle-in button's
 * behavior is driven by resultBean.enterStatus: apply and accept requests change that field
 * locally and redraw the button. EventBus events posted elsewhere open a video popup over the page
 * until onDestroy unregisters the activity.
 */
package company.com.lemondm.yixiaozhao.Activity.School;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolInfoNewBean;
import company.com.lemondm.yixiaozhao.Event.ShowVideoPPW;
import company.com.lemondm.yixiaozhao.Fragments.Teachin.TeachinOfflineFragment;
import company.com.lemondm.yixiaozhao.Fragments.Teachin.TeachinOnlineFragment;
import company.com.lemondm.yixiaozhao.Fragments.Teachin.TeachinUnderFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.Popup.CallSchoolPPW;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.VideoPPW;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class newSchoolActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private CoordinatorLayout mRootView;
    private AppBarLayout appbar;
    private ImageView mIvPhone, mIvBack, mIvBg, mIvSettleInAlert;
    private TextView mTvSchoolName, mTvCityName, mTvSchoolType, mTvSchoolmSchoolFirst;
    private TextView mTvSettleIn, mTvTtileSchoolName;
    private CircleImageView mIvSchoolLogo;
    private RelativeLayout mRlSchoolInfo, mRlSchoolSonInfo;
    private LinearLayout mLlSourceOfGraduates;
    /**
     * Set only by the school request's success callback and read later by initSettleIn and the
     * settle-in callbacks, which also change its enterStatus in place so the button can be redrawn
     * without fetching the school again.
     */
    SchoolInfoNewBean.ResultBean resultBean;
    String schoolId;
    /**
     * Parallel to fragments: index i of each list is the same tab, because initSchoolViewPager
     * always appends to both together.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Last app bar position seen by the offset listener, so the collapsed title's visibility is
     * changed only when the position category changes and not on every scroll pixel.
     */
    private State mCurrentState = State.IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否需要绑定EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws if the same subscriber is
            // registered twice.
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_new_school);
        // May be null if the caller left the extra out; it is passed unchanged into every request
        // map and fragment below.
        schoolId = getIntent().getStringExtra("schoolId");
        initView();
        initData();
    }

    private void initView() {
        mTvSettleIn = findViewById(R.id.mTvSettleIn);
        mIvSettleInAlert = findViewById(R.id.mIvSettleInAlert);
        appbar = findViewById(R.id.appbar);
        mIvBg = findViewById(R.id.mIvBg);
        mIvBack = findViewById(R.id.mIvBack);
        mIvPhone = findViewById(R.id.mIvTel);
        mIvBack.setOnClickListener(v -> finish());
        mRlSchoolInfo = findViewById(R.id.mRlSchoolInfo);
        mRlSchoolSonInfo = findViewById(R.id.mRlSchoolSonInfo);
        mTvCityName = findViewById(R.id.mTvCityName);
        mTvSchoolType = findViewById(R.id.mTvSchoolType);
        mTvSchoolName = findViewById(R.id.mTvSchoolName);
        mTvTtileSchoolName = findViewById(R.id.mTvTtileSchoolName);
        mTvSchoolmSchoolFirst = findViewById(R.id.mTvSchoolmSchoolFirst);
        mLlSourceOfGraduates = findViewById(R.id.mLlSourceOfGraduates);
        mIvSchoolLogo = findViewById(R.id.mIvSchoolLogo);
        tabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.mViewPager);
        // Sorts each offset into one of three states; the small school name in the title bar is
        // shown only when the bar is fully collapsed.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("onOffsetChanged", "onOffsetChanged: " + verticalOffset);
                // An offset of 0 means the app bar is fully expanded, with the large name visible
                // in the header.
                if (verticalOffset == 0) {
                    if (mCurrentState != State.EXPANDED) {
                        mTvTtileSchoolName.setVisibility(View.INVISIBLE);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        mTvTtileSchoolName.setVisibility(View.VISIBLE);
                    }
                    mCurrentState = State.COLLAPSED;

                } else {
                    if (mCurrentState != State.IDLE) {
                        mTvTtileSchoolName.setVisibility(View.INVISIBLE);
                    }
                    mCurrentState = State.IDLE;
                }
            }
        });
        mRootView = findViewById(R.id.mRootView);
    }

    private void initData() {
        Map<String, String> schoolParam = new HashMap<>();
        schoolParam.put("schoolId", schoolId);
        // Asynchronous: the views stay empty until onSuccess runs, and the tabs and settle-in
        // button do not exist until then.
        NetApi.getNewSchool(schoolParam, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("SchoolActivity-getSchool", result);
                SchoolInfoNewBean schoolInfoNewBean = new Gson().fromJson(result, SchoolInfoNewBean.class);
                // Assigned before the two init calls because initSettleIn reads the field rather
                // than the parameter.
                resultBean = schoolInfoNewBean.result;
                initSchoolInfo(resultBean);
                initSchoolViewPager(resultBean);

            }

            @Override
            public void onFault(String message) {
                // Fault messages are expected to be JSON in the NetErrorBean shape; network errors
                // are only logged and show the user nothing.
                NetErrorBean netErrorBean = new Gson().fromJson(message, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String message) {
                MyLogUtils.e("getNewProfession====", "onNetError====" + message);
            }
        }));
        // Wired at once, independent of the response: the info icon opens a one-button notice
        // whose confirm handler is empty, so the button only closes it.
        mIvSettleInAlert.setOnClickListener(v ->
                new XPopup.Builder(this).asConfirm("提示", "成功入驻学校后，可定向收到学校邀请参会的信息及享受快速审批的特权。", null, "知道了", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, null, false).bindLayout(R.layout.my_confim_popup_onebt).show());


    }

    private void initSchoolViewPager(SchoolInfoNewBean.ResultBean resultBean) {
        // Tabs are added in a fixed order (online teach-in, offline teach-in, online and offline
        // job fairs), and only for methods the school enables. If only the two job fairs are
        // enabled, index 0 is the online fair and index 1 the offline one.
        if (resultBean.schoolRecruitmentMethodsVO.isTeachinOnline) {
            titleList.add("线上宣讲会");
            tabLayout.addTab(tabLayout.newTab().setText("线上宣讲会"));
            // Only the online teach-in fragment also receives the school's price.
            fragments.add(new TeachinOnlineFragment(schoolId, resultBean.price));
        }
        if (resultBean.schoolRecruitmentMethodsVO.isTeachinOffline) {
            titleList.add("线下宣讲会");
            tabLayout.addTab(tabLayout.newTab().setText("线下宣讲会"));
            fragments.add(new TeachinOfflineFragment(schoolId));
        }
        if (resultBean.schoolRecruitmentMethodsVO.isUndersOnline) {
            titleList.add("线上双选会");
            tabLayout.addTab(tabLayout.newTab().setText("线上双选会"));
            // The same fragment class serves both job-fair tabs; the second argument, "1" here and
            // "2" below, selects the online or offline variant that matches the tab title.
            fragments.add(new TeachinUnderFragment(schoolId, "1"));
        }
        if (resultBean.schoolRecruitmentMethodsVO.isUndersOffline) {
            titleList.add("线下双选会");
            tabLayout.addTab(tabLayout.newTab().setText("线下双选会"));
            fragments.add(new TeachinUnderFragment(schoolId, "2"));
        }

        AgreementViewPagerAdapter adapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        // Keeping as many off-screen pages as there are tabs keeps every fragment alive, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // setupWithViewPager links the tabs to the pager's adapter titles. The extra listener
        // below also scrolls the pager smoothly to any tab that is tapped.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initSchoolInfo(SchoolInfoNewBean.ResultBean resultBean) {
        // The phone icon is hidden only when both the phone number and the teacher IM id are
        // empty. Otherwise the popup gets both values, and either one may be empty.
        if (TextUtils.isEmpty(resultBean.phone)&&TextUtils.isEmpty(resultBean.teacherImId)){
            mIvPhone.setVisibility(View.GONE);
        }else {
            mIvPhone.setVisibility(View.VISIBLE);
            mIvPhone.setOnClickListener(v -> {
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false) //弹窗不随软键盘上移
                        .enableDrag(true)
                        .asCustom(new CallSchoolPPW(this, resultBean.phone,resultBean.teacherImId)).show();
            });
        }
        // Opens the school info page in WebViewActivity with the type extra set to 3 and
        // schoolInfoUrl as the address.
        mLlSourceOfGraduates.setOnClickListener(v -> {
            Intent intent=new Intent(this, WebViewActivity.class);
            intent.putExtra("type",3);
            intent.putExtra("url",resultBean.schoolInfoUrl);
            startActivity(intent);
        });
        ImageLoad.loadImageErrLogo(resultBean.logoUrl, mIvSchoolLogo);
        mTvSchoolName.setText(resultBean.name);
        mTvTtileSchoolName.setText(resultBean.name);
        // An empty city gets the placeholder text but is hidden anyway, so the placeholder is
        // never seen. The school type below works the same way.
        if (TextUtils.isEmpty(resultBean.cityName)) {
            mTvCityName.setText("暂无");
            mTvCityName.setVisibility(View.GONE);
        } else {
            mTvCityName.setText(resultBean.cityName);
            mTvCityName.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(resultBean.typeName)) {
            mTvSchoolType.setText("暂无");
            mTvSchoolType.setVisibility(View.GONE);
        } else {
            mTvSchoolType.setText(resultBean.typeName);
            mTvSchoolType.setVisibility(View.VISIBLE);
        }
        try {
            // fd11 equal to 0 hides this label and any other value shows it. If the check throws,
            // the catch also hides the label.
            if (resultBean.fd11 == 0) {
                mTvSchoolmSchoolFirst.setVisibility(View.GONE);
            } else {
                mTvSchoolmSchoolFirst.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            mTvSchoolmSchoolFirst.setVisibility(View.GONE);
        }
        // Called last because it reads the resultBean field, which the success callback has
        // already set.
        initSettleIn();

    }

    /**
     * 入驻申请状态 0:已入驻 1:申请中 2:申请入驻
     */
    final void initSettleIn() {
        // Each branch sets the text, background and click handler together. Statuses 0 and 1 clear
        // the listener so the button does nothing, and a value outside 0–2 leaves the button as it
        // is.
        switch (resultBean.enterStatus) {
            case "0":
                mTvSettleIn.setText("已入驻");
                mTvSettleIn.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffbebe_5dp));
                mTvSettleIn.setOnClickListener(null);
                break;
            case "1":
                mTvSettleIn.setText("申请中");
                mTvSettleIn.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffbebe_5dp));
                mTvSettleIn.setOnClickListener(null);
                break;
            case "2":
                mTvSettleIn.setText("申请入驻");
                mTvSettleIn.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353_5dp));
                // Only status 2 is clickable. It sends an apply request, and on success the status
                // becomes "1" and this method runs again, so the button turns inert.
                mTvSettleIn.setOnClickListener(v -> {
                    Map<String, String> schoolParam = new HashMap<>();
                    schoolParam.put("schoolId", schoolId);
                    NetApi.applySettled(schoolParam, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            //入驻申请成功
                            resultBean.enterStatus = "1";
                            initSettleIn();
                        }

                        @Override
                        public void onFault(String message) {
                            NetErrorBean netErrorBean = new Gson().fromJson(message, NetErrorBean.class);
                            // Fault codes are matched as strings. SYS2226 and SYS2228 only show
                            // the server message in a one-button dialog, and SYS2227 offers a
                            // second step that accepts settlement.
                            switch (netErrorBean.getCode()) {
                                case "SYS2226":
                                case "SYS2228":
                                    new XPopup.Builder(newSchoolActivity.this).asConfirm("提示", netErrorBean.getMessage(), null, "知道了", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                        }
                                    }, null, false).bindLayout(R.layout.my_confim_popup_onebt).show();
                                    break;
                                case "SYS2227":
                                    // Two-button dialog: only the confirm button, not the cancel
                                    // one, sends the accept request.
                                    new XPopup.Builder(newSchoolActivity.this).asConfirm("提示", netErrorBean.getMessage(), "再想想", "立即入驻", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Map<String, String> schoolParam = new HashMap<>();
                                            schoolParam.put("schoolId", schoolId);
                                            NetApi.acceptSettled(schoolParam, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    showMessage("入驻成功");
                                                    // After acceptance the state is set to "0", settled.
                                                    resultBean.enterStatus = "0";
                                                    // Redrawing with status "0" turns the button into
                                                    // the inert settled state.
                                                    initSettleIn();
                                                }

                                                @Override
                                                public void onFault(String message) {
                                                    NetErrorBean netErrorBean = new Gson().fromJson(message, NetErrorBean.class);
                                                    showMessage(netErrorBean.getMessage());
                                                }

                                                @Override
                                                public void onNetError(String message) {

                                                }
                                            }));
                                        }
                                    }, null, false).bindLayout(R.layout.my_confim_popup).show();
                                    break;
                                // Any other code just shows the server message and the button
                                // stays in the apply state.
                                default:
                                    showMessage(netErrorBean.getMessage());
                            }
                        }

                        @Override
                        public void onNetError(String message) {

                        }
                    }));
                });
                break;
        }

    }

    /**
     * Runs on the main thread whenever a ShowVideoPPW event is posted while this activity is
     * registered. It opens the event's video URL in a popup anchored to the root view that the
     * back key and outside taps cannot close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelectTextList(ShowVideoPPW ppw) {
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).atView(mRootView).asCustom(new VideoPPW(this, ppw.getVideoUrl())).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches the registration in onCreate, so events stop reaching
        // an activity that has been destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * App bar position categories used by the offset listener: fully open, fully collapsed, or
     * anywhere in between.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
