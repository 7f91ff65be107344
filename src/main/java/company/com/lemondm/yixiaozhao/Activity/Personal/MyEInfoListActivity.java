/*
 * Shows the E-bean wallet balance above a paged list of consume records. Each onResume resets to
 * page 1 and reloads both the balance and the list. Pull-to-refresh reloads page 1. Settling the
 * scroll at the last row requests the next page. The page counter and listData are shared by every
 * request: the page-1 reply replaces the list, later pages append, and failures roll the counter
 * back. Buttons open the recharge screen and, with invoicesStatus "0", AppointmentActivity.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Intent;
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

import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.Bean.AccountAmountBean;
import company.com.lemondm.yixiaozhao.Bean.ConsumeRecordBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyEInfoListActivity extends BaseActivity {

    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRv;
    /**
     * Boxed Integer; comparisons with the int requestPage unbox it, so == compares values.
     */
    private Integer page = 1;
    /**
     * Backing list for the adapter; it is changed only in getConsumeRecord's success callback,
     * which then notifies the adapter.
     */
    private ArrayList<ConsumeRecordBean.ResultDTO.RecordsDTO> listData = new ArrayList<>();
    private LinearLayout mLlEmpty;
    private TextView mTvApplyForInvoice;
    private View view1;
    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private TextView mTvWalletPrice,mTvLocking,mTvAvailable,mTvRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_e_info_list);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    private void initView() {
        view1 = findViewById(R.id.view1);
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvApplyForInvoice = (TextView) findViewById(R.id.mTvApplyForInvoice);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);
        mRv = (RecyclerView) findViewById(R.id.mRv);
        mLlEmpty = (LinearLayout) findViewById(R.id.mLlEmpty);
        mTvWalletPrice = (TextView) findViewById(R.id.mTvWalletPrice);
        mTvLocking = (TextView) findViewById(R.id.mTvLocking);
        mTvAvailable = (TextView) findViewById(R.id.mTvAvailable);
        mTvRecharge = (TextView) findViewById(R.id.mTvRecharge);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this triggers the first load. Returning from the
        // recharge screen reloads the first page and the balance.
        page = 1;
        //获取e豆消费记录
        getConsumeRecord();
        initMyWalletPrice();
    }

    /**
     * Fault and network errors are ignored here, so the balance texts keep their previous values.
     */
    private void initMyWalletPrice(){
        NetApi.getAccountAmount(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AccountAmountBean bean = new Gson().fromJson(result, AccountAmountBean.class);
                mTvWalletPrice.setText(bean.result.amount);       //总金额
                mTvLocking.setText("锁定:"+bean.result.frozenAmount+"E豆");     //锁定
                mTvAvailable.setText("可用:"+bean.result.availableAmount+"E豆");         //可用
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onNetError(String error) {
            }
        }));
    }

    private void initData() {
        mTvRecharge.setOnClickListener(view -> {
            Intent intent = new Intent(this,CompanyERechangeActivity.class);
            startActivity(intent);
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mIvBack.setOnClickListener(view -> finish());
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getConsumeRecord();
            }
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //获取最后一个可见的ItemPosition
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem) == (totalItemCount - 1) && visibleItemCount > 0) {
                    // The counter is advanced before the request; the fault handlers undo this
                    // step if the request fails.
                    page++;
                    getConsumeRecord();
                }
            }
        });
        mRv.setAdapter(new CommonAdapter<ConsumeRecordBean.ResultDTO.RecordsDTO>(this, R.layout.e_info_list_item, listData) {
            @Override
            protected void convert(ViewHolder holder, ConsumeRecordBean.ResultDTO.RecordsDTO item, int position) {
                holder.setText(R.id.mTvTitle, item.title);
                holder.setText(R.id.mTvTime, item.payTime);
                TextView mTvPrice = (TextView) holder.getView(R.id.mTvPrice);
                mTvPrice.setText(item.payment);
                // Recharges and unknown types are shown in red, deductions in grey.
                switch (item.consumeType){
                    case "RECHARGE"://充值
                        mTvPrice.setTextColor(Color.parseColor("#FF5353"));
                        break;
                    case "CONSUME"://扣费
                        mTvPrice.setTextColor(Color.parseColor("#777777"));
                        break;
                    default:
                        mTvPrice.setTextColor(Color.parseColor("#FF5353"));
                        break;
                }


            }
        });
        mTvApplyForInvoice.setOnClickListener(view -> startActivity(new Intent(this,AppointmentActivity.class).putExtra("invoicesStatus", "0")));
    }

    /**获取消费记录
     *
     */
    private void getConsumeRecord(){
        // The spinner is turned on here and each callback turns it off, except a later-page reply
        // dropped because page was reset to 1.
        mRefresh.setRefreshing(true);
        // Records which page this request is for. Example: a page-3 request is in flight when a
        // pull-to-refresh sets page to 1; when the page-3 reply arrives, requestPage is 3 and page
        // is 1, so it is dropped.
        final int requestPage = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", page.toString());
        // Ten records per page, so page n covers records 10(n-1)+1 to 10n.
        map.put("pageSize", "10");
        NetApi.getConsumeRecord(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A stale later-page reply is ignored and leaves the spinner alone; the newer
                // page-1 request turns it off.
                if (requestPage > 1 && page == 1) {
                    return;
                }
                ConsumeRecordBean bean = new Gson().fromJson(result, ConsumeRecordBean.class);
                // The page-1 reply replaces the list; any later page appends to it.
                if (requestPage == 1) {
                    listData.clear();
                }
                listData.addAll(bean.result.records);
                mRv.getAdapter().notifyDataSetChanged();
                // The empty view is shown only when no records have been loaded at all.
                if (listData.size() <= 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);

                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mRefresh.setRefreshing(false);

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                // The failed page is rolled back only if it is still the latest and above 1. For
                // example, if page 2 fails, page returns to 1 and the next scroll to the bottom
                // asks for page 2 again.
                if (requestPage == page && page > 1) {
                    page--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String error) {
                showMessage("网络异常");
                // Same rollback as a server fault, so a network error also leaves the next bottom
                // scroll retrying the same page.
                if (requestPage == page && page > 1) {
                    page--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }
}
