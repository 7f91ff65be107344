/*
 * Shows a paged, pull-to-refresh list of event orders filtered by an invoicesStatus value, and
 * lets each row start payment, voucher upload, QR code display, invoicing or closing. onCreateView
 * calls initView and then initData, which wires the refresh, the scroll paging and the adapter
 * before the first getOrder call. getOrder reads the shared mPage, name and invoicesStatus fields,
 * and its callbacks refill listData, which the adapter renders. Two EventBus events change this
 * state: searchEvent changes the name filter, and changeAddStuEvaluation patches payStatus after a
 * voucher upload. Registration happens in onCreate and is undone in onDestroy.
 */
package company.com.lemondm.yixiaozhao.Fragments.Appointment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.BoothDetailActvity;
import company.com.lemondm.yixiaozhao.Activity.CardPayUpImageActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.InvoiceActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OrdersUndersBean;
import company.com.lemondm.yixiaozhao.Bean.UndersQrCodeBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.PostPayImgSuccess;
import company.com.lemondm.yixiaozhao.Event.SearchOrdersNameEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnderAppointmentFragment extends BaseFragment {

    private RecyclerView mRecycler;
    private LinearLayout mLlMessageAlert;
    private RelativeLayout mRelativeLayout;
    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRlEmpty;
    /**
     * One-based page number sent as pageNum. Scrolling to the bottom raises it, and refresh,
     * onResume and search reset it to 1. A failed request for a later page lowers it again.
     */
    private int mPage = 1;

    /**
     * Search term sent with every request. It starts empty, so the first load is unfiltered, and
     * searchEvent replaces it.
     */
    private String name = "";

    /**
     * The system needs a no-argument constructor to recreate the fragment. In that case
     * invoicesStatus can only come back from the saved state read in onCreate.
     */
    public UnderAppointmentFragment() {
    }

    /**
     * The status given here goes unchanged into every getOrder request. It also decides whether
     * onResume reloads the list.
     */
    public UnderAppointmentFragment(String invoicesStatus) {
        this.invoicesStatus = invoicesStatus;
    }

    private String invoicesStatus;

    /**
     * The adapter receives this list by reference in initData. getOrder and the event handlers
     * change it in place and then notify, so it must never be reassigned.
     */
    private ArrayList<OrdersUndersBean.ResultBean.RecordsBean> listData = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // invoicesStatus is a plain field set by the constructor, not by fragment arguments, so it
        // is saved here to outlive recreation.
        outState.putString("invoicesStatus", invoicesStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no constructor value is present, so a status passed in directly takes
        // priority over the saved one.
        if (invoicesStatus == null && savedInstanceState != null) {
            invoicesStatus = savedInstanceState.getString("invoicesStatus");
        }
        // The guard prevents a second register call for the same instance, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_under_appointment, container, false);
        // initView must run first because initData uses every view it looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        mLlMessageAlert = view.findViewById(R.id.mLlMessageAlert);
        mRefresh = view.findViewById(R.id.mRefresh);
        mRlEmpty = view.findViewById(R.id.mRlEmpty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the "0" filter reloads from page 1 on each resume, including after returning from a
        // started activity. Other filters keep their current list.
        if (invoicesStatus.equals("0")) {
            mPage = 1;
            getOrder();
        }
    }

    private void initData() {


        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));

        // The spinner shows before the first request. Each getOrder callback hides it again.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to page 1 makes getOrder clear listData before it adds the results.
                mPage = 1;
                getOrder();

            }
        });


        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState是当前RecyclerView滑动的状态
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int totalCount = recyclerView.getAdapter().getItemCount();
                // 显示的是否是最后一个itemView
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // 显示的itemView的数量
                int childCount = recyclerView.getChildCount();
                // Loads the next page when scrolling stops with the last adapter position visible.
                // With 10 items, a last visible index of 9 equals 10 - 1 and triggers the load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalCount - 1) {
                    // The childCount check prevents loading a next page when the list shows no
                    // rows.
                    if (childCount > 0) {

                        // The increment happens before the request. getOrder records it as
                        // requestPage so the failure callbacks can undo it.
                        mPage++;
                        getOrder();
                    }
                }
            }
        });

        // convert runs each time a row is bound and rows are recycled. Every branch therefore sets
        // both the shown and the hidden state of the views it touches, so no value carries over
        // from an earlier record.
        mRecycler.setAdapter(new CommonAdapter<OrdersUndersBean.ResultBean.RecordsBean>(getActivity(),
                R.layout.item_other_appointment, listData) {
            @Override
            protected void convert(ViewHolder holder, OrdersUndersBean.ResultBean.RecordsBean bean, int i) {

                // The booth icon shows only when the flag is exactly "1".
                if (bean.whetherBoothLayoutIcon.equals("1")) {
                    holder.setVisible(R.id.mTvBooth, true);
                } else {
                    holder.setVisible(R.id.mTvBooth, false);
                }

                // Joins region and booth number with a dash. Region "A" and number "12" give
                // "A-12", and a region with no number gives "A-".
                StringBuilder booth = new StringBuilder();

                if (!TextUtils.isEmpty(bean.region)) {
                    booth.append(bean.region);
                    booth.append("-");
                }
                if (!TextUtils.isEmpty(bean.boothNumber)) {
                    booth.append(bean.boothNumber);
                }

                // When both parts are empty the label is hidden, but its text is still reset so
                // the recycled row shows no stale booth.
                if (TextUtils.isEmpty(booth.toString())) {
                    holder.setText(R.id.mTvBoothName, "展位号:暂无");
                    holder.setVisible(R.id.mTvBoothName, false);
                } else {
                    holder.setVisible(R.id.mTvBoothName, true);
                    holder.setText(R.id.mTvBoothName, "展位号:" + booth.toString());
                }

                // Opens the booth screen under the extra key "undersId". The detail screen below
                // reads "UnderId" instead, so each receiver has its own key spelling.
                holder.setOnClickListener(R.id.mLlBooth, v -> startActivity(new Intent(getActivity(), BoothDetailActvity.class)
                        .putExtra("undersId", bean.undersId)));


                TextView mTvJumpPositionDetail = holder.getView(R.id.mTvJumpUndersDetail);
                mTvJumpPositionDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTvJumpPositionDetail.setVisibility(View.VISIBLE);

                holder.setOnClickListener(R.id.mLlLine1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), UnderDetailsActivity.class)
                                .putExtra("UnderId", bean.undersId));
                    }
                });


                holder.setVisible(R.id.mRmb, false);

                // Type "2" gets the second label, while "1" and null get the first. Any other
                // value leaves the text as it is.
                if (bean.undersType != null) {
                    switch (bean.undersType) {
                        case "1":
                            holder.setText(R.id.mOrderTime, "线上双选会");
                            break;
                        case "2":
                            holder.setText(R.id.mOrderTime, "线下双选会");
                            break;
                        default:
                            break;

                    }
                } else {
                    holder.setText(R.id.mOrderTime, "线上双选会");
                }


                // A price shows only when payment parses to a positive number. "0.00" gives a
                // blank, "99.5" gives "￥99.5", and text that cannot be parsed is shown as it is
                // after the currency sign.
                if (TextUtils.isEmpty(bean.payment)) {
                    holder.setText(R.id.mPrice, " ");
                } else {
                    try {
                        if (Double.parseDouble(bean.payment) > 0) {
                            holder.setText(R.id.mPrice, "￥" + bean.payment);
                        } else {
                            holder.setText(R.id.mPrice, " ");
                        }
                    } catch (Exception e) {
                        holder.setText(R.id.mPrice, "￥" + bean.payment);
                    }
                }


                // The QR button shows only when examineStatus is "1" and undersType is "2". A null
                // undersType throws inside the try, and the catch hides the button.
                if (!TextUtils.isEmpty(bean.examineStatus)) {
                    try {
                        if (bean.examineStatus.equals("1") && bean.undersType.equals("2")) {
                            holder.setVisible(R.id.mQrCode, true);
                        } else {
                            holder.setVisible(R.id.mQrCode, false);
                        }
                    } catch (Exception e) {
                        holder.setVisible(R.id.mQrCode, false);
                    }
                } else {
                    holder.setVisible(R.id.mQrCode, false);
                }


                // Maps review codes "0" to "2" to labels. Any other code, or an empty one, gives a
                // blank. Only pay states "3" and "4" display this label.
                String examineStatus;
                if (!TextUtils.isEmpty(bean.examineStatus)) {
                    switch (bean.examineStatus) {
                        case "0":
                            examineStatus = "待审核";
                            break;
                        case "1":
                            examineStatus = "已通过";
                            break;
                        case "2":
                            examineStatus = "已拒绝";
                            break;
                        default:
                            examineStatus = " ";
                            break;
                    }
                } else {
                    examineStatus = " ";
                }

                holder.setText(R.id.mName, bean.undersTitle);
                holder.setText(R.id.mStatus, " ");
                holder.setText(R.id.mStartTime, bean.undersDatetime);
                holder.setVisible(R.id.mStartTime, true);

                TextView mVoucher = holder.getView(R.id.mVoucher);
                TextView mOrderType = holder.getView(R.id.mOrderType);
                TextView mStatus = holder.getView(R.id.mStatus);
                TextView mInvoice = holder.getView(R.id.mInvoice);

                // payStatus sets the badge, mOrderType and mStatus together. State "1" splits on
                // payType "3": an uploaded voucher shows review pending, a missing voucher shows
                // the upload prompt, and other pay types show pending payment with the expiry
                // hint. A null payStatus, or an exception such as a null payType, falls back to
                // the closed look. An unlisted code such as "7" matches no case and leaves the
                // three views unchanged.
                try {
                    if (bean.payStatus != null) {
                        switch (bean.payStatus) {
                            case "1"://待支付
                                if (bean.payType.equals("3") && !TextUtils.isEmpty(bean.payVoucher)) {
                                    mVoucher.setText("待审核");
                                    mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                    mOrderType.setText("待审核");
                                    mStatus.setText(" ");
                                } else {
                                    if (bean.payType.equals("3")) {
                                        mVoucher.setText("上传凭证");
                                        mStatus.setText(" ");
                                    } else {
                                        mVoucher.setText("待支付");
                                        mStatus.setText("15分钟后自动失效");
                                    }
                                    mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));
                                    mOrderType.setText(" ");
                                }
                                break;
                            case "2"://已关闭
                                mVoucher.setText("已关闭");
                                mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                mOrderType.setText(" ");
                                mStatus.setText(" ");
                                break;
                            case "3"://已支付
                                mVoucher.setText("支付成功");
                                mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                mOrderType.setText(examineStatus);
                                mStatus.setText(" ");

                                break;
                            case "4"://已付款
                                mVoucher.setText("已支付");
                                mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                mOrderType.setText(examineStatus);
                                mStatus.setText(" ");

                                break;
                            case "5"://退款中
                                mVoucher.setText("退款中");
                                mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                mOrderType.setText(" ");
                                mStatus.setText(" ");


                                break;
                            case "6"://退款完成
                                mVoucher.setText("退款成功");
                                mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                                mOrderType.setText(" ");
                                mStatus.setText(" ");

                                break;
                        }
                    } else {
                        mVoucher.setText("已关闭");
                        mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mOrderType.setText(" ");
                        mStatus.setText(" ");
                    }
                } catch (Exception e) {
                    mVoucher.setText("已关闭");
                    mVoucher.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                    mOrderType.setText(" ");
                    mStatus.setText(" ");
                }


                // The badge click acts only for payStatus "1". With payType "3" and no voucher it
                // opens the upload screen with the order id. With payType "3" and a voucher it
                // does nothing. Any other pay type fetches payment data for the order. Exceptions
                // are swallowed, so a bad record makes the click do nothing.
                mVoucher.setOnClickListener(v -> {
                    try {
                        if (bean.payStatus != null) {
                            if (bean.payStatus.equals("1")) {
                                if (bean.payType.equals("3")) {
                                    if (TextUtils.isEmpty(bean.payVoucher)) {
                                        startActivity(new Intent(getActivity(), CardPayUpImageActivity.class)
                                                .putExtra("orderId", bean.id));
                                    }
                                } else {
                                    HashMap<String, String> mMap = new HashMap<>();
                                    mMap.put("orderId", bean.id);
                                    NetApi.UndersOntinuePay(mMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // The parsed payment data travels as an Intent extra
                                            // together with undersType, so WeChatPayBean has to be
                                            // Parcelable or Serializable for putExtra to accept
                                            // it.
                                            WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                                            mContext.startActivity(new Intent(mContext, UndersTransparentActivity.class)
                                                    .putExtra("type", bean.undersType)
                                                    .putExtra("payData", weChatPayBean));

                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            Toast.makeText(mContext, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNetError(String msg) {
                                            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                });


                // Requests the QR code for this event. A non-empty result opens it in an XPopup
                // built from qrCodePPW, and an empty one shows a failure toast. A fault body is
                // parsed as JSON into NetErrorBean for its message.
                holder.setOnClickListener(R.id.mQrCode, v -> {
                    HashMap<String, String> qrMap = new HashMap<>();
                    qrMap.put("undersId", bean.undersId);
                    NetApi.getSignupQrCode(qrMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            UndersQrCodeBean undersQrCodeBean = new Gson().fromJson(result, UndersQrCodeBean.class);
                            if (!TextUtils.isEmpty(undersQrCodeBean.result)) {
                                new XPopup.Builder(mContext).asCustom(new qrCodePPW(mContext, getActivity(), undersQrCodeBean.result)).show();
                            } else {
                                Toast.makeText(mContext, "获取二维码失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNetError(String msg) {
                            Toast.makeText(mContext, "获取二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }));
                });


                // Only payStatus "4" can show the invoice button, and "4".equals stays safe when
                // payStatus is null. invoiceStatus "0" enables the apply action, "1" and "2" show
                // disabled progress or issued labels, and any other value hides the button.
                if ("4".equals(bean.payStatus)) {
                    if (bean.invoiceStatus.equals("0")) {
                        mInvoice.setText("申请开票");
                        mInvoice.setEnabled(true);
                        mInvoice.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else if (bean.invoiceStatus.equals("1")) {
                        mInvoice.setText("发票申请中");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else if (bean.invoiceStatus.equals("2")) {
                        mInvoice.setText("已开票");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.VISIBLE);
                    } else {
                        mInvoice.setText("已开票");
                        mInvoice.setEnabled(false);
                        mInvoice.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                        mInvoice.setVisibility(View.GONE);
                    }
                } else {

                    mInvoice.setText("申请开票");
                    mInvoice.setEnabled(false);
                    mInvoice.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_40ff5353));
                    mInvoice.setVisibility(View.GONE);
                }


                // Opens the invoice screen with the order id and type "3" only for payStatus "4"
                // with invoiceStatus "0", the same pair that enables the button above.
                mInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("4".equals(bean.payStatus)) {
                            if (bean.invoiceStatus.equals("0")) {
                                Intent intent = new Intent(mContext, InvoiceActivity.class);
                                intent.putExtra("mId", bean.id);
                                intent.putExtra("type", "3");
                                mContext.startActivity(intent);
                            }
                        }

                    }
                });


                // The close button shows only when payStatus is "1", undersType is "2" and
                // refundType is "1". If any of these is null, the exception is swallowed and the
                // button keeps its previous visibility.
                try {
                if (bean.payStatus.equals("1")&& (bean.undersType.equals("2") &&bean.refundType.equals("1"))) {
                        holder.setVisible(R.id.mClose, true);
                    } else {
                        holder.setVisible(R.id.mClose, false);
                    }}catch (Exception e){

                }




                // Sends the close request with the order id and order type. On success it sets the
                // local record to payStatus "2" and rebinds all rows, so the badge turns to closed
                // and the close button hides without a refetch.
                holder.setOnClickListener(R.id.mClose, v -> {
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("orderId", bean.id);
                    mMap.put("orderType", "ORD_UNDERS");
                    NetApi.NewColseOrder(mMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(mContext, "关闭成功", Toast.LENGTH_LONG).show();
                            bean.payStatus = "2";
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            Toast.makeText(mContext, netErrorBean.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNetError(String msg) {
                            Toast.makeText(mContext, "操作失败-OAA0001", Toast.LENGTH_LONG).show();
                        }
                    }));
                });
            }
        });
        // Loads the first page once the adapter is set. For the "0" filter, onResume follows
        // onCreateView and sends another page-1 request.
        getOrder();

    }

    private void getOrder() {

        mRefresh.setRefreshing(true);
        Map<String, String> mMap = new HashMap<>();
        // The order type and the page size of 10 are fixed. Only page, name and status vary
        // between calls.
        mMap.put("orderType", "3");
        mMap.put("pageNum", Integer.toString(mPage));
        mMap.put("pageSize", "10");
        mMap.put("name", name);
        mMap.put("invoicesStatus", invoicesStatus);

        // mPage can change before the response arrives, through scrolling, refresh or search. The
        // callbacks therefore use this snapshot to choose between replacing and appending, and to
        // decide whether to roll back.
        final int requestPage = mPage;
        NetApi.getOrders(mMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OrdersUndersBean ordersUndersBean = new Gson().fromJson(result, OrdersUndersBean.class);
                // Page 1 replaces the list and later pages append to it. Page 2 with 10 records
                // makes 20 rows after page 1's 10.
                if (requestPage == 1) {
                    listData.clear();
                }
                listData.addAll(ordersUndersBean.result.records);
                mRecycler.getAdapter().notifyDataSetChanged();


                // The empty view follows the merged list size, not the size of the response, so an
                // empty later page keeps the earlier rows visible.
                if (listData.size() <= 0) {
                    mRlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlEmpty.setVisibility(View.GONE);
                }

                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault body is parsed as JSON into NetErrorBean; a network error shows no
                // message.
                NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(error.getMessage());
                // Rolls back only when no other request has moved mPage since. If page 3 fails
                // while mPage is still 3, it returns to 2 and the next scroll retries page 3. If a
                // refresh has already set mPage to 1, it is left alone. A page-1 request is never
                // rolled back.
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {

                // Uses the same rollback as onFault but shows no message.
                if (requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
            }
        }));
    }


    /**
     * Handles the voucher upload event only for type "3". Every record whose id matches is set to
     * payStatus "3" locally and the rows rebind. MAIN thread mode is needed because the handler
     * touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddStuEvaluation(PostPayImgSuccess mPostPayImgSuccess) {

        if (mPostPayImgSuccess.type.equals("3")) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).id.equals(mPostPayImgSuccess.mId)) {
                    listData.get(i).payStatus = "3";
                }
            }

            mRecycler.getAdapter().notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchOrdersNameEvent mSearchOrdersNameEvent) {
        // Every registered instance of this fragment receives the event, so each one reloads page
        // 1 with the new name, and the page-1 replace drops the old results.
        name = mSearchOrdersNameEvent.getName();
        mPage = 1;
        getOrder();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so each instance holds one
        // registration for its lifetime.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
