/*
 * Shows a paged list of job-fair events from the server, filtered by keyword, province, event
 * type, enrollment status and review status, with pull-to-refresh and load-more on scroll. The
 * filter fields and mPage are the shared state: the search event, the status tabs, refresh and
 * scrolling each set them and then call getUnder. getUnder builds the query, replaces or appends
 * rows in underList, and notifies the adapter that reads that same list. Each row's sign-up button
 * checks the business first, then the last enrollment, before opening the confirmation screen;
 * known error codes instead route to purchase, certification, job-listing or payment screens. An
 * EventBus registration lets a completed registration mark its row as enrolled.
 */
package company.com.lemondm.yixiaozhao.Fragments.Under;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import company.com.lemondm.yixiaozhao.Bean.UnderListBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.SuccessfulRegistrationUndersEvent;
import company.com.lemondm.yixiaozhao.Event.UnderListSeachEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the event list; EventBus subscribers below run on the main thread, so they may
 * touch views and the adapter directly.
 */
public class UnderFragment extends BaseFragment {
    private SwipeRefreshLayout mRefresh;
    private LinearLayout mLlEmpty;
    private RecyclerView mRecycler;
    private TextView mTv1,mTv2,mTv3,mTv4;
    private String mStatus = "";//处理选择的是哪个活动类型
    private LinearLayout mLlOrSignStatus;//选择报名状态的ll
    private String enrollStatus = "";//处理选择的是哪个状态
    /**
     * 1-based page number read by getUnder; 1 means the response replaces underList, and any
     * higher value appends to it.
     */
    private int mPage = 1;
    /**
     * Keyword filter sent as "title"; empty means the parameter is left out of the request.
     */
    private String mKey = "";
    /**
     * Province filter sent as "provinceId"; empty means no province filter.
     */
    private String provinceId = "";
    /**
     * Review-status code set by the four status tabs; empty means the "examineStatus" parameter is
     * not sent.
     */
    private String examineStatus = "";

    /**
     * Backing list handed to the adapter in setAdapter; getUnder and changeItemStatusIsUp change
     * it in place and then notify the adapter, so it is never reassigned.
     */
    private ArrayList<UnderListBean.ResultBean.RecordsBean> underList = new ArrayList<>();

    public static UnderFragment newInstance() {
        return new UnderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws if the same subscriber is registered twice,
        // for example when onCreate runs again for a recreated fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //报名成功后改变item状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeItemStatusIsUp(SuccessfulRegistrationUndersEvent event) {
        try {
            // The position comes from the event, so it is bounds-checked first; with 5 rows, a
            // position of 5 or -1 is ignored.
            if ((underList.size() > event.getPosition()) && (event.getPosition() >= 0)) {
                // The id must also match, because the list may have been reloaded or refiltered
                // since that position was recorded, and the row at that index could now be a
                // different event.
                if (underList.get(event.getPosition()).id.equals(event.getUndersId())) {
                    underList.get(event.getPosition()).haveEnroll = true;
                    // Only this row is rebound; convert then takes the haveEnroll branch and shows
                    // the disabled "已报名" button, unless the event or its sign-up window has
                    // already expired.
                    mRecycler.getAdapter().notifyItemChanged(event.getPosition());
                }
            }
        } catch (Exception e) {
        }
    }

