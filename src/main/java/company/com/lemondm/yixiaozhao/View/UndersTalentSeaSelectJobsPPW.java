/*
 * Shows a paged, searchable list of jobs fetched for a company and an unders id, and reports the
 * tapped job over EventBus before closing. onCreate looks up the views, then initData wires the
 * pull-to-refresh, keyboard search and scroll-to-end listeners, attaches an adapter over the
 * shared data list and fires the first request. Every listener leads into getJobsList, which reads
 * the mutable pageNum and mKeyword fields. Page 1 replaces data, later pages append to it, and the
 * adapter redraws after each successful load.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UndersTalentSeaJobsBean;
import company.com.lemondm.yixiaozhao.Event.UndersSelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UndersTalentSeaSelectJobsPPW extends PartShadowPopupView {

    private RecyclerView mRv;
    private SwipeRefreshLayout mRefresh;
    private EditText mSearchEt;

    private Context mContext;
    /**
     * Next page to request. Refresh and search reset it to 1, the scroll listener increments it,
     * and getJobsList rolls it back when a later page fails.
     */
    private Integer pageNum = 1;
    /**
     * Search text sent as the name filter; an empty value means no filter.
     */
    private String mKeyword = "";
    private String companyId = "";
    private String undersId = "";
    /**
     * Backing list owned by this popup and handed to the adapter, so it is changed in place rather
     * than replaced.
     */
    private ArrayList<UndersTalentSeaJobsBean.ResultDTO> data = new ArrayList<>();

    public UndersTalentSeaSelectJobsPPW(@NonNull Context context, String companyId, String undersId) {
        super(context);
        this.mContext = context;
        this.companyId = companyId;
        this.undersId = undersId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mSearchEt = findViewById(R.id.mSearchEt);
        mRefresh = findViewById(R.id.mRefresh);
        mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mSearchEt.setHint("请输入职位名称");
    }

    private void initData() {
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        // The spinner is shown up front because initData ends by firing the first load, and each
        // callback of getJobsList turns it off again.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getJobsList();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search with an empty box stores "", so getJobsList leaves out the name key
                    // and the full list comes back.
                    mKeyword = mSearchEt.getText().toString();
                    // Searching restarts at page 1 so the success handler clears the old results
                    // instead of appending to them.
                    pageNum = 1;
                    getJobsList();
                    return true;
                }
                return false;
            }
        });

        // load the next page once scrolling stops at the last item
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // childCount > 0 keeps an empty list from counting as scrolled to the end. With 20
                // rows loaded, settling with row 19 visible requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (itemCount - 1) && childCount > 0) {
                    pageNum++;
                    getJobsList();
                }
            }
        });

        mRv.setAdapter(new CommonAdapter<UndersTalentSeaJobsBean.ResultDTO>(mContext, R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, UndersTalentSeaJobsBean.ResultDTO resultDTO, int position) {
                holder.setText(R.id.mTv, resultDTO.title);
                // The chosen job is posted on the default bus, then the popup closes itself.
                holder.setOnClickListener(R.id.mTv, v -> {
                    EventBus.getDefault().post(new UndersSelectTalentSeaJobs(resultDTO));
                    dismiss();
                });
            }
        });

        getJobsList();
    }

    private void getJobsList() {
        HashMap<String, Object> map = new HashMap<>();
        // Captured so the callbacks know which page this response belongs to, even if pageNum
        // changes while the request is in flight.
        final int requestedPage = pageNum;
        map.put("pageNum", pageNum);
        // Page size is fixed at 20 rows and sent as a string, while pageNum goes as an Integer.
        map.put("pageSize", "20");
        map.put("companyId", companyId);
        map.put("undersId", undersId);
        if (!TextUtils.isEmpty(mKeyword)) {
            map.put("name", mKeyword);
        }

        NetApi.getProfessionByUndersId(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UndersTalentSeaJobsBean bean = new Gson().fromJson(result, UndersTalentSeaJobsBean.class);
                // Drops a stale later page. If page 2 was requested and a refresh or search then
                // reset pageNum to 1, the page 2 result arrives with requestedPage 2 and pageNum 1
                // and is ignored, leaving the spinner to the page 1 response.
                if (requestedPage > 1 && pageNum == 1) {
                    return;
                }
                // Decides by the page asked for, not the current pageNum, so a first-page answer
                // always replaces the list.
                if (requestedPage == 1) {
                    data.clear();
                    data.addAll(bean.result);
                } else {
                    data.addAll(bean.result);
                }
                mRefresh.setRefreshing(false);
                mRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                // Rolls back only if nothing moved pageNum in the meantime. A failed page 3
                // returns pageNum to 2, so the next scroll to the end asks for page 3 again. Page
                // 1 is never decremented.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        // Layout whose views initView looks up by id.
        return R.layout.talent_sea_select_ppw;
    }
}
