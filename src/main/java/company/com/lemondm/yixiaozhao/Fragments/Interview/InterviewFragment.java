/*
 * Shows one tab of paged interview records, taking the tab's status code and title from its
 * arguments. Each refresh or load-more sends the status, an optional keyword, the page number and
 * a page size of 10 to NetApi.getInterviewList. Results are parsed with Gson into interviewList,
 * the same list the InterviewAdapter renders; the list is changed in place and the adapter is
 * notified afterwards. mPage is raised before a load-more and lowered again when that page comes
 * back empty or fails. Search events sent over EventBus to this tab's position reload from page 1
 * with a new keyword, and scrolling pauses Glide image loading.
 */
package company.com.lemondm.yixiaozhao.Fragments.Interview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NewInterviewListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InterviewFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView mRecycler;
    private RelativeLayout mRelativeLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based number of the page last requested.
     */
    private int mPage = 1;
    /**
     * Tab index from the "pos" argument, matched against the ID of search events.
     */
    private int mPosition;
    private TextView mtitleName;
    private String mTitle;
    /**
     * Current search keyword, reused by refresh and load-more; a null or empty keyword means no
     * keyword parameter is sent.
     */
    private String mKey = null;
    /**
     * Tab status from ARG_PARAM1; it is package-private so the adapter can read it. getInterview
     * maps it to a server status.
     */
    String mStatus;
    /**
     * Records whether dragging or settling paused Glide, so reaching idle resumes requests only
     * after such a pause.
     */
    private boolean sIsScrolling = false;
    /**
     * Backing list shared by reference with the adapter; it must be changed in place, never
     * replaced.
     */
    private ArrayList<NewInterviewListBean.ResultBean.RecordsBean> interviewList = new ArrayList<>();

    /**
     * Stores pos, status and title in the arguments Bundle, which Android keeps when it re-creates
     * the fragment.
     */
    public static InterviewFragment newInstance(int pos,String param1, String param2) {
        InterviewFragment fragment = new InterviewFragment();
        Bundle args = new Bundle();
        args.putInt("pos",pos);
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(getArguments() != null){
            mStatus = getArguments().getString(ARG_PARAM1);
            mTitle = getArguments().getString(ARG_PARAM2);
            mPosition = getArguments().getInt("pos");
        }

    }
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Events with any other message are ignored.
        switch (messageEvent.getMsg()) {
            case "interviewSearch":

                MyLogUtils.e("interview===",mPosition +"position=="+messageEvent.getID());
                // The analytics event is counted for every search event, even one addressed to
                // another tab.
                CountEvent event = new CountEvent("InterviewRoomSearchSele");
                JAnalyticsInterface.onEvent(getActivity(), event);
                // Every tab receives the broadcast, but only the one whose position equals the
                // event ID reloads. For example, an event with ID 2 reloads only the fragment
                // created with pos 2.
                if(messageEvent.getID() == mPosition){
                    String key = messageEvent.getCountMsg();
                    mKey = key;
                    mPage = 1;
                    getInterview(key);
                }
                break;
            case "clearKey":
                // clearKey drops the keyword without reloading, so only the next refresh or
                // load-more fetches unfiltered data.
                mKey = null;
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, container, false);
        // initView must run first because initData sets the adapter on the mRecycler that initView
        // finds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(getActivity());
        manager.setScrollEnabled(true);
        mRecycler.setLayoutManager(manager);
        mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        mtitleName = view.findViewById(R.id.mtitleName);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        // Starts the first load through the refresh listener that onStart attaches.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();


        // Listeners are set again on each onStart, replacing the earlier ones rather than adding
        // to them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() { //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                // The list is cleared and the adapter notified before the request, so stale rows
                // disappear at once.
                interviewList.clear();
                mRecycler.getAdapter().notifyDataSetChanged();
                getInterview(mKey);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request. The callbacks lower it again if that page
                // is empty or fails, so the next load-more retries the same page.
                mPage += 1;
                getInterview(mKey);
            }
        });

    }

    private void initData() {
        InterviewAdapter interviewAdapter = new InterviewAdapter(this,getContext(), R.layout.item_interview_list, interviewList);
        mRecycler.setAdapter(interviewAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //停住了，空闲了
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Requests are resumed only if dragging or settling paused them; an idle
                        // state without a prior scroll leaves Glide untouched.
                        if (sIsScrolling == true) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    //拖动了
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    //惯性滑动了
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                }
            }
        });
    }

    private void getInterview(String keyword) {
        Map<String, String> map = new HashMap<>();
        // Maps the tab status to a server code: "2" sends 6, "3" sends -1, and "1", "4" and "5"
        // send themselves. Any other value sends no status, and a null mStatus makes the switch
        // throw.
        switch (mStatus){
            case "1":
                map.put("status", "1");
                break;
            case "2":
                map.put("status", "6");
                break;
            case "3":
                map.put("status", "-1");
                break;
            case "4":
                map.put("status", "4");
                break;
            case "5":
                map.put("status", "5");
                break;
        }
        if(!TextUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        // pageNum is the current mPage, and the page size is fixed at 10.
        map.put("pageNum", mPage + "");
        map.put("pageSize", "10");

        NetApi.getInterviewList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("getInterviewList===", result);
                NewInterviewListBean interviewListBean = new Gson().fromJson(result, NewInterviewListBean.class);

                // A non-empty page replaces the list when it is page 1 and is appended for later
                // pages.
                if (interviewListBean.result.records != null && interviewListBean.result.records.size() > 0) {
                    if (mPage == 1) {
                        interviewList.clear();
                        interviewList.addAll(interviewListBean.result.records);
                    } else {
                        interviewList.addAll(interviewListBean.result.records);
                    }
                } else {
                    // An empty page 1 empties the list. An empty later page rolls mPage back: a
                    // load-more from 3 to 4 that returns nothing sets mPage back to 3.
                    if (mPage == 1) {
                        interviewList.clear();
                    } else {
                        mPage -= 1;
                    }
                }
                // 显示空数据
                if (interviewList.size() != 0) {
                    // mRelativeLayout is the empty-state placeholder, shown in place of the list
                    // only when interviewList has no rows.
                    mRelativeLayout.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                // Both finish calls are made because the same callback serves a refresh and a
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("getInterviewList====", "errorMsg====" + errorMsg);
                // A server fault on page 1 clears the rows and shows the placeholder. On a later
                // page the rows stay and only mPage is rolled back.
                if (mPage == 1) {
                    interviewList.clear();
                    mRecycler.getAdapter().notifyDataSetChanged();
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                } else {
                    mPage -= 1;
                }

                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("getInterviewList====", "onNetError====" + msg);
                // A network error keeps any rows already loaded; the placeholder appears only when
                // nothing has been loaded.
                if (mPage > 1) {
                    mPage -= 1;
                }
                if (interviewList.size() == 0) {
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
