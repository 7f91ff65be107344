/*
 * Shows a company's profile as a twelve-row list, lets the user edit it, and saves it back to the
 * server. On create it registers with EventBus, builds the rows, fetches the option lists and the
 * user record. Each user-info response calls loadComInfo, which fetches the company record and
 * fills in the status, logo, address and the industry, scale and nature rows. Tapping a row opens
 * an edit dialog, a picker, a map or an image chooser. Their answers come back through
 * onActivityResult or EventBus events and are kept in companyDataInfo and the row beans. The OK
 * button adds the address fields, posts companyDataInfo in one request, then reloads the company
 * record.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.GDMapSelectAddressActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.DialogEditTextActivity;
import company.com.lemondm.yixiaozhao.Bean.CompanyInfo;
import company.com.lemondm.yixiaozhao.Bean.ImgBean;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Bean.NatureListBean;
import company.com.lemondm.yixiaozhao.Bean.UploadImgSuccBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Event.BottomSelectTextDialogEvent;
import company.com.lemondm.yixiaozhao.Event.SelectGDMapEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.StartActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业资料
 */
public class CompanyDataActivity extends BaseActivity {

    /**
     * Certification status icon. It stays hidden until the first company record loads, and from
     * then on a tap opens the business-licence screen.
     */
    private ImageView mState;
    private TextView tips;
    private TextView mMore;
    private RecyclerView mRecyclerView;
    private ImageView iv_back;
    private boolean isVip;
    private TextView mOK;
    private static final int RC_PER = 998;
    /**
     * Result of the latest user-info request. It stays null until that request succeeds, and the
     * OK button, the "more" link and loadComInfo all need its company id.
     */
    private UserInfoBean.ResultBean userInfoBean;
    /**
     * Holds the "complete your address" popup once it has been shown. Because it is non-null from
     * then on, later reloads do not show the popup again.
     */
    private ConfirmPopupView addressPPW;

    /**
     * One bean per list row. Its fixed order (0 logo … 9 industry, 10 scale, 11 nature) must match
     * the click switch and the get(9), get(10) and get(11) calls elsewhere.
     */
    private ArrayList<ItemBean> itemBeans;
    /**
     * Address fields sent by the OK button. They are filled either by a map selection event or,
     * while still empty, from the saved company record.
     */
    private String cityCode;
    private String pCode;
    private String houseNumber;
    private String detail;
    private String area;
    private String adcode;

