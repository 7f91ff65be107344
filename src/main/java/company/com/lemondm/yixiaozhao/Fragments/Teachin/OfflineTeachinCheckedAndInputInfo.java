/*
 * Collects contact details, optional colleges and jobs for one offline teach-in slot, then submits
 * an enrollment. onCreate reads the slot from Intent extras (school id, a "start-end" time,
 * teach-in id, capacity, date) and closes the screen if a required one is missing. Otherwise it
 * binds views and starts two requests: one fills the slot summary, the other prefills contact name
 * and phone from the last enrollment. The college and job pickers open as right-side drawers built
 * with this activity's current lists, and the final choice comes back through EventBus events that
 * refill the lists and labels. On submit, a null result opens the result screen, a non-null one is
 * handed to the transparent payment activity, and known error codes open confirm popups.
 */
package company.com.lemondm.yixiaozhao.Fragments.Teachin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.DepartListBean;
import company.com.lemondm.yixiaozhao.Bean.LastOfflineTchEnrollBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OfflineTeachinInfoBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.FinishTeachinActivityEvent;
import company.com.lemondm.yixiaozhao.Event.SelectCollegesEvent;
import company.com.lemondm.yixiaozhao.Event.SelectCompanyUpJobsLiseEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TeachinTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.View.SelectCollegesDrawer;
import company.com.lemondm.yixiaozhao.View.SelectCompayUpJobsDrawer;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineTeachinCheckedAndInputInfo extends BaseActivity {

    private TextView mMTvSelectJobsTitile;
    private TextView mMTvSelectJobs;
    private ImageView mMTvRight2;
    private EditText mMEtInputName;
    private EditText mMEtInputPhoneNumber;
    private Button mMOK;
    private ImageView mMTvRight1;
    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which
     * returns null for a missing extra; TextUtils.isEmpty treats null and "" alike, so both count
     * as missing.
     */
    private String schoolId = "";
    private String time = "";
    private String offlineTeachinId = "";
    /**
     * startTime and endTime are not extras; onCreate derives them by splitting the time extra on
     * "-".
     */
    private String startTime = "";
    private String endTime = "";
    private String defaultSelectCapacity = "";
    private String date = "";
    /**
     * Owned by this activity and replaced wholesale by selectJobs; postOfflineTeachin reads it to
     * build professionIds, and the job drawer is built with it.
     */
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> JobsList = new ArrayList<>();
    /**
     * Replaced wholesale by selectColleges; postOfflineTeachin reads the ids from it for
     * dockingCollege, and the college drawer is built with it.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> Collegeslist = new ArrayList<>();
    private ImageView mMIvBack;
    private TextView mMTvSchoolName;
    private TextView mMTvTeachinTime;
    private TextView mMTvSchoolTeachinName;
    private TextView mMTvSchoolTeachinAddress;
    private TextView mMTvNumberOfPeople;
    private TextView mMTvContactTheCollegeTitle;
    private TextView mMTvContactTheCollege;
    private RelativeLayout mRlContactTheCollegeTitle,mRlUpJobs,mMRlTitle;
    private View mView1;
    private EditText mMEtInpuCompanyTeachinName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the extras are checked, so even a screen that is closed at
        // once is registered; onDestroy undoes it. The guard matters because EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_offline_teachin_checked_and_input_info);
        schoolId = getIntent().getStringExtra("schoolId");
        time = getIntent().getStringExtra("time");
        offlineTeachinId = getIntent().getStringExtra("offlineTeachinId");
        defaultSelectCapacity = getIntent().getStringExtra("defaultSelectCapacity");
        date = getIntent().getStringExtra("date");
        // Example: time "09:00-11:00" gives ["09:00", "11:00"]. A value with no dash or with two
        // dashes gives a length other than 2, so both fields stay empty and the check below closes
        // the screen.
        String[] split = TextUtils.isEmpty(time) ? new String[0] : time.split("-");
        if (split.length == 2) {
            startTime = split[0];
            endTime = split[1];
        }
        // finish() only schedules the close and does not return, so the method returns right
        // after it and initView() and initData() never run for a rejected screen.
        if (TextUtils.isEmpty(schoolId)|| TextUtils.isEmpty(startTime)|| TextUtils.isEmpty(endTime) ||TextUtils.isEmpty(offlineTeachinId)|| TextUtils.isEmpty(date) ){
            showMessage("参数错误-OTCA0001");
            finish();
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that onDestroy does nothing if this instance was never registered or was
        // already unregistered, since unregistering is only needed for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }

    /**
     * Delivered on the main thread because finish() must run there. Any post of this event closes
     * this screen, whatever state the form is in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishTeachinActivityEvent event){
        finish();
    }

    /**
     * Must run before initData, since the click listeners and the network callbacks started there
     * write into these view fields.
     */
    private void initView() {
        mView1 =  findViewById(R.id.View1);
        mMIvBack = (ImageView) findViewById(R.id.mIvBack);
        mRlContactTheCollegeTitle = (RelativeLayout) findViewById(R.id.mRlContactTheCollegeTitle);
        mRlUpJobs = (RelativeLayout) findViewById(R.id.mRlUpJobs);
        mMRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mMTvSchoolName = (TextView) findViewById(R.id.mTvSchoolName);
        mMTvTeachinTime = (TextView) findViewById(R.id.mTvTeachinTime);
        mMEtInpuCompanyTeachinName = (EditText) findViewById(R.id.mEtInpuCompanyTeachinName);
        mMTvSchoolTeachinName = (TextView) findViewById(R.id.mTvSchoolTeachinName);
        mMTvSchoolTeachinAddress = (TextView) findViewById(R.id.mTvSchoolTeachinAddress);
        mMTvNumberOfPeople = (TextView) findViewById(R.id.mTvNumberOfPeople);
        mMTvContactTheCollegeTitle = (TextView) findViewById(R.id.mTvContactTheCollegeTitle);
        mMTvContactTheCollege = (TextView) findViewById(R.id.mTvContactTheCollege);
        mMTvRight1 = (ImageView) findViewById(R.id.mTvRight1);
        mMTvSelectJobsTitile = (TextView) findViewById(R.id.mTvSelectJobsTitile);
        mMTvSelectJobs = (TextView) findViewById(R.id.mTvSelectJobs);
        mMTvRight2 = (ImageView) findViewById(R.id.mTvRight2);
        mMEtInputName = (EditText) findViewById(R.id.mEtInputName);
        mMEtInputPhoneNumber = (EditText) findViewById(R.id.mEtInputPhoneNumber);
        mMOK = (Button) findViewById(R.id.mOK);
    }

    /**
     * initDefaultData and initLastInputInfo only start asynchronous requests. Their callbacks fill
     * the views later, after this method has returned.
     */
    private void initData() {
        mMIvBack.setOnClickListener(v -> {
            finish();
        });
        initDefaultData();
        initLastInputInfo();
        mRlContactTheCollegeTitle.setOnClickListener(v -> {
            loadingImplColleges();
        });

        mRlUpJobs.setOnClickListener(v -> {
            loadingCompanyUpJobs();
        });
        mMOK.setOnClickListener(v -> {
            postOfflineTeachin();
        });
    }

    /**
     * Contact name, phone and title are checked in that order while the map is built. The first
     * empty one shows its prompt and returns, so no request is sent and later fields are not
     * checked.
     */
    private void postOfflineTeachin() {
        // The extras are checked again before submitting, so this button never sends empty
        // values.
        if (TextUtils.isEmpty(schoolId)|| TextUtils.isEmpty(startTime)|| TextUtils.isEmpty(endTime) ||TextUtils.isEmpty(offlineTeachinId)|| TextUtils.isEmpty(date)) {
            showMessage("参数错误-OTCA0001");
            finish();
            return;
        }
        HashMap<Object, Object> map = new HashMap<>();

        if (TextUtils.isEmpty(mMEtInputName.getText().toString().trim())) {
            showMessage("请填写联系人姓名");
            return;
        }
        map.put("contact", mMEtInputName.getText().toString().trim());
        map.put("date", date);
        // The key is left out when no college was picked. Otherwise the ids are serialized with
        // fastjson into one JSON array string, not sent as a list.
        if (Collegeslist.size() > 0) {
            ArrayList<Object> ids = new ArrayList<>();
            for (int i = 0; i < Collegeslist.size(); i++) {
                ids.add(Collegeslist.get(i).id);
            }
            String list = JSONObject.toJSONString(ids);
            map.put("dockingCollege", list);
        }

        map.put("endTime", endTime);
        map.put("startTime", startTime);
        if (TextUtils.isEmpty(mMEtInputPhoneNumber.getText().toString().trim())) {
            showMessage("请填写联系人电话");
            return;
        }
        map.put("mobile", mMEtInputPhoneNumber.getText().toString().trim());

        map.put("offlineTeachinId", offlineTeachinId);
        // Unlike colleges, jobs go in as a primitive long array built with Long.valueOf from each
        // id. The key is left out when no job was picked.
        if (JobsList.size() > 0) {
            long[] longs = new long[JobsList.size()];
            for (int i = 0; i < JobsList.size(); i++) {
                longs[i] = Long.valueOf(JobsList.get(i).id);
            }
            map.put("professionIds", longs);
        }
        map.put("schoolId", schoolId);
        if (TextUtils.isEmpty(mMEtInpuCompanyTeachinName.getText().toString().trim())) {
            showMessage("请填写线下宣讲名称");
            return;
        }
        map.put("title", mMEtInpuCompanyTeachinName.getText().toString().trim());

        // BodyUtil.map2Body turns the map into the request body, and only one of the three
        // callbacks below handles the outcome.
        NetApi.enrollOfflineTeachin(BodyUtil.map2Body(map), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                // A null result means the enrollment needs no payment. The result screen opens
                // with payType "noPay" and this screen closes through ActivityCollector.
                if (weChatPayBean.result==null){
                    Intent intent = new Intent(OfflineTeachinCheckedAndInputInfo.this, PayResultActivity.class);
                    intent.putExtra("type", "offlineTeachin");
                    intent.putExtra("payType", "noPay");
                    startActivity(intent);
                    showMessage("报名成功");
                    ActivityCollector.finishActivity(OfflineTeachinCheckedAndInputInfo.this);
                }else {
                    // A non-null result carries payment data, which is passed whole as the
                    // "payData" extra. This screen is not finished here, so it stays under the
                    // payment activity.
                    startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, TeachinTransparentActivity.class)
                            .putExtra("payData", weChatPayBean)
                            .putExtra("type", "offlineTeachin"));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as NetErrorBean and its code picks the reaction. Each
                // popup shows the server's message, a cancel button that only closes it, and a
                // confirm button that opens the matching screen.
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                switch (errorBean.getCode()){
                    // Confirm opens BusinessLicenseActivity.
                    case "SYS2067":

                        //未认证
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, BusinessLicenseActivity.class));

                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    // Confirm opens JobListActivity.
                    case "SYS2068":
                        //未上架职位
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, JobListActivity.class));
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    // SYS2092 and SYS2304 share one popup whose confirm opens VipActivity.
                    case "SYS2092":
                    case "SYS2304":
                        //提示开会员
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, VipActivity.class));

                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    // Gives the same popup and target as the case above.
                    case "SYS2026":
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, VipActivity.class));

                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    // The server reports an unpaid order. Confirming sends its id to continue
                    // paying and forwards the new payment data, just as a non-null submit result
                    // is forwarded.
                    case "SYS2320":
                        //存在待支付订单，继续支付
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去支付", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The same error body is parsed a second time, now as
                                // ResultStringNetErrorBean, to read the order id from its result.
                                // This happens only after the user confirms.
                                ResultStringNetErrorBean resultStringNetErrorBean = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);
                                HashMap map = new HashMap();
                                map.put("orderId", resultStringNetErrorBean.getResult());
                                NetApi.offlineTeachinOntinuePay(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        WeChatPayBean weChatPayBean = new Gson().fromJson(result, WeChatPayBean.class);
                                        startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, TeachinTransparentActivity.class)
                                                .putExtra("payData", weChatPayBean)
                                                .putExtra("type", "offlineTeachin"));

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
                    // Any other code just shows the server message, and the form keeps its input
                    // for another try.
                    default:
                        showMessage(errorBean.getMessage());
                        break;
                }
            }

            // Network failures show a fixed message and leave the form as it is.
            @Override
            public void onNetError(String msg) {
                showMessage("网络异常");
            }
        }));
    }

    /**
     * The drawer gets the school id and the current college list. The user's final choice comes
     * back as a SelectCollegesEvent handled by selectColleges, not as a return value.
     */
    private void loadingImplColleges() {
        new XPopup.Builder(getContext())
                .popupPosition(PopupPosition.Right)//右边
                .hasStatusBarShadow(true) //启用状态栏阴影
                .asCustom(new SelectCollegesDrawer(getContext(), schoolId,  Collegeslist))
                .show();

    }

    /**
     * The drawer gets the current job list. The choice comes back as a
     * SelectCompanyUpJobsLiseEvent handled by selectJobs.
     */
    private void loadingCompanyUpJobs() {
        new XPopup.Builder(getContext())
                .popupPosition(PopupPosition.Right)//右边
                .hasStatusBarShadow(true) //启用状态栏阴影
                .asCustom(new SelectCompayUpJobsDrawer(getContext(), JobsList))
                .show();

    }

    /**
     * Looks up the slot with offlineTeachinId sent under the key "id". Only address, school name
     * and slot name come from the response; time and capacity come from the extras. Empty values
     * fall back to a placeholder.
     */
    private void initDefaultData() {

        HashMap hashMap = new HashMap();
        hashMap.put("id", offlineTeachinId);
        NetApi.getByTeachinId(hashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                OfflineTeachinInfoBean offlineTeachinInfoBean = new Gson().fromJson(result, OfflineTeachinInfoBean.class);
                mMTvSchoolTeachinAddress.setText(TextUtils.isEmpty(offlineTeachinInfoBean.result.addressName)?"暂无":offlineTeachinInfoBean.result.addressName);
                mMTvSchoolName.setText(TextUtils.isEmpty(offlineTeachinInfoBean.result.schoolName)?"暂无":offlineTeachinInfoBean.result.schoolName);
                // Example: date "2024-05-01" with time "09:00-11:00" shows "2024-05-01
                // 09:00-11:00". The raw time extra is used here, not the split start and end.
                mMTvTeachinTime.setText(date + " " + time);
                mMTvSchoolTeachinName.setText(TextUtils.isEmpty(offlineTeachinInfoBean.result.name)?"暂无":offlineTeachinInfoBean.result.name);
                mMTvNumberOfPeople.setText(TextUtils.isEmpty(defaultSelectCapacity)?"暂无":defaultSelectCapacity);
            }

            // Failures are ignored, so the labels keep whatever the layout shows. Submitting does
            // not depend on this request.
            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    /**
     * Prefills only from a non-null result and only non-empty fields. A response that arrives
     * after the user has typed replaces that text in those fields.
     */
    private void initLastInputInfo() {
        NetApi.lastOfflineTchEnroll(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LastOfflineTchEnrollBean lastOfflineTchEnrollBean = new Gson().fromJson(result, LastOfflineTchEnrollBean.class);
                if (lastOfflineTchEnrollBean.result != null) {
                    if (!TextUtils.isEmpty(lastOfflineTchEnrollBean.result.contact)) {
                        mMEtInputName.setText(lastOfflineTchEnrollBean.result.contact);
                    }
                    if (!TextUtils.isEmpty(lastOfflineTchEnrollBean.result.mobile)) {
                        mMEtInputPhoneNumber.setText(lastOfflineTchEnrollBean.result.mobile);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

                // The same code dispatch as on submit, except there is no pending-order case, so
                // SYS2320 goes to the default message here. SYS2026 shares the membership popup
                // with SYS2092 and SYS2304.
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                switch (errorBean.getCode()){
                    case "SYS2067":

                        //未认证
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, BusinessLicenseActivity.class));

                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    case "SYS2068":
                        //未上架职位
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去上架", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, JobListActivity.class));
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    case "SYS2026":
                    case "SYS2092":
                    case "SYS2304":
                        //提示开会员
                        new XPopup.Builder(OfflineTeachinCheckedAndInputInfo.this).asConfirm("", errorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OfflineTeachinCheckedAndInputInfo.this, VipActivity.class));

                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    default:
                        showMessage(errorBean.getMessage());

                        break;
                }
            }

            // Network errors are silent here, so the fields just stay empty.
            @Override
            public void onNetError(String msg) {

            }
        }));
    }


    /**
     * The whole selection from the drawer replaces the list, so picking again drops earlier
     * choices. The label joins names with a space after each, e.g. jobs A and B show "A B ".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectJobs(SelectCompanyUpJobsLiseEvent event) {
        JobsList.clear();
        JobsList.addAll(event.getList());
        String Jobs = "";
        for (int i = 0; i < JobsList.size(); i++) {
            Jobs += (JobsList.get(i).name + " ");
        }
        mMTvSelectJobs.setText(Jobs);
    }

    /**
     * Replaces the college list and label in the same way as selectJobs. An empty event list
     * clears both, and submit then leaves out dockingCollege.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectColleges(SelectCollegesEvent event) {
        Collegeslist.clear();
        Collegeslist.addAll(event.getList());
        String colleges = "";
        for (int i = 0; i < Collegeslist.size(); i++) {
            colleges += (Collegeslist.get(i).name + " ");
        }
        mMTvContactTheCollege.setText(colleges);
    }
}
