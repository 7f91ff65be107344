/*
 * Shows two switchable sections of presentation sessions. The online section is a TabLayout and
 * ViewPager with three status tabs, each backed by a PreachListFragment. The offline section is a
 * paged RecyclerView filled by NetApi.getOfflineTeachinList. onCreate registers the activity with
 * EventBus, then runs initTitleList, initView and initData in that order, because initData needs
 * both the titles and the bound views. Offline paging shares mPage, mLoading and mRequestId
 * between the refresh listener, the scroll listener and the network callbacks. A stale response is
 * dropped by comparing request ids.
 */
package company.com.lemondm.yixiaozhao.Activity.Preach;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SignUpCompanyOfflineTeachinListBean;
import company.com.lemondm.yixiaozhao.Fragments.Preach.PreachListFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends BaseActivity, which supplies showMessage and getContext as used below.
 */
public class PreachActivity extends BaseActivity {

    /**
     * Filled in initData with one fragment per title, in the same order as titleList, then handed
     * to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ImageView mIvBack;
    /**
     * 线上标题
     */
    private TextView mMTvOnLine;
    /**
     * 线下宣讲会标题
     */
    private TextView mMTvOffline;
    /**
     * 线上区域
     */
    private LinearLayout mMLLOnLine;
    /**
     * 线下宣讲会列表
     */
    private RecyclerView mMRv;
    /**
     * Pull-to-refresh wrapper around the offline list. Every network callback that is not stale
     * turns its spinner off.
     */
    private SwipeRefreshLayout mMRefresh;
    private LinearLayout mMLLOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preach);
        // Registering the same subscriber twice makes EventBus throw, so the check keeps onCreate
        // safe to repeat.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Titles must exist before initData builds tabs and fragments from them.
        initTitleList();
        initView();
        initData();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMsg();
        // Only the "msg" event is handled. Any other message is ignored.
        switch (msg) {
            case "msg":
                if (event.getID() == 1) {
                    // Index 1 is the "即将开始" (upcoming) tab, following the order set in
                    // initTitleList.
                    mViewPager.setCurrentItem(1, true);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mIvBack = findViewById(R.id.mIvBack);
        mIvBack.setOnClickListener(v -> finish());

        mMTvOnLine = findViewById(R.id.mTvOnLine);
        mMTvOffline = findViewById(R.id.mTvOffline);
        mMLLOnLine = findViewById(R.id.mLLOnLine);
        mMRv = findViewById(R.id.mRv);
        mMRefresh = findViewById(R.id.mRefresh);
        mMLLOffline = findViewById(R.id.mLLOffline);

        // The two title listeners mirror each other. The tapped title gets the larger size and
        // first color, its section becomes visible, and the other title is dimmed and its section
        // hidden. This leaves one section shown at a time.
        mMTvOnLine.setOnClickListener(v -> {
            mMTvOnLine.setTextColor(Color.parseColor("#282828"));
            mMTvOnLine.setTextSize(17);

            mMLLOnLine.setVisibility(View.VISIBLE);

            mMTvOffline.setTextColor(Color.parseColor("#7F7F7F"));
            mMTvOffline.setTextSize(13);

            mMLLOffline.setVisibility(View.GONE);
        });
        mMTvOffline.setOnClickListener(v -> {
            mMTvOffline.setTextColor(Color.parseColor("#282828"));
            mMTvOffline.setTextSize(17);

            mMLLOffline.setVisibility(View.VISIBLE);

            mMTvOnLine.setTextColor(Color.parseColor("#7F7F7F"));
            mMTvOnLine.setTextSize(13);

            mMLLOnLine.setVisibility(View.GONE);
        });


        // A refresh always restarts at page 1, so the success handler replaces offlineList instead
        // of appending to it.
        mMRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadOfflineData();
            }
        });

        mMRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter renders offlineList. loadOfflineData changes that same list in place and
        // then calls notifyDataSetChanged, so the field must never be reassigned.
        mMRv.setAdapter(new CommonAdapter<SignUpCompanyOfflineTeachinListBean.ResultBean.RecordsBean>(this, R.layout.preach_teachin_offline_item, offlineList) {
            @Override
            protected void convert(ViewHolder holder, SignUpCompanyOfflineTeachinListBean.ResultBean.RecordsBean bean, int position) {
                holder.setText(R.id.mTvSchoolName, bean.schoolName);
                holder.setText(R.id.mTvTeachinName, bean.name);
                // A null or empty address shows "暂无" (none).
                holder.setText(R.id.mTvAddress, TextUtils.isEmpty(bean.address) ? "暂无" : bean.address);
                // Builds the time text as "date start-end" from three separate bean fields.
                holder.setText(R.id.mTvTime, bean.date + " " + bean.startTime + "-" + bean.endTime);
                holder.setText(R.id.mTvColleges, "暂无");

                // Joins the college names, each followed by a space. For colleges A and B it shows
                // "A B ". An empty list gives an empty string, while a null list shows "暂无".
                if (bean.dockingCollegeList != null) {
                    String college = "";
                    for (int i = 0; i < bean.dockingCollegeList.size(); i++) {
                        college = college + bean.dockingCollegeList.get(i).name + " ";
                    }
                    holder.setText(R.id.mTvColleges, college);
                } else {
                    holder.setText(R.id.mTvColleges, "暂无");
                }
                if (bean.prefessionList != null) {
                    String profession = "";
                    for (int i = 0; i < bean.prefessionList.size(); i++) {
                        profession = profession + bean.prefessionList.get(i).name + " ";
                    }
                    holder.setText(R.id.mTvAllJobs, profession);
                } else {
                    holder.setText(R.id.mTvAllJobs, "暂无");
                }


                // A tap lists all docking colleges in a centered XPopup. Choosing an entry does
                // nothing. A null or empty list shows a "暂无数据" toast instead.
                holder.setOnClickListener(R.id.mLLAllColleges, v -> {
                    if (bean.dockingCollegeList != null && bean.dockingCollegeList.size() > 0) {
                        String[] college2 = new String[bean.dockingCollegeList.size()];
                        for (int i = 0; i < bean.dockingCollegeList.size(); i++) {
                            college2[i] = bean.dockingCollegeList.get(i).name;
                        }
                        new XPopup.Builder(PreachActivity.this.getContext())
                                .asCenterList("对接学院", college2, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {

                                    }
                                }).show();
                    } else {
                        showMessage("暂无数据");
                    }
                });
                // Same pattern as the colleges row, applied to the related positions in
                // prefessionList.
                holder.setOnClickListener(R.id.mLLAllJobs, v -> {
                    if (bean.prefessionList != null && bean.prefessionList.size() > 0) {
                        String[] profession2 = new String[bean.prefessionList.size()];
                        for (int i = 0; i < bean.prefessionList.size(); i++) {
                            profession2[i] = bean.prefessionList.get(i).name;
                        }
                        new XPopup.Builder(PreachActivity.this.getContext())
                                .asCenterList("关联职位", profession2, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {

                                    }
                                }).show();
                    } else {
                        showMessage("暂无数据");
                    }
                });
                // Status codes 1, 2 and 3 map to upcoming, in progress and ended, each with its
                // own color. Any other value leaves the status text and color unchanged.
                switch (bean.teachinStatus) {
                    case 1:
                        holder.setText(R.id.mTvStatus, "即将开始");
                        holder.setTextColor(R.id.mTvStatus, Color.parseColor("#FF7C23"));
                        break;
                    case 2:
                        holder.setText(R.id.mTvStatus, "进行中");
                        holder.setTextColor(R.id.mTvStatus, Color.parseColor("#39C15B"));
                        break;
                    case 3:
                        holder.setText(R.id.mTvStatus, "已结束");
                        holder.setTextColor(R.id.mTvStatus, Color.parseColor("#FF2A36"));
                        break;
                    default:
                        break;
                }
            }
        });

        // Load-more trigger. It fires only when scrolling stops on the adapter's last item, the
        // list has children and no request is running. With 10 items shown and index 9 visible,
        // mPage becomes 2.
        mMRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == (itemCount - 1)) {
                    if (childCount > 0 && !mLoading) {
                        mPage++;
                        loadOfflineData();
                    }
                }

            }
        });
    }

    /**
     * 1-based page number of the most recent offline request. It is stepped back when a later page
     * fails or comes back empty.
     */
    private int mPage = 1;
    /**
     * Incremented for every request. Each callback compares it with its captured id, so only the
     * newest request is applied. For example, a refresh started during a page-3 load makes the
     * page-3 reply be ignored.
     */
    private int mRequestId;
    /**
     * Blocks the scroll listener from starting overlapping loads. It is cleared only by the
     * callback of the current request.
     */
    private boolean mLoading;
    private ArrayList<SignUpCompanyOfflineTeachinListBean.ResultBean.RecordsBean> offlineList = new ArrayList<>();

    private void loadOfflineData() {
        // Captures this call's id before sending, so the callbacks below can tell if a newer
        // request replaced it.
        final int requestId = ++mRequestId;
        mLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        // The page size of ten is sent as a string, while pageNum is sent as an int.
        params.put("pageNum", mPage);
        params.put("pageSize", "10");
        NetApi.getOfflineTeachinList(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                Gson gson = new Gson();
                SignUpCompanyOfflineTeachinListBean bean = gson.fromJson(result, SignUpCompanyOfflineTeachinListBean.class);
                if (bean.result != null && bean.result.records != null) {
                    // Page 1 replaces the list contents, and any later page appends to them.
                    if (mPage == 1) {
                        offlineList.clear();
                        offlineList.addAll(bean.result.records);
                    } else {
                        offlineList.addAll(bean.result.records);
                    }

                    // This checks the page just fetched.
                    if (bean.result.records.size() <= 0) {
                        // An empty first page means there is no data. An empty later page steps
                        // mPage back, so the next scroll to the bottom asks for the same page
                        // again.
                        if (mPage == 1) {
                            showMessage("暂无数据");
                        } else {
                            mPage--;
                            showMessage("没有更多数据");
                        }
                    }

                    // Runs even when nothing was added, so clearing on an empty page 1 is also
                    // reflected in the list.
                    mMRv.getAdapter().notifyDataSetChanged();

                } else {
                    // A missing result or records field is handled like an empty page.
                    if (mPage == 1) {
                        showMessage("暂无数据");
                    } else {
                        mPage--;
                        showMessage("没有更多数据");
                    }
                }
                mMRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                // A failed later page rolls mPage back, so it can be retried. Page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                Gson gson = new Gson();
                // The fault text is parsed as JSON into NetErrorBean, and its message is shown as
                // the toast.
                NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                mMRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String errorMsg) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                if (mPage > 1) {
                    mPage--;
                }
                // Same rollback as onFault, but with a fixed "网络异常" (network error) toast.
                showMessage("网络异常");
                mMRefresh.setRefreshing(false);
            }
        }));
    }

    private void initData() {
        // Builds a tab and a fragment for each title in the same pass, so their indexes line up.
        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
            PreachListFragment fragment = null;
            switch (i) {
                case 0:
                    // The type argument for each tab matches the status codes in the offline
                    // adapter: "2" for in progress, "1" for upcoming and "3" for ended.
                    fragment = PreachListFragment.newInstance("2", titleList.get(i));
                    break;
                case 1:
                    fragment = PreachListFragment.newInstance("1", titleList.get(i));
                    break;
                case 2:
                    fragment = PreachListFragment.newInstance("3", titleList.get(i));
                    break;
                default:
                    break;
            }
            fragments.add(fragment);
        }
        AgreementViewPagerAdapter adapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        // Sets the offscreen page limit before the adapter is attached.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Links the tabs to the pager pages that use the same titles and fragment order.
        mTablayout.setupWithViewPager(mViewPager);

        // Also scrolls the pager smoothly to any tab the user selects.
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

        // Loads the first offline page at startup. mPage is still 1 here.
        loadOfflineData();
    }

    private List<String> titleList;

    /**
     * 初始化标题
     */
    private void initTitleList() {
        // The order sets tab positions: index 0 is "进行中" (in progress), index 1 is "即将开始"
        // (upcoming) and index 2 is "已结束" (ended).
        titleList = new ArrayList<>();
        titleList.add("进行中");
        titleList.add("即将开始");
        titleList.add("已结束");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity stops receiving
        // MessageEvent posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