    /**
     * The rows and adapter are built in initData, after initView has found the RecyclerView, so
     * the order of the two calls matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_data);
        // Registration happens here rather than in onResume so that events posted by the map and
        // bottom-sheet screens still arrive while this screen is covered. The isRegistered check
        // avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user and then the company record each time the screen returns to the front,
        // so changes made on sub-screens (licence, album, map) show up. On first start this runs
        // as well as the request in initData, so loadComInfo runs twice.
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                userInfoBean = new Gson().fromJson(result, UserInfoBean.class).getResult();
                loadComInfo();
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }, getContext()));
    }

    private void initView() {
        mState = findViewById(R.id.mState);
        tips = findViewById(R.id.mTips);
        mMore = findViewById(R.id.mMore);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOK = findViewById(R.id.mOK);
        mMore.setOnClickListener(view -> {
            // Ignored until the user record has loaded, because the company id comes from it.
            if (userInfoBean == null) return;
            startActivity(new Intent(this, CompanyInfoActivity.class).putExtra("companyId", userInfoBean.getCompanyId()));
        });

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            finish();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectGDMap(SelectGDMapEvent event) {
        // Called on the main thread when the map picker posts its selection. Only the fields here
        // change, and nothing is sent until OK is pressed.
        adcode = event.getAdCode();
        area = event.getArea();
        detail = event.getDetail();
        // Derives the parent codes from the six-digit county code by zeroing its tail. For
        // example, "440305" gives city "440300" and province "440000". A code shorter than four
        // characters would make substring throw.
        cityCode = adcode.substring(0, 4) + "00";
        pCode = adcode.substring(0, 2) + "0000";
    }

    private void initData() {
        // Scale is built locally, while the nature and industry lists load asynchronously and may
        // arrive after the company record.
        initCompanyNature();
        initCompanyScale();
        initCompanyIndustry();
        // Same request as in onResume. Its success loads the company record.
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                userInfoBean = new Gson().fromJson(result, UserInfoBean.class).getResult();
                loadComInfo();
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }, getContext()));
        mOK.setOnClickListener(view -> {

            if (userInfoBean == null) return;
            // Merges the address fields into the pending edits map, so one request carries both
            // the fields edited in dialogs and pickers and the current address values. Values stay
            // in the map after saving.
            companyDataInfo.put("companyId", userInfoBean.getCompanyId());
            companyDataInfo.put("provinceCoding", pCode);
            companyDataInfo.put("cityCoding", cityCode);
            companyDataInfo.put("countyCoding", adcode);
            companyDataInfo.put("area", area);
            companyDataInfo.put("address", detail);
            companyDataInfo.put("houseNumber", houseNumber);
            // No context is passed here, unlike the user-info call.
            NetApi.saveCompanyInfo(BodyUtil.map2Body(companyDataInfo), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    showMessage("保存成功");
                    // Reloads the record so the status and rows reflect what the server stored.
                    // The position fields keep protecting the choices made on this screen from
                    // being overwritten.
                    loadComInfo();
                }

                @Override
                public void onFault(String errorMsg) {
                    showMessage("保存失败");
                }

                @Override
                public void onNetError(String msg) {

                }
            }));
        });
        // The tag column holds hint text after the title. Only the logo row starts with a non-null
        // imageUrl, which is what makes its image view visible.
        itemBeans = new ArrayList<>();
        itemBeans.add(new ItemBean("企业Logo", "", "", ""));
        itemBeans.add(new ItemBean("企业全称", "(须与营业执照相符)", null, ""));
        itemBeans.add(new ItemBean("企业认证", "(上传营业执照，提交认证后不可修改)", null, ""));
        itemBeans.add(new ItemBean("公司简称", "", null, ""));
        itemBeans.add(new ItemBean("公司介绍", "", null, ""));
        itemBeans.add(new ItemBean("公司相册（1-8张照片）", "", null, ""));
        itemBeans.add(new ItemBean("企业视频简介", "", null, ""));
        itemBeans.add(new ItemBean("公司网址", "", null, ""));
        itemBeans.add(new ItemBean("公司地址", "", null, ""));
        itemBeans.add(new ItemBean("所处行业", "", null, ""));
        itemBeans.add(new ItemBean("企业规模", "", null, ""));
        itemBeans.add(new ItemBean("企业性质", "", null, ""));

        mRecyclerView.setAdapter(new CommonAdapter<ItemBean>(this, R.layout.item_cominfo, itemBeans) {
            @Override
            protected void convert(ViewHolder holder, ItemBean bean, int i) {

                // A null imageUrl means the row has no image slot. An empty string keeps the slot
                // visible and lets the loader show its fallback.
                if (bean.imageUrl == null)
                    holder.setVisible(R.id.mCompanyLogo, false);
                else
                    holder.setVisible(R.id.mCompanyLogo, true);

                holder.setText(R.id.mTextContext, bean.context);
                CircleImageView mCompanyLogo = holder.getView(R.id.mCompanyLogo);

                // loadImageErrLogo is also called for rows whose view was just hidden, with a null
                // URL.
                ImageLoad.loadImageErrLogo(bean.imageUrl, mCompanyLogo);
                holder.setText(R.id.mTextName, bean.title);
                holder.setText(R.id.mTextNameTag, bean.tag);
                holder.setOnClickListener(R.id.mLL, view -> {
                    Intent intent = new Intent();
                    IntentExtras extras = new IntentExtras();
                    // The adapter position selects the action, so inserting or reordering rows in
                    // itemBeans changes which action each row runs.
                    switch (i) {
                        case 0:

                            // The explanation text is shown by the helper before it asks for the
                            // permissions. Once they are granted, the XXPermissions check in
                            // CheckPermission2ChooseImage runs as well.
                            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(CompanyDataActivity.this, "需要申请相机及SDCard读写权限，用于拍摄及操作相册上传企业logo", () -> {
                                CheckPermission2ChooseImage();
                            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            break;
                        case 1:
                            // Editing is possible only after the company record has loaded,
                            // because its status is passed to the dialog.
                            if (companyInfo != null) {
                                intent.setClass(CompanyDataActivity.this, DialogEditTextActivity.class);
                                extras.setType("companyAllName");
                                extras.setEditHint("请输入企业全称  (认证后不可修改)");
                                extras.setTitle("企业全称");
                                extras.setStatus(companyInfo.getStatus());
                                // A pending edit from this session takes priority over the saved
                                // value, so reopening the dialog shows what the user last typed
                                // even before saving.
                                if(companyDataInfo.get("name")!=null){
                                    extras.setEditText(companyDataInfo.get("name").toString());
                                }else {
                                    if(companyInfo != null)
                                        extras.setEditText(companyInfo.getName()!=null?companyInfo.getName():"");
                                    else extras.setEditText("");
                                }
                                intent.putExtra("extras", extras);
                                startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
                            }
                            break;
                        case 2:
                            // Counts the tap in JAnalytics before the null check, so the event is
                            // recorded even when the record has not loaded yet.
                            JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComCompanyInfoAuthentication"));
                            if(companyInfo != null)
                            {
                                intent.setClass(CompanyDataActivity.this, BusinessLicenseActivity.class);
                                intent.putExtra("extras", extras);
                                startActivity(intent);
                            }

                            break;
                        case 3:
                            intent.setClass(CompanyDataActivity.this, DialogEditTextActivity.class);
                            extras.setType("companyShortName");
                            extras.setEditHint("请输入公司简称");
                            extras.setTitle("企业简称");
                            if(companyDataInfo.get("shortName")!=null){
                                extras.setEditText(companyDataInfo.get("shortName").toString());
                            }else {
                                if(companyInfo != null)
                                    extras.setEditText(companyInfo.getShortName()!=null?companyInfo.getShortName():"");
                                else extras.setEditText("");
                            }
                            intent.putExtra("extras", extras);
                            startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
                            break;
                        case 4:
                            intent.setClass(CompanyDataActivity.this, DialogEditTextActivity.class);
                            extras.setType("companyIntroduce");
                            extras.setEditHint("请输入企业介绍");
                            extras.setTitle("企业介绍");
                            if(companyDataInfo.get("intruduce")!=null){
                                extras.setEditText(companyDataInfo.get("intruduce").toString());
                            }else {
                                if(companyInfo != null)
                                    extras.setEditText(companyInfo.getIntruduce()!=null?companyInfo.getIntruduce():"");
                                else extras.setEditText("");
                            }
                            intent.putExtra("extras", extras);
                            startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
                            break;
                        case 5:
                            //公司相册
                            intent.setClass(CompanyDataActivity.this, UpImgActivity.class);
                            extras.setTitle("");
                            // Converts the company's images to ImgBean id/url pairs for the album
                            // screen. With no record or no images, the screen opens with no image
                            // list set.
                            if (companyInfo != null && companyInfo.getCompanyImages() != null) {
                                ArrayList<ImgBean> result = new ArrayList<>();
                                for (int j = 0; j < companyInfo.getCompanyImages().size(); j++) {
                                    result.add(new ImgBean(companyInfo.getCompanyImages().get(j).id, companyInfo.getCompanyImages().get(j).url));
                                }
                                extras.setImgs(result);
                            }
                            intent.putExtra("extras", extras);
                            startActivity(intent);
                            break;
                        case 6:
                            //视频上传
                            XPopup.Builder builder=new  XPopup.Builder(CompanyDataActivity.this);
                            // Video upload is not handled in the app. A one-button confirm popup
                            // using the my_confim_popup_onebt layout shows the message instead.
                            ConfirmPopupView view1=(ConfirmPopupView)builder.asConfirm("","上传视频请至易校招企业版PC端 \n http://portal.example/  ",null,"复制地址",new OnConfirmListener(){
                                @Override
                                public void onConfirm() {

                                }
                            },null,false);
                            view1.bindLayout(R.layout.my_confim_popup_onebt);
                            view1.show();
                            break;
                        case 7:
                            intent.setClass(CompanyDataActivity.this, DialogEditTextActivity.class);
                            extras.setType("companyWebsite");
                            extras.setEditHint("请输入企业网址");
                            extras.setTitle("企业网址");
                            if(companyDataInfo.get("webSite")!=null){
                                extras.setEditText(companyDataInfo.get("webSite").toString());
                            }else {
                                if(companyInfo != null)
                                    extras.setEditText(companyInfo.getWebSite()!=null?companyInfo.getWebSite():"");
                                else extras.setEditText("");
                            }
                            intent.putExtra("extras", extras);
                            startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
                            break;
                        case 8:
                            // The picked address comes back through SelectGDMapEvent on EventBus,
                            // not as an activity result, which is why a plain startActivity is
                            // enough here.
                            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(CompanyDataActivity.this, "需要申请位置权限，用于定位", () -> {
                                //选择地址
                                intent.setClass(CompanyDataActivity.this, GDMapSelectAddressActivity.class);
                                startActivity(intent);
                            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

                            break;
                        case 9:
                            // Status "1" (certified) and "3" (under review) lock industry, scale
                            // and nature. The same check repeats in the next two cases.
                            if (companyInfo != null && (companyInfo.getStatus().equals("1") || companyInfo.getStatus().equals("3"))) {
                                showMessage("提交后不可修改");
                                return;
                            }
                            //所处行业
                            if (companyIndustryList != null && companyIndustryList.size() > 0) {
                                ArrayList<String> items = new ArrayList();
                                for (NatureListBean.ResultBean data : companyIndustryList) {
                                    items.add(data.getName());
                                }
                                // The last chosen position is passed as the preselection (-1 if
                                // none). The tag string comes back in BottomSelectTextDialogEvent
                                // to identify which list was answered.
                                StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(CompanyDataActivity.this,
                                        "所属行业",
                                        items,
                                        IndustryPosition,
                                        COMPANY_INDUSTRY);
                            } else {
                                showMessage("未获取到所属行业");
                            }
                            break;
                        case 10:
                            if (companyInfo != null && (companyInfo.getStatus().equals("1") || companyInfo.getStatus().equals("3"))) {
                                showMessage("提交后不可修改");
                                return;
                            }
                            //企业规模
                            if (companyScaleList != null && companyScaleList.size() > 0) {
                                ArrayList<String> items = new ArrayList();
                                for (NatureListBean.ResultBean data : companyScaleList) {
                                    items.add(data.getName());
                                }
                                StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(CompanyDataActivity.this,
                                        "企业规模",
                                        items,
                                        ScalePosition,
                                        COMPANY_SCALE);
                            } else {
                                showMessage("未获取到企业规模");
                            }
                            break;
                        case 11:
                            if (companyInfo != null && (companyInfo.getStatus().equals("1") || companyInfo.getStatus().equals("3"))) {
                                showMessage("提交后不可修改");
                                return;
                            }
                            //企业性质
                            if (companyNatureList != null && companyNatureList.size() > 0) {
                                ArrayList<String> items = new ArrayList();
                                for (NatureListBean.ResultBean data : companyNatureList) {
                                    items.add(data.getName());
                                }
                                StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(CompanyDataActivity.this,
                                        "企业性质",
                                        items,
                                        NaturePosition,
                                        COMPANY_NATURE);
                            } else {
                                showMessage("未获取到企业性质");
                            }
                            break;
                    }
                });
            }
        });
    }

    /**
     * Null until the first company-info response. Rows 1, 2 and 5 and the status icon check it
     * before acting.
     */
    CompanyInfo.ResultBean companyInfo;

