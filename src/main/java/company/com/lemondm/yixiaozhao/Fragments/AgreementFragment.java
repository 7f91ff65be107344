/*
 * Shows one offer status tab as a paged list with pull-to-refresh and load-more. The title and
 * type come from the arguments set by newInstance, and the type goes both to the adapter and to
 * every request as the status filter. getOfferList loads page mPage and serves the first load,
 * refresh and load-more through one callback, so that callback closes both spinners. The fragment
 * listens on EventBus from onCreate to onDestroy and passes evaluation events to the adapter.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import company.com.lemondm.yixiaozhao.Activity.Job.AddStuEvaluationEvent;
import company.com.lemondm.yixiaozhao.Activity.Job.OfferInfoActivity;
import company.com.lemondm.yixiaozhao.Adapter.AgreementOfferAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OfferListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协议室offer的一个标签页：type "1" 已发送、"2" 已确认、"3" 已拒绝，按状态分页加载offer，每页10条
 */
public class AgreementFragment extends BaseFragment {
    /**
     * Argument keys: param1 holds the title, param2 the status type.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mTitle;
    private String mType;
    /**
     * The page last asked for. It resets to 1 on refresh, is raised before load-more, and is
     * lowered again when that request fails.
     */
    private int mPage = 1;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private TextView listNotData;
    private AgreementOfferAdapter adapter;

    public static AgreementFragment newInstance(String title, String type) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM1);
            mType = getArguments().getString(ARG_PARAM2);
        }
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 入职评价成功后把对应offer改为已评价
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluationEvent(AddStuEvaluationEvent event) {
        // Registration happens in onCreate, before onCreateView builds the adapter, so an event
        // can arrive while the adapter is still null.
        if (adapter != null) {
            adapter.setChangeData(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        // initView must run first, since initData uses the recycler and the refresh layout it
        // finds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listNotData = view.findViewById(R.id.listNotData);
        listNotData.setText("暂无offer");
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initData() {
        adapter = new AgreementOfferAdapter(getActivity(), mType);
        mRecycler.setAdapter(adapter);
        adapter.setItemClickListener(new AgreementOfferAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OfferListBean.ResultBean.RecordsBean record) {
                Intent intent = new Intent(getActivity(), OfferInfoActivity.class);
                // Only the offer id is passed on to the detail screen.
                intent.putExtra("id", record.id);
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getOfferList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; the failure callbacks lower it again so the same page
                // can be retried.
                mPage++;
                getOfferList();
            }
        });
        // First load, of page 1, when the view is created.
        getOfferList();
    }

    private void getOfferList() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", mType);
        // Page number and size are sent as strings, for example "2" and "10".
        params.put("pageNum", "" + mPage);
        params.put("pageSize", "10");
        NetApi.getOfferList(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OfferListBean bean = new Gson().fromJson(result, OfferListBean.class);
                // A non-empty page goes to the adapter with its page number, whatever page it is.
                if (bean.result != null && bean.result.records != null && bean.result.records.size() > 0) {
                    adapter.setDataList(bean.result.records, mPage);
                } else if (mPage == 1) {
                    adapter.setDataList(new ArrayList<OfferListBean.ResultBean.RecordsBean>(), 1);
                } else {
                    // An empty later page leaves the list as it is and only shows a message.
                    showMessage("没有更多了");
                }
                // The empty-state text shows whenever the adapter ends with no items, after any
                // page.
                listNotData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // Both are finished because this one callback serves refresh and load-more alike.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault body is parsed as NetErrorBean and its message is shown.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                // Rolls back the load-more step: page 2 raised to 3 that then fails returns to 2,
                // so the next load-more asks for 3 again. Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNetError(String error) {
                // Same rollback as onFault, with no message shown.
                if (mPage > 1) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so no events reach the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
