/*
 * Shows a paged, pull-to-refresh list of a school's event records, filtered by schoolId and type,
 * and lets a logged-in user start enrolling in one. initView wires two triggers, swipe-to-refresh
 * and reaching the list end, and both set mPage before calling loadUnderList. initData binds the
 * adapter over the shared mData list and makes the first load. loadUnderList replaces mData on
 * page 1 and appends on later pages, rolls mPage back on failure, then checkData toggles the empty
 * view. Enrolling calls checkBusiness and then lastEnrollInfo before opening the confirmation
 * screen, and maps server error codes to popups.
 */
package company.com.lemondm.yixiaozhao.Fragments.Teachin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newConfirmationActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolUndersBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps schoolId and type in plain fields, so both must be set, by the two-argument constructor or
 * by restored state, before onCreateView runs: they are sent as request parameters and type is
 * compared with equals.
 */
public class TeachinUnderFragment extends BaseFragment {
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    /**
     * One-based number of the page most recently requested: reset to 1 on refresh, raised before a
     * load-more, lowered again when that request fails.
     */
    private Integer mPage = 1;
    private LinearLayout mLlEmptyView;
    private String schoolId;
    /**
     * Backing list passed to the adapter. loadUnderList changes it in place and then notifies the
     * adapter, so it is never swapped for a new list.
     */
    private ArrayList<SchoolUndersBean.ResultBean.RecordsBean> mData = new ArrayList<>();
    /**
     * The code checks for "1" and "2". "1" picks the address fallback label and the online
     * analytics event, "2" picks the offline event. The value is also sent as the request's type
     * filter.
     */
    String type;

    /**
     * The arguments go into fields, not a Bundle, so they would be lost when the system recreates
     * the fragment; onSaveInstanceState and onCreate carry them across instead.
     */
    public TeachinUnderFragment(String schoolId,String type) {
        this.schoolId = schoolId;
        this.type = type;
    }