    //搜索条件改变后重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchUnderList(UnderListSeachEvent event) {
        // All four filters are replaced from the event at once, so any filter the event leaves
        // empty is dropped from the next request.
        provinceId = event.getCityId();
        mKey = event.getmSearchEt();
        mStatus = event.getUnderType();
        enrollStatus = event.getEnrollStatus();
        // Page goes back to 1 so the new result replaces the list instead of being appended to
        // rows from the old filter.
        mPage = 1;
        // The status tab bar is shown only when enrollStatus is "2"; otherwise it is hidden.
        if(enrollStatus.equals("2")){
            mLlOrSignStatus.setVisibility(View.VISIBLE);
        }else{
            mLlOrSignStatus.setVisibility(View.GONE);
        }
        // The tab selection is reset along with it, so a new search never carries over a
        // review-status filter the user can no longer see.
        examineStatus = "";
        initSignStatusView("mTv1");
        getUnder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here is the counterpart of the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_under, container, false);
        // initView must run before initData, because the listeners and the first load in initData
        // use the views and adapter that initView sets up.
        initView(root);
        initData();
        return root;
    }

    private void initView(View root) {
        mRefresh = root.findViewById(R.id.mRefresh);
        mLlEmpty = root.findViewById(R.id.mLlEmpty);
        // Color of the refresh spinner.
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRecycler = root.findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);
        mLlOrSignStatus = root.findViewById(R.id.mLlOrSignStatus);
        mTv1 = root.findViewById(R.id.mTv1);
        mTv2 = root.findViewById(R.id.mTv2);
        mTv3 = root.findViewById(R.id.mTv3);
        mTv4 = root.findViewById(R.id.mTv4);
        // The adapter is set before any load starts, so the getAdapter() calls in getUnder and
        // changeItemStatusIsUp always find one.
        setAdapter();
    }

    private void initData() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh always restarts from page 1, which clears and replaces the list
                // when it succeeds.
                mPage = 1;
                getUnder();
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last item; for example, with 10 rows count is 9.
                int count = recyclerView.getAdapter().getItemCount() - 1;
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // More data is loaded only when scrolling has stopped on the last row, the list is
                // not empty, and no request is running. The spinner doubles as the in-flight flag
                // because getUnder turns it on, so repeated idle events at the bottom do not ask
                // for the same next page twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastPosition == count) && (childCount > 0) && !mRefresh.isRefreshing()) {
                    // For example, 10 rows with row 9 visible moves mPage from 1 to 2, and the
                    // response is appended.
                    mPage += 1;
                    getUnder();
                }
            }
        });
        // First load of page 1 with empty filters.
        getUnder();
        initSignStatusClick();
    }

    private void initSignStatusClick() {
        // Each of the four tabs sets its review-status code ("" for mTv1, then "1", "0", "2"),
        // highlights itself, and reloads from page 1 so the filtered result replaces the list.
        mTv1.setOnClickListener(v -> {
            examineStatus="";
            initSignStatusView("mTv1");
            mPage = 1;
            getUnder();
        });
        mTv2.setOnClickListener(v -> {
            examineStatus="1";
            initSignStatusView("mTv2");
            mPage = 1;
            getUnder();
        });
        mTv3.setOnClickListener(v -> {
            examineStatus="0";
            initSignStatusView("mTv3");
            mPage = 1;
            getUnder();
        });
        mTv4.setOnClickListener(v -> {
            examineStatus="2";
            initSignStatusView("mTv4");
            mPage = 1;
            getUnder();
        });
    }

    /**
     * Resets all four tabs to the unselected style, then highlights the one whose field name is
     * given; an unknown name leaves all four unselected.
     */
    private void initSignStatusView(String mTvName){
        mTv1.setTextColor(Color.parseColor("#333333"));
        mTv1.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffffff_2dp));//设置报名状态
        mTv2.setTextColor(Color.parseColor("#333333"));
        mTv2.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffffff_2dp));//设置报名状态
        mTv3.setTextColor(Color.parseColor("#333333"));
        mTv3.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffffff_2dp));//设置报名状态
        mTv4.setTextColor(Color.parseColor("#333333"));
        mTv4.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffffff_2dp));//设置报名状态

        switch (mTvName){
            case "mTv1":
                mTv1.setTextColor(Color.parseColor("#ffffff"));
                mTv1.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36_2dp));//设置报名状态
                break;
            case "mTv2":
                mTv2.setTextColor(Color.parseColor("#ffffff"));
                mTv2.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36_2dp));//设置报名状态
                break;
            case "mTv3":
                mTv3.setTextColor(Color.parseColor("#ffffff"));
                mTv3.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36_2dp));//设置报名状态
                break;
            case "mTv4":
                mTv4.setTextColor(Color.parseColor("#ffffff"));
                mTv4.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36_2dp));//设置报名状态
                break;
        }
    }
    //按当前筛选条件分页获取列表
    private void getUnder() {
        // The spinner is turned on for every load. Each callback turns it off again, except a
        // success for a page that is no longer current, which is dropped and left to the newer request.
        mRefresh.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        // The page is captured so the callbacks can tell whether this response is still wanted. If
        // page 3 is in flight and a refresh sets mPage back to 1, the late page-3 success no
        // longer matches and is dropped.
        final int page = mPage;
        map.put("pageNum", page + "");
        // Page size is fixed at 10 rows per request.
        map.put("pageSize", "10");
        // Each filter is added only when it is non-empty, so the server sees no parameter at all
        // for an unused filter.
        if (!TextUtils.isEmpty(mKey)) {
            map.put("title", mKey);
        }
        if (!TextUtils.isEmpty(provinceId)) {
            map.put("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(mStatus)) {
            map.put("type", mStatus);
        }
        if (!TextUtils.isEmpty(enrollStatus)) {
            map.put("enrollStatus", enrollStatus);
        }
        if (!TextUtils.isEmpty(examineStatus)){
            map.put("examineStatus", examineStatus);
        }
        NetApi.getUnderList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A stale success also leaves the spinner on, because the newer request's callback
                // will turn it off.
                if (page != mPage) {
                    return;
                }
                mRefresh.setRefreshing(false);
                UnderListBean bean = new Gson().fromJson(result, UnderListBean.class);
                // A non-empty page either replaces the list when it is page 1 or is appended after
                // the rows already loaded.
                if (null != bean.result.records && bean.result.records.size() > 0) {
                    if (mPage == 1) {
                        underList.clear();
                        underList.addAll(bean.result.records);
                    } else {
                        underList.addAll(bean.result.records);
                    }
                } else {
                    // On an empty page 1 the list is cleared so the empty view appears; on an
                    // empty later page the loaded rows stay and only the end-of-list message is
                    // shown.
                    if (mPage == 1) {
                        underList.clear();
                    }
                    showMessage("加载完毕");
                }
                // The empty placeholder is shown exactly when no rows remain after this update.
                if (underList.size() > 0) {
                    mLlEmpty.setVisibility(View.GONE);
                } else {
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
                // A full rebind is used because the list may have been cleared, replaced or
                // extended.
                mRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                mRefresh.setRefreshing(false);
                // The page number is rolled back so the next scroll retries the same page; for
                // example, a failed page 3 sets mPage to 2, and reaching the bottom again asks for
                // 3. Page 1 is never rolled back, and a failure for a page that is no longer
                // current leaves mPage alone.
                if (page > 1 && page == mPage) {
                    mPage -= 1;
                }
                // The error body is parsed as JSON so that its message can be shown.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String error) {
                MyLogUtils.e("getNewProfession====", "onNetError====" + error);
                mRefresh.setRefreshing(false);
                // Same rollback as onFault, but no message is shown to the user.
                if (page > 1 && page == mPage) {
                    mPage -= 1;
                }
            }
        }));
    }

    /*
     * 双选会列表的RecyclerView
     * */
    private void setAdapter() {
        // The adapter binds each RecordsBean of underList into item_under_info_item. Listeners are
        // attached in every bind and capture that bind's data and position.
        mRecycler.setAdapter(new CommonAdapter<UnderListBean.ResultBean.RecordsBean>(getContext(), R.layout.item_under_info_item, underList) {
            @Override
            protected void convert(ViewHolder holder, UnderListBean.ResultBean.RecordsBean data, int position) {
                //学校logo
                ImageView view = holder.getView(R.id.mSchoolLogo);
                // School logo; the loader name suggests a fallback image on failure.
                ImageLoad.loadImageErrLogo(data.logo, view);
                //日期
                holder.setText(R.id.mDate, Time2StringUtil.TimeSplitSS(data.startDate) + " - " + Time2StringUtil.TimeSplitSS(data.endDate));
                //报名日期
                holder.setText(R.id.mTime, Time2StringUtil.TimeSplitSS(data.signStart) + " - " + Time2StringUtil.TimeSplitSS(data.signEnd));
                //地址
                holder.setText(R.id.mAddress, data.address);
                // Tapping the row shows a one-button popup with the school name as its text.
                holder.setOnClickListener(R.id.mRlRoot, v -> {
                    new XPopup.Builder(getActivity())
                            .isDestroyOnDismiss(true)
                            .isDestroyOnDismiss(true)
                            .asConfirm("联合双选会名单", data.schoolName, null, "知道了", null, null, false)
                            .bindLayout(R.layout.my_confim_popup_onebt_scroll)
                            .show();
                });
                //学校名字
                holder.setText(R.id.mUnderTitle, data.schoolName);
                //学校层次
                holder.setText(R.id.mCollege, data.schoolLevel);
                // The school-level label is hidden when there is no level, so an empty tag is not
                // shown.
                if (TextUtils.isEmpty(data.schoolLevel)){
                    holder.setVisible(R.id.mCollege, false);
                }else{
                    holder.setVisible(R.id.mCollege, true);
                }
                //标题
                holder.setText(R.id.mName, data.title);
                //报名按钮
                Button view1 = holder.getView(R.id.mSign);
                // Both the isUnion marker and relativeLayout65 are shown only when isUnion is
                // exactly "1"; any other value, including empty, hides them.
                if (!TextUtils.isEmpty(data.isUnion) && data.isUnion.equals("1")) {
                    holder.setVisible(R.id.isUnion, true);
                    holder.setVisible(R.id.relativeLayout65, true);
                } else {
                    holder.setVisible(R.id.isUnion, false);
                    holder.setVisible(R.id.relativeLayout65, false);
                }
                //线上或线下活动图标
                if (data.type.equals("1")) {
                    //线上活动
                    holder.setImageDrawable(R.id.mIvOnlineOfOffline, getResources().getDrawable(R.drawable.online_tip_icon));
                } else {
                    //线下活动
                    holder.setImageDrawable(R.id.mIvOnlineOfOffline, getResources().getDrawable(R.drawable.offline_tip_icon));
                }
                //活动已过期
                if (data.unexpire == 0) {
                    // The branches are checked in order: event expired, then sign-up closed, then
                    // already enrolled, then open. So an expired event never shows "已报名". Because
                    // rows are recycled, each branch sets the button's background, text,
                    // visibility and enabled state and both markers, so nothing from a previously
                    // bound item remains. Here the button is hidden and disabled, the overdue
                    // marker is shown, and the detail link is hidden.
                    view1.setBackgroundResource(R.drawable.text_circle_bg_dcdcdc);
                    view1.setText(" ");
                    view1.setVisibility(View.GONE);
                    view1.setEnabled(false);
                    holder.setVisible(R.id.mOverDate, true);
                    holder.setVisible(R.id.mJumpUndersDetail, false);
                    //判断报名截止时间是否到了，如果到了，显示为已截止
                } else if (data.signExpire == 0) {
                    // Sign-up has closed: the button stays visible but disabled with "已截止", and
                    // the detail link stays available.
                    view1.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36);
                    view1.setText("已截止");
                    view1.setVisibility(View.VISIBLE);
                    view1.setEnabled(false);
                    holder.setVisible(R.id.mOverDate, false);
                    holder.setVisible(R.id.mJumpUndersDetail, true);
                    //已报名的话，显示为已报名
                } else if (data.haveEnroll) {
                    // Already enrolled, either from the server flag or from changeItemStatusIsUp:
                    // the button is disabled and shows "已报名".
                    view1.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36);
                    view1.setText("已报名");
                    view1.setVisibility(View.VISIBLE);
                    view1.setEnabled(false);
                    holder.setVisible(R.id.mOverDate, false);
                    holder.setVisible(R.id.mJumpUndersDetail, true);
                    //未过期，没有报名，显示红色报名
                } else {
                    //如果存在价格,并且价格大于0
                    if (!TextUtils.isEmpty(data.price)){
                        // The label depends on the parsed price. For example, "30" gives "立即报名",
                        // "0" gives "免费报名", and a value that does not parse, such as "abc", throws
                        // NumberFormatException and also gives "免费报名".
                        try {
                            if (Double.valueOf(data.price)>0){
                                view1.setText("立即报名");
                            }else{
                                view1.setText("免费报名");
                            }
                        }catch (Exception e){
                            view1.setText("免费报名");
                        }
                    }else{
                        view1.setText("免费报名");
                    }
                    // This is the only branch that enables the button. A disabled view does not
                    // deliver clicks, so the sign-up listener below only ever runs for open
                    // events.
                    view1.setBackgroundResource(R.drawable.text_circle_bg_ff2a36);
                    view1.setVisibility(View.VISIBLE);
                    view1.setEnabled(true);
                    holder.setVisible(R.id.mOverDate, false);
                    holder.setVisible(R.id.mJumpUndersDetail, true);
                }
                //跳转活动详情
                holder.setOnClickListener(R.id.mJumpUndersDetail, v -> {
                    // Records an analytics count, then opens the details screen with the event id
                    // as "UnderId".
                    JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComUndersListUnderJumpUndersInfo"));
                    startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", data.id));
                });
                //进入报名界面
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComUndersListUnderSubmit"));
                        // A single Intent is created here and reused by whichever path runs:
                        // login, or the confirmation screen.
                        Intent intent = new Intent();
                        // An empty stored userId means the user is not logged in, so the login
                        // screen opens instead of sign-up.
                        if (TextUtils.isEmpty(PrefUtils.getString(getContext(), "userId", ""))){
                            intent.setClass(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                        }else{
                            Map<String, String> map = new HashMap<>();
                            map.put("type", data.type);
                            map.put("bizId", data.id);
                            // The first check sends the event type and id as bizId. Only its
                            // success continues to lastEnrollInfo, and only that call's success
                            // opens the confirmation screen.
                            NetApi.checkBusiness(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type", data.type);
                                    NetApi.lastEnrollInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            intent.setClass(getContext(), newConfirmationActivity.class);
                                            intent.putExtra("unders_id", data.id);
                                            intent.putExtra("type", data.type);
                                            // Passes the row position from this bind along with
                                            // the event id and type; changeItemStatusIsUp accepts
                                            // a position only if the id at that index still
                                            // matches.
                                            intent.putExtra("HomeUndersPosition", position);
                                            getContext().startActivity(intent);
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            // A failed lastEnrollInfo shows the server message in
                                            // a DialogAuth.
                                            NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                            new DialogAuth(getActivity(), bean.getMessage()).show();
                                        }

                                        @Override
                                        public void onNetError(String error) {

                                        }
                                    }));
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    // A failed business check is routed by the server's error code
                                    // in the parsed body.
                                    NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                    /*
                                     * 状态码处理
                                     * */
                                    String code = bean.getCode();
                                    switch (code) {
                                        // These three codes share a confirm dialog whose confirm
                                        // button opens VipActivity.
                                        case "SYS2026":
                                        case "SYS2092":
                                        case "SYS2304":
                                            new XPopup.Builder(getActivity())
                                                    .asConfirm("", bean.getMessage(), "再想想", "去购买",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), VipActivity.class));
                                                                }
                                                            }, null, false)
                                                    .bindLayout(R.layout.my_confim_popup)
                                                    .show();
                                            break;
                                        // The confirm button opens BusinessLicenseActivity.
                                        case "SYS2067"://请先完成营业执照认证
                                            new XPopup.Builder(getActivity())
                                                    .asConfirm("", bean.getMessage(), "再想想", "去认证",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), BusinessLicenseActivity.class));
                                                                }
                                                            }, null, false)
                                                    .bindLayout(R.layout.my_confim_popup)
                                                    .show();
                                            break;
                                        // The confirm button opens JobListActivity.
                                        case "SYS2068":
                                            new XPopup.Builder(getActivity())
                                                    .asConfirm("", bean.getMessage(), "再想想", "去上架",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    getActivity().startActivity(new Intent(getActivity(), JobListActivity.class));
                                                                }
                                                            }, null, false)
                                                    .bindLayout(R.layout.my_confim_popup)
                                                    .show();
                                            break;
                                        // Here confirming starts a second request instead of just
                                        // opening a screen.
                                        case "SYS2320"://订单尚未支付
                                            new XPopup.Builder(getActivity())
                                                    .asConfirm("", bean.getMessage(), "再想想", "去支付",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    // The same error body is parsed again as
                                                                    // ResultStringNetErrorBean, because for this code
                                                                    // its result field holds the order id to continue
                                                                    // paying.
                                                                    ResultStringNetErrorBean bean = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);
                                                                    HashMap<String, String> map1 = new HashMap<>();
                                                                    map1.put("orderId", bean.getResult());
                                                                    NetApi.UndersOntinuePay(map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                                        @Override
                                                                        public void onSuccess(String result) {
                                                                            // The payment data is parsed and passed whole as the
                                                                            // "payData" extra, with the event type, to
                                                                            // UndersTransparentActivity.
                                                                            WeChatPayBean bean = new Gson().fromJson(result, WeChatPayBean.class);
                                                                            //跳转到新的activity，进行支付
                                                                            getActivity().startActivity(new Intent(getActivity(), UndersTransparentActivity.class)
                                                                                    .putExtra("type", data.type)
                                                                                    .putExtra("payData", bean));
                                                                        }

                                                                        @Override
                                                                        public void onFault(String errorMsg) {
                                                                            // If fetching the payment data fails, only a toast
                                                                            // is shown and no screen opens.
                                                                            showMessage("获取支付信息失败");
                                                                        }

                                                                        @Override
                                                                        public void onNetError(String error) {
                                                                            showMessage("网络异常");
                                                                        }
                                                                    }));
                                                                }
                                                            }, null, false)
                                                    .bindLayout(R.layout.my_confim_popup)
                                                    .show();
                                            break;
                                        default:
                                            // Any other code shows the server message in a plain
                                            // DialogAuth with no follow-up action.
                                            new DialogAuth(mContext, bean.getMessage()).show();
                                    }
                                }

                                @Override
                                public void onNetError(String error) {

                                }
                            }));
                        }
                    }
                });
            }
        });
    }
}
