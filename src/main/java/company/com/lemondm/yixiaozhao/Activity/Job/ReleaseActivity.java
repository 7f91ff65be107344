/*
 * Builds the form for creating or editing a job posting and sends it to the server. Each choice
 * the user makes, whether typed text, a picker selection or a selection delivered as an EventBus
 * event, ends up as a key in the shared postBody map. check() reads the text fields, validates
 * everything in form order and fills the remaining keys, and releaseJob() then sends the map. When
 * a non-empty "mId" extra is given, the fields that identify the posting are locked, and the
 * stored posting is fetched and copied into the views and into postBody. initData starts three
 * lookups (position types, the province/city/district tree and, in edit mode, the posting itself),
 * and their results are held in fields that the pickers read later.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import company.com.lemondm.yixiaozhao.Activity.Other.ChooseIdActivity;
import company.com.lemondm.yixiaozhao.Adapter.MajorChoosedAdapter;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Bean.MajorInfoBean;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NatureListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PosInfoListBean;
import company.com.lemondm.yixiaozhao.Bean.ProfessionBean;
import company.com.lemondm.yixiaozhao.Bean.ProvinceBean;
import company.com.lemondm.yixiaozhao.Bean.SelectPosBean;
import company.com.lemondm.yixiaozhao.Event.BottomSelectTextDialogEvent;
import company.com.lemondm.yixiaozhao.Event.CreateJobSubJobListEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.SoftHideKeyBoardUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.StartActivityUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.AutoLineFeedLayoutManager;
import company.com.lemondm.yixiaozhao.View.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the one click listener for the selector rows and both submit buttons, and onClick
 * dispatches on the view id; the welfare field uses its own lambda instead.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener{

    private String natureId;//岗位性质
    private String Education;//学历
    private String dietId;//工作餐
    private String wagesId;//工资待遇
    /**
     * Assigned, along with jobDescribe, jobRequirements and count, from the trimmed text fields
     * each time check() runs.
     */
    private String positionName;//职位名称
    private String eductionId;//教育id
    private String JobNature;
    private String jobDescribe;//职位描述
    private String jobRequirements;//要求
    private String positionTypeId;
    /**
     * Request code used when ChooseIdActivity is opened to choose majors.
     */
    public static final int REQUREST_CODE = 1001;
    public static final int POSITION_TYPE = 100;
    public static final int JOB_NATURE = 101;
    public static final int EDUCITION = 102;
    public static final int WAGES = 103;
    public static final int DIET = 104;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only when it
     * still points at the instance being destroyed, so destroying an older instance does not wipe
     * a newer one's reference.
     */
    public static ReleaseActivity mContext;
    /**
     * Profession id from the "mId" extra. A non-empty value turns on edit mode in initData, and
     * releaseJob adds it as "id" whenever it is not null.
     */
    private String mId;
    private EditText mAddress;
    private TextView mWelfare;
    private EditText mCount;
    private LinearLayout mCity;
    private TextView mCityName;
    private TextView mDietName;
    private TextView mWagesName;
    private String count;
    private EditText mJobDescribe;
    private TextView mEducationName;
    private EditText mPositionName;
    private TextView mJobNatureName;
    private LinearLayout mPositionType;
    private TextView mPositionTypeName;
    private RelativeLayout mRootView;
    private RecyclerView mMajorRv;
    private RelativeLayout mMajorRel;
    private EditText mJobRequirements;
    private Button mReleaseJob,mReleaseNoUp;
    /**
     * Chosen majors. The same list object is handed to MajorChoosedAdapter, and check() turns the
     * names into the JSON array sent as "majors".
     */
    public List<MajorInfoBean.DataBean> majorList = new ArrayList<>();
    /**
     * Welfare tags typed by the user or loaded in edit mode. The list is shared with its adapter
     * in the same way and sent as "tag".
     */
    public List<MajorInfoBean.DataBean> mWelfareList = new ArrayList<>();
    RelativeLayout mWelfareRel;
    RecyclerView mWelfareRv;
    /**
     * Returns the live list, not a copy, so changes made through it show on the next
     * adapterMojarData() call.
     */
    public List<MajorInfoBean.DataBean> getMajorList() {
        return majorList;
    }

    public List<MajorInfoBean.DataBean> getWelfareList() {
        return mWelfareList;
    }

    public void addMajor(MajorInfoBean.DataBean major) {
        majorList.add(major);
    }

    /**
     * List.remove(Object) drops only the first element equal to major under DataBean's equals, and
     * does nothing when none matches. No view is refreshed here.
     */
    public void delMajor(MajorInfoBean.DataBean major) {
        majorList.remove(major);
    }

    /**
     * Same rule as delMajor, applied to the welfare list.
     */
    public void delWelfareList(MajorInfoBean.DataBean major) {
        mWelfareList.remove(major);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        mContext = ReleaseActivity.this;
        setContentView(R.layout.activity_release);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Read before initData(), which branches on it.
        mId = getIntent().getStringExtra("mId");
        initView();
        initData();
    }

    /**
     * Hides a chip row when the matching clear message arrives; any other message text falls
     * through without effect. With no threadMode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent message) {
        String s = message.getMsg();
        switch (s) {
            case "majorClear":
                mMajorRel.setVisibility(View.GONE);
                break;
            case "WelfarClear":
                mWelfareRel.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Binds every view. The selector rows get this activity as their click listener, while
     * mWelfare gets its own listener in initData. Both chip lists wrap items onto new lines and
     * use 5dp gaps, converted to pixels for the current screen density. All views, mMajorRel
     * included, are bound here during onCreate, before onStart first calls adapterMojarData.
     */
    private void initView() {
        mWelfareRel = findViewById(R.id.mWelfareRel);
        mWelfareRv = findViewById(R.id.mWelfareRv);
        mRootView = findViewById(R.id.mRootView);
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("发布职位");
        mPositionName = findViewById(R.id.mPositionName);
        mPositionType = findViewById(R.id.mPositionType);
        mPositionType.setOnClickListener(this);
        mPositionTypeName = findViewById(R.id.mPositionTypeName);
        mCity = findViewById(R.id.mCity);
        mCity.setOnClickListener(this);
        mCityName = findViewById(R.id.mCityName);
        mAddress = findViewById(R.id.mAddress);
        LinearLayout mJobNature = findViewById(R.id.mJobNature);
        mJobNature.setOnClickListener(this);
        mJobNatureName = findViewById(R.id.mJobNatureName);
        LinearLayout mEducation = findViewById(R.id.mEducation);
        mEducation.setOnClickListener(this);
        mEducationName = findViewById(R.id.mEducationName);
        LinearLayout mWages = findViewById(R.id.mWages);
        mWages.setOnClickListener(this);
        mWagesName = findViewById(R.id.mWagesName);
        LinearLayout mDiet = findViewById(R.id.mDiet);
        mDiet.setOnClickListener(this);
        mDietName = findViewById(R.id.mDietName);
        mWelfare = findViewById(R.id.mWelfare);
        mJobDescribe = findViewById(R.id.mJobDescribe);
        mJobRequirements = findViewById(R.id.mJobRequirements);
        mReleaseJob = findViewById(R.id.mReleaseJob);
        mReleaseNoUp = findViewById(R.id.mReleaseNoUp);
        mReleaseJob.setOnClickListener(this);
        mReleaseNoUp.setOnClickListener(this);
        mCount = findViewById(R.id.mCount);
        LinearLayout mMajor = findViewById(R.id.mMajor);
        mMajor.setOnClickListener(this);
        mMajorRv = findViewById(R.id.mMajorRv);
        mMajorRv.setLayoutManager(new AutoLineFeedLayoutManager(this, true));
        mWelfareRv.setLayoutManager(new AutoLineFeedLayoutManager(this, true));
        mMajorRv.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(this, 5)));
        mWelfareRv.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(this, 5)));
        mMajorRel = findViewById(R.id.mMajorRel);
    }

    /**
     * Runs on every start, for example after another activity has covered this one, so majors
     * added meanwhile are shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adapterMojarData();
    }

    /**
     * Puts a fresh adapter over the current majorList each time instead of updating the old one,
     * and shows the row only while the list has items. The "majorClear" tag given to the adapter
     * matches the message onEventMainThread uses to hide the row.
     */
    private void adapterMojarData() {
        if (getMajorList().size() > 0) {
            mMajorRel.setVisibility(View.VISIBLE);
            MajorChoosedAdapter mMajorChoosedAdapter = new MajorChoosedAdapter(this, getMajorList(), "majorClear");
            mMajorRv.setAdapter(mMajorChoosedAdapter);
        }else{
            mMajorRel.setVisibility(View.GONE);
        }
    }

    /**
     * The four fixed option lists are built first, because onClick reads them and
     * initProfessionData matches stored ids against them when the posting arrives. The three
     * requests then run asynchronously and nothing here waits for them, so the pickers can be
     * opened before their data has loaded.
     */
    private void initData() {
        initCompanyNature();
        initEdu();
        initSalary();
        initBoard();

        // Tapping the welfare field opens an input popup, and each valid entry becomes one tag in
        // mWelfareList.
        mWelfare.setOnClickListener(v -> {
            InputConfirmPopupView dialog = new XPopup.Builder(this).asInputConfirm("请填写福利","请输入福利内容",new OnInputConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    if(TextUtils.isEmpty(text)){
                        showMessage("请输入福利待遇");
                        return;
                    }
                    // Accepts 1 to 10 characters: an 11-character entry, for example, is rejected
                    // and nothing is added.
                    if(text.length()>10){
                        showMessage("单项最大输入10个字");
                        return;
                    }
                    MajorInfoBean.DataBean welfareBean = new MajorInfoBean.DataBean();
                    welfareBean.setName(text);
                    // Ids come from the list size, not from a counter, so with two tags present
                    // the new one gets "3". Prefilled tags are numbered from "0", so after loading
                    // "0" and "1" the next typed tag also gets "3".
                    welfareBean.setId(Integer.toString(mWelfareList.size() + 1));
                    mWelfareList.add(welfareBean);
                    mWelfareRel.setVisibility(View.VISIBLE);
                    // Rebuilds the adapter over the whole list so that the new tag appears.
                    MajorChoosedAdapter mMajorChoosedAdapter = new MajorChoosedAdapter(ReleaseActivity.this, mWelfareList, "mWelfareRv");
                    mWelfareRv.setAdapter(mMajorChoosedAdapter);
                }
            });
            dialog.setFocusable(true);
            dialog.show();

        });
        // Loads position types. The list is kept only when non-empty, so posInfoListBeansSelect1
        // stays null if the call fails or returns nothing.
        NetApi.getPosInfoList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PosInfoListBean posInfoListBean = new Gson().fromJson(result, PosInfoListBean.class);
                if (posInfoListBean.result != null && posInfoListBean.result.size() > 0) {
                    posInfoListBeansSelect1 = new ArrayList<>();
                    posInfoListBeansSelect1.addAll(posInfoListBean.result);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Parses the error text as NetErrorBean JSON and shows its message.
                NetErrorBean mNetErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(mNetErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("ReleaseActivity-getPosInfoList",msg);
            }
        }));
        // Edit mode locks name, type, city and address. setOnClickListener in initView made the
        // rows clickable, so these setClickable(false) calls must come after it to stop the taps.
        if (!TextUtils.isEmpty(mId)) {
            mPositionName.setEnabled(false);
            mPositionType.setClickable(false);
            mCity.setClickable(false);
            mAddress.setEnabled(false);
            Map<String, String> postBody = new HashMap<>();
            postBody.put("professionId", mId);
            // Fetches the stored posting by professionId. On success the parsed bean is kept and
            // copied into the form.
            NetApi.getProfession(postBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    professionBean = new Gson().fromJson(result, ProfessionBean.class);
                    initProfessionData();
                }

                @Override
                public void onFault(String errorMsg) {
                    NetErrorBean mNetErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    showMessage(mNetErrorBean.getMessage());
                }

                @Override
                public void onNetError(String msg) {

                    MyLogUtils.e("Release-getProfessionInfo--neterr", msg);
                }
            }));
        }
        loadAreaList();
    }

    /**
     * Fills three parallel lists in the shape OptionsPickerView expects. addressItem1 holds the
     * provinces, addressItem2.get(i) holds the city names of province i, and
     * addressItem3.get(i).get(j) holds the district names of city j in province i. For example, a
     * province with cities A and B, where A has districts x and y and B has none, adds ["A","B"]
     * to addressItem2 and [["x","y"],[]] to addressItem3. The lists are replaced only on a
     * non-empty result; otherwise they keep their previous value, which is null before the first
     * success.
     */
    private void loadAreaList() {
        NetApi.getAreaList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ProvinceBean provinceBean = new Gson().fromJson(result, ProvinceBean.class);
                if (provinceBean.result != null && provinceBean.result.size() > 0) {
                    addressItem1 = new ArrayList<>();
                    addressItem1.addAll(provinceBean.result);
                    addressItem2 = new ArrayList<>();
                    addressItem3 = new ArrayList<>();
                    // addressItem2 and addressItem3 get one entry per province, empty when it has
                    // no cities, and each city's district list may be empty.
                    for (int i = 0; i < provinceBean.result.size(); i++) {
                        ArrayList<String> item = new ArrayList<>();
                        ArrayList<ArrayList<String>> item3 = new ArrayList<>();
                        if (provinceBean.result.get(i).child != null && provinceBean.result.get(i).child.size() > 0) {
                            for (int j = 0; j < provinceBean.result.get(i).child.size(); j++) {
                                item.add(provinceBean.result.get(i).child.get(j).name);
                                ArrayList<String> item3item = new ArrayList<>();
                                if (provinceBean.result.get(i).child.get(j).child != null && provinceBean.result.get(i).child.get(j).child.size() > 0) {
                                    for (int k = 0; k < provinceBean.result.get(i).child.get(j).child.size(); k++) {
                                        item3item.add(provinceBean.result.get(i).child.get(j).child.get(k).name);
                                    }

                                }
                                item3.add(item3item);
                            }
                        }
                        addressItem3.add(item3);
                        addressItem2.add(item);
                    }
                    MyLogUtils.e("select", addressItem1.toString() + addressItem2.toString() + addressItem3.toString());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("getAreaList====", "onFault===" + errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("getAreaList====", "onNetError===" + msg);
            }
        }));
    }

    /**
     * The Intent and extras are used only by the majors case.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        IntentExtras extras = new IntentExtras();

        switch (v.getId()) {
            case R.id.mPositionType:
                showPickerPosInfo();
                break;
            case R.id.mJobNature:
                // Each selector case collects the option names and opens the bottom dialog with
                // its own tag, passing the stored position, which is -1 as initialised.
                // onChangeSelectTextList maps an event carrying this tag and an index back to the
                // list entry.
                if (companyIndustryList != null && companyIndustryList.size() > 0) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (NatureListBean.ResultBean temp : companyIndustryList) {
                        nameList.add(temp.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(this, "岗位性质", nameList, CompanyNaturePosition, COMPANY_NATURE);
                } else {
                    showMessage("未获取到岗位性质");
                }
                break;
            case R.id.mEducation:
                if (eduList != null && eduList.size() > 0) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (NatureListBean.ResultBean temp : eduList) {
                        nameList.add(temp.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(this, "请选择学历要求", nameList, EduListPosition, COMPANY_EDU);
                } else {
                    showMessage("未获取到学历信息");
                }
                break;
            case R.id.mWages:
                if (salaryList != null && salaryList.size() > 0) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (NatureListBean.ResultBean temp : salaryList) {
                        nameList.add(temp.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(this, "请选择工资区间", nameList, SalaryListPosition, COMPANY_SALARY);
                } else {
                    showMessage("未获取到学历信息");
                }
                break;
            case R.id.mDiet:
                if (boardList != null && boardList.size() > 0) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (NatureListBean.ResultBean temp : boardList) {
                        nameList.add(temp.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(this, "请选择食宿待遇", nameList, BoardListPosition, COMPANY_BOARD);
                } else {
                    showMessage("未获取到学历信息");
                }
                break;
            case R.id.mMajor:
                // Opens ChooseIdActivity with type "major" and REQUREST_CODE.
                intent.setClass(this, ChooseIdActivity.class);
                extras.setType("major");
                intent.putExtra("extras", extras);
                startActivityForResult(intent, REQUREST_CODE);
                break;
            case R.id.mCity:
                showPickerView();
                break;
            case R.id.mReleaseJob:
                if (check()) {
                    // Both buttons stay disabled until the request answers, so a second tap cannot
                    // send the posting twice.
                    mReleaseJob.setEnabled(false);
                    mReleaseNoUp.setEnabled(false);
                    releaseJob(true);
                }
                break;
            // Same flow as mReleaseJob, except that false is passed as the release flag.
            case R.id.mReleaseNoUp:
                if (check()) {
                    mReleaseNoUp.setEnabled(false);
                    mReleaseJob.setEnabled(false);
                    releaseJob(false);
                }
                break;
        }
    }

    /**
     * Sends postBody as check() left it, with release passed straight through to
     * publishProfessionOrNotNow. On success, a CreateJobSubJobListEvent is posted and the activity
     * finishes. On a fault or a network error, both buttons are enabled again so the user can
     * retry, and only a fault shows a message.
     */
    private void releaseJob(boolean release) {
        if (mId != null) {
            postBody.put("id", mId);
        }
        NetApi.publishProfessionOrNotNow(BodyUtil.map2Body(postBody), release, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("postProfessionBody-neterr", result);
                showMessage("操作成功");
                EventBus.getDefault().post(new CreateJobSubJobListEvent());
                finish();
                mReleaseJob.setEnabled(true);
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean mNetErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(mNetErrorBean.getMessage());
                mReleaseJob.setEnabled(true);
                mReleaseNoUp.setEnabled(true);
            }

            @Override
            public void onNetError(String msg) {
                mReleaseJob.setEnabled(true);
                mReleaseNoUp.setEnabled(true);
            }

        }));
    }

    /**
     * Takes a position type chosen elsewhere, shows its name and stores its id as "type", which
     * check() requires. It is delivered on the main thread, so the view update happens there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectPosBean selectPosBean) {

        mPositionTypeName.setText(selectPosBean.getName());
        postBody.put("type", selectPosBean.getId());

    }

    /**
     * Picker data from loadAreaList, null until the area list has loaded.
     */
    private ArrayList<ProvinceBean.ResultBean> addressItem1;
    private ArrayList<ArrayList<String>> addressItem2;
    private ArrayList<ArrayList<ArrayList<String>>> addressItem3;
    /**
     * Position types from getPosInfoList, null until they have loaded.
     */
    private ArrayList<PosInfoListBean.ResultBean> posInfoListBeansSelect1;

    /**
     * Opens the position-type panel from the right. The panel is built anew each time and
     * destroyed on dismiss, and the back key does not close it. It receives
     * posInfoListBeansSelect1 as it stands, which can still be null.
     */
    private void showPickerPosInfo() {
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .popupPosition(PopupPosition.Right)//右边
                .dismissOnBackPressed(false) //按返回键不关闭弹窗
                .asCustom(new JobsSelectRightPPW(getContext(), posInfoListBeansSelect1))
                .show();
    }

    /**
     * Three-column city picker over the lists built by loadAreaList. It is shown inside mRootView
     * and is not cancelled by outside taps.
     */
    private void showPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (addressItem1.get(options1).child == null || addressItem1.get(options1).child.size() <= option2
                        || addressItem1.get(options1).child.get(option2).child == null
                        || addressItem1.get(options1).child.get(option2).child.size() <= options3) {
                    showMessage("请选择城市");
                    return;
                }
                // Shows province-city-district joined by dashes but sends only the district's id
                // as "city". For example, indexes (3,1,0) send the id of the first district of the
                // second city of the fourth province.
                mCityName.setText(addressItem1.get(options1).name + "-" + addressItem1.get(options1).child.get(option2).name + "-" + addressItem1.get(options1).child.get(option2).child.get(options3).name);
                postBody.put("city", addressItem1.get(options1).child.get(option2).child.get(options3).id);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setContentTextSize(16)
                .setTitleSize(14)
                .setSubCalSize(14)
                .setCancelColor(getResources().getColor(R.color.text_28))
                .setSubmitColor(getResources().getColor(R.color.color_7d30))
                .setTextColorCenter(getResources().getColor(R.color.text_28))
                .setTextColorOut(getResources().getColor(R.color.text_7f))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(0xFF282828)
                .setDecorView(mRootView)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(addressItem1, addressItem2, addressItem3);
        pvOptions.show();
    }

    /**
     * Validates in form order and stops at the first problem, showing its message and returning
     * false. It also writes into postBody as it goes, so keys set before a failing check stay in
     * the map for the next attempt.
     */
    private boolean check() {
        positionName = mPositionName.getText().toString().trim();
        jobDescribe = mJobDescribe.getText().toString().trim();
        jobRequirements = mJobRequirements.getText().toString().trim();
        count = mCount.getText().toString().trim();

        if (TextUtils.isEmpty(positionName)) {
            showMessage("请输入职位名称");
            return false;
        }else{
            postBody.put("name", positionName);
        }
        // Type, city, nature, educationalBackground, salary and board are set only by selections
        // or by edit-mode prefill, so a missing or null key means no choice has been made yet.
        if (postBody.get("type") == null) {
            showMessage("请选择职位类型");
            return false;
        }
        if (postBody.get("city") == null) {
            showMessage("请选择城市");
            return false;
        }
        // The address is optional and is sent even when empty.
        postBody.put("area",mAddress.getText().toString().trim());
        if (postBody.get("nature") == null) {
            showMessage("请选择岗位性质");
            return false;
        }
        if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
            showMessage("请输入招聘人数");
            return false;
        }
        // Together with the check below, this accepts 1 to 500 inclusive: "0" fails here, "500"
        // passes and "501" fails below.
        if (Integer.parseInt(mCount.getText().toString().trim()) <=0) {
            showMessage("招聘人数需要大于0人");
            return false;
        }
        if (Integer.parseInt(mCount.getText().toString().trim()) >500) {
            showMessage("招聘人数需小于500人");
            return false;
        }

        // Stored as the trimmed text, replacing any Number that edit-mode prefill put there.
        postBody.put("number", mCount.getText().toString().trim());
        if (postBody.get("educationalBackground") == null) {
            showMessage("请选择学历要求");
            return false;
        }
        if (postBody.get("salary") == null) {
            showMessage("请选择工资区间");
            return false;
        }
        if (postBody.get("board") == null) {
            showMessage("请选择食宿待遇");
            return false;
        }
        // Major names are sent as one JSON array string, such as ["A","B"]. An empty list removes
        // the key so that a value from an earlier attempt is not sent.
        if (majorList.size() > 0) {
            List<String> source = new ArrayList<>();
            for (int i = 0; i < majorList.size(); i++) {
                source.add(majorList.get(i).getName());
            }
            Gson gson = new Gson();
            String postStringData = gson.toJson(source);
            postBody.put("majors",postStringData);
        } else {
            postBody.remove("majors");
        }
        // Same encoding for the welfare names under "tag".
        if (mWelfareList.size() > 0) {
            List<String> source = new ArrayList<>();
            for (int i = 0; i < mWelfareList.size(); i++) {
                source.add(mWelfareList.get(i).getName());
            }
            Gson gson = new Gson();
            String postStringData = gson.toJson(source);
            postBody.put("tag",postStringData);
        } else {
            postBody.remove("tag");
        }
        if (TextUtils.isEmpty(mJobDescribe.getText().toString().trim())) {
            showMessage("请输入职位描述");
            return false;
        }else{
            postBody.put("content",mJobDescribe.getText().toString().trim());
        }
        // Requirements are optional, so the key is added only when text is present.
        if (!TextUtils.isEmpty(mJobRequirements.getText().toString().trim())) {
            postBody.put("requirement",mJobRequirements.getText().toString().trim());
        }
        MyLogUtils.e("???",postBody.toString());
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
        // Unregisters so that EventBus keeps no reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 岗位性质
     */
    private ArrayList<NatureListBean.ResultBean> companyIndustryList;
    /**
     * Index handed to the bottom dialog as the current choice; it stays -1 as initialised.
     */
    private Integer CompanyNaturePosition = -1;
    /**
     * A final String field set from a literal is a constant variable in Java, which is what lets
     * it serve as a case label in onChangeSelectTextList.
     */
    private final String COMPANY_NATURE = "COMPANY_NATURE";
    /**
     * Fixed nature options. The ids 0 to 2 are what is sent as "nature" and what
     * initProfessionData matches against.
     */
    private void initCompanyNature() {
        companyIndustryList = new ArrayList<>();
        companyIndustryList.add(new NatureListBean.ResultBean(0L, "不限"));
        companyIndustryList.add(new NatureListBean.ResultBean(1L, "全职"));
        companyIndustryList.add(new NatureListBean.ResultBean(2L, "实习"));
    }

    private ArrayList<NatureListBean.ResultBean> eduList;
    /**
     * Field initialisers run in textual order, so this copies -1 from CompanyNaturePosition, as
     * SalaryListPosition and BoardListPosition do in turn.
     */
    private Integer EduListPosition = CompanyNaturePosition;
    private final String COMPANY_EDU = "COMPANY_EDU";
    /**
     * Education ids run from 2 to 5. A stored value of 1 matches nothing in initProfessionData, so
     * "educationalBackground" stays unset and check() asks the user to choose.
     */
    private void initEdu() {
        eduList = new ArrayList<>();
        eduList.add(new NatureListBean.ResultBean(2L, "专科"));
        eduList.add(new NatureListBean.ResultBean(3L, "本科"));
        eduList.add(new NatureListBean.ResultBean(4L, "硕士"));
        eduList.add(new NatureListBean.ResultBean(5L, "博士"));
    }

    private ArrayList<NatureListBean.ResultBean> salaryList;
    private Integer SalaryListPosition = EduListPosition;
    private final String COMPANY_SALARY = "COMPANY_SALARY";
    /**
     * Salary ids run from 2 to 7 and follow the same matching rule.
     */
    private void initSalary() {
        salaryList = new ArrayList<>();
        salaryList.add(new NatureListBean.ResultBean(2L, "3 - 4k"));
        salaryList.add(new NatureListBean.ResultBean(3L, "4 - 5k"));
        salaryList.add(new NatureListBean.ResultBean(4L, "5 - 10k"));
        salaryList.add(new NatureListBean.ResultBean(5L, "10 - 20k"));
        salaryList.add(new NatureListBean.ResultBean(6L, "20 - 50k"));
        salaryList.add(new NatureListBean.ResultBean(7L, "50k以上"));
    }

    private ArrayList<NatureListBean.ResultBean> boardList;
    private Integer BoardListPosition = SalaryListPosition;
    private final String COMPANY_BOARD = "COMPANY_BOARD";
    /**
     * Board ids run from 1 to 4 and follow the same matching rule.
     */
    private void initBoard() {
        boardList = new ArrayList<>();
        boardList.add(new NatureListBean.ResultBean(1L, "无工作餐有住宿"));
        boardList.add(new NatureListBean.ResultBean(2L, "有工作餐有住宿"));
        boardList.add(new NatureListBean.ResultBean(3L, "有工作餐无住宿"));
        boardList.add(new NatureListBean.ResultBean(4L, "无工作餐无住宿"));
    }

    /**
     * Maps the dialog's tag and index back to the list the dialog was opened with, then shows the
     * name and stores the id. An unknown tag is ignored. The index is used without a bounds check,
     * so it must lie within the tagged list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelectTextList(BottomSelectTextDialogEvent event) {

        switch (event.tag) {
            case COMPANY_NATURE:
                mJobNatureName.setText(companyIndustryList.get(event.position).getName());
                postBody.put("nature",companyIndustryList.get(event.position).getId());
                break;
            case COMPANY_EDU:
                mEducationName.setText(eduList.get(event.position).getName());
                postBody.put("educationalBackground",eduList.get(event.position).getId());
                break;
            case COMPANY_SALARY:
                mWagesName.setText(salaryList.get(event.position).getName());
                postBody.put("salary",salaryList.get(event.position).getId());
                break;
            case COMPANY_BOARD:
                mDietName.setText(boardList.get(event.position).getName());
                postBody.put("board",boardList.get(event.position).getId());
                break;
            default:
                break;
        }
    }

    /**
     * Set by the getProfession callback just before initProfessionData reads it.
     */
    private ProfessionBean professionBean;
    /**
     * Request body built up over the activity's life and sent by releaseJob through
     * BodyUtil.map2Body. Type, city, nature, educationalBackground, salary and board come from
     * selections; name, area, number, majors, tag, content and requirement come from check(); id
     * is added in edit mode.
     */
    private HashMap<Object, Object> postBody = new HashMap<>();

    /**
     * Copies the loaded posting into the form and into postBody, and does nothing when the bean or
     * its result is null. For each of the four coded fields it scans the fixed list for the entry
     * whose id equals the stored value; if none matches, the label and key stay empty. Text fields
     * are set directly, and city is put as returned, even when null, in which case check() still
     * reports it as missing.
     */
    private void initProfessionData() {
        if (professionBean != null && professionBean.result != null) {
            if (professionBean.result.nature != null) {
                for (int i = 0; i < companyIndustryList.size(); i++) {
                    if (companyIndustryList.get(i).getId() == professionBean.result.nature.intValue()) {
                        mJobNatureName.setText(companyIndustryList.get(i).getName());
                        postBody.put("nature", companyIndustryList.get(i).getId());
                    }
                }
            }
            if (professionBean.result.educationalBackground != null) {
                for (int i = 0; i < eduList.size(); i++) {
                    if (eduList.get(i).getId() == professionBean.result.educationalBackground.intValue()) {
                        mEducationName.setText(eduList.get(i).getName());
                        postBody.put("educationalBackground", eduList.get(i).getId());
                    }
                }
            }
            if (professionBean.result.salary != null) {
                for (int i = 0; i < salaryList.size(); i++) {
                    if (salaryList.get(i).getId() == professionBean.result.salary.intValue()) {
                        mWagesName.setText(salaryList.get(i).getName());
                        postBody.put("salary", salaryList.get(i).getId());
                    }
                }
            }
            if (professionBean.result.board != null) {
                for (int i = 0; i < boardList.size(); i++) {
                    if (boardList.get(i).getId() == professionBean.result.board.intValue()) {
                        mDietName.setText(boardList.get(i).getName());
                        postBody.put("board", boardList.get(i).getId());
                    }
                }
            }
            mPositionName.setText(professionBean.result.name);
            mJobDescribe.setText(professionBean.result.content);
            mJobRequirements.setText(professionBean.result.requirement);
            mAddress.setText(professionBean.result.area);
            postBody.put("city", professionBean.result.city);
            mCityName.setText(professionBean.result.cityName);
            if (professionBean.result.number != null) {
                try {
                    // Shows the count as a whole number. Any exception here leaves both the field
                    // and the key as they were.
                    mCount.setText(Integer.toString(professionBean.result.number.intValue()));
                    postBody.put("number", professionBean.result.number);
                } catch (Exception e) {
                }
            }
            if (professionBean.result.tag != null && professionBean.result.tag.length() > 0) {
                Gson gson = new Gson();
                // tag holds a JSON array string, which Gson parses into a raw ArrayList.
                // String.valueOf then turns each element into text, so a numeric element 3 becomes
                // "3.0", because Gson reads untyped numbers as Double. Ids are the indexes,
                // starting at "0".
                ArrayList<String> fromJson = gson.fromJson(professionBean.result.tag, ArrayList.class);
                for (int i = 0; i < fromJson.size(); i++) {
                    MajorInfoBean.DataBean bean = new MajorInfoBean.DataBean();
                    bean.setId(Integer.toString(i));
                    bean.setName(String.valueOf(fromJson.get(i)));
                    mWelfareList.add(bean);
                }
                mWelfareRel.setVisibility(View.VISIBLE);
                MajorChoosedAdapter welfareAdapter = new MajorChoosedAdapter(this, mWelfareList, "mWelfareRv");
                mWelfareRv.setAdapter(welfareAdapter);
            }
            // Majors are parsed the same way, appended to majorList and shown through
            // adapterMojarData.
            if (professionBean.result.majors != null && professionBean.result.majors.length() > 0) {
                Gson gson = new Gson();
                ArrayList<String> fromJson = gson.fromJson(professionBean.result.majors, ArrayList.class);
                for (int i = 0; i < fromJson.size(); i++) {
                    MajorInfoBean.DataBean bean = new MajorInfoBean.DataBean();
                    bean.setId(Integer.toString(i));
                    bean.setName(String.valueOf(fromJson.get(i)));
                    majorList.add(bean);
                }
                adapterMojarData();
            }
            // The type is restored only when non-empty, with typeName as its label.
            if (professionBean.result.type != null && professionBean.result.type.length() > 0) {
                mPositionTypeName.setText(professionBean.result.typeName);
                postBody.put("type", professionBean.result.type);
            }
        }

    }
}
