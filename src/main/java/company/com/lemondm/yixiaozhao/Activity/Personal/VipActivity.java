/*
 * Shows a recruiter's membership page. It binds views and wires navigation clicks once, in
 * onCreate. Every onResume then sends four separate requests: member profile, recommended banner,
 * prop list and wallet balance. Each success callback fills only its own views, so the order the
 * replies arrive in does not matter. A failed profile request closes the screen, a failed
 * prop-list request shows a toast, and the banner and wallet requests ignore failures.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.Bean.AccountAmountBean;
import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OptimalVipInfoBean;
import company.com.lemondm.yixiaozhao.Bean.RecruitSetMealBean;
import company.com.lemondm.yixiaozhao.Bean.VipUserInfoBean;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BannerImageAdapter;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.qimo.MoorWebCenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data of its own beyond view references; everything shown comes from the network
 * callbacks started in onResume.
 */
public class VipActivity extends BaseActivity { // 会员介绍

    private  RelativeLayout mRlTitle;
    private  ImageView mIvBack,mIvKefu;
    private CircleImageView mCivUserLogo;
    private  TextView mTvCompanyName,mTvRefreshNumber,mTvSendHelloNumber;
    private CardView mCvMyProp,mCvMyE,mCvRecommend;
    private Banner mBannerRecommend;
    private RecyclerView mRvPropList;
    private TextView mTvTips; // 会员专享道具 底部 文字
    /**
     * Wallet balance, locked and available bean texts, plus the two lines that name the membership
     * level and show its validity or a hint.
     */
    private TextView mTvWalletPrice,mTvLocking,mTvAvailable,mTvRecharge,mTvUserIsVipText,mTvUserIsVipTextTips;
    private ImageView mIvVipBg,mIvDiamonds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
         //  title
        mRlTitle = findViewById(R.id.mRlTitle);
        mIvBack = findViewById(R.id.mIvBack);
        mIvKefu = findViewById(R.id.mIvKefu);
        //  用户信息
        mCivUserLogo = findViewById(R.id.mCivUserLogo);
        mTvCompanyName = findViewById(R.id.mTvCompanyName);
        mTvRefreshNumber = findViewById(R.id.mTvRefreshNumber);
        mTvSendHelloNumber = findViewById(R.id.mTvSendHelloNumber);
        // item
        mCvMyProp = findViewById(R.id.mCvMyProp);
        mCvMyE = findViewById(R.id.mCvMyE);
        mCvRecommend = findViewById(R.id.mCvRecommend);
        mBannerRecommend = findViewById(R.id.mBannerRecommend);
        mRvPropList = findViewById(R.id.mRvPropList);
        // 底部 我的e豆
        mTvTips = findViewById(R.id.mTvTips);
        mTvWalletPrice = findViewById(R.id.mTvWalletPrice);
        mTvLocking = findViewById(R.id.mTvLocking);
        mTvAvailable = findViewById(R.id.mTvAvailable);
        mTvRecharge = findViewById(R.id.mTvRecharge);

        mIvVipBg = findViewById(R.id.mIvVipBg);
        mIvDiamonds = findViewById(R.id.mIvDiamonds);
        mTvUserIsVipText = findViewById(R.id.mTvUserIsVipText);
        mTvUserIsVipTextTips = findViewById(R.id.mTvUserIsVipTextTips);

