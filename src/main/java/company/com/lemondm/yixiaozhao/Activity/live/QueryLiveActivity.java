/*
 * Shows four tabbed fragments in a ViewPager: live now, upcoming, replays and stop-broadcast
 * notices. Callers open it through either start method with an anchor detail object and,
 * optionally, the index of the starting tab. onCreate reads the detail back from the intent and
 * builds the tab titles and fragments in matching order. isBanned reports on that detail from its
 * status field.
 */
package company.com.lemondm.yixiaozhao.Activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.AnchorDetailBean;
import company.com.lemondm.yixiaozhao.Fragments.live.AnnouncementFragment;
import company.com.lemondm.yixiaozhao.Fragments.live.LiveDoingListFragment;
import company.com.lemondm.yixiaozhao.Fragments.live.LiveNoticeFragment;
import company.com.lemondm.yixiaozhao.Fragments.live.ReplayListFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播正在直播 列表
 */
public class QueryLiveActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * May be null when the "detail_bean" extra is missing, and isBanned returns false in that
     * case.
     */
    private AnchorDetailBean.Result anchorDetailBean;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * onCreate reads the bean back with getSerializableExtra and casts it to
     * AnchorDetailBean.Result.
     */
    public static void start(Context context, AnchorDetailBean.Result bean) {
        Intent intent = new Intent(context, QueryLiveActivity.class);
        intent.putExtra("detail_bean", bean);
        context.startActivity(intent);
    }

    /**
     * position picks the starting tab index. For example, 2 opens on the replay list.
     */
    public static void start(Context context, AnchorDetailBean.Result bean,int position) {
        Intent intent = new Intent(context, QueryLiveActivity.class);
        intent.putExtra("detail_bean", bean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_live);
        anchorDetailBean = (AnchorDetailBean.Result) getIntent().getSerializableExtra("detail_bean");
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("校招主播");
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
    }


    private void initData() {
        // The titles and fragments are added in the same order, so index i of one corresponds to
        // index i of the other.
        List<String> tabList = new ArrayList<>();
        tabList.add("正在直播");
        tabList.add("直播预告");
        tabList.add("回放列表");
        tabList.add("停播公告");
        fragments.add(new LiveDoingListFragment());
        fragments.add(new LiveNoticeFragment());
        fragments.add(new ReplayListFragment());
        fragments.add(new AnnouncementFragment());
        AgreementViewPagerAdapter agreementViewPagerAdapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), tabList, fragments);
        // A limit of 3 with 4 pages keeps every page alive whichever tab is showing, because
        // ViewPager retains that many pages on each side.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setAdapter(agreementViewPagerAdapter);
        // Defaults to tab 0 when no position was passed. ViewPager clamps an out-of-range index to
        // the nearest valid page.
        int position = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(position);
        // Binding the tabs after setCurrentItem makes the tab selected at startup match the
        // pager's current page.
        mTablayout.setupWithViewPager(mViewPager); // 直接和ViewPager绑定也OK
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab scrolls the pager to the same index with animation.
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
     * 是否被禁播
     */
    public boolean isBanned() {
        // status is a boxed value, so it is null-checked before the comparison to avoid an
        // unboxing exception. The result is true only when status equals 4, and false for a null
        // bean, a null status or any other value.
        if (anchorDetailBean != null) {
            if (anchorDetailBean.getStatus() != null && 4 == anchorDetailBean.getStatus()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


}
