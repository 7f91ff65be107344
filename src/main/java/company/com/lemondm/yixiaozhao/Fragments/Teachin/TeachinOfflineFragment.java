/*
 * Books an offline session at one school by walking a chain of network lookups: available dates,
 * then room capacities for the chosen date, then room names for that date and capacity, then the
 * chosen room's address, price, remarks and time slots. On first load each step takes the first
 * entry it receives as the default and starts the next step. SelectOfflineTeachinSuccess,
 * SelectNumberForPeopleEvent and SelectOfflineTeachinNameEvent arrive over EventBus and restart
 * the chain at the matching step. All steps share the selected date, capacity, room id and name,
 * and time slot, and the confirm button reads these fields. The confirm button checks the fields,
 * asks the server through checkBusiness, and on success opens OfflineTeachinCheckedAndInputInfo
 * with the selections.
 */
package company.com.lemondm.yixiaozhao.Fragments.Teachin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OfflineTeaDateBean;
import company.com.lemondm.yixiaozhao.Bean.OfflineTeachinInfoBean;
import company.com.lemondm.yixiaozhao.Bean.TeaCapacityListBean;
import company.com.lemondm.yixiaozhao.Bean.TeaNameListBean;
import company.com.lemondm.yixiaozhao.Event.SelectNumberForPeopleEvent;
import company.com.lemondm.yixiaozhao.Event.SelectOfflineTeachinNameEvent;
import company.com.lemondm.yixiaozhao.Event.SelectOfflineTeachinSuccess;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.SelectNumberForPeoplePPW;
import company.com.lemondm.yixiaozhao.View.SelectOfflineTeachinDatePPW;
import company.com.lemondm.yixiaozhao.View.SelectOfflineTeachinNamePPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The selection fields below are filled by asynchronous callbacks, so their values depend on which
 * responses have arrived. An empty string means the step has not produced a value yet, or its
 * value was cleared by a failed or empty lookup.
 */
public class TeachinOfflineFragment extends BaseFragment {

    private TextView mMTvDay;
    private Button mOK;
    private RelativeLayout mMRlSelectDays;

    private TextView mMTvNumberOfPeople;
    private RelativeLayout mMRlNumberOfPeople;

    private TextView mMTvRlSelectPreachName;
    private RelativeLayout mMRlSelectPreachName;

    private TextView mMTvAddressInfo;
    private TextView mMTvRemarks;
    private LinearLayout mMLLRemarks;

    private RecyclerView mMRvTime;

    /**
     * Holds the first date entry's date, a hyphen, and the day picked within it, as built in
     * initDefaultData. An event can also replace it, and it is sent as the "date" parameter to the
     * capacity and name queries and as the "date" extra on confirm.
     */
    String defaultSelectDate = "";
    /**
     * Capacity string taken from the capacity list or from SelectNumberForPeopleEvent. It is empty
     * only until the capacity step first succeeds, and the confirm handler treats empty as an
     * internal error.
     */
    String defaultSelectCapacity = "";
    private String defauleSelectTeaName = "";
    /**
     * Id of the selected room. It is cleared whenever a capacity or name lookup fails or returns
     * nothing, which makes confirm ask for a room again.
     */
    String defauleSelectTeaId = "";
    /**
     * Index of the highlighted cell in the time grid, where -1 means none. Every event handler
     * resets it together with selectTiem, so a slot picked for an earlier room cannot be submitted
     * for a new one.
     */
    private int selectTimePosition = -1;
    String selectTiem = "";
    /**
     * Comes from the one-argument constructor, or from saved state after recreation. Every query
     * in this class sends it, so it must be set before the view is created.
     */
    String schoolId;

    private LinearLayout mLlPrice;
    private TextView mTvPriceName;
    private TextView mTvPrice;
    private TextView mTvTeachinTips;

