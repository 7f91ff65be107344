/*
 * Shows the user's props as a paged list of ten per page, with two tabs that select status "1" or
 * "2". onCreate binds the views, then initData wires the listeners and the adapter and starts the
 * first load. Every load goes through getMyProp, which reads the shared fields page and status. A
 * swipe refresh or a tab switch resets page to 1, and scrolling to the last item while idle
 * increments it. A reply for page 1 replaces listData and a later page appends to it. Each reply
 * is checked against the page and status it was requested with, and stale replies are dropped.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.MyPropListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPropActivity extends BaseActivity {

    private ImageView mIvBack;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRv;
    /**
     * One-based page number sent as pageNum. Refresh and tab switches reset it to 1, load-more
     * increments it, and a failed load beyond page 1 steps it back.
     */
    private Integer page = 1;
    private View view1;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlEmpty;
    private TextView mTvFinish;
    private LinearLayout mLlSelect;
    private RelativeLayout mRlCheck1;
    private TextView mTvSelect1;
    private View ViewSelect1;
    private RelativeLayout mRlCheck2;
    private TextView mTvSelect2;
    private View ViewSelect2;

    /**
     * Either "1" or "2", and only the tab clicks change it. It is sent as the status parameter and
     * also decides whether the empty view may appear.
     */
    private String status = "1";

    /**
     * The adapter holds this same list, so getMyProp edits it in place (clear for page 1, append
     * otherwise) and then notifies the adapter.
     */
    private ArrayList<MyPropListBean.ResultDTO.RecordsDTO> listData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prop);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);
        mRv = (RecyclerView) findViewById(R.id.mRv);
        view1 = findViewById(R.id.view1);
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mLlEmpty = (LinearLayout) findViewById(R.id.mLlEmpty);
        mTvFinish = (TextView) findViewById(R.id.mTvFinish);
        mLlSelect = (LinearLayout) findViewById(R.id.mLlSelect);
        mRlCheck1 = (RelativeLayout) findViewById(R.id.mRlCheck1);
        mTvSelect1 = (TextView) findViewById(R.id.mTvSelect1);
        ViewSelect1 = (View) findViewById(R.id.ViewSelect1);
        mRlCheck2 = (RelativeLayout) findViewById(R.id.mRlCheck2);
        mTvSelect2 = (TextView) findViewById(R.id.mTvSelect2);
        ViewSelect2 = (View) findViewById(R.id.ViewSelect2);
    }

    private void initData() {
        mRv.setLayoutManager(new LinearLayoutManager(this));

        mIvBack.setOnClickListener(v -> {
            finish();
        });

        mTvFinish.setOnClickListener(v -> {
            finish();
        });

        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before the call makes the reply replace listData instead of
                // appending to it.
                page = 1;
                getMyProp();
            }
        });

        mRlCheck1.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing, so it sends no duplicate
            // request.
            if (status.equals("1")) {
                return;
            }
            mTvSelect1.setTextColor(Color.parseColor("#333333"));
            mTvSelect2.setTextColor(Color.parseColor("#AAAAAA"));

            ViewSelect1.setVisibility(View.VISIBLE);
            ViewSelect2.setVisibility(View.INVISIBLE);


            // page and status change before getMyProp captures them. A reply still in flight for
            // the other tab then fails the status check and is dropped.
            page = 1;
            status = "1";
            getMyProp();
        });

        mRlCheck2.setOnClickListener(v -> {
            if (status.equals("2")) {
                return;
            }
            mTvSelect1.setTextColor(Color.parseColor("#AAAAAA"));
            mTvSelect2.setTextColor(Color.parseColor("#333333"));

            ViewSelect1.setVisibility(View.INVISIBLE);
            ViewSelect2.setVisibility(View.VISIBLE);


            page = 1;
            status = "2";
            getMyProp();
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With an empty list, itemCount - 1 is -1 and findLastVisibleItemPosition also
                // returns -1, so the two would match. The child-count check below stops a
                // load-more in that case.
                int lastItemPosition = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisiblePositon = layoutManager.findLastVisibleItemPosition();
                int visiableItemCount = recyclerView.getChildCount();
                // This fires when scrolling stops with the last item visible. For example, with 10
                // items loaded and position 9 visible, page goes from 1 to 2 and page 2 is
                // requested. A page that comes back with no records appends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePositon == lastItemPosition && visiableItemCount > 0) {

                    //在这里上拉加载更多

                    page++;
                    getMyProp();
                }
            }
        });


        // Each record is bound to the row layout: the appShow image, the title, surplusNumber
        // followed by "点", timeLimit and scope.
        mRv.setAdapter(new CommonAdapter<MyPropListBean.ResultDTO.RecordsDTO>(this, R.layout.my_prop_list_item, listData) {
            @Override
            protected void convert(ViewHolder holder, MyPropListBean.ResultDTO.RecordsDTO itemData, int position) {

                ImageLoad.loadImageErrLogo(itemData.appShow,holder.getView(R.id.mIv));

                holder.setText(R.id.mTvTitle, itemData.title);
                holder.setText(R.id.mTv1, itemData.surplusNumber + "点");
                holder.setText(R.id.mTv2, itemData.timeLimit);
                holder.setText(R.id.mTv3, itemData.scope);

            }
        });

        // The first load runs with page 1 and status "1", after the adapter is set so the reply's
        // notifyDataSetChanged has an adapter to notify.
        getMyProp();

    }

    /**
     * Requests one page of 10 for the current status and page. The spinner is turned on here and
     * turned off again by every callback, except a reply dropped because the tab changed or the
     * page was reset to 1.
     */
    private void getMyProp() {
        mRefresh.setRefreshing(true);

        HashMap<String, String> parma = new HashMap<>();
        parma.put("status", status);
        parma.put("pageNum", page.toString());
        parma.put("pageSize", "10");
        // Captures this request's page and status. The callbacks compare them with the fields,
        // which may have changed before the reply arrives.
        final int reqPage = page;
        final String reqStatus = status;

        NetApi.getMyProps(parma, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Example: page 3 is requested, then the user refreshes so page becomes 1 before
                // the reply returns. The reply for page 3 is discarded so it is not appended to
                // the fresh list.
                if (!status.equals(reqStatus) || (reqPage > 1 && page == 1)) {
                    return;
                }
                MyPropListBean myPropListBean = new Gson().fromJson(result, MyPropListBean.class);

                if (reqPage == 1) {
                    listData.clear();
                }

                listData.addAll(myPropListBean.result.records);
                mRv.getAdapter().notifyDataSetChanged();

                // Status "2" never shows the empty view, even when it has no records.
                if (status.equals("2")) {
                    mLlEmpty.setVisibility(View.GONE);
                } else {
                    if (listData.size() <= 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                }


                mRefresh.setRefreshing(false);

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                // page rolls back only if this reply still matches the current page and tab, so
                // the next scroll retries the same page. Example: page 2 fails, page goes back to
                // 1, and the next scroll requests page 2 again. page never drops below 1.
                if (page == reqPage && status.equals(reqStatus) && page > 1) {
                    page--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网路异常");
                if (page == reqPage && status.equals(reqStatus) && page > 1) {
                    page--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }

}