        // The layout manager is set here, before any adapter exists, because the prop-list adapter
        // is only attached later in initRecruitSetMeal.
        mRvPropList.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initData() {
        mIvBack.setOnClickListener(v -> finish());
        mCvMyProp.setOnClickListener(v->{
            startActivity(new Intent(VipActivity.this,MyPropActivity.class));
        });
        mCvMyE.setOnClickListener(v->{
            startActivity(new Intent(VipActivity.this,MyEInfoListActivity.class));
        });
        mIvKefu.setOnClickListener(v->{
            // The support web page opens only from the callback that runs after both storage
            // permissions pass the check. The support URL travels in the "url" extra.
            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this, "需要申请SDcard的读写权限，用于操作相册", () -> {
                startActivity(new Intent(VipActivity.this, MoorWebCenter.class)
                        .putExtra("url", ApiConfig.APP_ONLINE_KEFU));
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
        mTvRecharge.setOnClickListener(v->{
            startActivity(new Intent(VipActivity.this, CompanyERechangeActivity.class));
        });
    }

    /**
     * Requests are repeated on every resume, so returning from recharge or a prop page shows fresh
     * balances and counts. Each reply also rebuilds the banner and list adapters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initVipInfo();
        initOptimalVipInfo();
        initRecruitSetMeal();
        initMyWalletPrice();
    }

    /**
     * Only a successful reply changes the wallet views. Both failure callbacks are empty, so the
     * layout's own text stays in place.
     */
    private void initMyWalletPrice() {
        NetApi.getAccountAmount(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AccountAmountBean accountAmountBean = new Gson().fromJson(result, AccountAmountBean.class);
                mTvWalletPrice.setText(accountAmountBean.result.amount);
                // Locked and available amounts are shown with the bean unit appended; for example,
                // a frozenAmount of 20 gives "锁定:20E豆".
                mTvLocking.setText("锁定:"+accountAmountBean.result.frozenAmount+"E豆");
                mTvAvailable.setText("可用:"+accountAmountBean.result.availableAmount+"E豆");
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
     * The profile drives both the header data and the membership styling. initVipUi runs only
     * after the header fields are set, inside the same success callback.
     */
    private void initVipInfo() {
        NetApi.getVipUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                VipUserInfoBean vipUserInfoBean = new Gson().fromJson(result, VipUserInfoBean.class);
                // An empty or null HR name shows the "暂无" placeholder. The refresh and greeting
                // counts fall back to "0" the same way.
                mTvCompanyName.setText(TextUtils.isEmpty(vipUserInfoBean.result.hrName) ? "暂无" : vipUserInfoBean.result.hrName);
                ImageLoad.loadHeadImageHrErr(vipUserInfoBean.result.avatarUrl,mCivUserLogo);
                mTvRefreshNumber.setText(TextUtils.isEmpty(vipUserInfoBean.result.refreshNumber) ? "0" : vipUserInfoBean.result.refreshNumber);
                mTvSendHelloNumber.setText(!TextUtils.isEmpty(vipUserInfoBean.result.invitationNumber) ? vipUserInfoBean.result.invitationNumber : "0");

                initVipUi(vipUserInfoBean);
            }
            @Override
            public void onFault(String errorMsg) {
                // The error toast is shown only when a token is present. The screen closes in
                // either case, since the page cannot be shown without the profile.
                if (!TextUtils.isEmpty(MyApplication.mToken))showMessage("服务器错误-VA0001");
                finish();
            }
            @Override
            public void onNetError(String msg) {
                // A network error keeps the screen open with whatever the views already display.
                showMessage("网络异常");
            }
        }));
    }

    /**
     * A non-empty memberId selects the annual styling; anything else gets the ordinary styling.
     * Both branches set the same six properties, so a member who loses membership between resumes
     * is fully restyled back.
     */
    private void initVipUi(VipUserInfoBean vipUserInfoBean) {
        // 是否会员  有 memberId  说明是会员
        if (!TextUtils.isEmpty(vipUserInfoBean.result.memberId)){ // 年度会员
            mIvVipBg.setImageResource(R.drawable.new_vip_activity_bg_vip);
            mIvDiamonds.setImageResource(R.drawable.diamonds_gold);
            mTvUserIsVipText.setText("年度会员");
            mTvUserIsVipText.setTextColor(Color.parseColor("#FD5151"));
            // The validity line joins the begin and end dates exactly as the server returns them.
            mTvUserIsVipTextTips.setText("有效期："+vipUserInfoBean.result.memberBeginDate + " - "+vipUserInfoBean.result.memberEndDate);
            mCivUserLogo.setBorderColor(Color.parseColor("#FFA200"));
        }else { // 普通会员
            mIvVipBg.setImageResource(R.drawable.new_vip_activity_bg);
            mIvDiamonds.setImageResource(R.drawable.diamonds_default);
            mTvUserIsVipText.setText("普通会员");
            mTvUserIsVipText.setTextColor(Color.parseColor("#333333"));
            mTvUserIsVipTextTips.setText("如需开通年度会员请联系在线客服");
            mCivUserLogo.setBorderColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Fills the recommendation banner and hides its card when there is nothing to recommend.
     * Failures are ignored and leave the card as it was.
     */
    private void initOptimalVipInfo() {
        NetApi.getOptimalVipInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OptimalVipInfoBean optimalVipInfoBean = new Gson().fromJson(result, OptimalVipInfoBean.class);
                // A null or empty result hides the whole recommendation card with GONE, so it
                // takes no layout space.
                if(optimalVipInfoBean.result != null && optimalVipInfoBean.result.size() > 0){
                    mCvRecommend.setVisibility(View.VISIBLE);
                    List<ImageBannerBean> imgList = new ArrayList<>();
                    for (int i = 0; i < optimalVipInfoBean.result.size(); i++) {
                        // Entries are built in server order, and each gets its loop index i. The
                        // id is passed twice, and "1" is a constant for every entry.
                        imgList.add(new ImageBannerBean(optimalVipInfoBean.result.get(i).appBanner,
                                optimalVipInfoBean.result.get(i).id,
                                optimalVipInfoBean.result.get(i).id,i,
                                "1"));
                    }
                    // The click handler reads from the same imgList given to the adapter, so a
                    // clicked position maps straight to its entry's Id.
                    mBannerRecommend.setAdapter(new BannerImageAdapter(imgList));
                    mBannerRecommend.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // 推荐点击
                            JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComVipRecommend"));
                            // 道具点击
                            startActivity(new Intent(VipActivity.this,PropDetailActivity.class)
                                    .putExtra("PropId",imgList.get(position).Id));
                        }
                    });
                }else {
                    mCvRecommend.setVisibility(View.GONE);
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

    /**
     * Fills the prop list. A null or empty result leaves any adapter set on an earlier resume in
     * place.
     */
    private void initRecruitSetMeal() {
        NetApi.getRecruitSetMeal(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                RecruitSetMealBean recruitSetMealBean = new Gson().fromJson(result, RecruitSetMealBean.class);
                if(recruitSetMealBean.result != null && recruitSetMealBean.result.size() >0){
                    // 道具广场列表
                    mRvPropList.setAdapter(new CommonAdapter<RecruitSetMealBean.ResultDTO>(VipActivity.this,R.layout.vip_prop_item,recruitSetMealBean.result) {
                        @Override
                        protected void convert(ViewHolder holder, RecruitSetMealBean.ResultDTO data, int position) {
                            ImageView mIvPropIcon = holder.getView(R.id.mIvPropIcon);
                            ImageLoad.loadImageLogo(data.appShow,mIvPropIcon);
                            holder.setText(R.id.mTvPropName,data.introduce);
                            TextView mTvClickText = holder.getView(R.id.mTvClickText);
                            mTvClickText.setText(data.title);
                            // Titles longer than four characters drop to size 9 and others use 14;
                            // a five-character title gets 9. Both branches are needed because
                            // recycled rows keep the size from their previous bind.
                            if (data.title.length()>4){ // 适配四个字以上文字
                                mTvClickText.setTextSize(9);
                            }else{
                                mTvClickText.setTextSize(14);
                            }
                            // Records an analytics event, then sends TOP_POSITION props to the
                            // top-position detail page and every other type to the generic detail
                            // page. Both pages receive the prop id as "PropId".
                            mTvClickText.setOnClickListener(v->{
                                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComVipSchoolProp"));
                                // 进入道具详情
                                if(data.type.equals("TOP_POSITION")){
                                    startActivity(new Intent(VipActivity.this,PropTopPositionDetailActivity.class)
                                            .putExtra("PropId",data.id));
                                }else{
                                    startActivity(new Intent(VipActivity.this,PropDetailActivity.class)
                                            .putExtra("PropId",data.id));
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as a NetErrorBean, and its message is shown as a toast.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                // A network failure shows a fixed toast and leaves the list unchanged.
                showMessage("网络异常");
            }
        }));
    }
}