    /**
     * Used when the system recreates the fragment; schoolId and type stay null until onCreate
     * reads them back from saved state.
     */
    public TeachinUnderFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when type is still null, so values given through the two-argument
        // constructor are never overwritten by saved state.
        if (type == null && savedInstanceState != null) {
            schoolId = savedInstanceState.getString("schoolId");
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written under the same keys that onCreate reads back.
        outState.putString("schoolId", schoolId);
        outState.putString("type", type);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the adapter on mRecycler and
        // loadUnderList uses mRefresh.
        View view = inflater.inflate(R.layout.fragment_preach_under, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRefresh = view.findViewById(R.id.mRefresh);
        mLlEmptyView = view.findViewById(R.id.mLlEmptyView);
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRecycler = view.findViewById(R.id.mRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(manager);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With the page back at 1, the success handler clears mData before adding results,
                // so the list is replaced rather than appended.
                mPage = 1;
                loadUnderList();
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast to LinearLayoutManager holds because initView installs that manager.
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();


                // The pre-decrement turns the item count into the last index: with 10 items, the
                // load fires only when position 9 is visible and scrolling has stopped.
                // visibleItemCount > 0 keeps an empty list from triggering it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == --itemCount && visibleItemCount > 0) {
                    // The page is advanced before the request so it asks for the next page; the
                    // failure handlers step it back.
                    mPage++;
                    loadUnderList();
                }
            }
        });
    }

    private void initData() {
        // Binds each record to the row layout. Holders are reused, so every branch below sets
        // visibility, text and click listeners again rather than relying on earlier values.
        mRecycler.setAdapter(new CommonAdapter<SchoolUndersBean.ResultBean.RecordsBean>(getActivity(), R.layout.item_under_new_info, mData) {
            @Override
            protected void convert(ViewHolder holder, SchoolUndersBean.ResultBean.RecordsBean bean, int i) {
                holder.setText(R.id.mTvTitle, bean.title);
                holder.setText(R.id.mTvCollege, bean.schoolLevel);
                // When the address is empty, type "1" gets its own fallback label and every other
                // type gets a generic placeholder.
                if (type.equals("1")) {
                    holder.setText(R.id.mTvAddress, TextUtils.isEmpty(bean.address) ? "易校招APP" : bean.address);
                } else {
                    holder.setText(R.id.mTvAddress, TextUtils.isEmpty(bean.address) ? "暂无" : bean.address);
                }


                // Both ranges are built from TimeSplitSS on the start and end values, joined by "
                // - ".
                holder.setText(R.id.mTvSignTime, Time2StringUtil.TimeSplitSS(bean.signStart) + " - " + Time2StringUtil.TimeSplitSS(bean.signEnd));
                holder.setText(R.id.mTvTime, Time2StringUtil.TimeSplitSS(bean.startDate) + " - " + Time2StringUtil.TimeSplitSS(bean.endDate));
                // Three row states: unexpire of 0 means the event has expired; otherwise
                // signExpire of 0 means sign-up has closed; otherwise sign-up is open.
                if (bean.unexpire == 0) {
                    holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_dcdcdc);
                    holder.setVisible(R.id.mSign, false);
                    holder.setText(R.id.mSign, "已过期");
                    // The no-op listeners replace any listener a reused holder kept from an open
                    // row, so tapping an expired row does nothing.
                    holder.setOnClickListener(R.id.mSign, v -> {

                    });
                    holder.setVisible(R.id.mJumpUndersDetail, false);
                    holder.setOnClickListener(R.id.mJumpUndersDetail, v -> {

                    });
                    // Expired rows show only the overdue badge: both mSign and the detail link are
                    // hidden.
                    holder.setVisible(R.id.mIvOverDate, true);
                } else if (bean.signExpire == 0) {
                    holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_61ff2a36);
                    holder.setText(R.id.mSign, "已截止");
                    holder.setVisible(R.id.mSign, true);
                    holder.setOnClickListener(R.id.mSign, v -> {

                    });
                    // Once sign-up has closed, the detail link works only for users already
                    // enrolled; others get it hidden, with a no-op listener.
                    if (bean.haveEnroll) {
                        holder.setOnClickListener(R.id.mJumpUndersDetail, v -> {
                            // The record id is passed as "UnderId" so the detail screen knows
                            // which event to load.
                            getActivity().startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", bean.id));
                        });
                        holder.setVisible(R.id.mJumpUndersDetail, true);
                    } else {
                        holder.setOnClickListener(R.id.mJumpUndersDetail, v -> {

                        });
                        holder.setVisible(R.id.mJumpUndersDetail, false);

                    }
                    holder.setVisible(R.id.mIvOverDate, false);
                } else {
                    // Open state: the detail link always works here, and mSign's text, background
                    // and click are then set by the enrolled check below.
                    holder.setVisible(R.id.mSign, true);
                    holder.setText(R.id.mSign, "已报名");
                    holder.setVisible(R.id.mJumpUndersDetail, true);
                    holder.setOnClickListener(R.id.mJumpUndersDetail, v -> {
                        getActivity().startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", bean.id));
                    });
                    holder.setVisible(R.id.mIvOverDate, false);
                    if (bean.haveEnroll) {
                        // Enrolled users see a label with the red background and a button that
                        // does nothing.
                        holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_61ff2a36);
                        holder.setText(R.id.mSign, "已报名");
                        holder.setOnClickListener(R.id.mSign, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } else {
                        // The label depends on the price string: "99" gives the paid label, while
                        // "0" or "0.00" gives the free one. Empty or unparsable text also falls
                        // back to the free label.
                        if (!TextUtils.isEmpty(bean.price)) {
                            try {
                                double v = Double.valueOf(bean.price);
                                if (v > 0) {
                                    holder.setText(R.id.mSign, "立即报名");
                                } else {
                                    holder.setText(R.id.mSign, "免费报名");
                                }

                            } catch (Exception e) {
                                holder.setText(R.id.mSign, "免费报名");
                            }
                        } else {
                            holder.setText(R.id.mSign, "免费报名");
                        }
                        // Both the paid and the free label open the same enrolment flow below.
                        holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_ff5353);
                        holder.setOnClickListener(R.id.mSign, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A failure in analytics is caught so it cannot stop the enrolment
                                // flow.
                                try {
                                    if (type.equals("1")) {
                                        JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComSchoolInfoOnlineUndersSubmit"));
                                    } else if (type.equals("2")) {
                                        JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComSchoolInfoOfflineUndersSubmit"));
                                    }

                                } catch (Exception e) {

                                }
                                Intent intent = new Intent();
                                // An empty stored userId means no one is logged in, so the tap
                                // opens the login screen instead of calling the server.
                                if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "userId", ""))) {
                                    //登录
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    getActivity().startActivity(intent);
                                } else {
                                    //报名
                                    Map<String, String> params = new HashMap<>();
                                    // checkBusiness gets the record's own type and its id as
                                    // bizId. The request goes out only when the user is logged in.
                                    params.put("type", bean.type);
                                    params.put("bizId", bean.id);
                                    NetApi.checkBusiness(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Only when checkBusiness succeeds is lastEnrollInfo
                                            // requested for the same type. Only that second
                                            // success opens the confirmation screen, using the
                                            // intent created at tap time.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("type", bean.type);
                                            NetApi.lastEnrollInfo(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    // The response arrives later, and the fragment may
                                                    // have been detached by then, so getActivity can be
                                                    // null; the handler then does nothing.
                                                    if (getActivity() == null) return;
                                                    //报名
                                                    intent.setClass(getActivity(), newConfirmationActivity.class);
                                                    intent.putExtra("unders_id", bean.id);
                                                    intent.putExtra("type", bean.type);
                                                    getActivity().startActivity(intent);
                                                }

                                                @Override
                                                public void onFault(String result) {
                                                    if (getActivity() == null) return;
                                                    // Shows the server's message from the error body in
                                                    // a DialogAuth dialog.
                                                    NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                                                    DialogAuth dialogAuth = new DialogAuth(getActivity(), netErrorBean.getMessage());
                                                    dialogAuth.show();
                                                }

                                                @Override
                                                public void onNetError(String result) {

                                                }
                                            }));
                                        }

                                        @Override
                                        public void onFault(String result) {
                                            if (getActivity() == null) return;
                                            NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                                            String code = netErrorBean.getCode();
                                            // Error codes decide the follow-up. The three codes
                                            // grouped here lead to VipActivity, SYS2067 to
                                            // BusinessLicenseActivity, SYS2068 to JobListActivity,
                                            // and SYS2320 to payment. Any other code only shows
                                            // its message in DialogAuth.
                                            switch (code) {
                                                case "SYS2304":
                                                case "SYS2026":
                                                case "SYS2092":
                                                {
                                                    // asConfirm takes an empty title, the server
                                                    // message, the cancel and confirm labels, the
                                                    // confirm listener, no cancel listener and false;
                                                    // bindLayout swaps in the app's popup layout.
                                                    new XPopup.Builder(getActivity()).asConfirm("", netErrorBean.getMessage(), "再想想", "去购买"
                                                            , new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), VipActivity.class));
                                                                }
                                                            }, null, false)
                                                            .bindLayout(R.layout.my_confim_popup)
                                                            .show();
                                                    break;
                                                }
                                                // Same confirm popup, but confirming opens the
                                                // business licence screen.
                                                case "SYS2067":
                                                    //认证

                                                    new XPopup.Builder(getActivity()).asConfirm("", netErrorBean.getMessage(), "再想想", "去认证"
                                                            , new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), BusinessLicenseActivity.class));
                                                                }
                                                            }, null, false)
                                                            .bindLayout(R.layout.my_confim_popup)
                                                            .show();
                                                    break;
                                                // Same confirm popup, but confirming opens the job
                                                // list.
                                                case "SYS2068":
                                                    new XPopup.Builder(getActivity()).asConfirm("", netErrorBean.getMessage(), "再想想", "去上架"
                                                            , new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), JobListActivity.class));
                                                                }
                                                            }, null, false)
                                                            .bindLayout(R.layout.my_confim_popup)
                                                            .show();
                                                    break;
                                                // For this code the error body also carries an order
                                                // id, used to resume payment.
                                                case "SYS2320":
                                                    //去支付
                                                    new XPopup.Builder(getActivity()).asConfirm("", netErrorBean.getMessage(), "再想想", "去支付"
                                                            , new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    // Parses the same fault body a second time, as
                                                                    // ResultStringNetErrorBean, whose result field holds
                                                                    // the order id.
                                                                    ResultStringNetErrorBean orderId = new Gson().fromJson(result, ResultStringNetErrorBean.class);
                                                                    Map<String, String> params = new HashMap<>();
                                                                    params.put("orderId", orderId.getResult());
                                                                    // The response for the order id becomes a
                                                                    // WeChatPayBean, which is passed with the record
                                                                    // type to UndersTransparentActivity.
                                                                    NetApi.UndersOntinuePay(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                                        @Override
                                                                        public void onSuccess(String result) {
                                                                            WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                                                                            getActivity().startActivity(new Intent(getActivity(), UndersTransparentActivity.class).putExtra("type", bean.type).putExtra("payData", weChatPayBean));
                                                                        }

                                                                        @Override
                                                                        public void onFault(String result) {
                                                                            // Failures in getting payment data only show a short
                                                                            // message; the user stays on the list.
                                                                            showMessage("获取支付信息失败");
                                                                        }

                                                                        @Override
                                                                        public void onNetError(String result) {
                                                                            showMessage("网络异常");
                                                                        }
                                                                    }));
                                                                }
                                                            }, null, false)
                                                            .bindLayout(R.layout.my_confim_popup)
                                                            .show();
                                                    break;
                                                default:
                                                    DialogAuth dialogAuth = new DialogAuth(getActivity(), netErrorBean.getMessage());
                                                    dialogAuth.show();
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onNetError(String result) {

                                        }
                                    }));
                                }
                            }
                        });
                    }
                }

            }
        });
        // The first load runs only after the adapter is set, since the success handler notifies
        // the adapter.
        loadUnderList();
    }

    private void loadUnderList() {
        // The spinner is shown for both refresh and load-more, and every response path hides it.
        mRefresh.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", mPage.toString());
        // Page size is fixed at 10, so page 3 asks for records 21 to 30.
        map.put("pageSize", "10");
        map.put("schoolId", schoolId);
        map.put("type", type);
        NetApi.getSchoolUnders(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                mRefresh.setRefreshing(false);
                SchoolUndersBean bean = new Gson().fromJson(result, SchoolUndersBean.class);
                // Page 1 replaces the list; later pages append to it.
                if (mPage == 1) {
                    mData.clear();
                }

                // Records are added only when result is present and its size field is positive;
                // otherwise mData keeps what it had.
                if (bean.result != null && bean.result.size > 0) {
                    mData.addAll(bean.result.records);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                // Runs after every response so the empty view reflects the current list.
                checkData();
            }

            @Override
            public void onFault(String result) {
                // Steps back a failed load-more: a failed page 3 leaves mPage at 2, so the next
                // scroll to the end asks for page 3 again. Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
                checkData();
            }

            @Override
            public void onNetError(String result) {
                // Network errors roll back the page the same way as server faults.
                if (mPage > 1) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
                checkData();
            }
        }));
    }

    /**
     * The list shows when it has at least one record; the empty view shows when mData is empty,
     * for example after a refresh returns no records.
     */
    private void checkData() {
        if (mData.size() >= 1) {
            mRecycler.setVisibility(View.VISIBLE);
            mLlEmptyView.setVisibility(View.GONE);
        } else {
            mRecycler.setVisibility(View.GONE);
            mLlEmptyView.setVisibility(View.VISIBLE);
        }
    }

}
