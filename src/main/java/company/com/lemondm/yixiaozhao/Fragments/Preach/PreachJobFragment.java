/*
 * Shows a paged list of the jobs for one teach-in session, identified by an id passed to the
 * constructor or restored from saved state. onCreate fills the salary-code table, and onCreateView
 * builds the list before wiring the pull-to-refresh view. That view's refresh and load-more
 * callbacks set mPage and then call getData. getData requests ten rows of the current page; on
 * success it replaces or extends jobList, which the adapter reads directly, switches the
 * empty-state text and stops both refresh animations. All callbacks share mPage and jobList, so
 * the page must be set before each request.
 */
package company.com.lemondm.yixiaozhao.Fragments.Preach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreachJobFragment extends BaseFragment {


    /**
     * Sent as teachinId. It is saved under "mTeachinId" because the no-argument constructor, used
     * when the fragment is re-created, leaves it null.
     */
    private String mTeachinId;
    private RecyclerView mRecycler;
    private XRefreshView xRefreshview;
    /**
     * One-based page number of the next request.
     */
    private int mPage = 1;
    /**
     * The adapter holds this same list object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<ProfessionListBean.ResultBean.RecordsBean> jobList = new ArrayList<>();
    /**
     * Maps the salary codes "1" to "7" from the server to display text, for example "3" to "4 -
     * 5k". It is filled in onCreate, before any row is bound.
     */
    private HashMap<String, String> salary = new HashMap<>();
    private TextView mNoJob;


    public PreachJobFragment(String mTeachinId) {
        this.mTeachinId = mTeachinId;
    }

    public PreachJobFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTeachinId", mTeachinId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id only when the constructor did not supply one.
        if (mTeachinId == null && savedInstanceState != null) {
            mTeachinId = savedInstanceState.getString("mTeachinId");
        }
        salary.put("1", "面议");
        salary.put("2", "3 - 4k");
        salary.put("3", "4 - 5k");
        salary.put("4", "5 - 10k");
        salary.put("5", "10 - 20k");
        salary.put("6", "20 - 50k");
        salary.put("7", "50k以上");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preach_job, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        linearLayoutManager.setScrollEnabled(true);
        mRecycler.setLayoutManager(linearLayoutManager);
        xRefreshview = view.findViewById(R.id.xRefreshview);
        mNoJob = view.findViewById(R.id.mNoJob);
        mRecycler.setAdapter(new CommonAdapter<ProfessionListBean.ResultBean.RecordsBean>(getContext(), R.layout.item_preach_job, jobList) {
            @Override
            protected void convert(ViewHolder holder, ProfessionListBean.ResultBean.RecordsBean recordsBean, int position) {
                holder.setText(R.id.mJobName, recordsBean.name);
                // An empty or null city shows a fixed placeholder instead.
                if (!TextUtils.isEmpty(recordsBean.cityName)) {
                    holder.setText(R.id.mCity, recordsBean.cityName);
                } else {
                    holder.setText(R.id.mCity, "暂无");
                }
                holder.setText(R.id.mCompanyName, recordsBean.companyName);
                // A code outside "1" to "7" gets null from the map rather than a range.
                holder.setText(R.id.mWages, salary.get(recordsBean.salary));
            }
        });
    }

    private void initData() {
        // initData issues no request itself, so the first page is fetched only when the refresh
        // view calls onRefresh.
        xRefreshview.startRefresh();
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setMoveForHorizontal(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // The page number goes up before the request. An empty load-more leaves mPage
                // advanced; a failed one steps it back so the page is asked for again.
                mPage++;
                getData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Resets to page 1 and empties the list, notifying at once so the recycler does
                // not keep rows that are already gone.
                mPage = 1;
                jobList.clear();
                mRecycler.getAdapter().notifyDataSetChanged();
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("teachinId", mTeachinId);
        // pageNum is sent as a string. For example, after two load-mores it is "3" with a page
        // size of "10".
        dataMap.put("pageNum", mPage + "");
        dataMap.put("pageSize", "10");
        NetApi.getTeachinProfessions(dataMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("getTeachinProfessions-success", result);
                ProfessionListBean jobListBean = new Gson().fromJson(result, ProfessionListBean.class);
                // Only a non-empty page changes jobList. Page 1 replaces everything, and later
                // pages append to the end.
                if (jobListBean.result != null && jobListBean.result.records != null && jobListBean.result.records.size() > 0) {
                    if (mPage == 1) {
                        jobList.clear();
                        jobList.addAll(jobListBean.result.records);
                    } else {
                        jobList.addAll(jobListBean.result.records);
                    }
                } else {
                    // An empty first page shows no toast, because the empty-state text covers that
                    // case.
                    if (mPage != 1) {
                        showMessage("没有更多了");
                    }
                }
                // Visibility follows the whole list, not just this page, so an empty later page
                // keeps the earlier rows shown.
                if (jobList.size() > 0) {
                    mNoJob.setVisibility(View.GONE);
                } else {
                    mNoJob.setVisibility(View.VISIBLE);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                // Both are stopped because this one handler serves refresh and load-more alike.
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
            }

            @Override
            public void onFault(String error) {
                // Steps the page back so the next load-more asks for the same page again. Page 1
                // is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                // The error text is parsed as a NetErrorBean to show its message.
                NetErrorBean netErrorBean = new Gson().fromJson(error, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
            }

            @Override
            public void onNetError(String error) {
                // Same page rollback as onFault, but with a fixed message.
                if (mPage > 1) {
                    mPage--;
                }
                showMessage("内部错误-PF0001");
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
            }
        }));
    }
}
