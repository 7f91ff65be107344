/*
 * Hosts four order lists as tabs over a ViewPager, with a search bar that takes the place of the
 * title bar. The optional "invoicesStatus" extra is handed to every page fragment. Each search is
 * broadcast over EventBus as a SearchOrdersNameEvent carrying the query and the index of the
 * visible page. Closing the search bar broadcasts an empty query the same way. The activity is
 * registered with EventBus from onCreate until onDestroy, and a FinishAppointmentActivityEvent
 * closes it.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Event.FinishAppointmentActivityEvent;
import company.com.lemondm.yixiaozhao.Event.SearchOrdersNameEvent;
import company.com.lemondm.yixiaozhao.Fragments.Appointment.OtherAppointmentFragment;
import company.com.lemondm.yixiaozhao.Fragments.Appointment.PreachAppointmentFragment;
import company.com.lemondm.yixiaozhao.Fragments.Appointment.UnderAppointmentFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppointmentActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Page titles; the adapter pairs them with fragments by index, so their order must match the
     * fragments list. They are built by initTitleList, which onCreate runs before initData uses
     * them.
     */
    private List<String> titleList;
    /**
     * Holds the four pages in tab order: 0 double-choice fair orders, 1 E-bean orders, 2 online
     * talks, 3 offline talks.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout mRlTitle, mRlSearch;
    private ImageView ivBack, ivSearch;
    private EditText mSearchEt;
    private TextView mTvSearchGone;
    /**
     * Set at the start of initData, before any listener that uses it can fire.
     */
    private InputMethodManager manager;
    private String invoicesStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A missing extra gives null, and it is normalised to "" so the fragments never receive
        // null. MyEInfoListActivity passes "0".
        invoicesStatus = getIntent().getStringExtra("invoicesStatus");
        if (TextUtils.isEmpty(invoicesStatus)){
            invoicesStatus = "";
        }
        //初始化标题
        initTitleList();
        //初始化view布局
        initView();
        //初始化数据
        initData();
    }

    /**
     * This is an EventBus subscriber overload; the inner no-argument call is Activity.finish, not
     * a recursive call.
     */
    @Subscribe
    public void finish(FinishAppointmentActivityEvent event) {
        finish();
    }

    private void initView() {
        mTablayout = (TabLayout) findViewById(R.id.mTablayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mRlSearch = (RelativeLayout) findViewById(R.id.mRlSearch);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        mTvSearchGone = (TextView) findViewById(R.id.mTvSearchGone);
        ivBack.setOnClickListener(view -> finish());
        // Opening search only swaps the visible bars; nothing is sent until the user submits.
        ivSearch.setOnClickListener(view -> {
            mRlTitle.setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
        });
    }

    private void initData() {
        //获取输入法管理器
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false so the system
                // applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    // A blank or whitespace-only query shows a prompt and is not posted. The
                    // keyboard has already been hidden above.
                    if (TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                        showMessage("请输入搜索内容");
                        return false;
                    }
                    // The page index (0 to 3, in fragments order) tells receivers which tab the
                    // query was made on. The text is trimmed, so "  java " is sent as "java".
                    EventBus.getDefault().post(new SearchOrdersNameEvent(mSearchEt.getText().toString().trim(), mViewPager.getCurrentItem()));
                    return true;
                }
                return false;
            }
        });
        // Cancelling hides the keyboard, restores the title bar and posts an empty query for the
        // current tab.
        mTvSearchGone.setOnClickListener(view -> {
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
            }
            mRlTitle.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.GONE);
            EventBus.getDefault().post(new SearchOrdersNameEvent("", mViewPager.getCurrentItem()));
        });

        // The order here must match initTitleList, because the adapter pairs titles and fragments
        // by position.
        fragments.add(new UnderAppointmentFragment(invoicesStatus));     //双选会订单
        fragments.add(new OtherAppointmentFragment(invoicesStatus));     //E豆订单
        fragments.add(new PreachAppointmentFragment("online", invoicesStatus));     //线上宣讲
        fragments.add(new PreachAppointmentFragment("offline", invoicesStatus));     //线下宣讲

        AgreementViewPagerAdapter adapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        mViewPager.setAdapter(adapter);
        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
        }
        // A limit of 4, the page count, keeps every page alive while the user switches tabs, so no
        // list is rebuilt on return.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab scrolls the pager to it with animation.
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

    /**
     * 初始化一级标题数据
     */
    private void initTitleList() {
        titleList = new ArrayList<>();
        titleList.add("双选会订单");
        titleList.add("E豆订单");
        titleList.add("线上宣讲");
        titleList.add("线下宣讲");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
