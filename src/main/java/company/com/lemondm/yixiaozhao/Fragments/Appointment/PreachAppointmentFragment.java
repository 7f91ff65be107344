/*
 * Shows a paged list of preach-appointment orders and lets the user continue a pending payment or
 * apply for an invoice from each row. Orders come from NetApi.getOrders, filtered by order type,
 * invoicesStatus and a search name that arrives through EventBus. initView binds the views, then
 * initData attaches the refresh and scroll listeners and the adapter, and starts the first fetch.
 * getOrder fills the shared listData in place: page 1 replaces it and later pages append.
 * Pull-to-refresh, scrolling to the end, resume and search all move the shared mPage and call
 * getOrder, and failed requests roll that page back.
 */
package company.com.lemondm.yixiaozhao.Fragments.Appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import company.com.lemondm.yixiaozhao.Bean.OrderPreachingBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.SearchOrdersNameEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TeachinTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreachAppointmentFragment extends BaseFragment {
    private RecyclerView mRecycler;//列表
    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRlEmpty;
    private LinearLayout mLlMessageAlert;
    private RelativeLayout mRelativeLayout;
    /**
     * 1-based number of the page last requested. Refresh, resume and search reset it to 1,
     * reaching the end of the list steps it up, and getOrder steps it back on failure.
     */
    private int mPage = 1;
    String orderTypeAc = "1";//1线上 4线下
    /**
     * Search text sent as the name filter. It starts empty and each SearchOrdersNameEvent replaces
     * it.
     */
    private String name = "";
    /**
     * The one list handed to the adapter. getOrder changes it in place and notifies the adapter
     * instead of replacing it.
     */
    private ArrayList<OrderPreachingBean.ResultBean.RecordsBean> listData = new ArrayList<>();
    /**
     * Sent unchanged as the invoicesStatus request filter. The value "0" also turns on reloading
     * in onResume.
     */
    private String invoicesStatus;

    /**
     * The system uses this no-argument constructor when it recreates the fragment. The fields then
     * come back from the saved state in onCreate.
     */
    public PreachAppointmentFragment() {
    }

    public PreachAppointmentFragment(String OrderType,String invoicesStatus) {
        // Null or empty text keeps the default "1". "online" maps to "1" and any other text maps
        // to "4", so "offline" and "abc" both give "4".
        if (!TextUtils.isEmpty(OrderType)) {
            if (OrderType.equals("online")) {
                orderTypeAc = "1";
            } else {
                orderTypeAc = "4";
            }
        }
        this.invoicesStatus = invoicesStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preach_appointment, container, false);


        // Views must be bound before initData, which attaches listeners and the adapter to them
        // and starts the first fetch.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the two filters the argument constructor set, because recreation goes through
        // the no-argument constructor. Missing keys keep the current values.
        if (savedInstanceState != null) {
            orderTypeAc = savedInstanceState.getString("orderTypeAc", orderTypeAc);
            invoicesStatus = savedInstanceState.getString("invoicesStatus", invoicesStatus);
        }
        // Guarded because EventBus throws when the same subscriber registers twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderTypeAc", orderTypeAc);
        outState.putString("invoicesStatus", invoicesStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the "0" invoice filter reloads on every resume, starting again from page 1. The
        // first resume also sends this request, after the page-1 request initData already made.
        if (invoicesStatus.equals("0")){
            mPage = 1;
            getOrder();
        }
    }

    private void initView(View view) {
        mLlMessageAlert = (LinearLayout) view.findViewById(R.id.mLlMessageAlert);
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
        mRefresh = view.findViewById(R.id.mRefresh);
        mRlEmpty = view.findViewById(R.id.mRlEmpty);
    }

    //初始化
    private void initData() {
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        // Shows the spinner at once. getOrder sets it again and each of its callbacks clears it.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which makes getOrder clear the list before
                // adding the response.
                mPage = 1;
                getOrder();
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads the next page only when scrolling stops with the last adapter item
                // visible. With 10 rows and last visible position 9, mPage goes from 1 to 2. The
                // visibleItemCount > 0 check stops an empty list (total 0, last position -1) from
                // matching.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0) {
                    mPage++;
                    getOrder();
                }
            }
        });

        // Binds one order record per row, reading from the same listData that getOrder fills.
        mRecycler.setAdapter(new CommonAdapter<OrderPreachingBean.ResultBean.RecordsBean>(getActivity(),
                R.layout.item_preach_appointment, listData) {
            @Override
            protected void convert(ViewHolder holder, OrderPreachingBean.ResultBean.RecordsBean recordsBean, int position) {
                CircleImageView mSchoolLogo = holder.getView(R.id.mSchoolLogo);
                ImageLoad.loadImageLogo(recordsBean.schoolLogo, mSchoolLogo);
                holder.setText(R.id.mOrderTime, recordsBean.createDate);
                String type = "";
                // Turns the review code into the label shown on paid rows: "0" pending, "1"
                // passed, "2" refused. An unknown code leaves the label empty and a missing one
                // gives a single space.
                if (!TextUtils.isEmpty(recordsBean.examineStatus)) {
                    switch (recordsBean.examineStatus) {
                        case "0":
                            type = "待审核";
                            break;
                        case "1":
                            type = "已通过";
                            break;
                        case "2":
                            type = "已拒绝";
                            break;
                    }
                } else {
                    type = " ";
                }

                // The price shows with a yuan sign only when it parses above zero, so "50" becomes
                // "￥50" and "0.00" shows blank. Text that is not a number, such as "abc", is shown
                // as "￥abc" by the catch.
                if (TextUtils.isEmpty(recordsBean.payment)) {
                    holder.setText(R.id.mTvPrice, " ");
                } else {
                    try {
                        if (Double.parseDouble(recordsBean.payment) > 0) {
                            holder.setText(R.id.mTvPrice, "￥" + recordsBean.payment);
                        } else {
                            holder.setText(R.id.mTvPrice, " ");
                        }
                    } catch (Exception e) {
                        holder.setText(R.id.mTvPrice, "￥" + recordsBean.payment);
                    }
                }


                holder.setText(R.id.mSchoolName, recordsBean.schoolName);
                holder.setText(R.id.mPreachTime, recordsBean.teachinDateTime);
                TextView mVoucher = holder.getView(R.id.mVoucher);
                TextView mInvoice = holder.getView(R.id.mTvInvoice);
                try {
                    // payStatus sets the badge. Only "1" (awaiting payment) gets the filled red
                    // background, and it is the only state the badge click acts on. The review
                    // label from above appears only for "3" and "4"; the other codes blank it. A
                    // null status, or any exception while binding, falls back to the closed badge.
                    if (recordsBean.payStatus != null) {
                        switch (recordsBean.payStatus) {
                            case "1":
                                mVoucher.setText("待支付");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_ff2a36));
                                holder.setText(R.id.mOrderType, " ");
                                break;
                            case "2":
                                mVoucher.setText("已关闭");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                holder.setText(R.id.mOrderType, " ");
                                break;
                            case "3":
                                mVoucher.setText("支付成功");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                holder.setText(R.id.mOrderType, type);
                                break;
                            case "4":
                                mVoucher.setText("已支付");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                holder.setText(R.id.mOrderType, type);
                                break;
                            case "5":
                                mVoucher.setText("退款中");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                holder.setText(R.id.mOrderType, " ");
                                break;
                            case "6":
                                mVoucher.setText("退款成功");
                                mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                holder.setText(R.id.mOrderType, " ");
                                break;

                        }
                    } else {
                        mVoucher.setText("已关闭");
                        mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        holder.setText(R.id.mOrderType, " ");
                    }
                } catch (Exception e) {
                    mVoucher.setText("已关闭");
                    mVoucher.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                    holder.setText(R.id.mOrderType, " ");
                }

                // The invoice button can only appear when payStatus is "4". invoiceStatus "0"
                // enables applying, "1" and "2" show in-progress and issued as disabled buttons,
                // and any other value hides it.
                if ("4".equals(recordsBean.payStatus)) {
                    if (recordsBean.invoiceStatus.equals("0")) {
                        mInvoice.setText("申请开票");
                        mInvoice.setEnabled(true);
                        mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else if (recordsBean.invoiceStatus.equals("1")) {
                        mInvoice.setText("发票申请中");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else if (recordsBean.invoiceStatus.equals("2")) {
                        mInvoice.setText("已开票");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else {
                        mInvoice.setText("已开票");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.GONE);
                    }
                } else {
                    mInvoice.setText("申请开票");
                    mInvoice.setEnabled(false);
                    mInvoice.setBackground(getActivity().getDrawable(R.drawable.text_circle_bg_40ff5353));
                    mInvoice.setVisibility(View.GONE);
                }
                // The click checks both statuses again itself, so the button's enabled and visible
                // state is not the only guard. The invoice screen receives the record id and the
                // order type.
                mInvoice.setOnClickListener(v -> {
                    if ("4".equals(recordsBean.payStatus)) {
                        if (recordsBean.invoiceStatus.equals("0")) {
                            Intent intent = new Intent(mContext, InvoiceActivity.class);
                            intent.putExtra("mId", recordsBean.id);
                            intent.putExtra("type", orderTypeAc);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Tapping the badge acts only when payStatus is "1". It asks the server to
                // continue payment, using the online or offline endpoint according to orderTypeAc.
                // It then opens TeachinTransparentActivity with the parsed WeChatPayBean and a
                // matching type tag.
                mVoucher.setOnClickListener(v -> {
                    try {
                        if (recordsBean.payStatus != null) {
                            if (recordsBean.payStatus.equals("1")) {
                                if (orderTypeAc.equals("1")) {
                                    Map map = new HashMap();
                                    map.put("orderId", recordsBean.id);
                                    NetApi.onlineTeachinOntinuePay(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // The response can arrive after the fragment has left
                                            // its activity. getActivity() is then null and the
                                            // result is dropped.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                                            getActivity().startActivity(new Intent(getActivity(), TeachinTransparentActivity.class)
                                                    .putExtra("payData", weChatPayBean)
                                                    .putExtra("type", "onLineTeachin"));
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            showMessage("获取支付信息失败");
                                        }

                                        @Override
                                        public void onNetError(String netError) {
                                            showMessage("网络异常");
                                        }
                                    }));
                                } else {
                                    Map map = new HashMap();
                                    map.put("orderId", recordsBean.id);
                                    // Same flow as the online branch, but with the offline
                                    // endpoint and the offlineTeachin type tag.
                                    NetApi.offlineTeachinOntinuePay(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                                            getActivity().startActivity(new Intent(getActivity(), TeachinTransparentActivity.class)
                                                    .putExtra("payData", weChatPayBean)
                                                    .putExtra("type", "offlineTeachin"));
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            showMessage("获取支付信息失败");
                                        }

                                        @Override
                                        public void onNetError(String netError) {
                                            showMessage("网络异常");
                                        }
                                    }));
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                });
            }
        });
        // The message alert is shown only for order type "4".
        if (orderTypeAc.equals("4")) {
            mLlMessageAlert.setVisibility(View.VISIBLE);
        } else {
            mLlMessageAlert.setVisibility(View.GONE);
        }
        getOrder();
    }

    //获取订单
    private void getOrder() {
        mRefresh.setRefreshing(true);
        // Captures the page this request is for, so the callbacks act on it even if refresh,
        // scroll or search changes mPage before the response arrives.
        final int page = mPage;
        Map map = new HashMap();
        map.put("orderType", orderTypeAc);
        map.put("pageNum", Integer.toString(mPage));
        // All values are sent as strings. The scroll listener pages through results in steps of
        // this size, 10.
        map.put("pageSize", "10");
        map.put("name", name);
        map.put("invoicesStatus",invoicesStatus);
        NetApi.getOrders(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OrderPreachingBean orderPreachingBean = new Gson().fromJson(result, OrderPreachingBean.class);
                // Page 1 replaces the list and later pages append, so a refresh never mixes in
                // rows from an earlier load.
                if (page == 1) {
                    listData.clear();
                }
                listData.addAll(orderPreachingBean.result.records);
                mRecycler.getAdapter().notifyDataSetChanged();
                // The empty view reflects the whole list, not this page. An empty page 3 keeps the
                // rows from pages 1 and 2 visible.
                if (listData.size() <= 0) {
                    mRlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlEmpty.setVisibility(View.GONE);
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // Rolls back the failed step so the next scroll asks for the same page again; a
                // failed page 3 returns mPage to 2. It is skipped for page 1, and when mPage has
                // already moved on, for example after a refresh reset it to 1.
                if (page > 1 && mPage == page) {
                    mPage--;
                }
                // errorMsg is parsed as JSON into NetErrorBean, and its message is shown to the
                // user.
                NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(error.getMessage());
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String netError) {
                // Network errors roll back the page the same way but show no message.
                if (page > 1 && mPage == page) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Delivered on the main thread, so it can touch the views. A new search term restarts at page
     * 1 and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchOrdersNameEvent event) {
        name = event.getName();
        mPage = 1;
        getOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus no longer holds this fragment after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
