/*
 * Runs the sign-up confirmation screen for the event whose id arrives in the "unders_id" extra. On
 * start it requests the price record (getUndersPrice), which fills the layout through initInfo,
 * starts a prefill of contact fields from the last enrollment, and only then enables the two
 * submit buttons, each guarded by checkData. The regular button goes checkBusiness, then
 * checkFree, then either a confirm popup or the pay-type sheet, whose SelectPayTypeEvent returns
 * through EventBus into signUnder; the member button goes checkBusiness, then signUnderVip. The
 * price record, the selected professions in selectShelf and SelectPayType are shared by every
 * step, and a successful sign-up posts SuccessfulRegistrationUndersEvent.
 */
package company.com.lemondm.yixiaozhao.Activity.School;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.CompanyIsFreeBean;
import company.com.lemondm.yixiaozhao.Bean.LastEnrollInfoBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;
import company.com.lemondm.yixiaozhao.Bean.UnderTipsBean;
import company.com.lemondm.yixiaozhao.Bean.UndersPriceBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishConfirmationActivityEvent;
import company.com.lemondm.yixiaozhao.Event.SelectComPanyEvent;
import company.com.lemondm.yixiaozhao.Event.SelectPayTypeEvent;
import company.com.lemondm.yixiaozhao.Event.SuccessfulRegistrationUndersEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.Popup.SelectPayTypeBottomPPW;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.AutoLineFeedLayoutManager;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;
import company.com.lemondm.yixiaozhao.View.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class newConfirmationActivity extends BaseActivity {


    /**
     * Event id from the "unders_id" extra; sent as "undersId" or "underId" in every request made
     * here.
     */
    private String undersId;

    private View mView;
    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private ImageView mIvSourceOfGraduates;
    private RelativeLayout mRlInfo;
    private TextView mIvBoothNumber;
    private TextView mTvTips3;
    private TextView mTvTips;
    private RelativeLayout mRlEmail;
    private TextView mTv1;
    private ImageView mIv1;
    private EditText mTvCompanyEmail;
    private RelativeLayout mRlLinkJobs;
    private TextView mTv2;
    private ImageView mIv2;
    private TextView mTvLinkJobs;
    private LinearLayout mLlPTitle;
    private RelativeLayout mRlPN1;
    private TextView mTv3;
    private ImageView mIv3;
    private EditText mEtPN1;
    private RelativeLayout mRlPP1;
    private TextView mTv4;
    private ImageView mIv4;
    private EditText mEtPP1;
    private RelativeLayout mRlPN2;
    private TextView mTv5;
    private ImageView mIv5;
    private EditText mEtPN2;
    private RelativeLayout mRlPP2;
    private TextView mTv6;
    private ImageView mIv6;
    private EditText mEtPP2;

    private LinearLayout mLlPrice;
    private TextView mTvPriceName, mTvTips1, mTvTips2;
    private TextView mTvPrice;
    private TextView mTvMateriel;
    private Button mOK;
    private Button mButtonVipFree;
    private RelativeLayout mMajorRel;
    private RecyclerView mMajorRv;
    private View view1, view2, view3, view4, view6, view7, view8, view9;

    /**
     * Null until getUndersPrice succeeds. submit, submitVip, checkFree and both sign-up callbacks
     * read its result type, id and price, which is why the buttons stay disabled until it is set.
     */
    private UndersPriceBean undersPriceBean;
    /**
     * Professions chosen for the sign-up. The same list object backs the RecyclerView adapter, is
     * passed to the picker screen and becomes "professionIds" in the request body, so it must be
     * changed in place rather than reassigned.
     */
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> selectShelf = new ArrayList<>();
    /**
     * Filled from the last enrollment record in getConfirmation.
     */
    private String conpanyId;//公司ID
    /**
     * Pay type sent as "payType" with both sign-up requests and handed to the pay sheet. It keeps
     * "1" unless a SelectPayTypeEvent replaces it.
     */
    private String SelectPayType = "1";

    /**
     * Taken from the launching intent (default -1) and passed back unchanged in
     * SuccessfulRegistrationUndersEvent.
     */
    private int HomeUndersPosition = -1;//首页招会

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_confirmation);
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        // Registration is needed for the finish, profession and pay-type events handled below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        undersId = getIntent().getStringExtra("unders_id");
        HomeUndersPosition = getIntent().getIntExtra("HomeUndersPosition", -1);
        // A missing or empty id cannot be used for any request, so the screen shows a message and
        // finishes.
        if (TextUtils.isEmpty(undersId)) {
            showMessage("双选会失效");
            finish();
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate so the destroyed activity stops receiving posted
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets another screen close this one by posting FinishConfirmationActivityEvent; delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishConfirmationActivityEvent event) {
        finish();
    }

    /**
     * Binds every view, sets up the selected-profession list, and leaves both submit buttons
     * disabled until the price record arrives.
     */
    private void initView() {
        mView = findViewById(R.id.mView);
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mIvSourceOfGraduates = (ImageView) findViewById(R.id.mIvSourceOfGraduates);
        mRlInfo = (RelativeLayout) findViewById(R.id.mRlInfo);
        mIvBoothNumber = (TextView) findViewById(R.id.mIvBoothNumber);
        mTvTips3 = (TextView) findViewById(R.id.mTvTips3);
        mTvTips = (TextView) findViewById(R.id.mTvTips);
        mRlEmail = (RelativeLayout) findViewById(R.id.mRlEmail);
        mTv1 = (TextView) findViewById(R.id.mTv1);
        mIv1 = (ImageView) findViewById(R.id.mIv1);
        mTvCompanyEmail = (EditText) findViewById(R.id.mTvCompanyEmail);
        mRlLinkJobs = (RelativeLayout) findViewById(R.id.mRlLinkJobs);
        mTv2 = (TextView) findViewById(R.id.mTv2);
        mIv2 = (ImageView) findViewById(R.id.mIv2);
        mTvLinkJobs = (TextView) findViewById(R.id.mTvLinkJobs);
        mLlPTitle = (LinearLayout) findViewById(R.id.mLlPTitle);
        mRlPN1 = (RelativeLayout) findViewById(R.id.mRlPN1);
        mTv3 = (TextView) findViewById(R.id.mTv3);
        mIv3 = (ImageView) findViewById(R.id.mIv3);
        mEtPN1 = (EditText) findViewById(R.id.mEtPN1);
        mRlPP1 = (RelativeLayout) findViewById(R.id.mRlPP1);
        mTv4 = (TextView) findViewById(R.id.mTv4);
        mIv4 = (ImageView) findViewById(R.id.mIv4);
        mEtPP1 = (EditText) findViewById(R.id.mEtPP1);
        mRlPN2 = (RelativeLayout) findViewById(R.id.mRlPN2);
        mTv5 = (TextView) findViewById(R.id.mTv5);
        mIv5 = (ImageView) findViewById(R.id.mIv5);
        mEtPN2 = (EditText) findViewById(R.id.mEtPN2);
        mRlPP2 = (RelativeLayout) findViewById(R.id.mRlPP2);
        mTv6 = (TextView) findViewById(R.id.mTv6);
        mIv6 = (ImageView) findViewById(R.id.mIv6);
        mEtPP2 = (EditText) findViewById(R.id.mEtPP2);
        mLlPrice = (LinearLayout) findViewById(R.id.mLlPrice);
        mTvPriceName = (TextView) findViewById(R.id.mTvPriceName);
        mTvTips1 = (TextView) findViewById(R.id.mTvTips1);
        mTvTips2 = (TextView) findViewById(R.id.mTvTips2);
        mTvPrice = (TextView) findViewById(R.id.mTvPrice);
        mTvMateriel = (TextView) findViewById(R.id.mTvMateriel);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);
        view9 = findViewById(R.id.view9);
        mOK = (Button) findViewById(R.id.mOK);
        mButtonVipFree = (Button) findViewById(R.id.mButtonVipFree);
        // Kept disabled because checkData and the submit paths read undersPriceBean, which is null
        // until getUndersPrice succeeds; getUndersPrice enables both buttons.
        mOK.setEnabled(false);
        mButtonVipFree.setEnabled(false);
        mMajorRel = (RelativeLayout) findViewById(R.id.mMajorRel);
        mMajorRv = (RecyclerView) findViewById(R.id.mMajorRv);
        // Chips wrap onto new lines, with 5dp converted to pixels as the gap between items.
        mMajorRv.setLayoutManager(new AutoLineFeedLayoutManager(this, true));
        mMajorRv.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(this, 5)));
        // Opens the picker with the current selection. The picker's answer does not come back
        // through onActivityResult but as a SelectComPanyEvent handled in selectProfession.
        mRlLinkJobs.setOnClickListener(v -> startActivity(new Intent(this, SelectCompanyProfessionActivity.class).putExtra("select", selectShelf)));

        // The adapter holds selectShelf itself, so any change to that list shows up after
        // notifyDataSetChanged.
        mMajorRv.setAdapter(new CommonAdapter<ShelOnProfessionsBean.ResultBean.RecordsBean>(this, R.layout.item_choose_major, selectShelf) {
            @Override
            protected void convert(ViewHolder holder, ShelOnProfessionsBean.ResultBean.RecordsBean bean, int position) {
                holder.setText(R.id.mMajorName, bean.name);
                // The clear icon removes that profession from the shared list, redraws, and hides
                // the whole profession section once nothing is left.
                holder.setOnClickListener(R.id.mCLear, v -> {
                    selectShelf.remove(position);
                    mMajorRv.getAdapter().notifyDataSetChanged();
                    if (selectShelf.size() == 0) {
                        mMajorRel.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    /**
     * Wires the back and submit buttons, starts the price request, and loads the tip text. Each
     * submit button runs checkData first and sends a request only when it returns true.
     */
    private void initData() {
        mIvBack.setOnClickListener(v -> finish());
        getUndersPrice();
        mOK.setOnClickListener(v -> {
            if (checkData()) {
                submit();
            }
        });
        mButtonVipFree.setOnClickListener(v -> {
            if (checkData()) {
                submitVip();
            }
        });
        Map<String, String> parms = new HashMap<>();
        parms.put("underId", undersId);
        // Tip text request. A non-empty result becomes the text of mTvTips2, an empty one becomes
        // a single space, and a fault or network error leaves the view as it is.
        NetApi.UnderSignTips(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UnderTipsBean tipsBean = new Gson().fromJson(result, UnderTipsBean.class);
                if (tipsBean != null) {
                    if (!TextUtils.isEmpty(tipsBean.result)) {
                        mTvTips2.setText(tipsBean.result);
                    } else {
                        mTvTips2.setText(" ");
                    }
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
     * 校验会员参会
     */
    private void submitVip() {
        // Member path. It sends the event type and id to checkBusiness and, on success, signs up
        // through signUnderVip. It needs undersPriceBean, which checkData has already confirmed is
        // non-null.
        Map<String, String> parms = new HashMap<>();
        parms.put("type", undersPriceBean.result.type);
        parms.put("bizId", undersPriceBean.result.id);
        NetApi.checkBusiness(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                signUnderVip();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // Each listed error code shows a two-button popup whose confirm button opens the
                // screen for that case: business license, job list, or the VIP page for the three
                // grouped codes. Any other code shows DialogAuth with the server message.
                switch (errorBean.getCode()) {
                    case "SYS2067":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, BusinessLicenseActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2068":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, JobListActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2026":
                    case "SYS2092":
                    case "SYS2304":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, VipActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    // This code carries an unpaid order. On confirm, the same error JSON is parsed
                    // again as ResultStringNetErrorBean to take the order id from its result. The
                    // id is sent to UndersOntinuePay, and the returned pay data opens
                    // UndersTransparentActivity together with the event type.
                    case "SYS2320":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去支付", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ResultStringNetErrorBean orderId = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);
                                Map<String, String> parms = new HashMap<>();
                                parms.put("orderId", orderId.getResult());
                                NetApi.UndersOntinuePay(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                                        startActivity(new Intent(newConfirmationActivity.this, UndersTransparentActivity.class).putExtra("type", undersPriceBean.result.type).putExtra("payData", payBean));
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
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        DialogAuth dialogAuth = new DialogAuth(newConfirmationActivity.this, errorBean.getMessage());
                        dialogAuth.show();
                        break;
                }
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
            }
        }));
    }

    /**
     * 校验商家参会
     */
    private void submit() {
        // Regular path. It makes the same checkBusiness call and handles errors the same way as
        // submitVip, but success leads to checkFree instead of straight to sign-up.
        Map<String, String> parms = new HashMap<>();
        parms.put("type", undersPriceBean.result.type);
        parms.put("bizId", undersPriceBean.result.id);
        NetApi.checkBusiness(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                checkFree();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                switch (errorBean.getCode()) {
                    case "SYS2067":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, BusinessLicenseActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2068":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, JobListActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2026":
                    case "SYS2092":
                    case "SYS2304":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, VipActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2320":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去支付", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ResultStringNetErrorBean orderId = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);
                                Map<String, String> parms = new HashMap<>();
                                parms.put("orderId", orderId.getResult());
                                NetApi.UndersOntinuePay(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                                        startActivity(new Intent(newConfirmationActivity.this, UndersTransparentActivity.class).putExtra("type", undersPriceBean.result.type).putExtra("payData", payBean));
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
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        DialogAuth dialogAuth = new DialogAuth(newConfirmationActivity.this, errorBean.getMessage());
                        dialogAuth.show();
                        break;
                }
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
            }
        }));
    }

    /**
     * 查询企业是否免费参会，否则按价格选择支付方式或直接报名
     */
    private void checkFree() {
        // Asks whether the company joins this event for free. Success means free: title1 plus
        // title2 (in small gray font) is shown as HTML, and confirming runs signUnder with the
        // current SelectPayType.
        Map<String, String> parms = new HashMap<>();
        parms.put("undersId", undersId);
        NetApi.getCompanyIsFree(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CompanyIsFreeBean freeBean = new Gson().fromJson(result, CompanyIsFreeBean.class);
                String str = freeBean.result.title1 + "<font style='font-size:6px' color='#AAAAAA'>" + freeBean.result.title2 + "</font>  ";
                new XPopup.Builder(newConfirmationActivity.this).asConfirm("温馨提示", Html.fromHtml(str), "取消", "确认参会", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        signUnder();
                    }
                }, null, false).bindLayout(R.layout.my_confim_popup).show();
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault here means not free, so the charge decides the next step. A price of
                // "120" opens the pay-type sheet, whose choice arrives later in selectPayType. A
                // price of "0" or an empty price signs up at once.
                if (!TextUtils.isEmpty(undersPriceBean.result.price)) {
                    if (Double.valueOf(undersPriceBean.result.price) > 0) {
                        /**
                         * 选择支付方式
                         */
                        new XPopup.Builder(newConfirmationActivity.this)
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .asCustom(new SelectPayTypeBottomPPW(newConfirmationActivity.this, newConfirmationActivity.this, SelectPayType))
                                .show();
                    } else {
                        signUnder();
                    }
                } else {
                    signUnder();
                }
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
            }
        }));
    }

    /**
     * VIP报名信息信息参会
     */
    private void signUnderVip() {
        // Builds the JSON body from the four contact fields, trimmed, with empty fields sent as
        // empty strings, and posts it to memberAttendExpo. The pay type travels in a separate
        // string map.
        Map<String, Object> params = new HashMap<>();
        params.put("contact1", mEtPN1.getText().toString().trim());
        params.put("contact2", mEtPN2.getText().toString().trim());
        params.put("mobile1", mEtPP1.getText().toString().trim());
        params.put("mobile2", mEtPP2.getText().toString().trim());
        params.put("undersId", undersId);
        // "professionIds" is added only when something is selected. Each id string is parsed with
        // Long.valueOf, so ids "12" and "7" become [12, 7].
        if (selectShelf.size() > 0) {
            long[] professionIds = new long[selectShelf.size()];
            for (int i = 0; i < selectShelf.size(); i++) {
                professionIds[i] = Long.valueOf(selectShelf.get(i).id);
            }
            params.put("professionIds", professionIds);
        }
        RequestBody body = BodyUtil.map2Body(params);
        Map<String, String> parms = new HashMap<>();
        parms.put("payType", SelectPayType);
        NetApi.memberAttendExpo(parms, body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                // A null result means nothing is left to pay. The result screen gets
                // "onlineUnders" for type "1" and "offlineUnders" for anything else, with payType
                // "noPay". A non-null result is pay data and opens UndersTransparentActivity
                // instead.
                if (payBean.result == null) {
                    Intent intent = new Intent(newConfirmationActivity.this, PayResultActivity.class);
                    if (undersPriceBean.result.type.equals("1")) {//线上
                        intent.putExtra("type", "onlineUnders");
                    } else {
                        intent.putExtra("type", "offlineUnders");
                    }
                    intent.putExtra("payType", "noPay");
                    intent.putExtra("SelectPayType", SelectPayType);
                    startActivity(intent);
                    ActivityCollector.finishActivity(newConfirmationActivity.this);
                } else {
                    startActivity(new Intent(newConfirmationActivity.this, UndersTransparentActivity.class).putExtra("type", undersPriceBean.result.type).putExtra("payData", payBean));
                }
                // Posted on both branches, including right after the payment screen is started.
                EventBus.getDefault().post(new SuccessfulRegistrationUndersEvent(undersId, HomeUndersPosition));

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                switch (errorBean.getCode()) {
                    case "SYS2334"://预约活动
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去上传", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, AppointmentActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2234"://需要开通VIP
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), null, "知道了", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, VipActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup_onebt).show();
                        break;
                    default:
                        showMessage(errorBean.getMessage());
                        break;
                }
            }

            @Override
            public void onNetError(String msg) {
                // A network failure is only logged, with no message shown to the user.
                MyLogUtils.e("SignUp-EnrollUnder-neterr", msg);
            }
        }));
    }

    /**
     * 信息参会
     */
    private void signUnder() {
        // Regular sign-up. The body and the success handling are the same as signUnderVip but the
        // endpoint is enrollUnder. It is reached from the free-confirm popup, from a zero or empty
        // price in checkFree, and from selectPayType.
        Map<String, Object> params = new HashMap<>();
        params.put("contact1", mEtPN1.getText().toString().trim());
        params.put("contact2", mEtPN2.getText().toString().trim());
        params.put("mobile1", mEtPP1.getText().toString().trim());
        params.put("mobile2", mEtPP2.getText().toString().trim());
        params.put("undersId", undersId);
        if (selectShelf.size() > 0) {
            long[] professionIds = new long[selectShelf.size()];
            for (int i = 0; i < selectShelf.size(); i++) {
                professionIds[i] = Long.valueOf(selectShelf.get(i).id);
            }
            params.put("professionIds", professionIds);
        }
        RequestBody body = BodyUtil.map2Body(params);
        Map<String, String> parms = new HashMap<>();
        parms.put("payType", SelectPayType);
        NetApi.enrollUnder(parms, body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                WeChatPayBean payBean = new Gson().fromJson(result, WeChatPayBean.class);
                if (payBean.result == null) {
                    Intent intent = new Intent(newConfirmationActivity.this, PayResultActivity.class);
                    if (undersPriceBean.result.type.equals("1")) {//线上
                        intent.putExtra("type", "onlineUnders");
                    } else {
                        intent.putExtra("type", "offlineUnders");
                    }
                    intent.putExtra("payType", "noPay");
                    intent.putExtra("SelectPayType", SelectPayType);
                    startActivity(intent);
                    ActivityCollector.finishActivity(newConfirmationActivity.this);
                } else {
                    startActivity(new Intent(newConfirmationActivity.this, UndersTransparentActivity.class).putExtra("type", undersPriceBean.result.type).putExtra("payData", payBean));
                }
                EventBus.getDefault().post(new SuccessfulRegistrationUndersEvent(undersId, HomeUndersPosition));
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // Only the appointment code gets its own popup here; every other code, including
                // the VIP code handled in signUnderVip, is shown as a plain message.
                switch (errorBean.getCode()) {
                    case "SYS2334"://预约活动
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", errorBean.getMessage(), "再想想", "去上传", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, AppointmentActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        showMessage(errorBean.getMessage());
                        break;
                }
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("SignUp-EnrollUnder-neterr", msg);
            }
        }));
    }

    /**
     * Gate for both submit buttons. Type "1" passes with no field checks. Type "2" needs the first
     * contact's name and phone, and the second contact is optional. Any other type shows an error
     * and returns false. A null price record also finishes the screen.
     */
    private boolean checkData() {

        if (undersPriceBean != null) {
            if (undersPriceBean.result.type.equals("1")) {
                return true;
            } else if (undersPriceBean.result.type.equals("2")) {
                if (mEtPN1.getText().toString().trim().equals("")) {
                    showMessage("请填写参会人员");
                    return false;
                }
                if (mEtPP1.getText().toString().trim().equals("")) {
                    showMessage("请填写参会人员手机号");
                    return false;
                }
                return true;
            }
            showMessage("数据异常");
            return false;
        } else {
            showMessage("数据异常");
            finish();
            return false;
        }
    }

    /**
     * Loads the price record that the rest of the screen depends on. Success stores it, shows the
     * info icon, fills the layout through initInfo and only then enables the buttons. Either
     * failure closes the screen, because nothing can be submitted without it.
     */
    private void getUndersPrice() {
        Map<String, String> parms = new HashMap<>();
        parms.put("undersId", undersId);
        NetApi.getUndersPrice(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                undersPriceBean = new Gson().fromJson(result, UndersPriceBean.class);
                mIvSourceOfGraduates.setVisibility(View.VISIBLE);
                // The icon opens WebViewActivity with type 3 and the record's schoolInfoUrl. It is
                // read when clicked, so it uses the latest stored bean.
                mIvSourceOfGraduates.setOnClickListener(v -> {
                    Intent intent = new Intent(newConfirmationActivity.this, WebViewActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("url", undersPriceBean.result.schoolInfoUrl);
                    startActivity(intent);
                });
                initInfo(undersPriceBean);
                mOK.setEnabled(true);
                mButtonVipFree.setEnabled(true);
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("系统服务错误");
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
                finish();
            }
        }));
    }

    /**
     * Prefills the contact fields from the last enrollment of the same event type. It runs
     * alongside the rest of initInfo, so the fields may fill in after the screen is already shown.
     */
    private void getConfirmation(UndersPriceBean undersPriceBean) {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", undersPriceBean.result.type);
        NetApi.lastEnrollInfo(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LastEnrollInfoBean enrollInfoBean = new Gson().fromJson(result, LastEnrollInfoBean.class);
                LastEnrollInfoBean.ResultBean resultBean = enrollInfoBean.result;
                // Only non-empty stored values are written, so a blank saved contact never clears
                // what is already in the field.
                if (!TextUtils.isEmpty(resultBean.contact1)) {//联系人1姓名
                    mEtPN1.setText(resultBean.contact1);
                }
                if (!TextUtils.isEmpty(resultBean.mobile1)) {//联系人1电话
                    mEtPP1.setText(resultBean.mobile1);
                }
                if (!TextUtils.isEmpty(resultBean.contact2)) {//联系人2姓名
                    mEtPN2.setText(resultBean.contact2);
                }
                if (!TextUtils.isEmpty(resultBean.mobile2)) {//联系人2电话
                    mEtPP2.setText(resultBean.mobile2);
                }
                conpanyId = resultBean.companyId;

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean info = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // Same code-to-screen mapping as the checkBusiness faults, without the
                // unpaid-order case.
                switch (info.getCode()) {
                    case "SYS2067":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", info.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, BusinessLicenseActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2068":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", info.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, JobListActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2026":
                    case "SYS2092":
                    case "SYS2304":
                        new XPopup.Builder(newConfirmationActivity.this).asConfirm("", info.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(newConfirmationActivity.this, VipActivity.class));
                            }
                        }, null, false).bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        DialogAuth dialogAuth = new DialogAuth(newConfirmationActivity.this, info.getMessage());
                        dialogAuth.show();
                        break;
                }

            }

            @Override
            public void onNetError(String msg) {
                // A network failure only skips the prefill; the user can still type the contacts.
                MyLogUtils.e("ConfirmAction-LastEnrollInfo-neterr", msg);
            }
        }));
    }

    /**
     * Lays out the screen from the price record. Booth count, tips, price section, button labels
     * and which contact rows appear all come from fields of its result.
     */
    private void initInfo(UndersPriceBean undersPriceBean) {
        // The prefill request starts first and finishes later, independent of the layout work
        // below.
        getConfirmation(undersPriceBean);
        // An empty inventory is shown as "0".
        mIvBoothNumber.setText(TextUtils.isEmpty(undersPriceBean.result.inventory) ? "0" : undersPriceBean.result.inventory);

        if (TextUtils.isEmpty(undersPriceBean.result.promptContent)) {
            mTvTips.setVisibility(View.GONE);
        } else {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(undersPriceBean.result.promptContent);
        }
        // The price section is hidden when both amounts are empty. Otherwise it appears only when
        // at least one amount is above zero: earnest money "0" with price "50" shows it, and "0"
        // with "0" hides it.
        if (TextUtils.isEmpty(undersPriceBean.result.earnestMoney) && TextUtils.isEmpty(undersPriceBean.result.price)) {
            mLlPrice.setVisibility(View.GONE);
        } else {
            try {
                // An empty value counts as 0. If a non-empty value is not numeric, Double.valueOf
                // throws and the catch hides the section.
                if ((TextUtils.isEmpty(undersPriceBean.result.earnestMoney) || Double.valueOf(undersPriceBean.result.earnestMoney) <= 0) && (TextUtils.isEmpty(undersPriceBean.result.price) || Double.valueOf(undersPriceBean.result.price) <= 0)) {
                    mLlPrice.setVisibility(View.GONE);
                } else {
                    mLlPrice.setVisibility(View.VISIBLE);
                }
            } catch (Exception exception) {
                mLlPrice.setVisibility(View.GONE);
            }
        }
        // Hidden by default; only the price branch below can show it again.
        mButtonVipFree.setVisibility(View.GONE);
        // Earnest money takes precedence over the booth price. With earnest money "200" and price
        // "50", the label reads as earnest money with 200, and the price is not shown.
        if (!TextUtils.isEmpty(undersPriceBean.result.earnestMoney) && Double.valueOf(undersPriceBean.result.earnestMoney) > 0) {
            mTvPriceName.setText("保证金");
            mTvPrice.setText(undersPriceBean.result.earnestMoney);
            mOK.setText("立即报名");
        } else if (!TextUtils.isEmpty(undersPriceBean.result.price) && Double.valueOf(undersPriceBean.result.price) > 0) {
            mTvPriceName.setText("展位费用");
            try {
                // A "1" flag shows the materiel note. If materiel is null, equals throws and the
                // catch keeps the note hidden.
                if (undersPriceBean.result.materiel.equals("1"))
                    mTvMateriel.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                mTvMateriel.setVisibility(View.GONE);
            }
            mTvPrice.setText(undersPriceBean.result.price);
            // Only a zero charge such as "0" or "0.00" shows the member button; a missing charge
            // hides it. The member button is offered only on this price branch, never when earnest
            // money applies.
            if (!TextUtils.isEmpty(undersPriceBean.result.memberSignCharge) && undersPriceBean.result.memberSignCharge.matches("0+(\\.0+)?")) {//显示会员参会按钮
                mButtonVipFree.setVisibility(View.VISIBLE);
                mOK.setText("普通参会");
            } else {
                mButtonVipFree.setVisibility(View.GONE);
                mOK.setText("立即报名");
            }
        }
        // Type "1" hides the contact title, all four contact rows, the email row and most
        // separators, leaving tips1 and view2. Type "2" shows the contact rows that checkData
        // later requires. Any other type ends the screen.
        if (undersPriceBean.result.type.equals("1")) {//线上双选
            mLlPTitle.setVisibility(View.GONE);
            mRlPN1.setVisibility(View.GONE);
            mRlPP1.setVisibility(View.GONE);
            mRlPN2.setVisibility(View.GONE);
            mRlPP2.setVisibility(View.GONE);
            mRlEmail.setVisibility(View.GONE);

            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
            view8.setVisibility(View.GONE);
            view9.setVisibility(View.GONE);

            mTvTips1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            mTvTips3.setVisibility(View.GONE);
        } else if (undersPriceBean.result.type.equals("2")) {//线下双选
            mLlPTitle.setVisibility(View.VISIBLE);
            mRlPN1.setVisibility(View.VISIBLE);
            mRlPP1.setVisibility(View.VISIBLE);
            mRlPN2.setVisibility(View.VISIBLE);
            mRlPP2.setVisibility(View.VISIBLE);
            mRlEmail.setVisibility(View.GONE);
            mTvTips1.setVisibility(View.VISIBLE);

            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            view6.setVisibility(View.VISIBLE);
            view7.setVisibility(View.VISIBLE);
            view8.setVisibility(View.VISIBLE);
            view9.setVisibility(View.VISIBLE);

            mTvTips3.setVisibility(View.VISIBLE);
        } else {
            showMessage("数据异常-NCA00001");
            finish();
        }
    }

    /**
     * Replaces the selection with the picker's list and keeps only items whose isCheck is true,
     * then shows the section and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectProfession(SelectComPanyEvent event) {
        selectShelf.clear();
        selectShelf.addAll(event.date);
        // Stepping i back after a removal re-checks the item that slid into that index. For [A✓,
        // B✗, C✗, D✓], removing B at 1 puts C at 1, C is removed as well, and [A, D] is left.
        for (int i = 0; i < selectShelf.size(); i++) {
            if (!selectShelf.get(i).isCheck) {
                selectShelf.remove(i);
                i--;
            }
        }
        mMajorRel.setVisibility(View.VISIBLE);
        mMajorRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * The pay sheet's choice is stored and then used at once: the regular signUnder runs with it,
     * never the member path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPayType(SelectPayTypeEvent event) {
        SelectPayType = event.getPayType();
        signUnder();
    }


}
