/*
 * Pages through positions that carry a money reward, 10 per request, in a pull-to-refresh list.
 * mPage holds the page being fetched. A refresh resets it to 1 and a load-more raises it, and both
 * call getJobList. On success, page 1 replaces jobList and later pages append to it. The adapter
 * reads jobList directly, so each change is followed by notifyDataSetChanged. On failure, mPage
 * steps back so the same page can be requested again.
 */
package company.com.lemondm.yixiaozhao.Activity.RedBagProject;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.MoneyRewardPositionListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全部红包职位：平台上设置了红包的职位，分页浏览，每页10条
 */
public class RedBagJobListActivity extends BaseActivity {

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private TextView listNotData;
    /**
     * 1-based page number sent as "pageNum"; it is moved only by the refresh, load-more and
     * failure paths.
     */
    private int mPage = 1;
    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned.
     */
    private ArrayList<MoneyRewardPositionListBean.ResultDTO.RecordsDTO> jobList = new ArrayList<>();
    private HashMap<String, String> eduMap = new HashMap<>();
    private HashMap<String, String> salaryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag_job_list);
        // Maps education codes from the server to labels; a code missing from this map shows as an
        // empty string.
        eduMap.put("1", "不限");
        eduMap.put("2", "专科");
        eduMap.put("3", "本科");
        eduMap.put("4", "硕士");
        eduMap.put("5", "博士");
        // Salary codes start at "2"; for example, "4" shows "5-10k", while an unmapped code such
        // as "1" shows nothing.
        salaryMap.put("2", "3-4k");
        salaryMap.put("3", "4-5k");
        salaryMap.put("4", "5-10k");
        salaryMap.put("5", "10-20k");
        salaryMap.put("6", "20-50k");
        salaryMap.put("7", "50k以上");
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("全部红包职位");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> ActivityCollector.finishActivity(this));
        listNotData = findViewById(R.id.listNotData);
        listNotData.setText("暂无红包职位");
        mRecycler = findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initData() {
        mRecycler.setAdapter(new CommonAdapter<MoneyRewardPositionListBean.ResultDTO.RecordsDTO>(this, R.layout.joblist_regbag_job_item, jobList) {
            @Override
            protected void convert(ViewHolder holder, MoneyRewardPositionListBean.ResultDTO.RecordsDTO record, int position) {
                holder.setText(R.id.mTvCompanyName, record.companyName);
                holder.setText(R.id.mTvJobName, record.name);
                /*红包内容上架下架*/
                if ("1".equals(record.isDel)) {
                    holder.setImageDrawable(R.id.mIvRedBagBg, getResources().getDrawable(R.drawable.icon_red_bag_bg_aplhe));
                } else {
                    holder.setImageDrawable(R.id.mIvRedBagBg, getResources().getDrawable(R.drawable.icon_red_bag_bg));
                }
                String eduStr = eduMap.get(record.educationalBackground);
                holder.setText(R.id.mTvEdu, eduStr == null ? "" : eduStr);
                String priceStr = salaryMap.get(record.salary);
                holder.setText(R.id.mTvJobPrice, priceStr == null ? "" : priceStr);
                // Puts 元 after the reward, so for example 20 becomes "20元".
                holder.setText(R.id.mTvPrice, record.moneyReward + "元");
                holder.setText(R.id.mTvNumber, "剩" + record.surplusNumber + "人");
                // Items are browse-only; a tap shows a notice instead of opening details.
                holder.setOnClickListener(R.id.mRl, view -> showMessage("仅供浏览平台职位列表，暂不支持查看详情"));
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is not cleared here; onSuccess clears it only when page 1 actually
                // arrives, so a failed refresh keeps the old rows.
                mPage = 1;
                getJobList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; onFault and onNetError undo this, so a failure on
                // page 3 leaves mPage at 2.
                mPage++;
                getJobList();
            }
        });
        getJobList();
    }

    private void getJobList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "" + mPage);
        map.put("pageSize", "10");
        NetApi.getMoneyRewardPositionList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MoneyRewardPositionListBean bean = new Gson().fromJson(result, MoneyRewardPositionListBean.class);
                // Clears before adding, so page 1 replaces the list rather than appending
                // duplicates.
                if (mPage == 1) {
                    jobList.clear();
                }
                if (bean.result == null || bean.result.records == null || bean.result.records.size() == 0) {
                    // On page 1 an empty result only shows the empty-list label; the "no more"
                    // message is for later pages.
                    if (mPage != 1) showMessage("没有更多了");
                } else {
                    jobList.addAll(bean.result.records);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                // The empty label depends on the whole list, not on this page, so a later empty
                // page keeps the earlier rows visible.
                listNotData.setVisibility(jobList.size() == 0 ? View.VISIBLE : View.GONE);
                // Both are ended because either gesture may have started this request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                // Never goes below 1, so a failed first load or refresh retries page 1.
                if (mPage > 1) mPage--;
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNetError(String error) {
                showMessage("网络异常");
                if (mPage > 1) mPage--;
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }));
    }
}
