/*
 * Hosts five interview-status tabs in a ViewPager, one InterviewFragment each, along with a search
 * box and a VIP link. The activity reaches its fragments only through EventBus. Searches post
 * interviewSearch events tagged with the current tab index kept in selected, clearing posts
 * clearKey, and an incoming msg event with ID 2 switches the pager. Each tab selection also
 * records analytics events. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package company.com.lemondm.yixiaozhao.Activity.Interview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Fragments.Interview.InterviewFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 面试室
 *
 */
public class InterviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The titles fix the tab count: one tab and one InterviewFragment are built per entry, in this
     * order, so positions 0 to 4 line up with the analytics switch in initData.
     */
    private List<String> titleList;
    private List<Fragment> fragments = new ArrayList<>();
    private EditText mSearchEt;
    private InputMethodManager manager;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Position of the current tab, starting at 0 like the pager; it is sent as the ID of each
     * interviewSearch event so a search applies to the tab being shown.
     */
    private int selected;
    private TextView goBuyVip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // The guard keeps a repeated register call from throwing; onDestroy undoes the
        // registration with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleList();
        initView();
        initData();
    }
    /**
     * 接收切换页面的消息
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // No threadMode is given, so EventBus delivers this on the posting thread. Only "msg"
        // events with ID 2 act here, jumping to the third tab without animation; any other message
        // does nothing.
        String msg = event.getMsg();
        switch (msg) {
            case "msg":
                if (event.getID() == 2) {
                    mViewPager.setCurrentItem(2, false);
                }
                break;
        }
    }
    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.mTitle);
        titleText.setText("面试室");
        mTablayout = (TabLayout) findViewById(R.id.mTablayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        goBuyVip = (TextView) findViewById(R.id.goBuyVip);
        TextView mSearch = (TextView) findViewById(R.id.mSearchText);
        mSearch.setOnClickListener(this);
        ImageView mCLear = (ImageView) findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter posts a search, so one key press sends one event
                // instead of one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车键要执行的方法(隐藏软键盘)
                    if (manager.isActive()) {
                        //隐藏软键盘
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    MessageEvent messageEvent = new MessageEvent("interviewSearch");
                    messageEvent.setID(selected);
                    messageEvent.setCountMsg(mSearchEt.getText().toString().trim());
                    EventBus.getDefault().post(messageEvent);
                }
                // Returning false leaves the key event unconsumed, so the EditText still does its
                // default handling.
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of only spaces count as empty, which keeps the clear icon
                // hidden.
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    mCLear.setVisibility(View.VISIBLE);
                } else {
                    mCLear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        goBuyVip.setOnClickListener(v->{
            startActivity(new Intent(this,VipActivity.class));
        });
        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
            // Each fragment gets its index, a one-based string ("1" for index 0, "5" for index 4)
            // and its title.
            InterviewFragment interviewFragment = InterviewFragment.newInstance(i, "" + (i + 1), titleList.get(i));
            fragments.add(interviewFragment);
        }
        AgreementViewPagerAdapter viewPagerAdapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        // The androidx ViewPager raises any limit below 1 to 1, so adjacent pages are still kept
        // alive.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter and links tab and pager both ways.
        // Because of that link, the listener added next sees selections from both taps and swipes
        // and keeps selected in step.
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(),true);
                selected = tab.getPosition();
                // A general event is counted on every selection, followed by one per-tab event
                // chosen by position; a position past 4 records only the general one.
                CountEvent countEvent = new CountEvent("InterviewRoomListSele");
                JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent);
                switch (tab.getPosition()) {
                    case 0:
                        CountEvent countEvent0 = new CountEvent("TobeProcessedBtnSele");
                        JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent0);
                        break;
                    case 1:
                        CountEvent countEvent1 = new CountEvent("ToConsiderSele");
                        JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent1);
                        break;
                    case 2:
                        CountEvent countEvent2 = new CountEvent("AppointmentInterviewSele");
                        JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent2);
                        break;
                    case 3:
                        CountEvent countEvent3 = new CountEvent("InterviewFinishedSele");
                        JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent3);
                        break;
                    case 4:
                        CountEvent countEvent4 = new CountEvent("DoneFitSele");
                        JAnalyticsInterface.onEvent(InterviewActivity.this, countEvent4);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }


    private void initTitleList() {
        titleList = new ArrayList<>();
        titleList.add("待处理");
        titleList.add("待考虑");
        titleList.add("约面试");
        titleList.add("已面试");
        titleList.add("不合适");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSearchText:
                // The search button posts the same interviewSearch event as the Enter key, but it
                // does not hide the keyboard.
                MessageEvent messageEvent = new MessageEvent("interviewSearch");
                messageEvent.setID(selected);
                messageEvent.setCountMsg(mSearchEt.getText().toString().trim());
                EventBus.getDefault().post(messageEvent);
                break;
            case R.id.mCLear:
                // Clearing the field also posts clearKey so listeners can drop the last search;
                // the text watcher then hides this icon because the field is empty.
                mSearchEt.setText(null);
                MessageEvent eventClear = new MessageEvent("clearKey");
                EventBus.getDefault().post(eventClear);
                break;
        }
    }
}
