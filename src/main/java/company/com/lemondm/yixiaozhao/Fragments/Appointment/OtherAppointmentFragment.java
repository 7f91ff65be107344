/*
 * Shows a paged, pull-to-refresh list of orders of type "2", filtered by an invoice status given
 * at construction, and lets the user resume payment or open an invoice request for each order.
 * Every load goes through getOrder, which is started by initData, a swipe refresh, scrolling to
 * the last item, onResume for status "0", and three EventBus events; each trigger sets mPage
 * first. Results go into listData, the list the adapter binds, and an empty-state layout appears
 * when it ends up empty. EventBus registration happens in onCreate and is undone in onDestroy.
 */
package company.com.lemondm.yixiaozhao.Fragments.Appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.InvoiceActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OrdersVipBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishPropDetailActivityEvent;
import company.com.lemondm.yixiaozhao.Event.PostPayImgSuccess;
import company.com.lemondm.yixiaozhao.Event.SearchOrdersNameEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherAppointmentFragment extends BaseFragment {

    /**
     * 1-based page number sent as pageNum; set to 1 by refresh, search and pay events, raised by
     * one on scrolling to the end, and lowered again when that later page fails.
     */
    private int mPage=1;
    /**
     * Name filter sent with every request; empty until a SearchOrdersNameEvent replaces it, after
     * which it also applies to later refreshes and pages.
     */
    private String name="";
    /**
     * Sent as invoicesStatus in each request and also decides whether onResume reloads; carried
     * across recreation through onSaveInstanceState.
     */
    private String invoicesStatus;
    /**
     * Shared by the adapter, getOrder and the event handlers; it is changed in place and then the
     * adapter is told to rebind.
     */
    private ArrayList<OrdersVipBean.ResultDTO.RecordsDTO> listData = new ArrayList<>();
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    /**
     * Empty-state view, shown when listData is empty after a successful load.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Fragments are recreated through the public no-argument constructor; invoicesStatus then
     * comes back from saved state in onCreate.
     */
    public OtherAppointmentFragment(){
    }

    public OtherAppointmentFragment(String invoicesStatus){
        this.invoicesStatus = invoicesStatus;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("invoicesStatus", invoicesStatus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no value was set by the constructor, so a freshly built fragment
        // keeps its argument.
        if (invoicesStatus == null && savedInstanceState != null) {
            invoicesStatus = savedInstanceState.getString("invoicesStatus");
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_other_appointment, container, false);
        // initView must run before initData, which uses the mRefresh and mRecycler views found
        // there.
        initView(inflate);
        initData();
        return inflate;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        mRefresh = view.findViewById(R.id.mRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the status "0" list reloads on every resume, starting again from page 1 so the list
        // is replaced rather than appended to.
        if(invoicesStatus.equals("0")){
            mPage = 1;
            getOrder();
        }
    }

    private void initData() {
        // The spinner starts at once because initData ends with a load.
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success handler clear listData before adding the fresh records.
                mPage = 1;
                getOrder();
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last item; with 10 items this is 9, so the check matches when
                // scrolling stops with item 9 as the last visible row.
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                // Checked only when scrolling settles, not on each scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == itemCount) {
                    // With no items, itemCount is -1 and findLastVisibleItemPosition returns
                    // NO_POSITION, also -1, so the equality holds; this child count is what stops
                    // a request in that case.
                    if (childCount > 0) {
                        mPage = mPage + 1;
                        getOrder();
                    }
                }
            }
        });

            // Rows are bound from listData; order and invoice states are string codes compared in
            // convert.
            mRecycler.setAdapter(new CommonAdapter<OrdersVipBean.ResultDTO.RecordsDTO>(getActivity(), R.layout.item_other_appointment, listData) {
                @Override
                protected void convert(ViewHolder holder, OrdersVipBean.ResultDTO.RecordsDTO bean, int position) {
                    holder.setText(R.id.mOrderType," ");
                    holder.setText(R.id.mOrderTime,"订单时间:"+bean.createDate);
                    holder.setText(R.id.mName,bean.title);
                    holder.setVisible(R.id.mLlBooth,false);
                    holder.setText(R.id.mPrice,"￥"+bean.payment);
                    holder.setTextColor(R.id.mPrice, Color.parseColor("#FF2A36"));
                    TextView mVoucher = holder.getView(R.id.mVoucher);
                    // The pay-voucher button appears only for payStatus "1".
                    if(bean.payStatus.equals("1")){
                        mVoucher.setVisibility(View.VISIBLE);
                    }else{
                        mVoucher.setVisibility(View.GONE);
                    }
                    TextView mClose = holder.getView(R.id.mClose);
                    TextView mInvoice = holder.getView(R.id.mInvoice);
                    // With payStatus "4", invoiceStatus "0" gives an enabled apply button, "1" and
                    // "2" give disabled labels and any other value hides it; any other payStatus
                    // hides it too. Rows are recycled, so each branch sets text, enabled state,
                    // background and visibility together to clear what an earlier row left.
                    if(bean.payStatus.equals("4")){
                        if(bean.invoiceStatus.equals("0")){
                            mInvoice.setText("申请开票");
                            mInvoice.setEnabled(true);
                            mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_ff5353));
                            mInvoice.setVisibility(View.VISIBLE);
                        }else if(bean.invoiceStatus.equals("1")){
                            mInvoice.setText("发票申请中");
                            mInvoice.setEnabled(false);
                            mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                            mInvoice.setVisibility(View.VISIBLE);
                        }else if(bean.invoiceStatus.equals("2")){
                            mInvoice.setText("已开票");
                            mInvoice.setEnabled(false);
                            mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                            mInvoice.setVisibility(View.VISIBLE);
                        }else{
                            mInvoice.setText("已开票");
                            mInvoice.setEnabled(false);
                            mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                            mInvoice.setVisibility(View.GONE);
                        }
                    }else{
                        mInvoice.setText("申请开票");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.GONE);
                    }
                    // The close button and status label are hidden for every row.
                    mClose.setVisibility(View.GONE);
                    holder.setVisible(R.id.mStatus,false);
                    mVoucher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> params = new HashMap<>();
                            // Asks the server to continue payment for this order.
                            params.put("orderId", bean.id);
                            NetApi.vipOntinuePay(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // The reply can arrive after the fragment has left its
                                    // activity; getActivity is then null and no payment screen is
                                    // started.
                                    if (getActivity() == null) return;
                                    WeChatPayBean data = new Gson().fromJson(result, WeChatPayBean.class);
                                    // The payment data travels as an intent extra, so
                                    // WeChatPayBean must be Serializable or Parcelable.
                                    Intent intent = new Intent(getActivity(), PropTransparentActivity.class).putExtra("payData", data);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    showMessage("获取支付信息失败");
                                }

                                @Override
                                public void onNetError(String erroMsg) {
                                    showMessage("网络异常");
                                }
                            }));
                        }
                    });
                    mInvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rechecks the same codes used in binding, so only a completed order
                            // with no invoice request opens InvoiceActivity; type "2" matches this
                            // list's orderType.
                            if(bean.payStatus.equals("4")){//支付完成 可申请发票
                                if(bean.invoiceStatus.equals("0")){//0未申请 申请开票
                                    Intent intent = new Intent(mContext, InvoiceActivity.class);
                                    intent.putExtra("mId", bean.id);
                                    intent.putExtra("type", "2");
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    mClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map map=new HashMap();
                            // Close request for this order, using the same order type "2" as the
                            // list query.
                            map.put("orderId",bean.id);
                            map.put("orderType","2");
                            NetApi.NewColseOrder(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Toast.makeText(mContext,"关闭成功",Toast.LENGTH_LONG).show();
                                    // On success the bound bean is marked "2" locally and the list
                                    // is rebound instead of fetched again.
                                    bean.payStatus="2";
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    // Fault text is parsed as NetErrorBean JSON to get the message
                                    // shown.
                                    NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                    Toast.makeText(mContext,errorBean.getMessage(),Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNetError(String erroMsg) {
                                    MyLogUtils.e("getNewProfession====","onNetError===="+erroMsg);
                                    Toast.makeText(mContext,"操作失败-OAA0001",Toast.LENGTH_LONG).show();

                                }
                            }));
                        }
                    });
                }
            });
        getOrder();
    }

    private void getOrder() {
        // The spinner shows for every load, including pages requested by scrolling.
        mRefresh.setRefreshing(true);
        Map map=new HashMap();
        map.put("orderType","2");
        map.put("pageNum",Integer.toString(mPage));
        // Page size is fixed at 10; pageNum comes from mPage.
        map.put("pageSize","10");
        map.put("name",name);
        map.put("invoicesStatus",invoicesStatus);
        // mPage can change before the reply arrives, since another trigger may reset or raise it,
        // so the page actually sent is kept here.
        final int requestPage = mPage;
        NetApi.getOrders(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                mRefresh.setRefreshing(false);
                OrdersVipBean overlordModel = new Gson().fromJson(result, OrdersVipBean.class);
                // The page sent with this request decides the handling, so every caller must set
                // mPage before calling getOrder: page 1 replaces the list, later pages append.
                if (requestPage == 1) {
                        listData.clear();
                        listData.addAll(overlordModel.result.records);
                } else {
                        listData.addAll(overlordModel.result.records);
                }
                 // The whole list is rebound, whether records were replaced or appended.
                 mRecycler.getAdapter().notifyDataSetChanged();
                 // Toggles the empty-state view on the combined list size, not on the size of this
                 // page.
                 if(listData.size()>0){
                     mRelativeLayout.setVisibility(View.GONE);
                 }else{
                     mRelativeLayout.setVisibility(View.VISIBLE);
                 }
            }
            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                // Undoes the raise only if nothing changed mPage meanwhile: a scroll moves it from
                // 1 to 2, page 2 fails, it returns to 1 and the next scroll asks for page 2 again;
                // a refresh that already set it to 1 is left alone.
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String erroMsg) {
                // Same page rollback as for a server fault, but no message is shown.
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }

    //支付凭证上传成功 接收订单id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void changeAddStuEvaluation(PostPayImgSuccess addStuEvaluation) {
        // Only type "2" proof events apply; the order becomes payStatus "3", which on rebind hides
        // both the pay button and the invoice button.
        if(addStuEvaluation.type.equals("2")){
            for(int i=0;i<listData.size();i++){
                // Every entry with the matching id is updated, not just the first.
                if(listData.get(i).id.equals(addStuEvaluation.mId)){
                    listData.get(i).payStatus = "3";
                }
            }
            mRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    //改变fragment列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void searchEvent(SearchOrdersNameEvent event) {
       // The new name stays in effect for later loads; page 1 replaces the list with the filtered
       // results.
       name = event.getName();
        mPage = 1;
        getOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(FinishPropDetailActivityEvent event) {
        // Reloads from page 1 so the list shows the server's current order states.
        mPage = 1;
        getOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it EventBus keeps the destroyed fragment
        // and keeps delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
