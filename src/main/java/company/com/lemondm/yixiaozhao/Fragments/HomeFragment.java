/*
 * Builds the company-side home screen from several independent server requests: a banner carousel,
 * the top list of Unders, two recommended students and the user's sign-in list. `refreshData`
 * fires all four requests together, both on swipe-to-refresh and on every `onResume`, and each
 * callback fills only its own section. The shared spinner `mRefresh` is turned on once in
 * `initData` and turned off by the first of the Unders or banner callbacks to finish, and again in
 * `onPause`. `list` is shared between the Unders adapter and `signUnders`, which reads entries by
 * adapter position. Most entry tiles send users with no stored "userId" to `LoginActivity` instead
 * of their target screen.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.andview.refreshview.XScrollView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.AgreementActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.HomeUnderActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.NewBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.OldBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newConfirmationActivity;
import company.com.lemondm.yixiaozhao.Activity.TitleWebView;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.UndersUpAllActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.live.QueryLiveActivity;
import company.com.lemondm.yixiaozhao.Anchor.PlayingActivity;
import company.com.lemondm.yixiaozhao.Bean.AnchorDetailBean;
import company.com.lemondm.yixiaozhao.Bean.BannerBean;
import company.com.lemondm.yixiaozhao.Bean.GuidePageBean;
import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Bean.LiveDoingBean;
import company.com.lemondm.yixiaozhao.Bean.LivingDetailBean;
import company.com.lemondm.yixiaozhao.Bean.MallSwitchBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewBannerBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SplashJumpLinkBean;
import company.com.lemondm.yixiaozhao.Bean.StudentListBean;
import company.com.lemondm.yixiaozhao.Bean.TopFiveUndersBean;
import company.com.lemondm.yixiaozhao.Bean.UnderSignListBean;
import company.com.lemondm.yixiaozhao.Bean.UpdataBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.BannerImageAdapter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;
import company.com.lemondm.yixiaozhao.View.MultiSwipeRefreshLayout;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the six tiles registered in `initView`; the business-licence row, the talent
 * header, the mall icon and the top image use their own lambdas instead.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Carousel whose adapter and click listener are replaced on every successful banner response.
     */
    private Banner mBanner;

    private XScrollView mScrollView;
    private LinearLayout mUnder;
    private RecyclerView mRecycler;
    /**
     * Backing list for the Unders adapter; `getUnder` clears and refills this same instance, and
     * `signUnders` reads it by position when the user taps a sign-up button.
     */
    private ArrayList<TopFiveUndersBean.ResultBean> list = new ArrayList<>();
    /**
     * Refilled by `getList` with every entry of the latest sign-in response, including those whose
     * sign-in status was just updated.
     */
    private ArrayList<UnderSignListBean.ResultBean> UnderSignList = new ArrayList<>();
    private LinearLayout mHello;
    private RecyclerView mRecyclerHello;
    private RelativeLayout relBusinesslicense;
    private LinearLayout mSchool;
    /**
     * Pull-to-refresh container whose spinner is shared by several requests; nothing counts
     * pending calls, so the first callback that stops it hides it for all.
     */
    private MultiSwipeRefreshLayout mRefresh;
    private int arriveBottomCount = 0;
    private int mType;
    private ImageView mIvMall,mIvSuperUnderTop;
    private ImageView mIvSuperUnder;
    private TextView mTvRenCaiEHai;
    private TextView mTvShuangXuanHui;
    /**
     * Holds a copy of the last banner response's items; it is replaced, not appended, on each
     * refresh.
     */
    private List<BannerBean.ResultBean> bannerList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * `initView` must run before `initData`, because `initData` uses `mRefresh` and
     * `mIvSuperUnderTop`, which are only assigned there. List content is not loaded here;
     * `onResume`, which follows view creation, triggers the first `refreshData`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initView(root);
        initData();
        return root;
    }

    /**
     * Looks up every view, wires the fixed click handlers, and asks the server whether the mall
     * icon should show; that request runs only when a token is present.
     */
    private void initView(View root) {

        mBanner = root.findViewById(R.id.banner);
        mScrollView = (XScrollView) root.findViewById(R.id.mScrollView);
        mHello = root.findViewById(R.id.mHello);
        mIvMall = root.findViewById(R.id.mIvMall);
        mTvRenCaiEHai=root.findViewById(R.id.tv_rencaiehai_title);
        mTvShuangXuanHui=root.findViewById(R.id.tv_shuangxuanhui_title);
        mIvSuperUnderTop=root.findViewById(R.id.mIvSuperUnderTop);
        mIvSuperUnder=root.findViewById(R.id.mIvSuperUnder);
        mRefresh = root.findViewById(R.id.xRefreshview);
        // Tints the refresh spinner in the same red used for the sign-up button backgrounds.
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRecycler = (RecyclerView) root.findViewById(R.id.mRecycler);
        mRecyclerHello = root.findViewById(R.id.mRecyclerHello);
        // Both lists get their own layout manager with scrolling disabled, so neither list scrolls
        // by itself.
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(getContext());
        manager.setScrollEnabled(false);
        mRecycler.setLayoutManager(manager);
        NoScrollLinearLayoutManager manager1 = new NoScrollLinearLayoutManager(getContext());
        manager1.setScrollEnabled(false);
        mRecyclerHello.setLayoutManager(manager1);
        RelativeLayout mJobManager = (RelativeLayout) root.findViewById(R.id.mJobManager);
        mJobManager.setOnClickListener(this);
        RelativeLayout mInterVIewRoom = (RelativeLayout) root.findViewById(R.id.mInterVIewRoom);
        mInterVIewRoom.setOnClickListener(this);
        RelativeLayout mAgreementRoom = (RelativeLayout) root.findViewById(R.id.mAgreementRoom);
        mAgreementRoom.setOnClickListener(this);
        RelativeLayout mPreachRoom = (RelativeLayout) root.findViewById(R.id.mPreachRoom);
        mPreachRoom.setOnClickListener(this);
        mSchool = root.findViewById(R.id.mSchool);
        mUnder = (LinearLayout) root.findViewById(R.id.mUnder);
        TextView mMore = (TextView) root.findViewById(R.id.mMore);
        mMore.setOnClickListener(this);
        ImageView mCompanySign = (ImageView) root.findViewById(R.id.mCompanySign);
        mCompanySign.setOnClickListener(this);
        relBusinesslicense = (RelativeLayout) root.findViewById(R.id.relBusinesslicense);
        // Opens the `BusinessLicenseActivity` from the `Activity` package; the SYS2067 dialog in
        // `signUnders` opens a different class of the same name from `Activity.Company`.
        relBusinesslicense.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), BusinessLicenseActivity.class);
            startActivity(intent);
        });
        // The whole talent header is clickable and logs an analytics count before opening the full
        // student list.
        mHello.setOnClickListener(view -> {
            JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomePersonnelEMore"));
            startActivity(new Intent(getContext(), TalentSeaStudentActivity.class));
        });
        // The try only guards issuing the request; the `onSuccess` callback runs later, outside
        // this block.
        try {
            //在线商城可见
            if (!TextUtils.isEmpty(MyApplication.mToken)) {
                // Fault and network errors are ignored, so the mall icon keeps whatever visibility
                // the layout gives it.
                NetApi.getCompanyMallSwitch(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        MallSwitchBean bean = gson.fromJson(result, MallSwitchBean.class);
                        // Only the exact string "1" shows the icon and attaches its click handler;
                        // any other value leaves both untouched.
                        if (bean.result.fieldValue.equals("1")) {
                            mIvMall.setVisibility(View.VISIBLE);
                            mIvMall.setOnClickListener(view -> {
                                // The mall page URL is the configured base with the current token
                                // appended, and it is shown in a titled web view.
                                startActivity(new Intent(getActivity(), TitleWebView.class).putExtra("url", ApiConfig.NEW_MALL_URL + MyApplication.mToken).putExtra("title", "在线商城"));
                            });
                        }
                    }
                    @Override
                    public void onFault(String errorMsg) {
                    }
                    @Override
                    public void onNetError(String msg) {
                    }
                }));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wires refresh, shows the spinner at once and fetches settings used only on first creation:
     * the version record (type "1") and the bottom image link. These two requests are not repeated
     * on refresh.
     */
    private void initData() {

        // Each swipe re-runs the same four loaders as `onResume`.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Shown before any data request starts; the `getUnder` or `getBanner` callbacks triggered
        // by the `onResume` that follows stop it.
        mRefresh.setRefreshing(true);
        Map<String,String> map=new HashMap<>();
        map.put("type","1");
        // The response's `iosSwitch` decides the section headings; on fault or network error the
        // layout's own titles stay.
        NetApi.getAppMaxVersion(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                UpdataBean bean=gson.fromJson(result,UpdataBean.class);
                // Only a value of 0 replaces the two headings; any other value keeps the layout
                // text.
                if(bean.result.iosSwitch==0){
                    mTvRenCaiEHai.setText("为您推荐人才");
                    mTvShuangXuanHui.setText("线上/线下双选会推荐");
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
        // The top image opens `WebViewActivity` with extra "type" set to 8; that activity decides
        // what 8 means.
        mIvSuperUnderTop.setOnClickListener(view->{
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type",8);
            startActivity(intent);
        });
        // Loads the bottom image and its target once per view creation, after the click handlers
        // above are set.
        initUnderJump();
    }

    /**
     * The four requests are independent and unordered; a slow response can arrive after a faster
     * one started by a later refresh.
     */
    private void refreshData() {
        getBanner();
        getUnder();
        getList();
        getHelloStudent();
    }

    /**
     * Fetches the top Unders, replaces the contents of `list` and attaches a new adapter over it.
     * Each row's sign button and detail link are set by a chain of checks: expired, then sign-up
     * closed, then already enrolled, then open for sign-up.
     */
    private void getUnder() {
        MyLogUtils.e("config========under","under++进入");
        NetApi.getTopFiveUnders(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TopFiveUndersBean bean = gson.fromJson(result, TopFiveUndersBean.class);
                // An empty or missing result clears `list`, so the adapter below shows no rows
                // instead of the previous response's.
                if (bean.result == null || bean.result.size() == 0) {
                    list.clear();
                } else {
                    list.clear();
                    list.addAll(bean.result);
                }
                // A new adapter is created each time, but it wraps the same `list` instance that
                // `signUnders` reads by position.
                mRecycler.setAdapter(new CommonAdapter<TopFiveUndersBean.ResultBean>(getActivity(), R.layout.item_under_info_item, list) {
                    @Override
                    protected void convert(ViewHolder holder, TopFiveUndersBean.ResultBean item, int position) {
                        // Both the event period and the sign-up period are shown as "start - end",
                        // each end formatted by `Time2StringUtil.TimeSplitSS`.
                        holder.setText(R.id.mDate, Time2StringUtil.TimeSplitSS(item.startDate) + " - " + Time2StringUtil.TimeSplitSS(item.endDate));
                        holder.setText(R.id.mTime, Time2StringUtil.TimeSplitSS(item.signStart) + " - " + Time2StringUtil.TimeSplitSS(item.signEnd));
                        holder.setText(R.id.mAddress, item.address);
                        holder.setText(R.id.mUnderTitle, item.schoolName);
                        holder.setText(R.id.mCollege, item.schoolLevel);
                        holder.setText(R.id.mName, item.title);
                        ImageLoad.loadImageErrLogo(item.logo, (ImageView) holder.getView(R.id.mSchoolLogo));
                        // Tapping the row body opens a one-button scrollable popup whose content
                        // is the school name; it does not open the detail screen.
                        holder.setOnClickListener(R.id.mRlRoot, view -> {
                            new XPopup.Builder(mContext)
                                    .isDestroyOnDismiss(true)//对于dialog这种包含Activity窗口的弹窗，传true，防止內存泄漏
                                    .isDestroyOnDismiss(true)
                                    .asConfirm("联合双选会名单", item.schoolName, null, "知道了", null, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt_scroll)
                                    .show();
                        });
                        // The union badge appears only when `isUnion` is non-empty and exactly
                        // "1"; null, empty and other values hide it.
                        if (!TextUtils.isEmpty(item.isUnion) && item.isUnion.equals("1")) {
                            //联合双选会
                            holder.setVisible(R.id.isUnion, true);
                        } else {
                            holder.setVisible(R.id.isUnion, false);
                        }
                        // Compares `item.type` with "1" to choose the online or offline icon;
                        // every other value gets the offline icon.
                        if (item.type.equals("1")) {
                            holder.setImageDrawable(R.id.mIvOnlineOfOffline, getResources().getDrawable(R.drawable.online_tip_icon));
                        } else {
                            holder.setImageDrawable(R.id.mIvOnlineOfOffline, getResources().getDrawable(R.drawable.offline_tip_icon));
                        }
                        // `unexpire == 0` is checked first, so an expired row never reaches the
                        // sign-up-closed or enrolled branches, whatever their flags say.
                        if (item.unexpire == 0) {
                            //已过期
                            holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_dcdcdc);
                            holder.setVisible(R.id.mSign, false);
                            holder.setVisible(R.id.mOverDate, true);
                            holder.setText(R.id.mSign, "已过期");
                            // Rows are recycled, so every branch sets all listeners and
                            // visibilities again; this empty listener replaces a sign-up handler
                            // left on a reused view from an earlier row.
                            holder.setOnClickListener(R.id.mSign, view -> {
                            });
                            //详情不可见
                            holder.setVisible(R.id.mJumpUndersDetail, false);
                            // The detail link is hidden, and its listener is emptied as well, so a
                            // recycled row cannot carry over an earlier navigation target.
                            holder.setOnClickListener(R.id.mJumpUndersDetail, view -> {

                            });
                        } else {
                            // Reached only for unexpired rows; `signExpire == 0` shows the closed
                            // label and keeps the detail link, but sign-up is disabled.
                            if (item.signExpire == 0) {
                                //截止且未过期可以参加联合双选会
                                //已截止
                                holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_61ff2a36);
                                holder.setVisible(R.id.mSign, true);
                                holder.setVisible(R.id.mOverDate, true);
                                holder.setText(R.id.mSign, "已截止");
                                holder.setOnClickListener(R.id.mSign, view -> {

                                });
                                //详情可见
                                holder.setVisible(R.id.mJumpUndersDetail, true);
                                // Opens the detail screen keyed by "UnderId", the same extra used
                                // by the enrolled, open and bottom-image paths.
                                holder.setOnClickListener(R.id.mJumpUndersDetail, view -> {
                                    startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", item.id));
                                });
                            } else {
                                // If anything in the enrolled branch throws, the catch below
                                // re-applies the open-for-sign-up layout, so the row is never left
                                // half bound.
                                try {
                                    // An enrolled row shows a red label with an empty click
                                    // handler and no overdue marker.
                                    if (item.haveEnroll) {
                                        //已经报名
                                        holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_61ff2a36);
                                        holder.setVisible(R.id.mSign, true);
                                        holder.setVisible(R.id.mOverDate, false);
                                        holder.setText(R.id.mSign, "已报名");
                                        holder.setOnClickListener(R.id.mSign, view -> {
                                        });
                                        //详情可见
                                        holder.setVisible(R.id.mJumpUndersDetail, true);
                                        holder.setOnClickListener(R.id.mJumpUndersDetail, view -> {
                                            startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", item.id));
                                        });
                                    } else {
                                        //未报名
                                        if (!TextUtils.isEmpty(item.price)) {
                                            try {
                                                // The price text sets the button label: "99" parses
                                                // to 99 > 0 and gives the paid label; "0" or "0.00"
                                                // gives the free label; a non-numeric value such as
                                                // "abc" throws and falls to the free label, as does
                                                // an empty price.
                                                double money = Double.valueOf(item.price);
                                                if (money > 0) {
                                                    holder.setText(R.id.mSign, "立即报名");
                                                } else {
                                                    holder.setText(R.id.mSign, "免费报名");
                                                }
                                            }catch (Exception e){
                                                holder.setText(R.id.mSign, "免费报名");
                                            }

                                        } else {
                                            holder.setText(R.id.mSign, "免费报名");
                                        }
                                        holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_ff2a36);
                                        holder.setVisible(R.id.mSign, true);
                                        holder.setVisible(R.id.mOverDate, false);
                                        // `position` is the adapter position at bind time, and
                                        // `signUnders` looks it up in `list` again.
                                        holder.setOnClickListener(R.id.mSign, view -> {
                                            signUnders(position);
                                        });
                                        //详情可见
                                        holder.setVisible(R.id.mJumpUndersDetail, true);
                                        holder.setOnClickListener(R.id.mJumpUndersDetail, view -> {
                                            startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", item.id));
                                        });
                                    }
                                } catch (Exception e) {
                                    // Same label and listener logic as the not-enrolled branch,
                                    // repeated here as the fallback.
                                    if (!TextUtils.isEmpty(item.price)) {
                                        try {
                                            double money = Double.valueOf(item.price);
                                            if (money > 0) {
                                                holder.setText(R.id.mSign, "立即报名");
                                            } else {
                                                holder.setText(R.id.mSign, "免费报名");
                                            }
                                        }catch (Exception e2){
                                            holder.setText(R.id.mSign, "免费报名");
                                        }

                                    } else {
                                        holder.setText(R.id.mSign, "免费报名");
                                    }
                                    holder.setBackgroundRes(R.id.mSign, R.drawable.text_circle_bg_ff2a36);
                                    holder.setVisible(R.id.mSign, true);
                                    holder.setVisible(R.id.mOverDate, false);
                                    holder.setOnClickListener(R.id.mSign, view -> {
                                        signUnders(position);
                                    });
                                    //详情可见
                                    holder.setVisible(R.id.mJumpUndersDetail, true);
                                    holder.setOnClickListener(R.id.mJumpUndersDetail, view -> {
                                        startActivity(new Intent(getActivity(), UnderDetailsActivity.class).putExtra("UnderId", item.id));
                                    });
                                }
                            }
                        }
                    }
                });
                // Stops the shared spinner only after the adapter is in place; `getBanner` may
                // already have stopped it.
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // Fault bodies are JSON parsed into `NetErrorBean`, and its message is shown.
                Gson gson = new Gson();
                NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("HomeFragment-netErr", msg);
                mRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Starts sign-up for the Under at `position`. Users with no stored "userId" go to login.
     * Otherwise the server checks the business first; on success it loads the last enrolment info
     * and opens the confirmation screen. A fault on the check routes by error code to buy,
     * certify, list-jobs or pay dialogs.
     */
    private void signUnders(int position) {
        //判断是否登陆
        Intent intent = new Intent();
        // The login check reads the stored "userId"; a missing key falls back to "", which counts
        // as empty.
        if (TextUtils.isEmpty(PrefUtils.getString(getContext(), "userId", ""))) {
            intent.setClass(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        } else {
            //进行报名流程
            Map<String, String> map_check = new HashMap<>();
            // The request keys are the Under's own `type` and `id`, sent as "type" and "bizId".
            map_check.put("type", list.get(position).type);
            map_check.put("bizId", list.get(position).id);
            // `list.get(position)` is read again inside each callback, so it reflects the contents
            // of `list` at that moment, not at tap time.
            NetApi.checkBusiness(map_check, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    //成功进行信息完善
                    Map<String, String> map = new HashMap<>();
                    map.put("type", list.get(position).type);
                    // The response body of `lastEnrollInfo` is not used; only success or fault
                    // decides whether the confirmation screen opens.
                    NetApi.lastEnrollInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Reuses the `intent` created at the start of `signUnders`, now
                            // pointing at the confirmation screen with "unders_id" and "type".
                            intent.setClass(getContext(), newConfirmationActivity.class);
                            intent.putExtra("unders_id", list.get(position).id);
                            intent.putExtra("type", list.get(position).type);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            Gson gson = new Gson();
                            NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                            //普通提示
                            new DialogAuth(getActivity(), bean.getMessage()).show();
                        }

                        @Override
                        public void onNetError(String msg) {

                        }
                    }));
                }

                @Override
                public void onFault(String errorMsg) {
                    Gson gson = new Gson();
                    NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                    // The error code selects the follow-up dialog; any code not listed below gets
                    // the plain `DialogAuth` with the server message.
                    String code = bean.getCode();
                    switch (code) {
                        // These three codes share one dialog whose confirm button opens the VIP
                        // purchase screen.
                        case "SYS2026":
                        case "SYS2092":
                        case "SYS2304":
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", bean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            getActivity().startActivity(new Intent(getActivity(), VipActivity.class));
                                        }
                                    }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // Confirming opens the `Activity.Company` business-licence screen, not the
                        // class opened by `relBusinesslicense`.
                        case "SYS2067":
                            //认证处理
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", bean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            getActivity().startActivity(new Intent(getActivity(), company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity.class));
                                        }
                                    }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // Confirming opens the company job list.
                        case "SYS2068":
                            //上架处理
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", bean.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            getActivity().startActivity(new Intent(getActivity(), JobListActivity.class));
                                        }
                                    }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // On confirm, the same fault body is parsed a second time as
                        // `ResultStringNetErrorBean`; its `result` string is the order id sent to
                        // `UndersOntinuePay`.
                        case "SYS2320":
                            //支付处理
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", bean.getMessage(), "再想想", "去支付", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // This `bean` shadows the outer `NetErrorBean` and is
                                            // read only to get the order id.
                                            ResultStringNetErrorBean bean = gson.fromJson(errorMsg, ResultStringNetErrorBean.class);
                                            Map<String, String> map = new HashMap<>();
                                            map.put("orderId", bean.getResult());
                                            // A successful response carries WeChat payment data,
                                            // which is handed to the transparent activity that
                                            // starts the payment.
                                            NetApi.UndersOntinuePay(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
                                            {
                                                @Override
                                                public void onSuccess(String result) {
                                                    //成功拉起微信支付
                                                    WeChatPayBean bean = gson.fromJson(result, WeChatPayBean.class);
                                                    // The payment screen gets the Under's `type` from
                                                    // `list` at callback time, along with the parsed
                                                    // `WeChatPayBean` as "payData".
                                                    getActivity().startActivity(new Intent(getActivity(), UndersTransparentActivity.class).putExtra("type", list.get(position).type).putExtra("payData", bean));
                                                }

                                                @Override
                                                public void onFault(String errorMsg) {
                                                    showMessage("获取支付信息失败");
                                                }

                                                @Override
                                                public void onNetError(String msg) {
                                                    showMessage("网络异常");
                                                }
                                            }));
                                        }
                                    }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // The dialog shows only the server message, with no action.
                        default:
                            //普通提示
                            new DialogAuth(getActivity(), bean.getMessage()).show();
                            break;
                    }
                }

                @Override
                public void onNetError(String msg) {

                }
            }));
        }
    }

    /**
     * Loads the carousel, rebuilds `bannerList` and an image list that parallels it index for
     * index, then installs a click listener. With no jump type, the click opens the old or new
     * banner screen; with a jump type, it opens live-stream screens.
     */
    private void getBanner() {
        Map<String, String> mapI = new HashMap<>();
        mapI.put("type", "1");
        NetApi.getCompanybanner(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // `getResult()` is used without a null check, so this code expects the success
                // body to always contain a result list.
                BannerBean bannerBean = gson.fromJson(result, BannerBean.class);
                // A new list is made each time, so old banners never mix with new ones.
                bannerList = new ArrayList<>();
                bannerList.addAll(bannerBean.getResult());
                List<ImageBannerBean> imgList = new ArrayList<>();
                // Each `ImageBannerBean` is built at index i from result item i; the click handler
                // depends on this one-to-one order to find the matching raw item.
                for (int i = 0; i < bannerBean.getResult().size(); i++) {
                    // When `isOld` is empty, "1" is passed as the fifth constructor argument;
                    // otherwise the server's `isOld` value is passed as is.
                    if (TextUtils.isEmpty(bannerBean.getResult().get(i).getIsOld())) {
                        ImageBannerBean bannerChild = new ImageBannerBean(bannerBean.getResult().get(i).getImgUrl(),
                                bannerBean.getResult().get(i).getTitle(),
                                bannerBean.getResult().get(i).getId(),
                                i,
                                "1");
                        bannerChild.jumpType = bannerBean.getResult().get(i).getJumpType();
                        bannerChild.bannerChild = bannerBean.getResult().get(i).getJumpParamDTO();
                        imgList.add(bannerChild);
                    } else {
                        // Same construction, but keeps the server's `isOld` value instead of the
                        // constant.
                        ImageBannerBean bannerChild = new ImageBannerBean(bannerBean.getResult().get(i).getImgUrl(),
                                bannerBean.getResult().get(i).getTitle(),
                                bannerBean.getResult().get(i).getId(),
                                i,
                                bannerBean.getResult().get(i).getIsOld());
                        bannerChild.jumpType = bannerBean.getResult().get(i).getJumpType();
                        bannerChild.bannerChild = bannerBean.getResult().get(i).getJumpParamDTO();
                        imgList.add(bannerChild);
                    }
                }
                // The new adapter replaces the carousel's previous one.
                mBanner.setAdapter(new BannerImageAdapter(imgList));
                // This count event fires on every successful banner load, not on a tap; taps log
                // "ComHomeBanner" instead.
                CountEvent event = new CountEvent("HomepageBannerSele");
                JAnalyticsInterface.onEvent(getActivity(), event);
                //设置Banner点击事件
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomeBanner"));
                        // `position` indexes both `imgList` and `bannerBean.getResult()`, which
                        // were built in the same order.
                        String jumpType = imgList.get(position).jumpType;
                        // A null or empty jump type means an ordinary banner; only "2" and "3"
                        // below lead anywhere, and any other value does nothing.
                        if (jumpType == null || jumpType.isEmpty()) {
                            // An item whose `isOld` is "1" opens `OldBannerActivity` with the raw
                            // result item passed as `Serializable`.
                            if ("1".equals(imgList.get(position).isOld)) { //1 老Banner
                                startActivity(new Intent(getContext(), OldBannerActivity.class)
                                        .putExtra("data", (Serializable) bannerBean.getResult().get(position)));
                            } else { //新Banner
                                // Any other item fetches the full banner by its id, and
                                // `NewBannerActivity` opens only when the response's `result` is
                                // non-null.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", imgList.get(position).Id);
                                NetApi.getNewBanner(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        NewBannerBean newBannerBean = gson.fromJson(result, NewBannerBean.class);
                                        // `gson` is the instance captured from the enclosing
                                        // `onSuccess`.
                                        if (newBannerBean.result != null) {
                                            startActivity(new Intent(getContext(), NewBannerActivity.class)
                                                    .putExtra("data", newBannerBean.result));
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                    }

                                    @Override
                                    public void onNetError(String msg) {
                                        showMessage(msg);
                                    }
                                }));
                            }
                        } else {
                            // Jump type "2" looks up anchor details with the current user's stored
                            // id and ignores which banner was tapped; "3" uses the tapped banner's
                            // live anchor id.
                            if (jumpType.equals("2")) {
                                //查询主播详情并跳转
                                queryAnchorDetail();
                            } else if (jumpType.equals("3")) {
                                //跳转正在直播的直播间
                                livingDetail(imgList.get(position).bannerChild.getLiveAnchorId());
                            }
                        }
                    }
                });
                // Autoplay starts only after the adapter and listener are set.
                mBanner.start();
                // The banner callbacks also stop the spinner, so a banner response that arrives
                // first hides it before the Unders list is shown.
                mRefresh.setRefreshing(false);
            }

            // Faults and network errors leave the previous adapter in place and only stop the
            // spinner.
            @Override
            public void onFault(String errorMsg) {
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                mRefresh.setRefreshing(false);
            }
        }));
    }


    /**
     * The four room tiles and the "more" link require a stored "userId": without one they show a
     * toast, open login and `break` before the target screen. The company-sign image needs no
     * login.
     */
    @Override
    public void onClick(View v) {
        // Read once per click; an absent key yields "", which the checks below treat as logged
        // out.
        String userId = PrefUtils.getString(getActivity(), "userId", "");
        switch (v.getId()) {
            case R.id.mJobManager:
                //岗位管理
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomeJobManager"));
                // The count event above fires before the login check, so logged-out taps are
                // counted too; the second event fires only after navigation.
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                }
                Intent loginIntent = new Intent(getActivity(), JobListActivity.class);
                startActivity(loginIntent);
                CountEvent e = new CountEvent("PositionManagementHomeSele");
                JAnalyticsInterface.onEvent(getActivity(), e);
                break;
            case R.id.mInterVIewRoom:
                //面试间
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomeInterViewRoom"));
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                    break;
                }
                Intent intent1 = new Intent(getActivity(), InterviewActivity.class);
                startActivity(intent1);
                CountEvent e1 = new CountEvent("TheInterviewSele");
                JAnalyticsInterface.onEvent(getActivity(), e1);
                break;
            // Unlike the other tiles, this case logs no event before the login check, only
            // "AgreementHomeSele" after opening the screen.
            case R.id.mAgreementRoom:
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                    break;
                }
                Intent intent2 = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent2);
                CountEvent e2 = new CountEvent("AgreementHomeSele");
                JAnalyticsInterface.onEvent(getActivity(), e2);
                break;
            case R.id.mPreachRoom:
                //宣讲
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomePreachRoom"));
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    break;
                }
                Intent intent3 = new Intent(getActivity(), PreachActivity.class);
                startActivity(intent3);
                CountEvent e3 = new CountEvent("TopreachHomeSele");
                JAnalyticsInterface.onEvent(getActivity(), e3);
                break;
            case R.id.mMore:
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomeUndersMore"));
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent UnderMore = new Intent(getActivity(), LoginActivity.class);
                    startActivity(UnderMore);
                    break;
                }
                Intent UnderMore = new Intent(getActivity(), HomeUnderActivity.class);
                startActivity(UnderMore);
                break;
            // Opens the submission screen without checking login.
            case R.id.mCompanySign:
                //提交双选会
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComHomeUnderEsayUp"));
                Intent UndersUp = new Intent(getActivity(), UndersUpAllActivity.class);
                startActivity(UndersUp);
                break;
        }
    }

    /**
     * Runs `refreshData` on every resume, including the first one after `onCreateView`, which is
     * how the sections get their first content.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Requests page 1 with page size 2, so at most two students are shown. The header is made
     * visible and the list hidden first, so an empty or failed response leaves only the header
     * showing.
     */
    private void getHelloStudent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "2");
        // Resetting visibility here hides rows from an earlier refresh until new data arrives.
        mHello.setVisibility(View.VISIBLE);
        mRecyclerHello.setVisibility(View.GONE);
        NetApi.GetStudentList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StudentListBean bean = new Gson().fromJson(result, StudentListBean.class);
                // Any missing level, or zero records, returns early and the list stays hidden.
                if (bean == null || bean.result == null || bean.result.records == null || bean.result.records.size() <= 0)
                    return;
                mHello.setVisibility(View.VISIBLE);
                mRecyclerHello.setVisibility(View.VISIBLE);
                // The adapter binds directly to the response's `records` list, not to a field of
                // the fragment.
                mRecyclerHello.setAdapter(new CommonAdapter<StudentListBean.ResultBean.RecordsBean>(getContext(), R.layout.hello_student_item, bean.result.records) {
                    @Override
                    protected void convert(ViewHolder holder, StudentListBean.ResultBean.RecordsBean data, int position) {
                        CircleImageView imageView = (CircleImageView) holder.getView(R.id.mHeaderImg);
                        holder.setText(R.id.mTvName, TextUtils.isEmpty(data.realname) ? "暂无" : data.realname);
                        // Only gender "1" gets the boy icon and boy fallback avatar; any other
                        // value, including null, gets the girl versions.
                        if ("1".equals(data.gender)) {
                            //显示男
                            holder.setImageResource(R.id.mImgSex, R.drawable.sex_boy);
                            ImageLoad.loadHeadImageBoyErr(data.url, imageView);
                        } else {
                            holder.setImageResource(R.id.mImgSex, R.drawable.sex_girl);
                            ImageLoad.loadHeadImageGirlErr(data.url, imageView);
                        }
                        holder.setVisible(R.id.mTvReadStatus, false);
                        holder.setText(R.id.mTvMajor, TextUtils.isEmpty(data.majorName) ? "暂无" : data.majorName);
                        holder.setText(R.id.mSchoolName, TextUtils.isEmpty(data.schoolName) ? "暂无" : data.schoolName);
                        // A null `educationBackground` becomes "" and falls to the default label,
                        // since a switch on a null string would throw; codes "1" to "5" map to
                        // labels, anything else shows the default.
                        switch (data.educationBackground == null ? "" : data.educationBackground) {
                            case "1":
                                holder.setText(R.id.mTvEducationBackground, "不限");
                                break;
                            case "2":
                                holder.setText(R.id.mTvEducationBackground, "专科");
                                break;
                            case "3":
                                holder.setText(R.id.mTvEducationBackground, "本科");
                                break;
                            case "4":
                                holder.setText(R.id.mTvEducationBackground, "硕士");
                                break;
                            case "5":
                                holder.setText(R.id.mTvEducationBackground, "博士");
                                break;
                            default:
                                holder.setText(R.id.mTvEducationBackground, "暂无");
                                break;
                        }
                        // The four action controls in the shared row layout are hidden, because
                        // these rows are display-only here.
                        holder.setVisible(R.id.mTvSendHello, false);
                        holder.setVisible(R.id.mTvLookResume, false);
                        holder.setVisible(R.id.mTvSendRedBagHello, false);
                        holder.setVisible(R.id.mIvPriceBg, false);
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }


    /**
     * Runs only for users with a stored "userId". It fetches today's sign-in list, sends a sign-in
     * request for each entry that has `unstart` not 0 and `signInStatus` 0, and shows one popup if
     * any were sent.
     */
    private void getList() {
        //判断是否登陆
        if (!TextUtils.isEmpty(PrefUtils.getString(getContext(), "userId", ""))) {
            // Fault and network errors are ignored, so `UnderSignList` keeps its previous
            // contents.
            NetApi.getUnderSignInlList( new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    UnderSignListBean bean = gson.fromJson(result, UnderSignListBean.class);
                    //本次签到的双选会数量
                    int fixed = 0;
                    // An empty or null result skips the loop, leaving `fixed` at 0 and no popup.
                    if (bean.result == null || bean.result.size() <= 0) {
                    } else {
                        for (int i = 0; i < bean.result.size(); i++) {
                            // Example: with three entries where two have `unstart` 1 and
                            // `signInStatus` 0, two requests go out and `fixed` becomes 2.
                            if (bean.result.get(i).unstart != 0 && bean.result.get(i).signInStatus == 0) {
                                Map<String, String> map = new HashMap<>();
                                map.put("underId", bean.result.get(i).id);
                                int finalI = i;
                                // `finalI` copies the loop index so the callback can mark the
                                // matching entry.
                                NetApi.comSignIn( map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The update lands on the entry object that
                                        // `UnderSignList` also holds after `addAll`, since both
                                        // lists reference the same elements.
                                        bean.result.get(finalI).signInStatus = 1;
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {

                                    }

                                    @Override
                                    public void onNetError(String msg) {

                                    }
                                }));
                                // Counts requests sent, not successes; the popup below is decided
                                // before any sign-in response comes back.
                                fixed++;
                            }
                        }
                    }
                    // One popup is shown however many sign-ins were sent.
                    if (fixed > 0) {
                        new XPopup.Builder(getActivity())
                                .isDestroyOnDismiss(true)//对于dialog这种包含Activity窗口的弹窗，传true，防止內存泄漏
                                .isDestroyOnDismiss(true)
                                .asConfirm("今日双选会", "", null, "知道了", null, null, false)
                                .bindLayout(R.layout.my_confim_popup_sign_under_success)
                                .show();
                    }
                    // Filled right after the sign-in requests are issued, so statuses turn to 1
                    // only as their responses arrive later.
                    UnderSignList.clear();
                    if (bean.result != null) {
                        UnderSignList.addAll(bean.result);
                    }
                }

                @Override
                public void onFault(String errorMsg) {

                }

                @Override
                public void onNetError(String msg) {

                }
            }));
        }
    }

    /**
     * Stops the spinner when leaving the screen, because pending callbacks might not stop it while
     * the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mRefresh.setRefreshing(false);
    }

    /**
     * 拉取超级双选会底部跳转页面
     */
    private void initUnderJump() {
        // Asks for the guide page of type "company_activity"; its `jumpLinks` field is a JSON
        // string that needs a second parse.
        Map<String, String> map = new HashMap<>();
        map.put("type", "company_activity");
        NetApi.getGuidePageByType(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("获取公司活动跳转页面成功", result);
                // A fault or network error leaves `mIvSuperUnder` at the visibility set in the
                // layout.
                GuidePageBean splashBean = new Gson().fromJson(result, GuidePageBean.class);
                try {
                    // Any exception from the nested parse or from null fields is swallowed by the
                    // catch below, and the image stays unchanged.
                    SplashJumpLinkBean splashJumpLinkBean = new Gson().fromJson(splashBean.result.jumpLinks, SplashJumpLinkBean.class);
                    // Only "1" shows the image; the Under id to open comes from `param` in the
                    // same parsed link.
                    if (splashJumpLinkBean.whetherExhibition.equals("1")) {
                        // The image is loaded only when a URL is present, but the view is made
                        // visible and clickable either way.
                        if (!TextUtils.isEmpty(splashBean.result.imageUrl))
                            ImageLoad.loadSplashImage(splashBean.result.imageUrl, mIvSuperUnder);
                        mIvSuperUnder.setVisibility(View.VISIBLE);
                        // The tap opens the detail screen with `param` as "UnderId", the same key
                        // the list rows use.
                        mIvSuperUnder.setOnClickListener(view -> {
                            Intent intent = new Intent(getActivity(), UnderDetailsActivity.class);
                            intent.putExtra("UnderId", splashJumpLinkBean.param);
                            startActivity(intent);
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    /***查询主播详情*/
    private void queryAnchorDetail() {
        // The anchor lookup is keyed by the current user's stored id, not by anything from the
        // tapped banner.
        String userId = PrefUtils.getString(getActivity(), "userId", "");
        // A fault shows the server message; a network error is ignored.
        NetApi.anchorDetail(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AnchorDetailBean bean = new Gson().fromJson(result, AnchorDetailBean.class);
                if (bean.getResult() != null) {
                    AnchorDetailBean.Result anchorDetail = bean.getResult();
                    // Opens the live query screen only when the response has a result, passing the
                    // parsed details and the value 1.
                    QueryLiveActivity.start(getContext(), anchorDetail, 1);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault body is parsed as JSON for its message.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    /***通过直播间id 查询直播间地址 进入直播间*/
    private void livingDetail(String liveAnchorId) {
        // Sends the anchor id from the tapped banner's jump parameters as "liveAnchorId".
        HashMap<String, String> map = new HashMap<>();
        map.put("liveAnchorId", liveAnchorId);
        NetApi.livingDetail(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LivingDetailBean bean = new Gson().fromJson(result, LivingDetailBean.class);
                // The bean, its result and the company object are checked here. The fields below
                // are copied into the DTO type that PlayingActivity receives.
                if (bean != null && bean.getResult() != null && bean.getResult().getCompanyhrGetVO() != null) {
                    // Only the user id, anchor id, company id and company name are copied; every
                    // other field of the DTO keeps its default.
                    LivingDetailBean.Result livingDetail = bean.getResult();
                    Intent intent = new Intent(getContext(), PlayingActivity.class);
                    LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO anchorLiveDetailVOListDTO
                            = new LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO();
                    anchorLiveDetailVOListDTO.userId = livingDetail.getUserId();
                    anchorLiveDetailVOListDTO.liveAnchorId = livingDetail.getLiveAnchorId();

                    LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO.CompanyhrGetVODTO companyhrGetVODTO
                            = new LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO.CompanyhrGetVODTO();
                    companyhrGetVODTO.companyId = livingDetail.getCompanyhrGetVO().getCompanyId();
                    companyhrGetVODTO.companyName = livingDetail.getCompanyhrGetVO().getCompanyName();
                    anchorLiveDetailVOListDTO.companyhrGetVO = companyhrGetVODTO;

                    // `PlayingActivity` reads "liveDetailVOListDTO", "RtmpplayURL" and "client";
                    // concatenating with "" turns the client value into its string form.
                    intent.putExtra("liveDetailVOListDTO", anchorLiveDetailVOListDTO);
                    intent.putExtra("RtmpplayURL", livingDetail.getRtmpplayURL());
                    intent.putExtra("client", livingDetail.getClient() + "");
                    startActivity(intent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Same fault handling as `queryAnchorDetail`: the parsed server message is shown
                // as a toast-style message.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }
}
