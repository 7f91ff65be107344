/*
 * Lets a company choose a date and a time slot for an online presentation at one school, then book
 * it. onCreateView runs initView and then initData. initData sets up the price row and the
 * calendar, builds the initial date string and loads the time slots and guide video. Picking a day
 * rebuilds the date string and reloads the slots; tapping a slot stores its index. The OK button
 * then runs checkTeachin, whose success calls immediatelyBuy, which books the slot and opens
 * either a result screen or a payment screen. The date string, the slot list and the selected
 * index are shared state that must stay consistent.
 */
package company.com.lemondm.yixiaozhao.Fragments.Teachin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.XPopup;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Adapter.TimeIsUsedAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.OpeGuideListBean;
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.TeachinTimesBean;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.Event.ShowVideoPPW;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TeachinTransparentActivity;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogTeachQuestion;
import company.com.lemondm.yixiaozhao.View.GridSpacingItemDecoration;
import company.com.lemondm.yixiaozhao.View.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class TeachinOnlineFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener, View.OnClickListener {

    /**
     * Calendar widget. This fragment is registered as its listener for day selection, year and
     * month changes and blocked-day checks.
     */
    CalendarView mCalendarView;
    private ImageView mLastMonth;
    private TextView mMonth;
    private ImageView mNextMonth;
    private TextView mTvGoodsPreach;
    private Button mOK;
    private TextView mYear;
    private RecyclerView mRecycler;
    /**
     * Index into teachinTimesList of the chosen slot, or -1 for none. Each slot response resets it
     * to -1, so an old index never points into a new list.
     */
    private Integer mSelectTeachinPostion = -1;
    /**
     * Replaced as a whole by each slot response; immediatelyBuy reads the chosen slot's id from it
     * by index.
     */
    private ArrayList<TeachinTimesBean.ResultBean> teachinTimesList = new ArrayList<>();
    /**
     * Kept in yyyy-MM-dd form with zero-padded month and day, and sent as "date" to both the slot
     * query and the order request.
     */
    private String date;//解析后的日期
    /**
     * Sent as "schoolId" with both the slot query and the order request.
     */
    private String schoolId;
    private LinearLayout mLlPrice;
    private TextView mTvPriceName, mTvPrice, mTvTeachinTips;
    /**
     * Raw price text; it may be empty or non-numeric, and initData decides how to show it.
     */
    private String onlineTeachinPrice;
    /**
     * Kept in a field so the guide button's click handler can read the first entry's video later.
     */
    private OpeGuideListBean opeGuideListBean;

    /**
     * These values are not put into the fragment's arguments, so onSaveInstanceState writes them
     * out and onCreate reads them back.
     */
    public TeachinOnlineFragment(String schoolId, String onlineTeachinPrice) {
        this.schoolId = schoolId;
        this.onlineTeachinPrice = onlineTeachinPrice;
    }

    /**
     * Used when the system recreates the fragment; schoolId and the price are then null until
     * onCreate restores them.
     */
    public TeachinOnlineFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the constructor did not supply a schoolId and saved state exists, so
        // values given by the constructor are never overwritten.
        if (schoolId == null && savedInstanceState != null) {
            schoolId = savedInstanceState.getString("schoolId");
            onlineTeachinPrice = savedInstanceState.getString("onlineTeachinPrice");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("schoolId", schoolId);
        outState.putString("onlineTeachinPrice", onlineTeachinPrice);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to the views that initView
        // looks up.
        View view = inflater.inflate(R.layout.fragment_preach_online, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mLastMonth = (ImageView) view.findViewById(R.id.mLastMonth);
        mMonth = (TextView) view.findViewById(R.id.mMonth);
        mNextMonth = (ImageView) view.findViewById(R.id.mNextMonth);
        mTvGoodsPreach = (TextView) view.findViewById(R.id.mTvGoodsPreach);
        mOK = (Button) view.findViewById(R.id.mOK);
        mYear = (TextView) view.findViewById(R.id.mYear);
        mRecycler = (RecyclerView) view.findViewById(R.id.mRecycler);
        // The slots appear in a three-column grid with 10 dp gaps, converted to pixels for the
        // decoration.
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(getActivity(), 3);
        mRecycler.setLayoutManager(gridLayoutManager);
        int spacingInPixels = UIUtils.dip2px(getActivity(), 10);
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        view.findViewById(R.id.mQuestion).setOnClickListener(this);//问号设置监听
        mLlPrice = (LinearLayout) view.findViewById(R.id.mLlPrice);
        mTvPriceName = (TextView) view.findViewById(R.id.mTvPriceName);
        mTvPrice = (TextView) view.findViewById(R.id.mTvPrice);
        mTvTeachinTips = (TextView) view.findViewById(R.id.mTvTeachinTips);
    }

    private void initData() {
        // With a null or empty price the row is hidden and the button keeps its text from the
        // layout.
        if (TextUtils.isEmpty(onlineTeachinPrice)){
            mLlPrice.setVisibility(View.GONE);
        }else {
            try {
                // The price shown is the original string, not the parsed number. For example,
                // "99.00" shows the row with "99.00" and the paid booking label. "0" hides the row
                // and sets the free booking label, and a non-numeric "abc" throws, which the catch
                // below handles the same way.
                double onlineTeachinPriceD = Double.valueOf(onlineTeachinPrice);
                if (onlineTeachinPriceD > 0) {
                    mLlPrice.setVisibility(View.VISIBLE);
                    mTvPriceName.setText("报名费用:");
                    mTvPrice.setText(onlineTeachinPrice);
                    mOK.setText("立即预约");
                } else {
                    mLlPrice.setVisibility(View.GONE);
                    mOK.setText("免费预约");
                }
            } catch (Exception e) {
                //涉及到字符串转数字，注意异常捕获
                mLlPrice.setVisibility(View.GONE);
                mOK.setText("免费预约");
            }
        }

        // The intercept listener makes onCalendarIntercept decide which days are blocked, and
        // single mode allows one selected day.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setSelectSingleMode();
        //不可预订
        mCalendarView.setOnCalendarInterceptListener(this);
        // The header starts at today's year and month, before any day is picked.
        int curMonth = mCalendarView.getCurMonth();
        mYear.setText(mCalendarView.getCurYear() + "年");
        mMonth.setText(curMonth + "月");
        mLastMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mOK.setOnClickListener(this);
        // checkDate must run before getSchoolTeachinTimes so that the first slot query sends
        // today's date instead of a null date.
        checkDate();
        getSchoolTeachinTimes();//刷新日期下的可选时间段
        initOpeGuideList();
        // Shows a one-button popup with the refund note; its confirm action does nothing.
        mTvTeachinTips.setOnClickListener(view -> new XPopup.Builder(getActivity())
                .asConfirm("", "如参会资格未审核通过，费用将在老师操作后5个工作日内原路退回支付账户。",
                        null, "知道了", () -> {
                        }, null, false)
                .bindLayout(R.layout.my_confim_popup_onebt).show());
    }

    private void initOpeGuideList() {
        Map<String, String> parms = new HashMap<>();
        // Asks for the guide list with type "1"; the guide button changes only if a response with
        // a video arrives.
        parms.put("type", "1");
        NetApi.queryOpeGuideList(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                opeGuideListBean = new Gson().fromJson(result, OpeGuideListBean.class);
                if (opeGuideListBean != null) {
                    if (opeGuideListBean.result != null && opeGuideListBean.result.size() > 0) {
                        // The guide button is made visible only when the first entry has a
                        // non-empty video. Its click posts a ShowVideoPPW event with that video to
                        // the default EventBus.
                        if (!TextUtils.isEmpty(opeGuideListBean.result.get(0).video)) {
                            mTvGoodsPreach.setVisibility(View.VISIBLE);
                            mTvGoodsPreach.setOnClickListener(view -> {
                                EventBus.getDefault().post(new ShowVideoPPW(opeGuideListBean.result.get(0).video));
                            });
                        }
                    }
                }
            }

            // Failures are ignored, so the guide button keeps its layout visibility.
            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    /**
     * 检查获取时间
     */
    private void checkDate() {
        // Builds today's date with a leading zero for values below 10; for example, month 3 and
        // day 7 become "03" and "07".
        String months = Integer.toString(mCalendarView.getCurMonth());
        String day = Integer.toString(mCalendarView.getCurDay());
        if (mCalendarView.getCurMonth() < 10) {
            months = "0" + Integer.toString(mCalendarView.getCurMonth());
        }
        if (mCalendarView.getCurDay() < 10) {
            day = "0" + Integer.toString(mCalendarView.getCurDay());
        }
        date = mCalendarView.getCurYear()
                + "-" + months
                + "-" + day;
    }

    /**
     * Does the same for a chosen day; for example, month 11 and day 5 give "11" and "05", so the
     * string always has two-digit parts.
     */
    private void checkDate(Calendar calendar) {
        String months = Integer.toString(calendar.getMonth());
        String day = Integer.toString(calendar.getDay());
        if (calendar.getMonth() < 10) {
            months = "0" + months;
        }
        if (calendar.getDay() < 10) {
            day = "0" + day;
        }
        date = calendar.getYear()
                + "-" + months
                + "-" + day;
    }

    /**
     * 上传日期,获取可选时间段
     */
    private void getSchoolTeachinTimes() {
        // Sends whatever schoolId and date currently hold, so callers update date first.
        Map<String, String> parms = new HashMap<>();
        parms.put("schoolId", schoolId);
        parms.put("date", date);
        NetApi.getSchoolTeachinTimes(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("TeachinOnLineFragment-getSchoolTEachinTimes", result);
                // Each response gets a new adapter over the new list, and the selection is
                // cleared. After a date change or a free booking, the user must pick a slot again.
                TeachinTimesBean teachinTimesBean = new Gson().fromJson(result, TeachinTimesBean.class);
                teachinTimesList = teachinTimesBean.result;
                TimeIsUsedAdapter adapter = new TimeIsUsedAdapter(getContext(), teachinTimesList);
                mSelectTeachinPostion = -1;
                mRecycler.setAdapter(adapter);
                // A tap highlights the slot in the adapter and records its position;
                // immediatelyBuy later uses that position.
                adapter.setItemClickListener(new TimeIsUsedAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        adapter.setSelectedIndex(position);
                        mSelectTeachinPostion = position;
                    }
                });
            }

            // Error bodies are parsed as NetErrorBean and their message is shown; the old list and
            // adapter stay in place.
            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("TeachinOnLineFragment-getSchoolTEachinTimes-err", errorMsg);
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                // Network errors are only logged, with no message to the user.
                MyLogUtils.e("TeachinOnLineFragment-getSchoolTEachinTimes-neterr", msg);
            }
        }));
    }


    /**
     * Updates the header from the picked day, rebuilds date from it, then reloads the slots. This
     * order lets the query use the new date.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear.setText(calendar.getYear() + "年");
        mMonth.setText(calendar.getMonth() + "月");
        checkDate(calendar);
        getSchoolTeachinTimes();//刷新日期下的可选时间段
    }

    @Override
    public void onYearChange(int year) {
        // Only updates the year label; slots are reloaded only when a day is selected.
        mYear.setText(year + "年");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLastMonth:
                mCalendarView.scrollToPre();
                break;
            case R.id.mNextMonth:
                mCalendarView.scrollToNext();
                break;
            case R.id.mOK:
                // Without a chosen slot nothing is sent and the user is asked to pick one.
                if (mSelectTeachinPostion < 0) {
                    showMessage("请选择预约时段");
                    return;
                }
                // The analytics event is counted as soon as the check request starts, whether or
                // not the booking later succeeds.
                checkTeachin(mSelectTeachinPostion);
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComSchoolInfoOnlineTeachinSubmit"));

                break;
            // The question-mark icon, which initView wired to this listener, opens the explanation
            // dialog.
            case R.id.mQuestion:
                new DialogTeachQuestion(getActivity()).show();

                break;
        }
    }

    /**
     * Requires mSelectTeachinPostion to be a valid index into teachinTimesList. It is reached only
     * from the success path of checkTeachin.
     */
    private void immediatelyBuy() {
        Map<String, String> parms = new HashMap<>();
        parms.put("schoolId", schoolId);
        parms.put("date", date);//预约时间
        // The booked slot is identified by the id of the selected list entry.
        parms.put("timeId", Long.toString(teachinTimesList.get(mSelectTeachinPostion).id));//预约时间段Id
        NetApi.orderTeachin(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                WeChatPayBean weChatPayBeans = new Gson().fromJson(result, WeChatPayBean.class);
                // A null result means no payment is needed. The result screen opens with "noPay",
                // and the slots reload so the booked one shows as used. Otherwise the parsed
                // payment data is passed as "payData" to TeachinTransparentActivity.
                if (weChatPayBeans.result == null) {
                    Intent intent = new Intent(getActivity(), PayResultActivity.class);
                    intent.putExtra("type", "onLineTeachin");
                    intent.putExtra("payType", "noPay");
                    startActivity(intent);
                    showMessage("预约成功");
                    getSchoolTeachinTimes();
                } else {
                    startActivity(new Intent(getActivity(), TeachinTransparentActivity.class)
                            .putExtra("payData", weChatPayBeans)
                            .putExtra("type", "onLineTeachin")
                    );
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // Chooses the popup by error code. SYS2067 opens BusinessLicenseActivity, SYS2068
                // opens JobListActivity, and SYS2092, SYS2026 and SYS2304 open VipActivity.
                // SYS2222's confirm button does nothing, SYS2320 resumes payment, and any other
                // code just shows the message.
                switch (netErrorBean.getCode()) {
                    case "SYS2067":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去认证",
                                        () -> getActivity().startActivity(new Intent(getActivity(), BusinessLicenseActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2068":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去上架",
                                        () -> getActivity().startActivity(new Intent(getActivity(), JobListActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2092":
                    case "SYS2026":
                    case "SYS2304":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去购买",
                                        () -> getActivity().startActivity(new Intent(getActivity(), VipActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2222":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "复制地址",
                                        () -> {

                                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    // The same error body is parsed again as ResultStringNetErrorBean, and its
                    // result is sent as "orderId" to resume payment. On success, the payment data
                    // goes to TeachinTransparentActivity just as for a new order.
                    case "SYS2320":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去支付",
                                        () -> {
                                            ResultStringNetErrorBean rsultStringNetErrorBean = new Gson().fromJson(errorMsg, ResultStringNetErrorBean.class);
                                            Map<String, String> parms = new HashMap<>();
                                            parms.put("orderId", rsultStringNetErrorBean.getResult());
                                            NetApi.onlineTeachinOntinuePay(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    WeChatPayBean weChatPayBeans = new Gson().fromJson(result, WeChatPayBean.class);
                                                    startActivity(new Intent(getActivity(), TeachinTransparentActivity.class)
                                                            .putExtra("payData", weChatPayBeans)
                                                            .putExtra("type", "onLineTeachin")
                                                    );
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
                                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        showMessage(netErrorBean.getMessage());
                        break;
                }
                // Logging happens after the popup for every error code.
                MyLogUtils.e("teachinOnlineFragment--orderteacher-errmsg", errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("teachinOnlineFragment--orderteacher-neterr", msg);
            }
        }));
    }

    /**
     * Checks the company with type "3" before booking. Any success continues to immediatelyBuy
     * without reading the body. Failure codes lead to the same VIP, license and job-list popups
     * that the order request uses.
     */
    private void checkTeachin(int position) {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "3");
        NetApi.checkBusiness(parms, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                immediatelyBuy();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                switch (netErrorBean.getCode()) {
                    case "SYS2026":
                    case "SYS2092":
                    case "SYS2304":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去购买",
                                        () -> getActivity().startActivity(new Intent(getActivity(), VipActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2067":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去认证",
                                        () -> getActivity().startActivity(new Intent(getActivity(), BusinessLicenseActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    case "SYS2068":
                        new XPopup.Builder(getActivity())
                                .asConfirm("", netErrorBean.getMessage(),
                                        "再想想", "去上架",
                                        () -> getActivity().startActivity(new Intent(getActivity(), JobListActivity.class)), null, false)
                                .bindLayout(R.layout.my_confim_popup).show();
                        break;
                    default:
                        showMessage(netErrorBean.getMessage());
                        break;
                }
                MyLogUtils.e("teachinOnlineFragment--orderteacher-errmsg", errorMsg);
            }

            // Network errors here are silently dropped, so no booking is attempted and the user
            // sees no message.
            @Override
            public void onNetError(String msg) {

            }
        }));

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Only updates the month label when the calendar pages, whether by swipe or by the arrow
        // buttons.
        mMonth.setText(month + "月");
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning true blocks a day. A day is blocked if it is earlier in today's month, in an
        // earlier month of this year, or in an earlier year. For example, if today is day 15 of
        // month 6, then day 14 of month 6 and every day of month 5 are blocked. Day 15 itself
        // passes this test because the comparison is strict, and day 16 passes unless it falls on
        // a weekend.
        if (MyApplication.getmToday() > calendar.getDay() && MyApplication.getmMonth() == calendar.getMonth() && MyApplication.getmYear() == calendar.getYear()) {
            return true;
        } else if (MyApplication.getmMonth() > calendar.getMonth() && MyApplication.getmYear() == calendar.getYear()) {
            return true;
        } else if (MyApplication.getmYear() > calendar.getYear()) {
            return true;
        }
        //不能预约周末日期
        return calendar.isWeekend();
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // Tapping a blocked day only shows a short toast; the date and slots stay unchanged.
        Toast.makeText(getActivity(),
                "不可预约宣讲会"
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * Days outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

}
