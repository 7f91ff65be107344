/*
 * Side drawer that lists the departments of one school in pages of 10, lets the user tick any
 * number of them, then posts the ticked records on EventBus and closes. Pull-to-refresh reloads
 * page 1, and stopping at the last row requests the next page. Both go through initData, which
 * tags each request with the page it asked for so that late or failed replies can be told apart.
 * lastSelectList holds records passed in from an earlier selection, and after every load the
 * records with matching ids are ticked. Unticking a row removes its id from that list, so the row
 * is not ticked again on a later load.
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

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Event.SelectCollegesEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectCollegesDrawer extends DrawerPopupView {

    private Context mContext;
    private RecyclerView mMRv;
    private Button mMOK;
    private SwipeRefreshLayout mMRefresh;
    /**
     * Sent with every request to scope the department list; the constructor overwrites this
     * default.
     */
    private String schoolId = "";
    /**
     * Page last requested. It is incremented before a load-more request, rolled back if that
     * request fails while still the latest, and reset to 1 by pull-to-refresh.
     */
    private int mPage = 1;
    /**
     * Records shown by the adapter. The adapter holds this same instance, so the list is only ever
     * mutated in place.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> list = new ArrayList<>();
    /**
     * Filled by copying the constructor argument, so removals here leave the caller's list
     * unchanged. It is read only to tick loaded records by id, and it shrinks when a row is
     * unticked.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> lastSelectList = new ArrayList<>();
    private TextView mMTvTitle;

    public SelectCollegesDrawer(Context context, String schoolId, ArrayList<DepartListBean.ResultBean.RecordsBean> lastSelectList) {
        super(context);
        this.mContext = context;
        this.schoolId = schoolId;
        this.lastSelectList.clear();
        this.lastSelectList.addAll(lastSelectList);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mMTvTitle = findViewById(R.id.mTvTitle);
        mMTvTitle.setText("选择学院");
        mMRv = findViewById(R.id.mRv);
        mMOK = findViewById(R.id.mOK);
        mMRefresh = findViewById(R.id.mRefresh);
        mMRv.setLayoutManager(new LinearLayoutManager(mContext));
        mMRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 first makes initData replace the list instead of appending to it,
                // and makes the reply to any in-flight later page stale.
                mPage = 1;
                initData();
            }
        });

        mMRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last row: with 10 rows loaded it is 9, and stopping the scroll with
                // row 9 visible requests page 2.
                int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
                //判断recyclerview最后一条
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //总记录条数大于0
                int childCount = recyclerView.getChildCount();

                // childCount > 0 keeps an empty list from paging. In that case the last index is
                // -1, which would otherwise equal the no-position result of
                // findLastVisibleItemPosition.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && childCount > 0) {
                    mPage = mPage + 1;
                    initData();
                }

            }
        });

        mMRv.setAdapter(new CommonAdapter<DepartListBean.ResultBean.RecordsBean>(mContext,
                R.layout.select_company_up_jobs_item, list) {
            @Override
            protected void convert(ViewHolder holder, DepartListBean.ResultBean.RecordsBean o, int position) {
                // The tick mark comes from the record's isCheck flag, so ticks survive rebinding
                // and notifyDataSetChanged.
                holder.setText(R.id.mTv, o.name);
                if (o.isCheck) {
                    holder.setVisible(R.id.mIvChecked, true);
                } else {
                    holder.setVisible(R.id.mIvChecked, false);
                }
                // The click uses the position captured at bind time. The full notifyDataSetChanged
                // after each toggle rebinds every visible row, so the captured positions stay
                // current.
                holder.setOnClickListener(R.id.mRl, v -> {
                    list.get(position).isCheck = !list.get(position).isCheck;
                    // Unticking drops every entry with this id from lastSelectList so that a later
                    // load does not tick it again. Ticking adds nothing there, so the record's
                    // flag is the only trace of a new tick.
                    if (!list.get(position).isCheck) {
                        for (int j = lastSelectList.size() - 1; j >= 0; j--) {
                            if (list.get(position).id.equals(lastSelectList.get(j).id)) {
                                lastSelectList.remove(j);
                            }
                        }
                    }
                    mMRv.getAdapter().notifyDataSetChanged();

                });
            }
        });

        // Collects the ticked records from the loaded list, in list order, and posts them as
        // SelectCollegesEvent. An empty list is posted when nothing is ticked.
        mMOK.setOnClickListener(v -> {
            ArrayList<DepartListBean.ResultBean.RecordsBean> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck) {
                    newList.add(list.get(i));
                }
            }
            EventBus.getDefault().post(new SelectCollegesEvent(newList));
            dismiss();
        });
    }

    private void initData() {

        // Captures the page this request is for, because a refresh or further scrolling may change
        // mPage before the reply arrives.
        final int requestPage = mPage;
        HashMap map = new HashMap();
        map.put("pageNum", Integer.toString(mPage));
        map.put("pageSize", "10");
        map.put("schoolId", schoolId);
        NetApi.getDepartSelect(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A reply for a page beyond the current one means a refresh reset mPage in the
                // meantime. It is dropped rather than appended to the fresh page 1.
                if (requestPage > mPage) {
                    return;
                }
                DepartListBean departListBean = new Gson().fromJson(result, DepartListBean.class);
                if (departListBean.result.records != null && departListBean.result.records.size() > 0) {
                    // Page 1 replaces the list and later pages append to it. An empty page 1
                    // leaves the old rows in place with no toast, while an empty later page shows
                    // the no-more toast.
                    if (requestPage == 1) {
                        list.clear();
                        list.addAll(departListBean.result.records);
                    } else {
                        list.addAll(departListBean.result.records);
                    }
                } else if (requestPage != 1) {
                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                }

                // Ticks every loaded record whose id matches one in lastSelectList. It never
                // unticks, so rows ticked during this session keep their flag.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < lastSelectList.size(); j++) {
                        if (list.get(i).id.equals(lastSelectList.get(j).id)) {
                            list.get(i).isCheck = true;
                        }
                    }
                }
                mMRv.getAdapter().notifyDataSetChanged();
                // Every callback clears the refresh spinner, so a failed request also ends the
                // pull gesture. A later page dropped after a refresh leaves it to the page-1 reply.
                mMRefresh.setRefreshing(false);
            }


            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as JSON for its message. Both failure callbacks undo
                // the page increment only if no later request has moved mPage: a failed page 3
                // sets mPage back to 2, so the next stop at the bottom asks for page 3 again.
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
        // Shares its layout with SelectCompayUpJobsDrawer; the title text set in initView is what
        // tells the two apart.
        return R.layout.select_company_up_jobs_drawer;
    }
}
