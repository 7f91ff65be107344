/*
 * Shows a paged list of positions in a pull-to-refresh layout. Pulling down resets to page 1, and
 * loading more moves to the next page. Both call getData, which asks NetApi for pages of 10. A
 * successful page goes to the adapter together with its page number. A failed load-more steps the
 * page back so the same page is asked for again. Tapping an item opens ReleaseActivity with that
 * item's id.
 */
package company.com.lemondm.yixiaozhao.Fragments.Company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Adapter.CompanyPositionListAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class CompanyPositionFragment extends BaseFragment {

    private RecyclerView mRecycler;
    private CompanyPositionListAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    private String companyId;
    /**
     * One-based number of the page last requested. For example, on page 2 a load-more sets it to
     * 3; if that request fails it drops back to 2.
     */
    private int mPage = 1;

    public CompanyPositionFragment() {
    }

    /**
     * Only stores the id; getData does not send it with the request.
     */
    public CompanyPositionFragment(String id) {
        companyId = id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_position, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        // The layout manager is told not to scroll, so the RecyclerView does no scrolling of its
        // own.
        linearLayoutManager.setScrollEnabled(false);
        mRecycler.setLayoutManager(linearLayoutManager);

        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initData() {
        // The first load goes through the refresh path, so the first request asks for page 1.
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData();
            }
        });

        adapter = new CompanyPositionListAdapter(getActivity());
        mRecycler.setAdapter(adapter);

        adapter.setItemClickListener(new CompanyPositionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProfessionListBean.ResultBean.RecordsBean mObject) {
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                // The tapped record's id goes to ReleaseActivity under the key "mId".
                intent.putExtra("mId", mObject.id);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The page number is sent as a string, and the page size is fixed at 10.
        params.put("pageNum", "" + mPage);
        params.put("pageSize", "10");
        NetApi.getProfessionList(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ProfessionListBean bean = new Gson().fromJson(result, ProfessionListBean.class);
                // An empty result leaves the adapter untouched. On pages after the first it shows
                // a no-more message and keeps mPage, so page 3 empty leads the next load-more to
                // ask for page 4.
                if (bean.result == null || bean.result.records == null || bean.result.records.size() <= 0) {
                    if (mPage != 1) showMessage("没有更多了");
                } else {
                    adapter.setDataList(bean.result.records, mPage);
                }
                // Both indicators are stopped whatever triggered the request, so neither spinner
                // is left running.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as a NetErrorBean to get the message shown to the user.
                if (mPage > 1) mPage--;
                NetErrorBean e = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(e.getMessage());
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onNetError(String result) {
                // A network error rolls back the page like a fault does but shows no message.
                if (mPage > 1) mPage--;
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        }));
    }
}