    /**
     * Stores the school id for the query chain. A fragment created this way still saves the id in
     * onSaveInstanceState, because recreation uses the no-argument constructor.
     */
    public TeachinOfflineFragment(String schoolId) {
        this.schoolId = schoolId;

    }

    /**
     * Fragments are rebuilt through a public no-argument constructor. After that schoolId is null
     * until onCreate reads it back from the saved Bundle.
     */
    public TeachinOfflineFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when nothing set the id and there is saved state. A fresh no-argument
        // instance therefore keeps a null id, which the confirm handler reports as an internal
        // error.
        if (schoolId == null && savedInstanceState != null) {
            schoolId = savedInstanceState.getString("schoolId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("schoolId", schoolId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView. Registration is tied to the view being
        // created, but unregistration waits for the fragment's destroy, so events can still reach
        // this object between view teardown and destroy.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preach_offline, container, false);
        // onCreateView can run more than once for the same fragment instance. EventBus rejects a
        // second register call for a subscriber that is already registered, so the call is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Runs after initView because both the click listeners and the network callbacks write to
        // the views found there.
        initData();
        return view;
    }

    private void initView(View view) {
        mMTvDay = (TextView) view.findViewById(R.id.mTvDay);
        mOK = (Button) view.findViewById(R.id.mOK);
        mMRlSelectDays = (RelativeLayout) view.findViewById(R.id.mRlSelectDays);

        mMTvNumberOfPeople = (TextView) view.findViewById(R.id.mTvNumberOfPeople);
        mMRlNumberOfPeople = (RelativeLayout) view.findViewById(R.id.mRlNumberOfPeople);

        mMTvRlSelectPreachName = (TextView) view.findViewById(R.id.mTvRlSelectPreachName);
        mMRlSelectPreachName = (RelativeLayout) view.findViewById(R.id.mRlSelectPreachName);

        mMTvAddressInfo = (TextView) view.findViewById(R.id.mTvAddressInfo);
        mMTvRemarks = (TextView) view.findViewById(R.id.mTvRemarks);
        mMLLRemarks = (LinearLayout) view.findViewById(R.id.mLLRemarks);

        mMRvTime = (RecyclerView) view.findViewById(R.id.mRvTime);
        // Time slots are laid out three per row. The adapter itself is set later, once the room
        // info arrives.
        mMRvTime.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mLlPrice = view.findViewById(R.id.mLlPrice);
        mTvPriceName = view.findViewById(R.id.mTvPriceName);
        mTvPrice = view.findViewById(R.id.mTvPrice);
        mTvTeachinTips = view.findViewById(R.id.mTvTeachinTips);
    }

    private void initData() {
        // Starts the default-selection chain: date, then capacity, then name, then room info.
        initDefaultData();
        mMRlSelectDays.setOnClickListener(v -> changeDate());
        mMRlNumberOfPeople.setOnClickListener(v -> changeDatePeople());
        mMRlSelectPreachName.setOnClickListener(v -> changeDataTeachinName());

        mOK.setOnClickListener(v -> {
            // The checks run in chain order: school, capacity, room, time slot. An empty capacity
            // means the chain never got past the date step, so it is reported as an internal code
            // rather than as a user prompt.
            if (TextUtils.isEmpty(schoolId)) {
                showMessage("内部错误-TOF0003");
                return;
            }

            if (TextUtils.isEmpty(defaultSelectCapacity)) {
                showMessage("内部错误-TOF0004");
                return;
            }

            if (TextUtils.isEmpty(defauleSelectTeaId)) {
                showMessage("请选择线下宣讲室");
                return;
            }
            // Both the index and the text are checked. They are always set together by the slot
            // click and reset together by the event handlers.
            if (selectTimePosition == -1 || selectTiem.equals("")) {
                showMessage("请选择宣讲时间段");
                return;
            }
            JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComSchoolInfoOfflineTeachinSubmit"));
            Map<String, String> m = new HashMap<>();
            m.put("type", "4");
            // The server-side check must pass before the booking page opens. Its failure codes
            // decide which shortcut dialog appears below.
            NetApi.checkBusiness(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Passes every current selection. The "date" extra is the hyphen-joined string
                    // built from the date list, and the "time" extra is the text of the clicked
                    // slot.
                    startActivity(new Intent(getContext(), OfflineTeachinCheckedAndInputInfo.class)
                            .putExtra("schoolId", schoolId)
                            .putExtra("time", selectTiem)
                            .putExtra("offlineTeachinId", defauleSelectTeaId)
                            .putExtra("defaultSelectCapacity", defaultSelectCapacity)
                            .putExtra("date", defaultSelectDate)
                           );
                }

                @Override
                public void onFault(String errorMsg) {

                    NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    // Some error codes offer a shortcut to the page that resolves them
                    switch (netErrorBean.getCode()) {
                        // These three codes share one dialog that offers to open VipActivity. The
                        // cancel listener is null, so the left button only closes the dialog.
                        case "SYS2026":
                        case "SYS2092":
                        case "SYS2304":
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", netErrorBean.getMessage(), "再想想", "去购买",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    getActivity().startActivity(new Intent(getActivity(), VipActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // This code offers BusinessLicenseActivity, built the same way as the
                        // dialog above.
                        case "SYS2067":
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", netErrorBean.getMessage(), "再想想", "去认证",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    getActivity().startActivity(new Intent(getActivity(), BusinessLicenseActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        // This code offers JobListActivity. Any other code falls to the default
                        // branch, which only shows the server's message.
                        case "SYS2068":
                            new XPopup.Builder(getActivity())
                                    .asConfirm("", netErrorBean.getMessage(), "再想想", "去上架",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    getActivity().startActivity(new Intent(getActivity(), JobListActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show();
                            break;
                        default:
                            showMessage(netErrorBean.getMessage());
                            break;
                    }
                }

                // A network failure during the check shows nothing, and the button stays usable
                // for another try.
                @Override
                public void onNetError(String errorMsg) {

                }
            }));


        });

        // Shows a notice that uses the single-button layout. Its confirm listener is empty, so the
        // button only closes the dialog.
        mTvTeachinTips.setOnClickListener(v -> {
            new XPopup.Builder(getActivity())
                    .asConfirm("","如参会资格未审核通过，费用将在老师操作后5个工作日内原路退回支付账户。",
                            null, "知道了", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    },null,false)
                    .bindLayout(R.layout.my_confim_popup_onebt)
                    .show();
        });
    }

