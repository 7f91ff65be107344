/*
 * Shows the details and price options of a purchasable prop, lets the user pick a job and, for
 * province-scoped options, a city, then asks the server for a payment order. onCreate registers
 * for EventBus events, reads the "PropId" extra, binds the views and starts two independent
 * requests. One request fills in the title, the tips image and the video entry. The other stores
 * morePriceByVipBean and builds a horizontal list of options. selectTopPosition indexes that list
 * and is shared by the item click handler, the city event handler and buyVip. The job and city
 * pickers are popups whose choices come back as EventBus events; buyVip sends those ids and passes
 * a successful payment response to PropTransparentActivity.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Bean.MorePriceByVipBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.VipDetailByIdBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishPropDetailActivityEvent;
import company.com.lemondm.yixiaozhao.Event.NoJobsEvent;
import company.com.lemondm.yixiaozhao.Event.TopPositionProvinceListEvent;
import company.com.lemondm.yixiaozhao.Event.UpShelfProfessionsEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.VideoPPW;
import company.com.lemondm.yixiaozhao.View.VipCitySelectPPW;
import company.com.lemondm.yixiaozhao.View.VipJobSelectPPW;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropTopPositionDetailActivity extends BaseActivity {
    /**
     * Read from the "PropId" intent extra and sent as "vipId" in every request; when it is null or
     * empty, initDetail closes the screen before any request is made.
     */
    private String PropId;
    private RecyclerView mRv;
    private ImageView mIvBack,mIv,mIv1,mIvTips,mIvRight;
    private TextView mTvTitle,mTvPropName,mTvPropTips,mTvPrice,mTvBuy,mTvDetailTitle,mTvJobsName,mTvDetailTitle2;
    private RelativeLayout mRlTitle,mRlTipsVideo,mRlRoot,mRlSelectJobs;
    private View View1;
    private CardView mCvRecommend;
    private RelativeLayout mRlBottom;
    /**
     * Stays null until an UpShelfProfessionsEvent arrives, and buyVip refuses to send an order
     * while it is empty, so a job must always be chosen first.
     */
    private String selectJobsId;
    /**
     * Picker references are cleared in each popup's onDismiss, so a non-null value means that
     * popup is still on screen.
     */
    private VipJobSelectPPW vipJobSelectPPW;
    private VipCitySelectPPW vipCitySelectPPW;
    /**
     * Index into morePriceByVipBean.result; it starts at 0 so the first option is highlighted,
     * matching the price that is shown first.
     */
    private Integer selectTopPosition=0;
    // "100000" marks that no city has been chosen yet
    private String selectCityId="100000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_prop_top_position_detail);
        PropId=getIntent().getStringExtra("PropId");

        initView();
        initData();
    }
    private void initView(){
        mRlTitle=(RelativeLayout)findViewById(R.id.mRlTitle);
        mIvBack=(ImageView)findViewById(R.id.mIvBack);
        mTvTitle=(TextView)findViewById(R.id.mTvTitle);
        mTvPropName=(TextView)findViewById(R.id.mTvPropName);
        mTvPropTips=(TextView)findViewById(R.id.mTvPropTips);
        mIvTips=(ImageView)findViewById(R.id.mIvTips);
        mRlTipsVideo=(RelativeLayout)findViewById(R.id.mRlTipsVideo);
        mIv=(ImageView)findViewById(R.id.mIv);
        mCvRecommend=(CardView)findViewById(R.id.mCvRecommend);
        mRlBottom=(RelativeLayout)findViewById(R.id.mRlBottom);
        mIv1=(ImageView)findViewById(R.id.mIv1);
        mTvPrice=(TextView)findViewById(R.id.mTvPrice);
        mTvBuy=(TextView)findViewById(R.id.mTvBuy);
        mRlRoot=(RelativeLayout)findViewById(R.id.mRlRoot);
        mTvDetailTitle=(TextView)findViewById(R.id.mTvDetailTitle);
        View1=(View)findViewById(R.id.View1);
        mRlSelectJobs=(RelativeLayout)findViewById(R.id.mRlSelectJobs);
        mIvRight=(ImageView)findViewById(R.id.mIvRight);
        mTvJobsName=(TextView)findViewById(R.id.mTvJobsName);
        mTvDetailTitle2=(TextView)findViewById(R.id.mTvDetailTitle2);
        mRv=(RecyclerView)findViewById(R.id.mRv);
        // Price options scroll sideways; the adapter is attached only after the price request
        // succeeds.
        LinearLayoutManager layoutManager=new LinearLayoutManager(PropTopPositionDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
    }
    private void initData(){
        // These listeners are live before either request returns; buyVip returns silently until
        // price data exists.
        mIvBack.setOnClickListener(v->finish());
        initDetail();
        mTvBuy.setOnClickListener(v->buyVip());
        mRlSelectJobs.setOnClickListener(v->showSelectJobs());
    }
    private void showSelectJobs(){
        // Any open job picker is dismissed and replaced with a fresh instance, so only one is ever
        // referenced.
        if (vipJobSelectPPW!=null){
            vipJobSelectPPW.dismiss();
        }
        vipJobSelectPPW=null;
         vipJobSelectPPW= (VipJobSelectPPW) new XPopup.Builder(PropTopPositionDetailActivity.this)
                .atView(mRlBottom)
                .dismissOnBackPressed(true)
                .autoOpenSoftInput(true)
                .maxHeight(getWindowManager().getDefaultDisplay().getHeight()/2)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {



                    }

                    @Override
                    public void onDismiss() {
                        // Dropping the reference here lets the next call build a new popup without
                        // dismissing a stale one.
                        vipJobSelectPPW=null;
                    }
                })
                .asCustom(new VipJobSelectPPW(PropTopPositionDetailActivity.this));
        vipJobSelectPPW.show();
    }
    /**
     * Same pattern as the job picker; it is opened when a TOP_PROVINCE option is tapped and when
     * buyVip finds no city chosen.
     */
    private void showSelectCity(){
        if (vipCitySelectPPW!=null){
            vipCitySelectPPW.dismiss();
        }
        vipCitySelectPPW=null;
        vipCitySelectPPW= (VipCitySelectPPW) new XPopup.Builder(PropTopPositionDetailActivity.this)
                .atView(mRlBottom)
                .dismissOnBackPressed(true)
                .autoOpenSoftInput(true)
                .maxHeight(getWindowManager().getDefaultDisplay().getHeight()/2)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {



                    }

                    @Override
                    public void onDismiss() {
                        vipCitySelectPPW=null;
                    }
                })
                .asCustom(new VipCitySelectPPW(PropTopPositionDetailActivity.this));
        vipCitySelectPPW.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops picker and finish events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectJobs(UpShelfProfessionsEvent event){
        // The chosen id becomes "positionId" in the buy request, and the name replaces the job
        // label.
        selectJobsId=event.getResultDTO().id;
        mTvJobsName.setText(event.getResultDTO().name);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCity(TopPositionProvinceListEvent event){
        // The city id is always stored, but the option's subTitle is replaced only when the
        // selected option is TOP_PROVINCE. For example, with selectTopPosition 1 of type
        // TOP_PROVINCE, item 1's second line becomes the city name and the list is redrawn.
        selectCityId=event.getResultDTO().id;
        if (morePriceByVipBean!=null){
            if (morePriceByVipBean.result.size()>0){
                if (morePriceByVipBean.result.get(selectTopPosition).type.equals("TOP_PROVINCE")){
                    morePriceByVipBean.result.get(selectTopPosition).subTitle=event.getResultDTO().name;
                    mRv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noJobs(NoJobsEvent event){
        // Opens the job list, where the user can add jobs when the picker has none to offer.
        startActivity(new Intent(PropTopPositionDetailActivity.this, JobListActivity.class));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishPropDetailActivityEvent event){
        // Lets another screen close this one by posting FinishPropDetailActivityEvent.
        finish();
    }
    private void buyVip(){
        // The price list may still be loading or may have failed; without this guard, the get
        // below would fail.
        if (morePriceByVipBean==null||morePriceByVipBean.result==null){
            return;
        }
        HashMap<String,String> map=new HashMap<>();
        // payType is always "1" in this request.
        map.put("payType","1");
        map.put("vipId",PropId);
        MorePriceByVipBean.ResultDTO resultDTO=morePriceByVipBean.result.get(selectTopPosition);
        // Checks run in order, job first and then city, and each failure opens the matching picker
        // instead of sending. A TOP_COUNTRY option resets selectCityId to "100000", so a city
        // picked earlier for a province option is not sent. Any other type still holding "100000"
        // counts as having no city.
        if (TextUtils.isEmpty(selectJobsId)){
            showMessage("请选择置顶职位");
            showSelectJobs();
            return;
        }else {
            if (resultDTO.type.equals("TOP_COUNTRY"))selectCityId="100000";
            else {
                if (selectCityId.equals("100000")){
                    showMessage("请选择置顶城市");
                    showSelectCity();
                    return;
                }
            }
        }
        // Sent only after both checks pass, so positionId is never empty here. cityId is either a
        // picked city or "100000" for TOP_COUNTRY.
        map.put("positionId",selectJobsId);
        map.put("cityId",selectCityId);
        map.put("priceId",resultDTO.id);
        NetApi.NewBuyVip(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A response with no result shows an error code and opens nothing. Otherwise the
                // parsed payment data goes to PropTransparentActivity under "payData".
                WeChatPayBean bean=new Gson().fromJson(result,WeChatPayBean.class);
                if (bean.result==null){
                    showMessage("服务器异常-PDA0001");
                }else {
                    startActivity(new Intent(PropTopPositionDetailActivity.this,PropTransparentActivity.class).putExtra("payData",bean));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean=new Gson().fromJson(errorMsg,NetErrorBean.class);
                // The fault body is parsed as NetErrorBean to get its code. SYS2320 opens a
                // confirm dialog showing the server message, and the cancel button has no
                // listener, so it only closes. Any other code just shows the message.
                switch (bean.getCode()){
                    case "SYS2320":
                        new XPopup.Builder(PropTopPositionDetailActivity.this).asConfirm(""
                                , bean.getMessage()
                                , "再想想", "去支付"
                                , new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The same error body is parsed again with a different
                                        // shape; its result is used as the orderId for continuing
                                        // payment on the existing order.
                                        ResultStringNetErrorBean bean=new Gson().fromJson(errorMsg,ResultStringNetErrorBean.class);
                                        HashMap<String,String> map=new HashMap<>();
                                        map.put("orderId",bean.getResult());
                                        NetApi.vipOntinuePay(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // The continue-payment response is passed on as-is,
                                                // under the same "payData" extra as a new order.
                                                WeChatPayBean bean=new Gson().fromJson(result,WeChatPayBean.class);
                                                startActivity(new Intent(PropTopPositionDetailActivity.this,PropTransparentActivity.class).putExtra("payData",bean));
                                            }

                                            @Override
                                            public void onFault(String errorMsg) {
                                                // A failed continue-payment request shows a fixed
                                                // message and leaves this screen open.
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
                    default:
                        showMessage(bean.getMessage());
                        break;
                }
            }

            @Override
            public void onNetError(String msg) {
                // A network failure while buying keeps the screen open so the user can retry.
                showMessage("网络异常");
            }
        }));
    }
    private MorePriceByVipBean morePriceByVipBean;
    /**
     * With an empty PropId, a message is shown and the screen finishes before either request
     * starts.
     */
    private void initDetail(){
        if (TextUtils.isEmpty(PropId)){
            showMessage("参数异常");
            finish();
            return;
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("vipId",PropId);
        // Detail and price requests share the same map and run independently; a failure here
        // closes the screen, and so does a failure of the price request.
        NetApi.getDetailByVipId(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                VipDetailByIdBean bean=new Gson().fromJson(result,VipDetailByIdBean.class);
                // COMBINATION props hide the tips image; every other type shows it, loaded from
                // appShow.
                if (bean.result.type.equals("COMBINATION")){
                    mIvTips.setVisibility(View.GONE);
                }else {
                    mIvTips.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(bean.result.title);
                mTvPropName.setText(bean.result.title);
                mTvPropTips.setText(bean.result.subTitle);
                ImageLoad.loadImageErrLogo(bean.result.appShow, mIvTips);
                // The video entry is shown only when a video URL exists; the click listener is
                // attached either way, but a hidden view cannot be tapped.
                if (TextUtils.isEmpty(bean.result.video)){
                    mRlTipsVideo.setVisibility(View.GONE);
                }else {
                    mRlTipsVideo.setVisibility(View.VISIBLE);
                }
                mRlTipsVideo.setOnClickListener(v -> {
                    // The video popup cannot be closed by back press or an outside touch, so
                    // VideoPPW must provide its own way to close.
                    new XPopup.Builder(PropTopPositionDetailActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .atView(mRlRoot)
                            .asCustom(new VideoPPW(PropTopPositionDetailActivity.this,bean.result.video)).show();
                });


            }

            @Override
            public void onFault(String errorMsg) {
                // Any detail error closes the screen, because the page cannot be shown without the
                // prop data.
                NetErrorBean bean=new Gson().fromJson(errorMsg,NetErrorBean.class);
                showMessage(bean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
                finish();
            }
        }));

        NetApi.getMorePriceByVipId(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Stored in the field that buyVip and selectCity read, so those handlers do
                // nothing until this succeeds.
                morePriceByVipBean=new Gson().fromJson(result,MorePriceByVipBean.class);
                if (morePriceByVipBean.result!=null&&morePriceByVipBean.result.size()>0){
                    // The first option's price is shown because selectTopPosition starts at 0.
                    mTvPrice.setText(morePriceByVipBean.result.get(0).price);
                    mRv.setAdapter(new CommonAdapter<MorePriceByVipBean.ResultDTO>(getContext()
                            ,R.layout.vip_top_position_item,morePriceByVipBean.result) {
                        @Override
                        protected void convert(ViewHolder holder, MorePriceByVipBean.ResultDTO t, int position) {
                            // The selected card gets a red outline and a gold crown; every other
                            // card gets a grey outline and a silver crown.
                            if (position==selectTopPosition){
                                holder.setBackgroundRes(R.id.mRl,R.drawable.stoke_circle_bg_red);
                                holder.setImageResource(R.id.mIvCrown,R.drawable.glod_crown);
                                holder.setBackgroundRes(R.id.mLl,R.drawable.vip_top_position_check);
                            }else {
                                holder.setBackgroundRes(R.id.mRl,R.drawable.stoke_circle_bg_dc_20);
                                holder.setImageResource(R.id.mIvCrown,R.drawable.silver_crown);
                                holder.setBackgroundRes(R.id.mLl,R.drawable.vip_top_position_uncheck);
                            }
                            holder.setText(R.id.mTvTitle1,t.title);
                            holder.setText(R.id.mTvTitle2,t.subTitle);
                            // Each card shows its price followed by a per-day unit label.
                            holder.setText(R.id.mTvItemPrice,t.price+"E豆/天");
                            // A tap stores the bound position, updates the bottom price, and for
                            // TOP_PROVINCE opens the city picker. The full redraw then moves the
                            // highlight from the old card to the new one.
                            holder.setOnClickListener(R.id.mRl,V->{
                                selectTopPosition=position;
                                mTvPrice.setText(t.price);
                                if (t.type.equals("TOP_PROVINCE")){
                                    showSelectCity();
                                }
                                mRv.getAdapter().notifyDataSetChanged();
                            });
                        }
                    });
                }else {
                    // An empty or missing option list closes the screen, since buyVip would have
                    // no option to charge.
                    showMessage("套餐不存在");
                    finish();
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // As with the detail request, any failure closes the screen, so one failed request
                // ends the page even if the other succeeded.
                NetErrorBean bean=new Gson().fromJson(errorMsg,NetErrorBean.class);
                showMessage(bean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
                finish();
            }
        }));
    }
}
