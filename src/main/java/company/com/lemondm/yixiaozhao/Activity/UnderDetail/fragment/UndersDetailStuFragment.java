/*
 * Shows a paged list of students for one event (undersId), filtered by a school and optional
 * department ids, and lets the user greet a student or open a red-bag greeting screen. Detail
 * arrives as a RefreshUnderDetailEvent, either as the sticky copy read in onCreateView or as a
 * live EventBus post. getDetailInfo stores it, builds the adapter, picks the school in
 * initDetailInfo and then loads page one through initStuList and getStudentListRequest.
 * Pull-to-refresh resets mPage to 1, and stopping a scroll at the last row requests the next page.
 * companyId is fetched on resume, and a job chosen through UndersSelectTalentSeaJobs must exist
 * before any greeting is sent. An UndersSelectSchoolEvent replaces the school and department
 * filter and reloads from page one.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.SendRedBagHelloActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.StudentListBean;
import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;
import company.com.lemondm.yixiaozhao.Bean.UndersSchoolListBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Event.RefreshUnderDetailEvent;
import company.com.lemondm.yixiaozhao.Event.UndersSelectSchoolEvent;
import company.com.lemondm.yixiaozhao.Event.UndersSelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth;
import company.com.lemondm.yixiaozhao.View.UnderTalentSeaSelectSchoolPPW;
import company.com.lemondm.yixiaozhao.View.UndersTalentSeaSelectJobsPPW;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UndersDetailStuFragment extends BaseFragment {

    /**
     * Holds the school popup only while it is open; onDismiss sets it to null, so the next tap
     * builds a fresh popup.
     */
    private UnderTalentSeaSelectSchoolPPW talentSeaSelectSchoolPPW;
    private RecyclerView mRvStudent;
    private SwipeRefreshLayout mRefresh;
    /**
     * Read from the arguments in onCreate; sent with the school lookup, the jobs popup and the
     * greeting request.
     */
    private String undersId;

    /**
     * Cleared and refilled in place by getStudentListRequest, which then only notifies the adapter
     * built over this list; a successful greeting sets hell to 0 on the matching entry.
     */
    private ArrayList<StudentListBean.ResultBean.RecordsBean> stuList = new ArrayList<>();

    /**
     * defaultSchoolId decides whether initStuList loads anything. It is set from the detail, from
     * the first union school, or from the school picker event.
     */
    private String defaultSchoolName = "";
    private String defaultSchoolId = "";
    /**
     * Sent as the schoolName filter in initSchoolList; the code shown here never assigns it any
     * value but the empty string.
     */
    private String searchSchoolName = "";
    /**
     * While defaultJobsName is empty, both greeting actions open the jobs picker instead of
     * proceeding.
     */
    private String defaultJobsName = "";
    private String defaultJobsId = "";
    /**
     * 1-based page number: reset to 1 for fresh loads, raised by scrolling, and rolled back on a
     * failed later page.
     */
    private Integer mPage = 1;
    /**
     * Comma-joined department ids built in selectSchool; null or empty means no schDepartIds
     * filter is sent.
     */
    private StringBuilder selectDerpt = null;
    private UndersTalentSeaSelectJobsPPW talentSeaSelectJobsPPW;
    /**
     * The last received detail. Adapter rows read haveEnroll from it when binding and when
     * clicked.
     */
    private UnderDetailBean detailBean;
    /**
     * Filled asynchronously by initCompanyId. It stays empty until that call succeeds, and the
     * greeting actions and jobs popup refuse to proceed while it is empty.
     */
    private String companyId;
    private LinearLayout mLlSelectJobs, mLlSelectSchool, mLlMessageAlert;
    private TextView mTvSelectJobs, mTvSelectSchool;
    private ImageView mIvSelectJobs, mIvSelectSchool;

    public UndersDetailStuFragment() {
    }

    /**
     * Puts undersId into the arguments Bundle, which Android restores when it recreates the
     * fragment; onCreate reads it back.
     */
    public static UndersDetailStuFragment newInstance(String undersId) {

        Bundle args = new Bundle();
        args.putString("undersId", undersId);
        UndersDetailStuFragment fragment = new UndersDetailStuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate and unregisters in onDestroy. The isRegistered guard avoids the
        // exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            undersId = getArguments().getString("undersId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guard in onCreate, since EventBus rejects unregistering an object that is
        // not registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because getDetailInfo writes to the views it binds.
        View view = inflater.inflate(R.layout.fragment_unders_stu_detail, container, false);
        initView(view);
        // the detail may have come before the pager created this page
        RefreshUnderDetailEvent detail = EventBus.getDefault().getStickyEvent(RefreshUnderDetailEvent.class);
        // getStickyEvent only reads the latest sticky instance, so a later live post handled by
        // getDetailInfo can rebuild the adapter again.
        if (detail != null) getDetailInfo(detail);
        return view;
    }

    /**
     * Binds the views and installs the refresh, paging and school-picker listeners. The jobs row
     * gets its click listener later in initDetailInfo, because it depends on enrollment.
     */
    private void initView(View view) {
        mLlSelectJobs = (LinearLayout) view.findViewById(R.id.mLlSelectJobs);
        mTvSelectJobs = (TextView) view.findViewById(R.id.mTvSelectJobs);
        mIvSelectJobs = (ImageView) view.findViewById(R.id.mIvSelectJobs);
        mLlSelectSchool = (LinearLayout) view.findViewById(R.id.mLlSelectSchool);
        mLlMessageAlert = (LinearLayout) view.findViewById(R.id.mLlMessageAlert);
        mTvSelectSchool = (TextView) view.findViewById(R.id.mTvSelectSchool);
        mIvSelectSchool = (ImageView) view.findViewById(R.id.mIvSelectSchool);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.mRefresh);
        mRvStudent = (RecyclerView) view.findViewById(R.id.mRvStudent);

        mRvStudent.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefresh.setColorSchemeColors(Color.parseColor("#ff5353"));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before any detail arrives there is no adapter and no school, so the spinner is
                // cancelled instead of sending a request.
                if (mRvStudent.getAdapter() == null) {
                    mRefresh.setRefreshing(false);
                    return;
                }
                // A refresh restarts at page one, and getStudentListRequest replaces stuList on
                // success.
                mPage=1;
                getStudentListRequest();
            }
        });

        mRvStudent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //获取最后一个可见的item
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //获取当前屏幕可见的item总数
                int visibleItemCount = recyclerView.getChildCount();

                // Loads the next page when scrolling stops with the final row visible. Example:
                // with 10 rows, lastVisibleItem 9 == 10-1, so mPage goes from 1 to 2 and page 2 is
                // requested. If page 2 comes back empty, the no-more-data message shows and mPage
                // stays at 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount -1 && visibleItemCount>0) {
                    mPage += 1;
                    getStudentListRequest();
                }
            }
        });

        // The school picker is wired at once, unlike the jobs row, which waits for the detail.
        mLlSelectSchool.setOnClickListener(view1 -> {
            showSelectSchoolPPW();
        });
    }

    /**
     * Opens the job picker attached to mLlSelectJobs. companyId is required because the popup is
     * built with it.
     */
    private void selectProfessionPPW(){
        if (TextUtils.isEmpty(companyId)){
            showMessage("状态失效，请重新进入");
            return;
        }
        // Reuses a popup that is still open. Because onDismiss clears the reference, each later
        // opening builds a new UndersTalentSeaSelectJobsPPW with the current companyId.
        if (talentSeaSelectJobsPPW == null) {
            talentSeaSelectJobsPPW = (UndersTalentSeaSelectJobsPPW) new XPopup.Builder(getActivity())
                    .atView(mLlSelectJobs)
                    .dismissOnBackPressed(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            // Marks the header as active while the popup is open; onDismiss
                            // restores the normal colour and arrow.
                            mTvSelectJobs.setTextColor(Color.parseColor("#FF2A36"));
                            mIvSelectJobs.setImageDrawable(getResources().getDrawable(R.drawable.arrow_selected_red));
                        }

                        @Override
                        public void onDismiss() {
                            mTvSelectJobs.setTextColor(Color.parseColor("#333333"));
                            mIvSelectJobs.setImageDrawable(getResources().getDrawable(R.drawable.arrow_selected));
                            talentSeaSelectJobsPPW = null;
                        }
                    })
                    .asCustom(new UndersTalentSeaSelectJobsPPW(getActivity(), companyId, undersId));
        }
        talentSeaSelectJobsPPW.show();

        // autoOpenSoftInput raises the keyboard when the popup shows, and this hides it again
        // after one second. The getActivity check skips the work if the fragment was detached in
        // the meantime.
        mLlSelectJobs.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLlSelectJobs.getWindowToken(), 0);

            }
        }, 1000);
    }
    /**
     * Follows the same open, reuse and keyboard pattern as selectProfessionPPW for the school
     * popup, with no companyId check.
     */
    private void showSelectSchoolPPW(){
        if (talentSeaSelectSchoolPPW == null) {
            talentSeaSelectSchoolPPW = (UnderTalentSeaSelectSchoolPPW)
                    new XPopup.Builder(getActivity())
                    .atView(mLlSelectSchool)
                    .dismissOnBackPressed(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            mTvSelectSchool.setTextColor(Color.parseColor("#FF2A36"));
                            mIvSelectSchool.setImageDrawable(getResources().getDrawable(R.drawable.arrow_selected_red));
                        }

                        @Override
                        public void onDismiss() {
                            mTvSelectSchool.setTextColor(Color.parseColor("#333333"));
                            mIvSelectSchool.setImageDrawable(getResources().getDrawable(R.drawable.arrow_selected));
                            talentSeaSelectSchoolPPW = null;
                        }
                    })
                    .asCustom(new UnderTalentSeaSelectSchoolPPW(getActivity(), undersId));
        }
        talentSeaSelectSchoolPPW.show();

        mLlSelectSchool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLlSelectSchool.getWindowToken(), 0);

            }
        }, 1000);
    }


    /**
     * Handles detail from both the sticky lookup and live posts on the main thread. The adapter is
     * set before initDetailInfo because that call leads to getStudentListRequest, which notifies
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfo(RefreshUnderDetailEvent event){
        detailBean = event.underDetailBean;
        // 若非联盟，则直接使用详情中的学校，若是联盟则查询学校列表
        initStuListAdapter();
        initDetailInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so companyId is fetched again after returning from other screens,
        // but only when a userId is stored.
        if (!TextUtils.isEmpty(PrefUtils.getString(getContext(), "userId", ""))){
            initCompanyId();
        }
    }

    /**
     * Parses the user info with Gson and keeps its companyId. Any exception from the result chain
     * is ignored, and both failure callbacks do nothing, so companyId keeps its previous value.
     */
    private void initCompanyId(){
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                try {
                    companyId = userInfoBean.getResult().getCompanyId();
                }catch (Exception e){

                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }));
    }
    /**
     * Builds a new adapter over stuList with the hello_student_item layout. Each click handler
     * captures the bean and position from the time the row was bound.
     */
    private void initStuListAdapter() {

        mRvStudent.setAdapter(new CommonAdapter<StudentListBean.ResultBean.RecordsBean>(getActivity(),
                R.layout.hello_student_item, stuList) {
            @Override
            protected void convert(ViewHolder holder, StudentListBean.ResultBean.RecordsBean bean, int position) {
                CircleImageView mHeaderImg = holder.getView(R.id.mHeaderImg);
                // An empty name, major or school shows the placeholder label.
                holder.setText(R.id.mTvName, TextUtils.isEmpty(bean.realname)?"暂无":bean.realname);
                // gender "1" selects the boy icon and the boy fallback avatar; any other value,
                // including null, gets the girl variants.
                if ("1".equals(bean.gender)) {
                    holder.setImageResource(R.id.mImgSex, R.drawable.sex_boy);
                    ImageLoad.loadHeadImageBoyErr(bean.url,mHeaderImg);
                } else {
                    holder.setImageResource(R.id.mImgSex, R.drawable.sex_girl);
                    ImageLoad.loadHeadImageGirlErr(bean.url,mHeaderImg);
                }
                holder.setText(R.id.mTvMajor, TextUtils.isEmpty(bean.majorName)?"暂无":bean.majorName);
                holder.setText(R.id.mSchoolName, TextUtils.isEmpty(bean.schoolName)?"暂无":bean.schoolName);
                // 学校不显示
                holder.setVisible(R.id.mSchoolName,false);
                // educationBackground codes "1" to "5" map to fixed labels, and null or any other
                // value shows the placeholder.
                if (bean.educationBackground != null){
                    switch (bean.educationBackground){
                        case "1":
                            holder.setText(R.id.mTvEducationBackground,"不限");
                            break;
                        case "2":
                            holder.setText(R.id.mTvEducationBackground,"专科");
                            break;
                        case "3":
                            holder.setText(R.id.mTvEducationBackground,"本科");
                            break;
                        case "4":
                            holder.setText(R.id.mTvEducationBackground,"硕士");
                            break;
                        case "5":
                            holder.setText(R.id.mTvEducationBackground,"博士");
                            break;
                            default:
                                holder.setText(R.id.mTvEducationBackground,"暂无");
                                break;
                    }
                }else {
                    holder.setText(R.id.mTvEducationBackground,"暂无");
                }


                // hell == 1 means the greeting has not been sent. The button is highlighted only
                // when the user is also enrolled, while its text depends on hell alone. For
                // example, hell 1 without enrollment gives the greeting text on a grey background.
                if (1 == bean.hell && detailBean.result.haveEnroll) {
                    holder.setBackgroundRes(R.id.mTvSendHello, R.drawable.text_circle_bg_ff2a36);
                } else {
                    holder.setBackgroundRes(R.id.mTvSendHello, R.drawable.text_circle_bg_dcdcdc);
                }
                if (bean.hell == 1) {
                    holder.setText(R.id.mTvSendHello, "打招呼");
                } else {
                    holder.setText(R.id.mTvSendHello, "已发送");
                }
                // Checks run in this order: enrollment, then whether the greeting was already
                // sent, then sendHelloStudent, which also checks companyId and the job.
                holder.setOnClickListener(R.id.mTvSendHello, view -> {
                    if (detailBean.result.haveEnroll){
                        if (1 == bean.hell) {
                            sendHelloStudent(bean.studentId, position);
                        } else {
                            showMessage("不可重复打招呼");
                        }
                    }else{
                        showMessage("您未报名本场双选会");
                    }
                });
                // 查看简历
                TextView mTvLookResume = holder.getView(R.id.mTvLookResume);
                // The resume button is visible only when allowLookOnlineResume is exactly "1"; a
                // tap opens WebViewActivity with type 7 and the student id.
                if (!TextUtils.isEmpty(bean.allowLookOnlineResume)){
                    if (bean.allowLookOnlineResume.equals("1")){
                        mTvLookResume.setVisibility(View.VISIBLE);
                    }else{
                        mTvLookResume.setVisibility(View.GONE);
                    }
                }else{
                    mTvLookResume.setVisibility(View.GONE);
                }
                mTvLookResume.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type",7);
                    intent.putExtra("id",bean.studentId);
                    startActivity(intent);
                });
                // The read status and the price area are always hidden in this list.
                holder.setVisible(R.id.mTvReadStatus,false);
                holder.setVisible(R.id.mRlRBPrice,false);
                // A red-bag greeting needs companyId and a chosen job; with no job it opens the
                // picker instead. The whole record and the job id go to SendRedBagHelloActivity as
                // extras.
                holder.setOnClickListener(R.id.mTvSendRedBagHello,view -> {
                    if (TextUtils.isEmpty(companyId)){
                        showMessage("获取企业信息失败");
                        return;
                    }
                    if (TextUtils.isEmpty(defaultJobsName)){
                        selectProfessionPPW();
                        return;
                    }
                    startActivity(new Intent(getActivity(), SendRedBagHelloActivity.class).putExtra("stuInfo",bean).putExtra("jobsId",defaultJobsId));
                            });
            }
        });
    }

    /**
     * Takes the school from the detail in both branches. For a union event (isUnion "1"),
     * initSchoolList may then replace it with the first listed school, so a union event can load
     * students twice: once here and once after the lookup.
     */
    private void initDetailInfo() {
        if (detailBean.result.isUnion.equals("1")) {
            defaultSchoolId = detailBean.result.schoolId;
            defaultSchoolName = detailBean.result.schoolName;
            mTvSelectSchool.setText(defaultSchoolName);
            initSchoolList();
        } else {
            defaultSchoolId = detailBean.result.schoolId;
            defaultSchoolName = detailBean.result.schoolName;
            mTvSelectSchool.setText(defaultSchoolName);
        }
        // For an enrolled user, the alert is shown unless examineStatus is "1", and the jobs row
        // opens the picker. Otherwise the jobs row only opens an explanatory dialog.
        if (detailBean.result.haveEnroll){
            if(!detailBean.result.examineStatus.equals("1")){
                mLlMessageAlert.setVisibility(View.VISIBLE);
            }else{
                mLlMessageAlert.setVisibility(View.GONE);
            }
            mLlSelectJobs.setOnClickListener(view -> selectProfessionPPW());
        }else{
            mLlSelectJobs.setOnClickListener(view -> new DialogAuth(getActivity(),"您未报名该场双选会").show());
        }
        initStuList();
    }

    /**
     * Sends undersId and searchSchoolName. A non-empty result makes its first school the default
     * and reloads page one; an empty result or a failure leaves the school from the detail.
     */
    private void initSchoolList() {
        Map<String, Object> map = new HashMap<>();
        map.put("undersId", undersId);
        map.put("schoolName", searchSchoolName);

        NetApi.getSchoolByUndersId(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UndersSchoolListBean undersSchoolListBean = new Gson().fromJson(result, UndersSchoolListBean.class);
                if (undersSchoolListBean != null) {
                    if (undersSchoolListBean.result != null && undersSchoolListBean.result.size() > 0) {
                        defaultSchoolId = undersSchoolListBean.result.get(0).id;
                        defaultSchoolName = undersSchoolListBean.result.get(0).name;
                        mTvSelectSchool.setText(defaultSchoolName);
                        initStuList();

                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }));
    }

    private void initStuList() {
        // Without a school id no request is made, and only a message is shown.
        if (TextUtils.isEmpty(defaultSchoolId)) {
            showMessage("获取学校失败");
            return;
        }
        mPage = 1;
        getStudentListRequest();
    }

    /**
     * Requests page mPage with a fixed page size of 10. The spinner is switched on first, and each
     * callback switches it off.
     */
    private void getStudentListRequest() {
        mRefresh.setRefreshing(true);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", mPage.toString());
        map.put("pageSize", "10");
        map.put("schoolId", defaultSchoolId);
        // The department filter is added only when selectSchool produced at least one id.
        if (selectDerpt != null && selectDerpt.length()>0){
            map.put("schDepartIds",selectDerpt);
        }
        NetApi.GetStudentList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StudentListBean studentListBean = new Gson().fromJson(result, StudentListBean.class);
                if (studentListBean!=null && studentListBean.result!=null){
                    if (studentListBean.result.records!=null && studentListBean.result.records.size()>0){
                        // Page one replaces the list and later pages append to it. An empty result
                        // clears the list only on page one and always shows the no-more-data
                        // message.
                        if (mPage==1) {
                            stuList.clear();
                            stuList.addAll(studentListBean.result.records);
                        }else{
                            stuList.addAll(studentListBean.result.records);
                        }
                        mRvStudent.getAdapter().notifyDataSetChanged();
                    }else{
                        if (mPage==1) {
                            stuList.clear();
                        }
                        mRvStudent.getAdapter().notifyDataSetChanged();
                        showMessage("没有更多数据了");
                    }
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean msg = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // A failed later page rolls mPage back, so the next scroll asks for the same page
                // again; page one stays at 1.
                if (mPage > 1) mPage -= 1;
                showMessage(msg.getMessage());
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String errorMsg) {
                if (mPage > 1) mPage -= 1;
                showMessage("数据错误-UDSF0001");
                mRefresh.setRefreshing(false);
            }
        }, mPage==1?false:true));
    }

    /**
     * Sends nothing unless companyId and a job are present: a missing companyId shows a message,
     * and a missing job opens the picker. The request body carries companyId, the job id as
     * professionId, studentId and undersId.
     */
    private void sendHelloStudent(String studentId, int position) {
        if (TextUtils.isEmpty(companyId)){
            showMessage("获取企业信息失败");
            return;
        }
        if (TextUtils.isEmpty(defaultJobsName)){
            selectProfessionPPW();
            return;
        }
        HashMap<Object, Object> map = new HashMap<>();
        map.put("companyId", companyId);
        map.put("professionId", defaultJobsId);
        map.put("studentId", studentId);
        map.put("undersId", undersId);

        NetApi.AddConnect(BodyUtil.map2Body(map), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("消息发送成功");
                // Finds the row by studentId rather than the position captured at bind time, so a
                // list reloaded meanwhile still updates the right entry. Setting hell to 0 turns
                // that row grey with the sent label.
                for (int i = 0; i < stuList.size(); i++) {
                    if (TextUtils.equals(studentId, stuList.get(i).studentId)) {
                        stuList.get(i).hell = 0;
                        mRvStudent.getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean msg = new Gson().fromJson(errorMsg, NetErrorBean.class);
                // Two specific server codes open confirm popups that lead to VipActivity or
                // BusinessLicenseActivity and finish the host activity. Any other code shows the
                // server message.
                switch (msg.getCode()){
                    case "SYS2209":
                        new XPopup.Builder(getActivity()).asConfirm("温馨提示", msg.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                startActivity(new Intent(getActivity(), VipActivity.class));
                                getActivity().finish();
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup)
                                .show();
                        break;
                    case "SYS2206":
                        new XPopup.Builder(getActivity()).asConfirm("温馨提示", "您需要先进行企业认证", null, "去认证", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                startActivity(new Intent(getActivity(), BusinessLicenseActivity.class));
                                getActivity().finish();
                            }

                        }, null, false)
                                .bindLayout(R.layout.my_confim_popup_onebt)
                                .show();
                        break;
                    default:
                        showMessage(msg.getMessage());
                }
            }

            @Override
            public void onNetError(String errorMsg) {
                showMessage("数据错误-TSA0002");
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectJobs(UndersSelectTalentSeaJobs event) {
        defaultJobsId = event.getResultDTO().id;
        defaultJobsName = event.getResultDTO().title;
        mTvSelectJobs.setText(defaultJobsName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectSchool(UndersSelectSchoolEvent event){
        defaultSchoolId = event.getSelectSchoolId();
        defaultSchoolName = event.getSelectSchoolName();
        mPage = 1;
        selectDerpt = null;
        if (!event.getSelectAllDepart()){
            selectDerpt = new StringBuilder();
            for (int i = 0; i < event.getDepartSelectList().size(); i++) {
                if (event.getDepartSelectList().get(i).isCheck)
                    selectDerpt.append(event.getDepartSelectList().get(i).id).append(",");
            }
        }

        // Drops the trailing comma. If nothing was checked, the builder stays empty and is treated
        // as no filter.
        if (selectDerpt != null && selectDerpt.length()>0){
            selectDerpt.deleteCharAt(selectDerpt.length()-1);
        }

        // Calls the request directly instead of going through initStuList, so the empty school-id
        // check does not apply here.
        getStudentListRequest();
        mTvSelectSchool.setText(defaultSchoolName);

    }
}
