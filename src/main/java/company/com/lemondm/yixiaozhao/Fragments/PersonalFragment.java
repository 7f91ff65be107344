/*
 * Shows the signed-in employer's profile header, a menu of account entries and the live-streaming
 * controls. Each time the fragment resumes, and on each pull-to-refresh, checkUser fetches the
 * profile and writes it to preferences, and initData redraws the header from those preferences. At
 * the same time queryAnchorDetail fetches the streamer record, and loadAnchorDetailData sets the
 * live label and button from it. userId is read from preferences and gates most taps; when it is
 * empty, showShort sends the user to login. anchorDetailBean is shared by the query callbacks and
 * startLiveStream, which uses its status to choose the apply dialog, the reject dialog or the live
 * screen.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.Manifest;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;

import company.com.lemondm.yixiaozhao.Activity.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ComplaintActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.ShowQRActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AboutUsActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.SettingActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.UserInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.QRCode.activity.CaptureActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.User.SchoolCollectActivity;
import company.com.lemondm.yixiaozhao.Activity.live.QueryLiveActivity;
import company.com.lemondm.yixiaozhao.Activity.live.StartLiveActivity;
import company.com.lemondm.yixiaozhao.Bean.AnchorDetailBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.qimo.MoorWebCenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Acts as the click listener for every menu row registered with this in initView; rows wired with
 * lambdas never reach onClick.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener  {

    private int REQUEST_CODE_CHOOSE = 100;

    private CircleImageView mUserAvatar;
    private TextView mUserName, mIsAuth, mCompanyName;
    private LinearLayout mLlBuyVip, mKefu;
    private ImageView mIvUserIsVip;
    private ImageView mIvSao;
    private LinearLayout mFlagLL;
    private LinearLayout mNologin, mLogged;
    private SwipeRefreshLayout mRefresh;
    /**
     * userId is copied from preferences by initData and checkUser; an empty string means logged
     * out, and each gated tap tests it with TextUtils.isEmpty.
     */
    private String userId, userName;
    /**
     * Holds the company status string cached from the profile, compared in initData against "1",
     * "3" and "4".
     */
    private String isAuth = "";
    private LinearLayout llStartLive;

    /**
     * Holds the last streamer record from queryAnchorDetail. It is null before the first reply and
     * after a fault or network error; a successful reply with no result leaves the previous record
     * in place.
     */
    private AnchorDetailBean.Result anchorDetailBean;
    /**
     * Both popups are built on first use and kept, so later taps show the same instance again
     * instead of building another.
     */
    private BasePopupView rejectDialog, applyAnchorView;
    private TextView tvApplyAnchor;
    private LinearLayout linearReport;
    private LinearLayout linearYingYeZhiZhao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        // initView only finds views and sets listeners that need no user data; the header content,
        // refresh listener, scan and service listeners come from initData, which first runs once
        // checkUser in onResume completes.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        ImageView mQR;
        mQR = view.findViewById(R.id.mQR);
        mQR.setOnClickListener(this);
        mUserAvatar = view.findViewById(R.id.mUserAvatar);
        mRefresh = view.findViewById(R.id.mRefresh);
        mUserAvatar.setOnClickListener(this);
        mNologin = view.findViewById(R.id.mNologin);
        mNologin.setOnClickListener(this);
        mLogged = view.findViewById(R.id.mLogged);
        mLogged.setOnClickListener(this);
        mUserName = view.findViewById(R.id.mUserName);
        mIsAuth = view.findViewById(R.id.mIsAuth);
        mCompanyName = view.findViewById(R.id.mCompanyName);
        mFlagLL = view.findViewById(R.id.mFlagLL);
        mIvSao = view.findViewById(R.id.mIvSao);
        mLlBuyVip = view.findViewById(R.id.mLlBuyVip);
        mIvUserIsVip = view.findViewById(R.id.mIvUserIsVip);
        mKefu = view.findViewById(R.id.mKefu);

        mLlBuyVip.setOnClickListener(this);

        LinearLayout myAppointment = view.findViewById(R.id.mMyAppointment);
        myAppointment.setOnClickListener(this);
        LinearLayout mCompanyInfo = view.findViewById(R.id.mCompanyInfo);
        mCompanyInfo.setOnClickListener(this);

        LinearLayout guide = view.findViewById(R.id.mGuide);
        guide.setOnClickListener(this);
        LinearLayout mLlInvoice = view.findViewById(R.id.mLlInvoice);
        mLlInvoice.setOnClickListener(this);
        LinearLayout mAbout = view.findViewById(R.id.mAbout);
        mAbout.setOnClickListener(this);
        LinearLayout mSetting = view.findViewById(R.id.mSetting);
        mSetting.setOnClickListener(this);
        ImageView mRelease = view.findViewById(R.id.mRelease);
        mRelease.setOnClickListener(this);
        RelativeLayout mCopy = view.findViewById(R.id.mCopy);
        linearReport = view.findViewById(R.id.linearReport);
        // The report row opens the complaint screen with "0" and, unlike most rows, does not check
        // login first.
        linearReport.setOnClickListener(v -> ComplaintActivity.actionStart(requireActivity(),"0"));
        linearYingYeZhiZhao = view.findViewById(R.id.linearYingYeZhiZhao);
        // The business licence row also opens without a login check.
        linearYingYeZhiZhao.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), BusinessLicenseActivity.class);
            startActivity(intent);
        });
        // Returning true marks the long press as consumed, so no further long-click handling
        // follows.
        mCopy.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mFlagLL.setOnClickListener(this);

        // The query-live row needs a stored user and MyApplication.isPermissionOK; it passes the
        // current streamer record, which may still be null if no record has arrived.
        view.findViewById(R.id.ll_query_live).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(userId)) {
                if (!MyApplication.isPermissionOK(getActivity())) {
                    return;
                }

                QueryLiveActivity.start(getActivity(), anchorDetailBean);

            } else {
                showShort(getActivity());
            }
        });
        llStartLive = view.findViewById(R.id.ll_start_live);
        // The start-live decision is deferred to startLiveStream; when loadAnchorDetailData
        // disables this row, the listener does not fire.
        llStartLive.setOnClickListener(v -> {
            startLiveStream();
        });
        // The label inside the start-live row is rewritten by loadAnchorDetailData after each
        // streamer query.
        tvApplyAnchor = view.findViewById(R.id.tvApplyAnchor);
    }

    /**
     * Fills the header from cached preferences, not from the network, so it shows whatever
     * checkUser last wrote. It runs after every refresh, whether the profile request succeeds or
     * fails. Each run replaces the scan, refresh and service listeners rather than adding more.
     */
    private void initData() {
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        userId = PrefUtils.getString(getActivity(), "userId", "");
        userName = PrefUtils.getString(getActivity(), "userName", "");
        String userAvatar = PrefUtils.getString(getActivity(), "userAvatar", "");
        isAuth = PrefUtils.getString(getActivity(), "isAuth", "");
        String companyName = PrefUtils.getString(getActivity(), "companyName", "");
        PrefUtils.getString(getActivity(), "vipName", "");
        // A non-empty user id shows the logged-in block with name, status and company; otherwise
        // the login prompt is shown and the avatar falls back to the default head image.
        if (!TextUtils.isEmpty(userId)) {
            mNologin.setVisibility( View.GONE);
            mLogged.setVisibility( View.VISIBLE);
            mUserName.setText(userName);
            // company verification status
            switch (isAuth) {
                // "1" shows the verified label with the check background, "3" the under-review
                // label, "4" the rejected label; any other value, including an empty one, falls to
                // the unverified label.
                case "1":
                    mIsAuth.setText("已认证");
                    mIsAuth.setBackground( getResources().getDrawable(R.drawable.authentication_status_check));
                    break;
                case "3":
                    mIsAuth.setText("认证中");
                    mIsAuth.setBackground( getResources().getDrawable(R.drawable.authentication_status_nocheck));
                    break;
                case "4":
                    mIsAuth.setText("已拒绝");
                    mIsAuth.setBackground( getResources().getDrawable(R.drawable.authentication_status_nocheck));
                    break;
                default:
                    mIsAuth.setText("未认证");
                    mIsAuth.setBackground( getResources().getDrawable(R.drawable.authentication_status_nocheck));
                    break;
            }
            mCompanyName.setText(companyName);
            // An empty avatar URL loads the bundled default head image instead of a remote one.
            if (TextUtils.isEmpty(userAvatar)) {
                ImageLoad.loadImage(R.drawable.hr_head_default,mUserAvatar );
            } else {
                ImageLoad.loadHeadImageHrErr(userAvatar,mUserAvatar );
            }
        } else {
            mNologin.setVisibility( View.VISIBLE);
            mLogged.setVisibility( View.GONE);
            ImageLoad.loadImage(R.drawable.hr_head_default,mUserAvatar);
        }

        // The scan icon first goes through SensitivePermissionsUtils with an explanation for
        // camera, microphone and storage, then CheckCameraPre checks the same permissions again
        // through XXPermissions before opening the scanner.
        mIvSao.setOnClickListener(view -> {
            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(
                    requireActivity(),
                    "需要申请相机、 麦克风及SDcard读写权限用于扫一扫",
                    () -> {
                        CheckCameraPre();
                    },

                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        });

        // Pull-to-refresh reruns the same two requests as onResume; checkUser turns the spinner on
        // and each of its paths turns it off.
        mRefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkUser();
                queryAnchorDetail();
            }
        });

        // The customer service row asks for storage access, then opens MoorWebCenter with the
        // online service URL from ApiConfig.
        mKefu.setOnClickListener(view -> {
            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(
                    this.requireActivity(),
                    "需要申请SDcard的读写权限，用于操作相册",
                    () -> {
                        getActivity().startActivity(new Intent(getActivity(), MoorWebCenter.class).putExtra("url", ApiConfig.APP_ONLINE_KEFU));
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        });
    }

    @Override
    public void onClick(View v) {
        // The cases match the ids that initView registers with this as the listener; any other id
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.mNologin:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            // The avatar and the logged-in block share one case, and both open user info when a
            // user is stored.
            case R.id.mUserAvatar:
            case R.id.mLogged:
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mLlBuyVip:
                // ComMyVip is counted before the login check, so logged-out taps are counted too;
                // MyMemberSele is counted only when the VIP screen actually opens.
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComMyVip"));
                if (!TextUtils.isEmpty(userId)) {
                    CountEvent event = new CountEvent("MyMemberSele");
                    JAnalyticsInterface.onEvent(getActivity(), event);
                    startActivity(new Intent(getActivity(), VipActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mQR:
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(getActivity(), ShowQRActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mMyAppointment:
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComMyAppointment"));
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent1 = new Intent(getActivity(), AppointmentActivity.class );
                    startActivity(intent1);
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mCompanyInfo:
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComMyCompanyInfo"));
                if (!TextUtils.isEmpty(userId)) {
                    CountEvent event = new CountEvent("EnterpriseInformationSele");
                    JAnalyticsInterface.onEvent(getActivity(), event);
                    startActivity(new Intent(getActivity(), CompanyDataActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mGuide:
                JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComMyGuide"));
                // The guide row needs no login and opens the web view with type 2.
                CountEvent event = new CountEvent("OperationalGGuidelinesSele");
                JAnalyticsInterface.onEvent(getActivity(), event);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.mLlInvoice:
                if (!TextUtils.isEmpty(userId)) {
                    // The invoice row opens the same AppointmentActivity as the appointment row;
                    // the "invoicesStatus" extra of "0" is the only difference between them.
                    Intent intent2 = new Intent(getActivity(), AppointmentActivity.class).putExtra("invoicesStatus", "0");
                    startActivity(intent2);
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mAbout:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.mSetting:
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            case R.id.mRelease:
                JAnalyticsInterface.onEvent(getActivity(),new CountEvent("ComMyGuide"));
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(getActivity(), ReleaseActivity.class));
                    // ReleasePositionSele is sent only on the logged-in path, right after the
                    // release screen is started.
                    CountEvent eventRelease = new CountEvent("ReleasePositionSele");
                    JAnalyticsInterface.onEvent(getActivity(),eventRelease);
                } else {
                    showShort(getActivity());
                }
                break;

            case R.id.mFlagLL:
                if (!TextUtils.isEmpty(userId)) {
                    // The school collection screen is started from getContext rather than
                    // getActivity, with the same login gate as the other rows.
                    startActivity(new Intent(getContext(), SchoolCollectActivity.class));
                } else {
                    showShort(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.e("personal====","onResume=====");
        // Both requests run on every resume, so returning from any opened screen reloads the
        // header and the streamer state from the server.
        checkUser();
        queryAnchorDetail();
    }

    /**
     * Shows the spinner, then reloads the profile if a user is stored. Every path stops the
     * spinner. On fault or network error initData runs with the cached preferences, so the header
     * keeps its previous values and the listeners are set.
     */
    private void checkUser() {
        // The spinner is switched on before any branch, and each branch below switches it off
        // again.
        mRefresh.setRefreshing(true);
        userId = PrefUtils.getString(getActivity(), "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    MyLogUtils.e("personal====",result);
                    // The reply is parsed into UserInfoBean, and getResult is read directly with
                    // no null check.
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    // Every profile field is written to preferences before initData runs, because
                    // initData reads the header values back from preferences rather than from this
                    // bean.
                    PrefUtils.setString(getActivity(), "userId", userInfoBean.getResult().getUserId());
                    PrefUtils.setString(getActivity(), "userName", userInfoBean.getResult().getRealname());
                    PrefUtils.setString(getActivity(), "companyName", userInfoBean.getResult().getCompanyName());
                    PrefUtils.setString(getActivity(), "companyId", userInfoBean.getResult().getCompanyId());
                    PrefUtils.setString(getActivity(), "isAuth", userInfoBean.getResult().getCompanyStatus());
                    PrefUtils.setString(getActivity(), "vipName", userInfoBean.getResult().getVipName());
                    PrefUtils.setString(getActivity(), "userPhone", userInfoBean.getResult().getMobile());
                    PrefUtils.setString(getActivity(), "userEmail", userInfoBean.getResult().getEmail());
                    PrefUtils.setString(getActivity(), "userAvatar", userInfoBean.getResult().getAvatarUrl());
                    initData();
                    // VIP state comes from memberId in the bean, not from preferences, so
                    // initVipUi is called only here; after a fault or network error the badge
                    // keeps whatever it showed before.
                    initVipUi(userInfoBean);
                    mRefresh.setRefreshing(false);
                }

                @Override
                public void onFault(String errorCode) {
                    MyLogUtils.e("getNewProfession====","onNetError===="+errorCode);
                    mRefresh.setRefreshing(false);
                    initData();
                }

                @Override
                public void onNetError(String msg) {
                    MyLogUtils.e("getNewProfession====","onNetError===="+msg);
                    mRefresh.setRefreshing(false);
                    initData();
                }
            }));
        } else {
            // With no stored user no request is sent; initData then shows the logged-out header.
            mRefresh.setRefreshing(false);
            initData();
        }

    }


    /**
     * A non-empty memberId shows the VIP badge and an orange avatar border (#FFA200); an empty one
     * shows the default badge and a white border.
     */
    private void initVipUi(UserInfoBean userInfoBean) {
        if (!TextUtils.isEmpty(userInfoBean.getResult().getMemberId())) {

            mIvUserIsVip.setImageResource(R.drawable.vip_user_tips_icon);
            mUserAvatar.setBorderColor( Color.parseColor("#FFA200"));

        } else {
            mIvUserIsVip.setImageResource(R.drawable.default_user_tips_icon);
            mUserAvatar.setBorderColor( Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * Static helper used by every logged-out tap: it shows the noLogin string as a short toast and
     * then starts LoginActivity from the given context, which must not be null.
     */
    public static void showShort(Context context) {
        Toast.makeText(context, context.getString(R.string.noLogin), Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * If all four permissions are already granted, the scanner opens at once. The request code 200
     * goes through the host activity's startActivityForResult, so the scan result arrives at that
     * activity's onActivityResult, not at this fragment.
     */
    private void CheckCameraPre() {
        if (XXPermissions.hasPermission(getActivity(), Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            getActivity().startActivityForResult(intent, 200);

        } else {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Only the camera grant is required; the scanner still opens when
                            // microphone or storage access was refused.
                            if (!granted.contains(Manifest.permission.CAMERA)) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            getActivity().startActivityForResult(intent, 200);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // never is true when a permission was permanently refused, so the
                            // app's permission settings page opens; otherwise a long toast says
                            // the permissions were not granted.
                            if (never) {
                                XXPermissions.startPermissionActivity(getActivity());
                            } else {
                                Toast.makeText(getActivity(), "您未同意相关权限", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    private void queryAnchorDetail() {
        // The stored userId is sent whether or not a user is logged in; the reply decides the live
        // label either way.
        NetApi.anchorDetail(PrefUtils.getString(getActivity(), "userId", ""), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AnchorDetailBean anchorDetailBean = new Gson().fromJson(result, AnchorDetailBean.class);
                // A reply with a null result keeps the previous record, but the label is still
                // redrawn from whatever record is held.
                if (anchorDetailBean.getResult() != null) {
                    PersonalFragment.this.anchorDetailBean = anchorDetailBean.getResult();
                }

                loadAnchorDetailData();
            }

            @Override
            public void onFault(String errorCode) {
                // A fault clears the record, so loadAnchorDetailData falls back to the apply label
                // with the row enabled.
                anchorDetailBean = null;
                loadAnchorDetailData();
            }

            @Override
            public void onNetError(String msg) {
                anchorDetailBean = null;
                loadAnchorDetailData();
            }
        }));
    }

    private void loadAnchorDetailData() {
        // With no record or no status, the row shows the apply label and stays enabled. Status 2
        // shows start live (enabled), 4 banned (disabled), 3 apply again after rejection
        // (enabled), and 1 applying (disabled). Any other number shows the apply label, enabled.
        if (anchorDetailBean == null || anchorDetailBean.getStatus() == null) {
            tvApplyAnchor.setText("申请成为主播");
            llStartLive.setEnabled(true);
        } else {
            if (anchorDetailBean.getStatus() == 2) {
                tvApplyAnchor.setText("开始直播");
                llStartLive.setEnabled(true);
            } else if (anchorDetailBean.getStatus() == 4) {
                tvApplyAnchor.setText("已禁播");
                llStartLive.setEnabled(false);
            } else if (anchorDetailBean.getStatus() == 3) {
                tvApplyAnchor.setText("申请成为主播(已拒绝)");
                llStartLive.setEnabled(true);
            } else if (anchorDetailBean.getStatus() == 1) {
                tvApplyAnchor.setText("申请中");
                llStartLive.setEnabled(false);
            } else {
                tvApplyAnchor.setText("申请成为主播");
                llStartLive.setEnabled(true);
            }
        }
    }

    /**
     * Success only shows a toast and does not requery the streamer record, so the label changes on
     * the next resume or refresh.
     */
    private void applyAnchor() {
        NetApi.applyAnchor(PrefUtils.getString(getActivity(), "userId", ""), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(requireContext(), "已提交申请，请耐心等待审核", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFault(String errorCode) {
                // A fault body is parsed as NetErrorBean, and its message is shown as the toast
                // text.
                NetErrorBean errorBean = new Gson().fromJson(errorCode, NetErrorBean.class);
                Toast.makeText(requireContext(), errorBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void showApplyAnchorDialog() {

        // The confirm popup is built once; confirming sends the application and then dismisses the
        // popup.
        if (applyAnchorView == null) {
            applyAnchorView = new XPopup.Builder(requireContext())
                    .asConfirm("提示", "是否申请成为主播？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            applyAnchor();
                            applyAnchorView.dismiss();
                        }
                    });
        }
        applyAnchorView.show();
    }

    /**
     * A logged-out user is sent to login. With no record the apply dialog opens. Status 2 passes
     * the permission check and then opens StartLiveActivity. Status 3 shows the rejection dialog,
     * and any other status shows the apply dialog. For example, status 3 shows the rejection popup
     * rather than applying again.
     */
    private void startLiveStream() {
        if (!TextUtils.isEmpty(userId)) {
            if (anchorDetailBean == null || anchorDetailBean.getStatus() == null) {
                showApplyAnchorDialog();
            } else {
                if (anchorDetailBean.getStatus() == 2) {
                    if (!MyApplication.isPermissionOK(getActivity())) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), StartLiveActivity.class);
                    startActivity(intent);
                } else if (anchorDetailBean.getStatus() == 3) {
                    showRejectDialog();
                } else {
                    showApplyAnchorDialog();
                }
            }
        } else {
            showShort(getActivity());
        }
    }

    private void showRejectDialog() {
        // The rejection popup is built once with an empty cancel text and a confirm action that
        // only dismisses it; the final true hides the cancel button.
        if (rejectDialog == null) {
            rejectDialog = new XPopup.Builder(getActivity())
                    .asConfirm("提示", "您的申请已被拒，如有疑问请联系在线客服或者拨打4000-000-000",
                            "", "确定", () -> {
                                rejectDialog.dismiss();
                            }, () -> {
                            }, true);
        }
        rejectDialog.show();
    }
}
