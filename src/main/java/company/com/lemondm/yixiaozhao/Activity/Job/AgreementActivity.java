/*
 * Hosts a three-page ViewPager of agreement fragments with a matching tab strip, and switches
 * pages when an EventBus message arrives. onCreate registers the activity on the default bus.
 * initView then builds the title list, and initData iterates it to create one tab and one fragment
 * per title. onDestroy unregisters the activity so the bus holds no reference to it once it is
 * gone.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Fragments.AgreementFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc 协议书件
 */
public class AgreementActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private List<String> titleList;
    /**
     * One fragment per entry of titleList, in the same order, so a list index equals a page index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();

    }

    /**
     * Reacts only to events whose text is "msg". ID 501 moves to page index 2 (the third title)
     * and ID 502 to index 1, both with smooth scrolling. Any other ID or text is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent ms) {
        String msg = ms.getMsg();
        switch (msg) {
            case "msg":
                int ID = ms.getID();
                switch (ID) {
                    case 501:
                        mViewPager.setCurrentItem(2, true);
                        break;
                    case 502:
                        mViewPager.setCurrentItem(1, true);
                        break;

                }
                break;
        }
    }


    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("协议室offer");
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        // initTitleList runs here so that titleList exists before initData loops over it; calling
        // initData first would meet a null list.
        initTitleList();
    }

    private void initData() {

        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
            // The second argument is the one-based page number as a string, so the three titles
            // get "1", "2" and "3".
            AgreementFragment agreementFragment = AgreementFragment.newInstance(titleList.get(i), "" + (i + 1));
            fragments.add(agreementFragment);
        }
        AgreementViewPagerAdapter agreementViewPagerAdapter = new AgreementViewPagerAdapter
                (getSupportFragmentManager(), titleList, fragments);
        // With three pages, a limit of 2 keeps both other pages alive around any current page, so
        // no fragment is torn down while switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(agreementViewPagerAdapter);
        mViewPager.setCurrentItem(0);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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


    private void initTitleList() {
        titleList = new ArrayList<>();
        titleList.add("已发送");
        titleList.add("已确认");
        titleList.add("已拒绝");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