    /**
     * Runs the same name query as initNameList but does not change the selection on success. It
     * only opens a picker, and the choice then comes back as SelectOfflineTeachinNameEvent.
     */
    private void changeDataTeachinName() {

        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        m.put("date", defaultSelectDate);
        m.put("capacity", defaultSelectCapacity);
        NetApi.queryOfflineTeaNameList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeaNameListBean nameListBean = new Gson().fromJson(result, TeaNameListBean.class);
                if (nameListBean.result != null && nameListBean.result.size() > 0) {
                    // When there is exactly one room there is nothing else to choose, so a message
                    // is shown instead of the picker.
                    if (nameListBean.result.size() == 1) {
                        showMessage("暂无其他宣讲会");
                    } else {
                        new XPopup.Builder(getContext())
                                .asCustom(new SelectOfflineTeachinNamePPW(getContext(), nameListBean))
                                .show();
                    }
                } else {
                    // An empty result and both failure callbacks clear the room id, name, address
                    // and remarks. The confirm button then stops at the room check until another
                    // room is chosen.
                    showMessage("没有可选宣讲会");
                    defauleSelectTeaId = "";
                    defauleSelectTeaName = "";
                    mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                    mMTvAddressInfo.setText("");
                    mMLLRemarks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选宣讲会");
                defauleSelectTeaId = "";
                defauleSelectTeaName = "";
                mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                mMTvAddressInfo.setText("");
                mMLLRemarks.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选宣讲会");
                defauleSelectTeaId = "";
                defauleSelectTeaName = "";
                mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                mMTvAddressInfo.setText("");
                mMLLRemarks.setVisibility(View.GONE);
            }
        }));

    }

    /**
     * Queries capacities for the current date and opens a picker whose choice comes back as
     * SelectNumberForPeopleEvent. An empty result shows nothing and leaves the current capacity in
     * place.
     */
    private void changeDatePeople() {
        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        m.put("date", defaultSelectDate);

        NetApi.queryOfflineTeaCapacityList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeaCapacityListBean teaCapacityListBean = new Gson().fromJson(result, TeaCapacityListBean.class);
                if (teaCapacityListBean.result != null && teaCapacityListBean.result.size() > 0) {
                    if (teaCapacityListBean.result.size() == 1) {
                        showMessage("暂无其他容纳人数可选");
                    } else {
                        new XPopup.Builder(getContext())
                                .asCustom(new SelectNumberForPeoplePPW(getContext(), teaCapacityListBean))
                                .show();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选容纳人数数据");
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选容纳人数数据");
            }
        }));
    }

    /**
     * Opens the date picker unless exactly one date entry holds exactly one day. For example, one
     * entry with two days, or two entries with one day each, both open the picker. Only the first
     * entry's day list is checked for being empty.
     */
    private void changeDate() {
        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        NetApi.queryOfflineTeaDateList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OfflineTeaDateBean dateBean = new Gson().fromJson(result, OfflineTeaDateBean.class);
                if (dateBean.result != null && dateBean.result.size() > 0) {
                    if (dateBean.result.get(0).dayList != null && dateBean.result.get(0).dayList.size() > 0) {
                        if (dateBean.result.size() == 1 && dateBean.result.get(0).dayList.size() == 1) {
                            showMessage("暂无其他日期可选");
                        } else {
                            new XPopup.Builder(getContext())
                                    .asCustom(new SelectOfflineTeachinDatePPW(getContext(), dateBean))
                                    .show();
                        }
                    } else {
                        showMessage("暂无其他日期可选");
                    }

                } else {
                    showMessage("暂无其他日期可选");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选日期数据");
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选日期数据");
            }
        }));
    }

    /**
     * Chooses the default date when the view is created. A missing or empty list, or a first entry
     * with no days, ends the chain here with a message, so capacity stays empty.
     */
    private void initDefaultData() {
        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        NetApi.queryOfflineTeaDateList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OfflineTeaDateBean dateBean = new Gson().fromJson(result, OfflineTeaDateBean.class);
                if (dateBean.result != null && dateBean.result.size() > 0) {

                    if (dateBean.result.get(0).dayList != null && dateBean.result.get(0).dayList.size() > 0) {
                        // Joins the first entry's date and the first day in its dayList with a
                        // hyphen. The result is shown as is and reused as the "date" query
                        // parameter.
                        defaultSelectDate = dateBean.result.get(0).date + "-" + dateBean.result.get(0).dayList.get(0).day;
                        mMTvDay.setText(defaultSelectDate);
                        // Starts the next step only after the date is set, because the capacity
                        // query reads defaultSelectDate.
                        initCapacityList();
                    } else {
                        showMessage("没有可选日期数据");
                    }

                } else {
                    showMessage("没有可选日期数据");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选日期数据");
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选日期数据");
            }
        }));
    }

    /**
     * Loads capacities for the school and the current date and takes the first one as the default.
     * The room name lookup starts only after that, because it needs the capacity.
     */
    private void initCapacityList() {
        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        m.put("date", defaultSelectDate);
        NetApi.queryOfflineTeaCapacityList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeaCapacityListBean teaCapacityListBean = new Gson().fromJson(result, TeaCapacityListBean.class);
                // When the list is empty, nothing is shown and the chain stops here. The previous
                // capacity, if any, stays in place, while the room from the old date is cleared.
                if (teaCapacityListBean.result != null && teaCapacityListBean.result.size() > 0) {
                    defaultSelectCapacity = teaCapacityListBean.result.get(0).capacity;
                    mMTvNumberOfPeople.setText(defaultSelectCapacity);
                    initNameList();
                } else {
                    defauleSelectTeaId = "";
                    mMTvRlSelectPreachName.setText("");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选容纳人数数据");
                // A failure keeps the old capacity and its label but drops the room id. Confirm
                // therefore needs the capacity and name steps to succeed again.
                defauleSelectTeaId = "";
                mMTvRlSelectPreachName.setText("");
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选容纳人数数据");
                defauleSelectTeaId = "";
                mMTvRlSelectPreachName.setText("");
            }
        }));
    }

    /**
     * Loads rooms for the current date and capacity. The first room becomes the selection, and its
     * details are then fetched.
     */
    private void initNameList() {
        Map<String, String> m = new HashMap<>();
        m.put("schoolId", schoolId);
        m.put("date", defaultSelectDate);
        m.put("capacity", defaultSelectCapacity);
        NetApi.queryOfflineTeaNameList(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeaNameListBean nameListBean = new Gson().fromJson(result, TeaNameListBean.class);
                if (nameListBean.result != null && nameListBean.result.size() > 0) {
                    defauleSelectTeaName = nameListBean.result.get(0).name;
                    defauleSelectTeaId = nameListBean.result.get(0).id;
                    initOfflineTeaInfo();
                    mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                } else {
                    // An empty list clears the address text as well. The two failure callbacks
                    // below leave the address and the earlier room's price and slots in place, but
                    // still clear the id, so confirm is blocked.
                    showMessage("没有可选宣讲会");
                    defauleSelectTeaId = "";
                    defauleSelectTeaName = "";
                    mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                    mMTvAddressInfo.setText("");
                    mMLLRemarks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("没有可选宣讲会");
                defauleSelectTeaId = "";
                defauleSelectTeaName = "";
                mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                mMLLRemarks.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("没有可选宣讲会");
                defauleSelectTeaId = "";
                defauleSelectTeaName = "";
                mMTvRlSelectPreachName.setText(defauleSelectTeaName);
                mMLLRemarks.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Loads the address, price, remarks and time slots for the selected room id. A fault empties
     * the slot grid, while the earlier room's address and price stay on screen.
     */
    private void initOfflineTeaInfo() {
        Map<String, String> m = new HashMap<>();
        m.put("id", defauleSelectTeaId);
        NetApi.getByTeachinId(m, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                OfflineTeachinInfoBean offlineTeachinInfoBean = new Gson().fromJson(result, OfflineTeachinInfoBean.class);
                // An empty address name shows the placeholder text instead of a blank line.
                mMTvAddressInfo.setText(TextUtils.isEmpty(offlineTeachinInfoBean.result.addressName) ? "暂无" : offlineTeachinInfoBean.result.addressName);

                // An empty price hides the price row and labels the button as free. Otherwise the
                // text is parsed: "12.5" becomes 12.5 and is shown exactly as the server sent it,
                // "0" becomes 0.0 and counts as free, and text that cannot be parsed throws, is
                // caught, and also counts as free.
                if (TextUtils.isEmpty(offlineTeachinInfoBean.result.price)) {
                    mLlPrice.setVisibility(View.GONE);
                    mOK.setText("免费预约");
                } else {
                    try {
                        double price = Double.valueOf(offlineTeachinInfoBean.result.price);
                        if (price > 0) {
                            mLlPrice.setVisibility(View.VISIBLE);
                            mTvPriceName.setText("报名费用");
                            mTvPrice.setText(offlineTeachinInfoBean.result.price);
                            mOK.setText("立即预约");
                        } else {
                            mLlPrice.setVisibility(View.GONE);
                            mOK.setText("免费预约");
                        }
                    } catch (Exception e) {
                        mLlPrice.setVisibility(View.GONE);
                        mOK.setText("免费预约");
                    }
                }

                // The remarks row is visible only when the room has a remark. Other paths in this
                // class hide it when the room selection is cleared.
                if (TextUtils.isEmpty(offlineTeachinInfoBean.result.remark)) {
                    mMLLRemarks.setVisibility(View.GONE);
                } else {
                    mMLLRemarks.setVisibility(View.VISIBLE);
                    mMTvRemarks.setText(offlineTeachinInfoBean.result.remark);
                }

                // When a room has no slots, the grid is emptied, so no slot of the previous room
                // can be picked.
                if (offlineTeachinInfoBean.result.timeList != null && offlineTeachinInfoBean.result.timeList.size() > 0) {
                    // The slots are copied into a new list, which the adapter then uses for its
                    // rows.
                    List<String> timeList = new ArrayList<>();
                    timeList.addAll(offlineTeachinInfoBean.result.timeList);
                    // A new adapter is built for every room load. The cells compare against the
                    // shared selectTimePosition field, so the highlight follows that field and not
                    // any state inside the adapter.
                    mMRvTime.setAdapter(new CommonAdapter<String>(getContext(), R.layout.select_time_grid_text_item, timeList) {
                        @Override
                        protected void convert(ViewHolder holder, String s, int position) {
                            TextView mButton = holder.getView(R.id.mButton);
                            mButton.setText(s);
                            // Highlights only the cell whose index matches the stored position.
                            // After any event handler resets the field to -1, no cell is
                            // highlighted.
                            if (selectTimePosition == position) {
                                mButton.setTextColor(Color.parseColor("#FF2A36"));
                                mButton.setBackgroundResource(R.drawable.school_online_tab_bg);
                            } else {
                                mButton.setTextColor(Color.parseColor("#7F7F7F"));
                                mButton.setBackgroundResource(R.drawable.school_teachin_tab_bg_nochecked);
                            }
                            // A click stores both the index and the slot text. It then refreshes
                            // the whole grid so the old highlighted cell returns to the unselected
                            // style.
                            mButton.setOnClickListener(v -> {

                                selectTimePosition = position;
                                selectTiem = s;
                                mMRvTime.getAdapter().notifyDataSetChanged();

                            });
                        }
                    });
                } else {
                    // Clearing the adapter empties the grid, so nothing can be clicked until
                    // another room with slots loads.
                    mMRvTime.setAdapter(null);
                    showMessage("无可用宣讲时间段");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                mMRvTime.setAdapter(null);
                showMessage("无可用宣讲时间段");
            }

            @Override
            public void onNetError(String errorMsg) {
                mMRvTime.setAdapter(null);
                showMessage("无可用宣讲时间段");
            }
        }));
    }

    /**
     * Delivered on the main thread, so the method can update views directly. A new date clears the
     * slot choice and reruns the chain from capacities, which then reloads names and room info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectDataSuccess(SelectOfflineTeachinSuccess event) {
        selectTimePosition = -1;
        selectTiem = "";
        defaultSelectDate = event.getDate();
        mMTvDay.setText(defaultSelectDate);
        initCapacityList();
    }


    /**
     * A new capacity clears the slot choice and reruns the chain from the room names. The date
     * stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectNumberPeopleSuccess(SelectNumberForPeopleEvent event) {
        selectTimePosition = -1;
        selectTiem = "";
        defaultSelectCapacity = event.getCapacity();
        mMTvNumberOfPeople.setText(defaultSelectCapacity);
        initNameList();
    }


    /**
     * A new room clears the slot choice and loads only that room's details. The date and capacity
     * stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTeachinNameSuccess(SelectOfflineTeachinNameEvent event) {
        selectTimePosition = -1;
        selectTiem = "";
        defauleSelectTeaName = event.getName();
        defauleSelectTeaId = event.getId();
        mMTvRlSelectPreachName.setText(defauleSelectTeaName);
        initOfflineTeaInfo();
    }
}
