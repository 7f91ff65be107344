/*
 * Shows a drop-down popup with a searchable, paged list of one company's jobs, loaded through
 * NetApi.getComProfession. Pull-to-refresh and the keyboard search action reset pageNum to 1, and
 * stopping a scroll on the last row moves it forward. Each request keeps its own page as
 * requestPage, so a reply either replaces data (page 1) or appends to it, and replies for a page
 * dropped by a reset are ignored. Tapping a job posts SelectTalentSeaJobs with that record and
 * closes the popup, and a load that leaves the list empty opens JobListActivity.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.TalentSeaJobsBean;
import company.com.lemondm.yixiaozhao.Event.SelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TalentSeaSelectJobsPPW extends PartShadowPopupView {

    private RecyclerView mRv;
    private EditText mSearchEt;
    private Context mContext;
    private SwipeRefreshLayout mRefresh;

    /**
     * The 1-based page to request next. It steps back when a later page fails, so the next scroll
     * asks for that page again.
     */
    private Integer pageNum = 1;
    /**
     * Sent as "title". It changes only on the search action, so typing without searching does not
     * change what a refresh loads.
     */
    private String mKeyword = "";
    private String companyId = "";

    /**
     * The same list object is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<TalentSeaJobsBean.ResultBean.RecordsBean> data = new ArrayList<>();

    public TalentSeaSelectJobsPPW(Context context, String companyId) {
        super(context);
        mContext = context;
        this.companyId = companyId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);

        mRv = (RecyclerView) findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));

        mSearchEt.setHint("请输入职位名称");
    }

    private void initData() {
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        // The spinner shows for the first load started at the end of initData. Every response path
        // turns it off, except a later page dropped after a reset to page 1.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The keyword is kept, so pull-to-refresh reloads page 1 of the current search.
                pageNum = 1;

                getJobsList();
            }
        });

        mSearchEt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //当i变量=3的时候，是固定状态，代表修改后的输入法是搜索
                if (i == 3) {
                    mKeyword = mSearchEt.getText().toString();
                    // A new search starts at page 1, so its reply replaces the earlier results
                    // instead of adding to them.
                    pageNum = 1;
                    getJobsList();
                    return true;
                }
                return false;
            }
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = recyclerView.getAdapter().getItemCount();//拿到总体的itemcount
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//最后一个可见item的位置
                int childCount = recyclerView.getChildCount();


                //newState == RecyclerView.SCROLL_STATE_IDLE：当屏幕停止滚动，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == visibleItemCount - 1 && childCount > 0) {
                    pageNum = ++pageNum;
                    getJobsList();

                }
            }
        });



        CommonAdapter<TalentSeaJobsBean.ResultBean.RecordsBean> commentAdapter = new CommonAdapter<TalentSeaJobsBean.ResultBean.RecordsBean>(mContext, R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, TalentSeaJobsBean.ResultBean.RecordsBean record, int i) {

                holder.setText(R.id.mTv, record.title);


                // The whole record is sent, and the popup closes right after.
                holder.setOnClickListener(R.id.mTv, view -> {
                    EventBus.getDefault().post(new SelectTalentSeaJobs(record));
                    dismiss();
                });

            }
        };

        mRv.setAdapter(commentAdapter);

        // The first load asks for page 1 with an empty keyword, so no title filter is sent.
        getJobsList();
    }

    private void getJobsList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // Snapshot of the page this request asks for. Callbacks compare it with pageNum, which may
        // have changed by the time the reply arrives.
        final int requestPage = pageNum;
        // Pages hold 20 jobs. The size is sent as a string, while pageNum is sent as a number.
        params.put("pageSize", "20");
        params.put("companyId", companyId);
        // With an empty keyword no title is sent, so all of the company's jobs are listed.
        if (!TextUtils.isEmpty(mKeyword)) {
            params.put("title", mKeyword);
        }

        NetApi.getComProfession(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Drops a later page that was reset while in flight. If page 3 is pending and the
                // user refreshes, pageNum becomes 1, so 3 > 1 and page 3 is ignored while page 1's
                // reply is used. In that case the spinner stays on until page 1 answers.
                if (requestPage > pageNum) {
                    return;
                }
                TalentSeaJobsBean bean = new Gson().fromJson(result, TalentSeaJobsBean.class);

                // Page 1 replaces the list, so a refresh or search does not duplicate rows. Later
                // pages append.
                if (requestPage == 1) {
                    data.clear();
                    data.addAll(bean.result.records);
                } else {
                    data.addAll(bean.result.records);
                }

                mRefresh.setRefreshing(false);
                mRv.getAdapter().notifyDataSetChanged();


                // Checked after every successful reply. Page 1 with no records, such as a search
                // with no match, opens JobListActivity.
                if (data.size() <= 0) {
                    mContext.startActivity(new Intent(mContext, JobListActivity.class));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // The error text is parsed as JSON, and its message field is shown in a toast.
                NetErrorBean mNetErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);

                Toast.makeText(mContext, mNetErrorBean.getMessage(), Toast.LENGTH_SHORT).show();

                // Steps back only when this request is still the current later page. If page 4
                // fails while pageNum is 4, pageNum becomes 3 and the next scroll retries page 4.
                // After a reset to 1 nothing changes.
                if (requestPage > 1 && pageNum == requestPage) {
                    pageNum--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String message) {
                // A network error steps back a failed later page and stops the spinner, and the
                // list keeps what it had.
                if (requestPage > 1 && pageNum == requestPage) {
                    pageNum--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must hold mSearchEt, mRefresh and mRv for initView.
        return R.layout.talent_sea_select_ppw;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }
}