    /**
     * Row 9 shows the company's industry once both the company info and the industry list have
     * come, whichever comes first, unless an industry was already chosen on this screen. The
     * label is found by matching ids, not positions. If no id
     * matches, row 9 keeps whatever text it already had.
     */
    private void showIndustry() {
        if (companyInfo == null || companyIndustryList == null || IndustryPosition != -1) return;
        for (int i = 0; i < companyIndustryList.size(); i++) {
            if (companyIndustryList.get(i).getId() == companyInfo.getIndustry()) {
                itemBeans.get(9).context = companyIndustryList.get(i).getName();
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Must only run once userInfoBean is set. Both callers call it from a user-info success
     * callback.
     */
    final void loadComInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", userInfoBean.getCompanyId());
        NetApi.getComInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("conInfo", result);
                companyInfo = new Gson().fromJson(result, CompanyInfo.class).getResult();
                //未重新选择地址时沿用已保存的地址
                if (TextUtils.isEmpty(adcode))
                    adcode = companyInfo.getCountyCoding();
                if (TextUtils.isEmpty(area))
                    area = companyInfo.getArea();
                if (TextUtils.isEmpty(detail))
                    detail = companyInfo.getAddress();
                if (TextUtils.isEmpty(houseNumber))
                    houseNumber = companyInfo.getHouseNumber();
                if (TextUtils.isEmpty(cityCode))
                    cityCode = companyInfo.getCityCoding();
                if (TextUtils.isEmpty(pCode))
                    pCode = companyInfo.getProvinceCoding();


                //认证状态 1认证通过 2未认证 ，3认证中 ，其他为失败
                switch (companyInfo.getStatus()) {
                    case "1":
                        mState.setImageDrawable(getResources().getDrawable(R.drawable.title_checked));
                        tips.setText("认证状态：已认证");
                        break;
                    case "3":
                        mState.setImageDrawable(getResources().getDrawable(R.drawable.title_certification));
                        tips.setText("认证状态：认证中");
                        break;
                    case "2":
                        mState.setImageDrawable(getResources().getDrawable(R.drawable.title_uncertified));
                        tips.setText("认证状态：未认证");
                        break;
                    default:
                        mState.setImageDrawable(getResources().getDrawable(R.drawable.title_uncertified));
                        // A missing refusal reason is shown as a placeholder text rather than the
                        // string "null".
                        if (companyInfo.getRefuse() == null)
                            tips.setText("认证失败：" + "暂无");
                        else
                            tips.setText("认证失败：" + companyInfo.getRefuse());

                        break;
                }
                // The server logo replaces any logo uploaded earlier in this session each time the
                // record reloads.
                itemBeans.get(0).imageUrl = companyInfo.getLogo();
                showIndustry();
                // Scale is 1-based on the server and indexes the local list at scale - 1. For
                // example, scale 3 reads index 2, "20~50人". A scale already chosen on this screen,
                // or a null or out-of-range scale, leaves row 10 unchanged.
                if (ScalePosition == -1 && companyInfo.getScale() != null && companyInfo.getScale() <= companyScaleList.size()&& companyInfo.getScale() >= 1) {
                    itemBeans.get(10).context = companyScaleList.get(companyInfo.getScale() - 1).getName();

                }
                // Unlike industry and scale, nature comes straight from the record's name field,
                // so it does not need the nature list to have loaded.
                if (NaturePosition == -1)
                    itemBeans.get(11).context = companyInfo.getNatureName();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mState.setVisibility(View.VISIBLE);
                // The listener is replaced on every reload, and it is set only after the first
                // successful response.
                mState.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    IntentExtras extras = new IntentExtras();

                    if(companyInfo != null)
                    {
                        intent.setClass(CompanyDataActivity.this, BusinessLicenseActivity.class);
                        startActivity(intent);
                    }

                });
                // Prompts once per screen instance when the saved record has no area. Confirming
                // opens the map picker, whose result arrives as a SelectGDMapEvent.
                if(TextUtils.isEmpty(companyInfo.getArea()) && addressPPW==null)
                {
                    XPopup.Builder builder=new  XPopup.Builder(CompanyDataActivity.this);
                    ConfirmPopupView view1=(ConfirmPopupView)builder.asConfirm("","请尽快完善企业地址信息，以便于学生查看。",null,"去维护",new OnConfirmListener(){
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(CompanyDataActivity.this,GDMapSelectAddressActivity.class));
                        }
                    },null,false);
                    addressPPW=view1.bindLayout(R.layout.my_confim_popup_onebt);
                    addressPPW.show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("conInfo", errorMsg);
            }

            @Override
            public void onNetError(String msg) {

            }
        }));

    }

    /**
     * The image picker opens only when every permission in perms is granted.
     */
    final void CheckPermission2ChooseImage() {

        final String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (XXPermissions.hasPermission(this, perms))
            chooseImage();
        else XXPermissions.with(this)
                .permission(perms)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll)
                            chooseImage();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick means the denial cannot be asked again in-app, so the system
                        // settings page for the app is opened instead.
                        if (quick) {
                            XXPermissions.startPermissionActivity(CompanyDataActivity.this);
                        } else
                            showMessage("您未同意授权文件读取权限");
                    }
                });
    }

    private void chooseImage() {
        // Picks exactly one still image, either from the gallery or taken with the camera. The
        // result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider","test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    MyLogUtils.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private int REQUEST_CODE_CHOOSE = 100;

    private void upLoadImg(String path) {
        File file = new File(path);
        // Sends the cropped file as multipart form field "file". The server's response URL becomes
        // the row 0 image.
        RequestBody requestBody = MultipartBody.create(MultipartBody.FORM, file);
        MultipartBody.Part proFile = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        NetApi.uploadLogo(proFile, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("choose====", "图片上传=====" + result);
                UploadImgSuccBean imgSuccBean = new Gson().fromJson(result, UploadImgSuccBean.class);
                // Only the local row bean is updated here. A later company-info reload sets row 0
                // from the record's logo again.
                itemBeans.get(0).imageUrl = imgSuccBean.result.url;
                mRecyclerView.getAdapter().notifyDataSetChanged();
                showMessage("上传成功");
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("choose====", "图片上传=====" + errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("getNewProfession====", "onNetError====" + msg);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled in order: image picked (REQUEST_CODE_CHOOSE), dialog
        // edit (REQUEST_CODE_ACTIVITY), then the crop result from UCrop.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                List<String> mSelected = Matisse.obtainPathResult(data);
                // Returns without cropping if the picker came back with no path.
                if (mSelected.size() <= 0) return;
                File mFile = new File(mSelected.get(0));
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);//是否显示底部控制条
                options.setToolbarColor(Color.parseColor("#FF2A36"));
                options.setStatusBarColor(Color.parseColor("#FF2A36"));
                options.setFreeStyleCropEnabled(true);
                options.setToolbarTitle("剪裁");
                options.withAspectRatio(1, 1);
                options.setCompressionQuality(75);
                // The later call wins, so the crop box stays fixed at the 1:1 ratio set above.
                options.setFreeStyleCropEnabled(false);
                // The output goes to the cache directory under a name prefixed with the current
                // time in milliseconds, so repeated crops of the same file do not overwrite each
                // other.
                UCrop.of(Uri.parse("file://" + mSelected.get(0)), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + mFile.getName())))
                        .withOptions(options)
                        .withMaxResultSize(300, 300)
                        .start(context);
            }
        } else
            /**
             * 此处为所获取信息返回更新布局
             * resultCode 依据不同信息返回给予固定响应 100-108 区分更新地点位置
             * data 携带更新数据
             */

            if (requestCode == REQUEST_CODE_ACTIVITY) {
                if (data != null) {
                    IntentExtras extras = (IntentExtras) data.getSerializableExtra("extras");
                    // Here the result code, not the request code, tells which field the dialog
                    // edited. Codes that are not listed fall through with no effect.
                    switch (resultCode) {
                        case RESULT_ALL_NAME:
                            // Text that is empty or only whitespace is ignored, so the earlier
                            // pending value or the saved value stays. The edit is kept untrimmed.
                            if(extras.getEditText().trim().length()>0){
                                companyDataInfo.put("name", extras.getEditText());
                            }
                            break;
                        case RESULT_SHORT_NAME:
                            if(extras.getEditText().trim().length()>0){
                                companyDataInfo.put("shortName", extras.getEditText());
                            }
                            break;
                        case RESULT_INTRODUCE:
                            if(extras.getEditText().trim().length()>0){
                                companyDataInfo.put("intruduce", extras.getEditText());
                            }
                            break;
                        case RESULT_WEB_SITE:
                            if(extras.getEditText().trim().length()>0){
                                companyDataInfo.put("webSite", extras.getEditText());
                            }

                            break;
                        case RESULT_ADDRESS:
                            if(extras.getEditText().trim().length()>0){
                                companyDataInfo.put("address", extras.getEditText());
                            }

                            break;
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
                upLoadImg(UCrop.getOutput(data).getPath());
            }
    }

    /*企业资料*/
    int REQUEST_CODE_ACTIVITY = 101;
    /**
     * Result codes that the edit dialog returns to identify the edited field, 100 to 108. Only
     * some of them are handled in onActivityResult.
     */
    public static final int RESULT_ALL_NAME = 100;
    public static final int RESULT_SIMPLE_NAME = 101;
    public static final int RESULT_INTRODUCE = 102;
    public static final int RESULT_WEB_SITE = 103;
    public static final int RESULT_ADDRESS = 104;
    public static final int RESULT_INDUSTRY = 105;
    public static final int RESULT_SCALE = 106;
    public static final int RESULT_NATURE = 107;
    public static final int RESULT_SHORT_NAME = 108;
    /*企业性质*/
    ArrayList<NatureListBean.ResultBean> companyNatureList;
/*行业*/
    ArrayList<NatureListBean.ResultBean> companyIndustryList;
    /*规模*/
    ArrayList<NatureListBean.ResultBean> companyScaleList;
    /**
     * Pending edits keyed by server field names ("name", "shortName", "intruduce", "webSite",
     * "industry", "scale", "nature" and the address keys). The OK button sends the whole map, and
     * it is never cleared.
     */
    HashMap<Object, Object> companyDataInfo = new HashMap<>();

    /**
     * -1 means no choice has been made on this screen. Once set, it stops reloads from overwriting
     * the row with server data, and it is passed to the picker as the preselected item.
     */
    Integer NaturePosition = -1;
    private final String COMPANY_NATURE = "COMPANY_NATURE";

    Integer IndustryPosition = -1;
    private final String COMPANY_INDUSTRY = "COMPANY_INDUSTRY";

    Integer ScalePosition = -1;
    private final String COMPANY_SCALE = "COMPANY_SCALE";

    /**
     * 初始化企业性质
     */
    private void initCompanyNature() {
        //企业性质列表
        NetApi.getNatureList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyNature=======", result);
                NatureListBean natureListBean = new Gson().fromJson(result, NatureListBean.class);
                companyNatureList = natureListBean.getResult();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + msg);
            }
        }));
    }

    /**
     * 初始化行业信息
     */
    private void initCompanyIndustry() {
        //行业列表详情
        NetApi.getIndustryList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyIndustry=======", result);
                NatureListBean natureListBean = new Gson().fromJson(result, NatureListBean.class);
                companyIndustryList = natureListBean.getResult();
                showIndustry();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + errorMsg);

            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + msg);

                showMessage(msg);
            }
        }));
    }

    private void initCompanyScale() {
        // Scale options are fixed locally, with ids 1 to 6 in list order. loadComInfo relies on
        // this, reading server scale n at index n - 1.
        companyScaleList = new ArrayList<>();
        companyScaleList.add(new NatureListBean.ResultBean(1, "10人以下"));
        companyScaleList.add(new NatureListBean.ResultBean(2, "10~20人"));
        companyScaleList.add(new NatureListBean.ResultBean(3, "20~50人"));
        companyScaleList.add(new NatureListBean.ResultBean(4, "50~200人"));
        companyScaleList.add(new NatureListBean.ResultBean(5, "200~1000人"));
        companyScaleList.add(new NatureListBean.ResultBean(6, "1000人以上"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelectTextList(BottomSelectTextDialogEvent bottomSelectTextDialogEvent) {
        // The tag is the string passed to startBottomSelectTextDialogActivity, which tells the
        // result lists apart.
        switch (bottomSelectTextDialogEvent.tag) {
            case COMPANY_NATURE:
                NaturePosition = bottomSelectTextDialogEvent.position;
                // The position indexes the same list the picker was built from. The id of that
                // entry, not the position, is what gets saved.
                companyDataInfo.put("nature", companyNatureList.get(bottomSelectTextDialogEvent.position).getId());
                itemBeans.get(11).context = companyNatureList.get(bottomSelectTextDialogEvent.position).getName();
                break;
            case COMPANY_INDUSTRY:
                IndustryPosition = bottomSelectTextDialogEvent.position;
                companyDataInfo.put("industry", companyIndustryList.get(bottomSelectTextDialogEvent.position).getId());
                itemBeans.get(9).context = companyIndustryList.get(bottomSelectTextDialogEvent.position).getName();
                break;
            case COMPANY_SCALE:
                ScalePosition = bottomSelectTextDialogEvent.position;
                companyDataInfo.put("scale", companyScaleList.get(bottomSelectTextDialogEvent.position).getId());
                itemBeans.get(10).context = companyScaleList.get(bottomSelectTextDialogEvent.position).getName();
                break;
            // An unknown tag changes nothing except showing the error message. The list is still
            // refreshed below.
            default:
                showMessage("未知错误-RA0001");
        }

        // One refresh covers whichever row changed above.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Display model for one row of item_cominfo.
     */
    class ItemBean {
        public String title;
        public String tag;
        public String imageUrl;
        /**
         * The value shown on the right side of the row. Pickers, reloads and the industry lookup
         * all write to it directly.
         */
        public String context;

        public ItemBean(String title, String tag, String imageUrl, String context) {
            this.title = title;
            this.tag = tag;
            this.imageUrl = imageUrl;
            this.context = context;
        }
    }
}
