/*
 * Shows the job fair list screen: a filter bar for city, fair type and sign-up status, a keyword
 * box, and one UnderFragment hosted in a ViewPager. Every filter or search change stores its value
 * in a field and then calls sendSelectEvent. That method posts all four current criteria together
 * on the default EventBus, so each post carries the full filter state rather than only the changed
 * value. The three filter popups are built on first click and reused, and their dismiss callbacks
 * post only when the selection differs from the stored value. onCreate must run initTitleList and
 * initView before initData, because initData reads the title list and the views.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import company.com.lemondm.yixiaozhao.Activity.School.UndersSpecialSession;
import company.com.lemondm.yixiaozhao.Activity.UndersUpAllActivity;
import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Event.UnderListSeachEvent;
import company.com.lemondm.yixiaozhao.Fragments.Under.UnderFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Popup.PopupSchoolFragmentTips;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.AddressOnePPW;
import company.com.lemondm.yixiaozhao.View.UnderSignStatusTypePPW;
import company.com.lemondm.yixiaozhao.View.UnderTypePPW;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学校双选会
 */
public class HomeUnderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mCity;
    private TextView mCityText;
    private ImageView mCityArrow;
    private LinearLayout mType;
    private TextView mTypeText;
    private TextView mTvSignStatus;
    private ImageView mTypeArrow;
    private LinearLayout mSignStatus;
    private boolean isSearch = false;
    private LinearLayout mLlCityUnders;
    private LinearLayout mLlIndustry;
    private EditText mSearchEt;
    private ImageView mCLear;
    private ViewPager mViewPager;
    private List<String> titleList;
    private ImageView mCompanySign;

    /**
     * Pages for the ViewPager adapter; initData adds exactly one fragment, matching the single
     * title in titleList.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private InputMethodManager manager;
    /**
     * Popups stay null until their filter is first tapped, then the same instance is reused, so a
     * popup keeps its last selection when reopened.
     */
    private AddressOnePPW cityPopupWindow = null;
    private UnderTypePPW underTypePPW = null;
    private UnderSignStatusTypePPW underSignStatusTypePPW = null;
    /**
     * Current filter criteria, sent together in every UnderListSeachEvent; city and type start
     * empty and sign-up status starts at "0".
     */
    private String cityId = "";
    private String underType = "";
    private String mKeyword;
    private String enrollStatus = "0";
    /**
     * Committed keyword, updated only by Enter, the search button or the clear icon, so text typed
     * but not yet submitted is never sent.
     */
    private String mSearchText = "";

    /**
     * Supplies page titles to the adapter; its one entry lines up with the one fragment, so it
     * must be filled before initData builds the adapter.
     */
    private void initTitleList() {
        titleList = new ArrayList<>();
        titleList.add("双选会");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_under);
        initTitleList();
        initView();
        initData();
    }

    private void initView() {
        mCity = (LinearLayout) findViewById(R.id.mCity);
        mCity.setOnClickListener(this);
        mCityText = (TextView) findViewById(R.id.mCityText);
        mCityArrow = (ImageView) findViewById(R.id.mCityArrow);
        mCompanySign = findViewById(R.id.mCompanySign);

        mType = (LinearLayout) findViewById(R.id.mType);
        mSignStatus = findViewById(R.id.mSignStatus);
        mType.setOnClickListener(this);
        mSignStatus.setOnClickListener(this);
        mTypeText = (TextView) findViewById(R.id.mTypeText);
        mTvSignStatus = (TextView) findViewById(R.id.mTvSignStatus);
        mTypeArrow = (ImageView) findViewById(R.id.mTypeArrow);
        mLlCityUnders = (LinearLayout) findViewById(R.id.mLlCityUnders);
        mLlIndustry = (LinearLayout) findViewById(R.id.mLlIndustry);

        // 沉浸式搜索
        TextView statusBar = (TextView) findViewById(R.id.state_bar);
        // The status bar placeholder is only shown and sized to the real status bar height above
        // API 19; on older versions it keeps its layout values.
        if (Build.VERSION.SDK_INT > 19) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = UIUtils.getStatusBarHeight(getContext()); //获取状态栏高度
            statusBar.setLayoutParams(params);
        }


        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        // This local TextView is the search button and hides the String field of the same name, so
        // inside initView the name means the view and elsewhere it means the keyword.
        TextView mSearchText = (TextView) findViewById(R.id.mSearchText);
        mCLear = (ImageView) findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        mSearchText.setOnClickListener(this);

        //返回
        ImageView mBack = (ImageView) findViewById(R.id.mBack);
        mBack.setOnClickListener(this);

        // Kept in a field so the Enter key handler can hide the keyboard later.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // The tips views are assigned here because initTipsObs, called from initData, sets
        // listeners on them.
        mRlTips = findViewById(R.id.mRlTips);
        mIvTips = findViewById(R.id.mIvTips);
        mIvClearTips = findViewById(R.id.mIvClearTips);
        mTvTips = findViewById(R.id.mTvTips);

        // Both special-session entries open the same screen and differ only in the "undersType"
        // extra, "city" or "industry".
        mLlCityUnders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeUnderActivity.this, UndersSpecialSession.class)
                        .putExtra("undersType", "city"));
            }
        });
        mLlIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeUnderActivity.this, UndersSpecialSession.class)
                        .putExtra("undersType", "industry"));
            }
        });
    }

    private void initData() {
        UnderFragment underFragment = UnderFragment.newInstance();
        fragments.add(underFragment);
        AgreementViewPagerAdapter pagerAdapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        /**
         * 搜索栏取消按钮出现监听
         */
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so input of only spaces still hides the clear icon.
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    //有内容就显示
                    mCLear.setVisibility(View.VISIBLE);
                } else {
                    mCLear.setVisibility(View.GONE);
                }
            }
        });
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press searches once even though
                // it also produces an ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    mSearchText = mSearchEt.getText().toString().trim();
                    sendSelectEvent();
                }
                // Returning false leaves the key event unconsumed, so the EditText's own Enter
                // handling still runs.
                return false;
            }
        });
        initTipsObs();
        // Records an analytics count before opening the quick sign-up screen.
        mCompanySign.setOnClickListener(v -> {
            JAnalyticsInterface.onEvent(this, new CountEvent("ComHomeUnderEsayUp"));
            startActivity(new Intent(this, UndersUpAllActivity.class));
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBack:
                ActivityCollector.finishActivity(HomeUnderActivity.this);
                break;
            case R.id.mCity:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComUndersListCity"));

                /**
                 * 城市筛选弹窗
                 */
                if (cityPopupWindow == null) {
                    cityPopupWindow = (AddressOnePPW) new XPopup.Builder(HomeUnderActivity.this)
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // Reopening the popup and keeping the same city returns early,
                                    // so no event is posted and the list is not reloaded.
                                    if (cityPopupWindow.getCityId().equals(cityId)) {
                                        return;
                                    }
                                    cityId = cityPopupWindow.getCityId();
                                    String cityName = cityPopupWindow.getCityName();
                                    mCityText.setText(cityName);
                                    sendSelectEvent();
                                }
                            }).asCustom(new AddressOnePPW(getContext()));
                }
                cityPopupWindow.show();
                break;
            case R.id.mType:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComUndersListTypeChange"));
                // Same lazy creation as the city popup; this popup is also anchored under the city
                // item.
                if (underTypePPW == null) {
                    underTypePPW = (UnderTypePPW) new XPopup.Builder(HomeUnderActivity.this)
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // The type popup reports its selection through getCityId and
                                    // getCityName; here those values are the fair type id and
                                    // name.
                                    if (underTypePPW.getCityId().equals(underType)) {
                                        return;
                                    }
                                    underType = underTypePPW.getCityId();
                                    String typeName = underTypePPW.getCityName();
                                    mTypeText.setText(typeName);
                                    sendSelectEvent();
                                }
                            }).asCustom(new UnderTypePPW(this));

                }
                underTypePPW.show();
                break;
            case R.id.mCLear:
                // Clearing resets the keyword and posts at once, so the list drops the keyword
                // while the city, type and status filters stay as they were.
                mSearchEt.setText(null);
                mSearchText = "";
                sendSelectEvent();
                break;
            case R.id.mSearchText:
                //确认搜索
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComUndersListSearch"));
                // Trimmed before sending, so "  fair " is posted as "fair".
                mSearchText = mSearchEt.getText().toString().trim();
                sendSelectEvent();
                break;
            case R.id.mSignStatus:
                if (underSignStatusTypePPW == null) {
                    underSignStatusTypePPW = (UnderSignStatusTypePPW) new XPopup.Builder(HomeUnderActivity.this)
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // Compared with enrollStatus, which starts at "0", so choosing
                                    // the status whose id is "0" on first open posts nothing.
                                    if (underSignStatusTypePPW.getStatusId().equals(enrollStatus)) {
                                        return;
                                    }
                                    enrollStatus = underSignStatusTypePPW.getStatusId();
                                    String typeName = underSignStatusTypePPW.getStatusName();
                                    mTvSignStatus.setText(typeName);
                                    sendSelectEvent();
                                }
                            }).asCustom(new UnderSignStatusTypePPW(this));
                }
                underSignStatusTypePPW.show();
                break;
        }
    }

    /**
     * Marks a filter as active by switching the text colour and the arrow image.
     */
    private void viewSetVisible(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.text_2a));
        imageView.setImageResource(R.drawable.arrow_selected);
    }

    private void viewSetGone(TextView text1, ImageView img1, View line) {

    }

    /**
     * Converts dp to pixels and adds 0.5 before truncating, which rounds to the nearest pixel: 5
     * dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px; 10 dp at density 3.0 gives 30.5, so 30 px.
     */
    private int dp2Px(int dpVale) {
        return (int) (dpVale * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void sendSelectEvent() {
        // Always sends every criterion, including ones left at their start values, so whatever
        // handles the event gets the complete filter set in one object.
        EventBus.getDefault().post(new UnderListSeachEvent(mSearchText, cityId, underType, enrollStatus));
    }

    private RelativeLayout mRlTips;
    private ImageView mIvTips;
    private ImageView mIvClearTips;
    private TextView mTvTips;

    private void initTipsObs() {

        // Counter stored in preferences, read as 0 when it has never been written.
        int isRead = PrefUtils.getInt(this, "SCHOOL_FRAGMENT_TIPS", 0);
        if (isRead < 10) {
            //有没有看过
            mRlTips.setVisibility(View.GONE);
        } else {
            mRlTips.setVisibility(View.GONE);
        }
        // 关闭提示
        mIvClearTips.setOnClickListener(v -> {
            mRlTips.setVisibility(View.GONE);
            // Reads the counter again rather than using isRead, so each close adds one to the
            // stored value, for example 3 becomes 4.
            PrefUtils.setInt(this, "SCHOOL_FRAGMENT_TIPS", PrefUtils.getInt(this, "SCHOOL_FRAGMENT_TIPS", 0) + 1);
        });

        mTvTips.setOnClickListener(v -> {
        });
        mIvTips.setOnClickListener(v -> {
        });
    }

    /**
     * Shows the school tips popup; it can be dragged and does not move up when the keyboard opens.
     */
    private void startTipsPPW() {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new PopupSchoolFragmentTips(this, this))
                .show();
    }
}
