/*
 * Side drawer that lists records from getShelfOnProfessions in pages of 10, lets the user tick
 * several, then posts the ticked records as SelectCompanyUpJobsLiseEvent and closes. Paging,
 * pull-to-refresh and stale-reply handling follow the same pattern as SelectCollegesDrawer, but no
 * school id is sent. Unlike that drawer, lastSelectList here is updated on every tap: a tick adds
 * the record and an untick removes it by id, so the list follows the current selection across
 * reloads.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.core.DrawerPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;
import company.com.lemondm.yixiaozhao.Event.SelectCompanyUpJobsLiseEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectCompayUpJobsDrawer extends DrawerPopupView {

    private Context mContext;
    private RecyclerView mMRv;
    private Button mMOK;
    /**
     * The adapter's backing list; it is mutated in place because the adapter keeps this same
     * instance.
     */
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> list = new ArrayList<>();
    /**
     * Starts as a copy of the constructor argument and is then edited on each tap, so it tracks
     * the selection by id even for records not yet loaded again after a refresh.
     */
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> lastSelectList = new ArrayList<>();
    /**
     * Page of the most recent request; rolled back when a load-more request fails while still the
     * latest.
     */
    private int mPage = 1;
    private SwipeRefreshLayout mMRefresh;
    private TextView mMTvTitle;

    public SelectCompayUpJobsDrawer(Context context, ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> list) {
        super(context);
        this.mContext = context;
        this.lastSelectList.clear();
        this.lastSelectList.addAll(list);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mMTvTitle = findViewById(R.id.mTvTitle);
        mMTvTitle.setText("关联职位");
        mMRv = findViewById(R.id.mRv);
        mMOK = findViewById(R.id.mOK);
        mMRefresh = findViewById(R.id.mRefresh);
        mMRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Setting mPage to 1 before loading makes the reply replace the list and marks any pending
        // later page as stale.
        mMRefresh.setOnRefreshListener(() -> {
            mPage = 1;
            initData();
        });

        mMRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Last adapter index: with 20 rows loaded it is 19, and stopping with row 19
                // visible requests page 3.
                int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
                //判断recyclerview最后一条
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //总记录条数大于0
                int childCount = recyclerView.getChildCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && childCount > 0) {
                    mPage = mPage + 1;
                    initData();
                }

            }
        });

        mMRv.setAdapter(new CommonAdapter<ShelOnProfessionsBean.ResultBean.RecordsBean>(mContext,
                R.layout.select_company_up_jobs_item, list) {
            @Override
            protected void convert(ViewHolder holder, ShelOnProfessionsBean.ResultBean.RecordsBean o, int position) {
                holder.setText(R.id.mTv, o.name);
                if (o.isCheck) {
                    holder.setVisible(R.id.mIvChecked, true);
                } else {
                    holder.setVisible(R.id.mIvChecked, false);
                }
                // The click uses the position captured at bind time. The full refresh afterwards
                // rebinds the visible rows, so positions stay in step with the list.
                holder.setOnClickListener(R.id.mRl, v -> {
                    list.get(position).isCheck = !list.get(position).isCheck;
                    // Removing every match first and re-adding only on a tick leaves at most one
                    // entry for this id, so repeated taps cannot pile up duplicates.
                    for (int j = lastSelectList.size() - 1; j >= 0; j--) {
                        if (lastSelectList.get(j).id.equals(list.get(position).id)) {
                            lastSelectList.remove(j);
                        }
                    }
                    if (list.get(position).isCheck) {
                        lastSelectList.add(list.get(position));
                    }
                    mMRv.getAdapter().notifyDataSetChanged();

                });
            }
        });

        // Only records in the loaded list are posted, so ids kept in lastSelectList but not on a
        // loaded page are left out. An empty list is posted if nothing is ticked.
        mMOK.setOnClickListener(v -> {
            ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck) {
                    newList.add(list.get(i));
                }
            }
            EventBus.getDefault().post(new SelectCompanyUpJobsLiseEvent(newList));
            dismiss();
        });
    }

    private void initData() {

        // The page captured here is compared against mPage in every callback.
        final int requestPage = mPage;
        HashMap map = new HashMap();
        map.put("pageNum", Integer.toString(mPage));
        map.put("pageSize", "10");
        NetApi.getShelfOnProfessions(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // This is a stale later page that arrived after a refresh reset mPage; dropping it
                // keeps the list limited to the fresh page 1.
                if (requestPage > mPage) {
                    return;
                }
                ShelOnProfessionsBean shelOnProfessionsBean = new Gson().fromJson(result, ShelOnProfessionsBean.class);
                // Page 1 replaces the list and later pages append to it. An empty page 1 silently
                // keeps the previous rows, and an empty later page shows the no-more toast without
                // changing mPage.
                if (shelOnProfessionsBean.result.records != null && shelOnProfessionsBean.result.records.size() > 0) {
                    if (requestPage == 1) {
                        list.clear();
                        list.addAll(shelOnProfessionsBean.result.records);
                    } else {
                        list.addAll(shelOnProfessionsBean.result.records);
                    }
                } else if (requestPage != 1) {
                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Records whose id appears in the current selection are re-checked after every load.
                // This keeps earlier selections visible across refresh and paging.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < lastSelectList.size(); j++) {
                        if (list.get(i).id.equals(lastSelectList.get(j).id)) {
                            list.get(i).isCheck = true;
                        }
                    }
                }
                mMRv.getAdapter().notifyDataSetChanged();
                // The spinner is cleared here and in both failure callbacks, but not when a stale
                // reply is dropped above.
                mMRefresh.setRefreshing(false);


            }


            @Override
            public void onFault(String errorMsg) {
                // onFault expects a JSON error body with a message. Both failure callbacks roll
                // mPage back only while it still equals the page this request asked for: a failed
                // page 2 returns mPage to 1, so the next stop at the bottom retries page 2.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(mContext, netErrorBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mMRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String e) {

                Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mMRefresh.setRefreshing(false);

            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        // Same layout as SelectCollegesDrawer; the title set in initView tells the two apart.
        return R.layout.select_company_up_jobs_drawer;
    }
}
