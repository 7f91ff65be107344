/*
 * Shows the paged job list for one record inside a detail pager, with a sort toggle. The record id
 * comes from the fragment arguments, and the detail bean comes from a sticky or live
 * RefreshUnderDetailEvent. Once both the view and the bean exist, initData sets up the adapter,
 * pull-to-refresh, scroll paging and the alert banner. Every load goes through getJobsList, which
 * builds the query from hot, undersId and mPage, and getProfessions merges the reply into jobList,
 * which the adapter reads. Pull-to-refresh, scrolling to the end, the refresh event and the sort
 * popup all change mPage, and every path except scrolling resets it to 1.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;
import company.com.lemondm.yixiaozhao.Bean.UndersJobListBean;
import company.com.lemondm.yixiaozhao.Event.RefreshUnderDetailEvent;
import company.com.lemondm.yixiaozhao.Event.UnderDetailRefreshJobsEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.HorizontalScrollTextView;
import company.com.lemondm.yixiaozhao.View.popupwindow.HotPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only clicks on the mHot sort bar are handled; onClick ignores every other id.
 */
public class UndersDetailJobsFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecruitList;
    private LinearLayout mLlMessageAlert;
    private LinearLayout mllAllFeatures;
    private RelativeLayout mHot;
    private TextView mHotText;
    private ImageView mHotArrow;
    private LinearLayout mLlEmpty;

    /**
     * Non-null only from the click that opens the popup until its dismiss callback, so a second
     * tap while it is open builds nothing.
     */
    private HotPopupWindow hotPopupWindow;

    /**
     * Left empty when no argument was given, and getJobsList then refuses to load and shows a
     * message instead.
     */
    private String undersId = "";
    /**
     * Null until a RefreshUnderDetailEvent arrives; initData reads detailBean.result, so it may
     * run only after this is set.
     */
    private UnderDetailBean detailBean;
    /**
     * The adapter is built over this same instance, so it is only cleared and appended to in
     * place, then the adapter is notified.
     */
    private List<UndersJobListBean.ResultBean.RecordsBean> jobList = new ArrayList<>();

    /**
     * Sent as the "sort" parameter; the popup label shows "1" as hot and "2" as newest, and a "0"
     * selection is folded back to "1".
     */
    private String hot = "1";
    /**
     * One-based page number of the next request, shared by every load path.
     */
    private int mPage = 1;
    private HorizontalScrollTextView mTvAletrTips;

    /**
     * The id travels in the arguments Bundle under "undersId", the key onCreate reads back, so it
     * survives the fragment being recreated by the system.
     */
    public static UndersDetailJobsFragment newInstance(String undersId) {
        UndersDetailJobsFragment fragment = new UndersDetailJobsFragment();
        Bundle args = new Bundle();
        args.putString("undersId", undersId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, onCreate to onDestroy, so events are
        // received even while no view exists; the isRegistered check avoids EventBus rejecting a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            undersId = getArguments().getString("undersId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unders_detail_jobs, container, false);
        initView(view);
        // the detail may have come before the pager created this page
        RefreshUnderDetailEvent detail = EventBus.getDefault().getStickyEvent(RefreshUnderDetailEvent.class);
        // When neither a sticky event nor a kept bean exists, the list stays empty until a live
        // event reaches getDetailInfo.
        if (detail != null) getDetailInfo(detail);
        else if (detailBean != null) initDetailInfo();
        return view;
    }

    private void initView(View view) {
        mllAllFeatures = view.findViewById(R.id.mllAllFeatures);
        mHot = view.findViewById(R.id.mHot);
        mHotText = view.findViewById(R.id.mHotText);
        mHotArrow = view.findViewById(R.id.mHotArrow);
        mRefresh = view.findViewById(R.id.mRefresh);
        mRecruitList = view.findViewById(R.id.mRecruitList);
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mHot.setOnClickListener(this);
        mLlMessageAlert = view.findViewById(R.id.mLlMessageAlert);
        mLlEmpty = view.findViewById(R.id.mLlEmpty);
        mTvAletrTips = view.findViewById(R.id.mTvAletrTips);

    }

    /**
     * The detail data arrives only through this event, which is what triggers the first load.
     * initData reads the views and detailBean.result, so an event that arrives before the view is
     * inflated only keeps the bean, and onCreateView starts the load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfo(RefreshUnderDetailEvent event) {
        detailBean = event.underDetailBean;
        // A null list view means initView has not run yet.
        if (mRecruitList == null) {
            return;
        }
        initDetailInfo();
    }

    /**
     * 刷新职位列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(UnderDetailRefreshJobsEvent event) {
        // Reuses the adapter and listeners already set by initData; because the request asks for
        // page 1, its reply clears jobList before adding records.
        mPage = 1;
        getJobsList();
    }

    private void initDetailInfo() {
        initData();
    }

    private void initData() {
        mPage = 1;
        initRecyclerAdapter();
        getJobsList();
        // Replacing the refresh listener on each initData call leaves only one in place, however
        // many detail events arrive.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getJobsList();
            }
        });

        // Without this, each detail event would add another scroll listener, and one scroll to the
        // bottom would raise mPage once per listener.
        mRecruitList.clearOnScrollListeners();
        mRecruitList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                //屏幕中最后一个条目
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                //lastVisibleItemPosition == adapter.getItemCount()-1
                //保证最后一个条目即使没有完全展示，但是已经滑动到底部，也可以触发上拉加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1)
                        && childCount > 0) {
                    mPage++;
                    getJobsList();
                }
            }
        });

        // The banner shows only for an enrolled record, and its text depends on whether
        // examineStatus is "1".
        if (detailBean.result.haveEnroll) {
            mLlMessageAlert.setVisibility(View.VISIBLE);
            if (detailBean.result.examineStatus.equals("1")) {
                mTvAletrTips.setText("点击提升职位排名，提高曝光度，获得更多简历。");
            } else {
                mTvAletrTips.setText("审核通过的企业才可进行提升职位排名，请耐心等待~");
            }
        } else {
            mLlMessageAlert.setVisibility(View.GONE);
        }
    }

    private void initRecyclerAdapter() {
        mRecruitList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // CommonAdapter reads jobList directly, so getProfessions changes the rows by editing that
        // list and calling notifyDataSetChanged.
        mRecruitList.setAdapter(new CommonAdapter<UndersJobListBean.ResultBean.RecordsBean>(getActivity(), R.layout.new_red_bag_job_item, jobList) {
            @Override
            protected void convert(ViewHolder holder, UndersJobListBean.ResultBean.RecordsBean o, int position) {
                holder.setText(R.id.mTvJobName, o.getName());

                // Salary codes 1 to 7 each set a fixed label; any other code sets no text, so the
                // row keeps whatever text its view already holds.
                switch (o.getSalary()) {
                    case 1:
                        holder.setText(R.id.mTvJobPrice, "面议");
                        break;
                    case 2:
                        holder.setText(R.id.mTvJobPrice, "3-4k");
                        break;
                    case 3:
                        holder.setText(R.id.mTvJobPrice, "4-5k");
                        break;
                    case 4:
                        holder.setText(R.id.mTvJobPrice, "5-10k");
                        break;
                    case 5:
                        holder.setText(R.id.mTvJobPrice, "10-20k");
                        break;
                    case 6:
                        holder.setText(R.id.mTvJobPrice, "20-50k");
                        break;
                    case 7:
                        holder.setText(R.id.mTvJobPrice, "50k以上");
                        break;
                }

                holder.setText(R.id.mTvAddress, o.getCityName() + " ");

                String address;
                // The line joins the city and the education label: a city plus code 3 gives the
                // city, a space and the bachelor label, and an empty city gives only the label.
                if (o.getCityName().isEmpty()) {
                    address = "";
                } else {
                    address = o.getCityName() + " ";
                }
                switch (o.getEducationalBackground()) {
                    case 1:
                        address += "不限";
                        break;
                    case 2:
                        address += "专科";
                        break;
                    case 3:
                        address += "本科";
                        break;
                    case 4:
                        address += "硕士";
                        break;
                    case 5:
                        address += "博士";
                        break;
                }
                holder.setText(R.id.mTvAddress, address);
                holder.setText(R.id.mTvCompanyName, o.getCompanyName());
                // Comparing from the literal keeps a null hot value from throwing and simply hides
                // the badge.
                if ("1".equals(o.getHot())) {
                    holder.setVisible(R.id.mHot, true);
                } else {
                    holder.setVisible(R.id.mHot, false);
                }

                holder.setOnClickListener(R.id.mLl, v -> {
                });
                // Rows without a reward hide the reward block and reset its texts, so a recycled
                // view does not show another job's amounts.
                if (o.isReward()) {
                    holder.setVisible(R.id.mRl1, true);
                    holder.setText(R.id.mTvPrice, o.getReward().getMoneyReward() + "元");
                    holder.setText(R.id.mTvNumber, "剩" + o.getReward().getSurplusNumber() + "人");
                } else {
                    holder.setVisible(R.id.mRl1, false);
                    holder.setText(R.id.mTvPrice, "0元");
                    holder.setText(R.id.mTvNumber, "共0人");
                }
            }
        });
    }

    /**
     * 获取职位列表
     */
    private void getJobsList() {
        if (TextUtils.isEmpty(undersId)) {
            showMessage("准备数据失败");
            return;
        }
        // The spinner goes on here, and each of the success, fault and network-error callbacks
        // turns it off.
        mRefresh.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        // The sort parameter is left out of the query when hot is empty.
        if (!TextUtils.isEmpty(hot)) {
            map.put("sort", hot);
        }
        if (!TextUtils.isEmpty(undersId)) {
            map.put("undersId", undersId);
        }

        // Pages are fixed at 10 records; for example, mPage 3 sends pageNum "3" and pageSize "10".
        map.put("pageNum", "" + mPage);
        map.put("pageSize", "10");

        getProfessions(map);
    }

    private void getProfessions(Map<String, String> map) {
        // The page number is captured when the request is sent, so the callback knows which page
        // answered even if mPage has changed since.
        final String pageNum = map.get("pageNum");
        NetApi.getUndersProfession(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A later page that answers after the list was reset to page 1 is stale.
                if (mPage == 1 && !"1".equals(pageNum)) {
                    return;
                }
                UndersJobListBean bean = new Gson().fromJson(result, UndersJobListBean.class);
                // A page-1 reply replaces the list, and any later page is appended to it.
                if ("1".equals(pageNum)) {
                    jobList.clear();
                }
                jobList.addAll(bean.getResult().getRecords());
                mRecruitList.getAdapter().notifyDataSetChanged();
                // The empty view follows the merged list size, so a later page that returns
                // nothing leaves earlier rows visible.
                if (jobList.size() <= 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as NetErrorBean, and its message is what gets shown.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                mRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * 显示筛选popup
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mHot:  //热门
                // The popup is anchored to the filter bar and built only when none is open; its
                // dismiss callback does the reload.
                if (hotPopupWindow == null) {
                    hotPopupWindow = (HotPopupWindow) new XPopup.Builder(getActivity())
                            .atView(mllAllFeatures)  // 依附于筛选栏显示
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() { //监听弹窗show和dismiss的回调
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // The choice is read only when the popup closes. A value other
                                    // than "0", "1" or "2" keeps the current label but is still
                                    // sent as the sort.
                                    hot = hotPopupWindow.selected();
                                    switch (hot) {
                                        case "0":
                                            hot = "1";
                                            mHotText.setText("热门");
                                            break;
                                        case "1":
                                            mHotText.setText("热门");
                                            break;
                                        case "2":
                                            mHotText.setText("最新");
                                            break;
                                    }
                                    // Clearing at once removes the old order from view while the
                                    // page-1 request runs; the null check covers a tap that
                                    // happens before initData has set an adapter.
                                    mPage = 1;
                                    jobList.clear();
                                    if (mRecruitList.getAdapter() != null) {
                                        mRecruitList.getAdapter().notifyDataSetChanged();
                                    }
                                    getJobsList();
                                    // Dropping the reference lets the next tap on the sort bar
                                    // build a fresh popup.
                                    hotPopupWindow = null;
                                }
                            })
                            .asCustom(new HotPopupWindow(getContext()))
                            .show();
                }
                break;
        }
    }
}
