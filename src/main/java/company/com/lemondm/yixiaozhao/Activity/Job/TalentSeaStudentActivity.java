/*
 * Shows a paged list of students that a company can greet, filtered by school, departments and a
 * search text, and lets the company send a plain greeting or open a paid-greeting screen for a
 * chosen job. onCreate takes a preselected school from preferences, binds the views, and then
 * initData wires the listeners, fetches the company id and loads page 1. School and job choices
 * arrive as main-thread EventBus events. A school choice reloads from page 1, while a job choice
 * only stores the id and title that the greeting actions need. Every list load goes through
 * getStudentListRequest, where mPage decides whether results replace listData or are appended to
 * it.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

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
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Event.SelectSchoolEvent;
import company.com.lemondm.yixiaozhao.Event.SelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.TalentSeaSelectJobsPPW;
import company.com.lemondm.yixiaozhao.View.TalentSeaSelectSchoolPPW;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalentSeaStudentActivity extends BaseActivity {

  private ImageView mMIvBack;
  private EditText mEtSearch;
  private TextView mTvSearch;
  private RelativeLayout mRlBuyVip;
  private ImageView mIvSelectJobs;
  private ImageView mIvSelectSchool;
  private TextView goBuyVip;
  private TextView mMTvSelectSchool;
  private LinearLayout mMLLSelectSchool;
  private TextView mMTvSelectJobs;
  private LinearLayout mMLLSelectJobs;
  private RecyclerView mMRv;
  private SwipeRefreshLayout mMRefresh;
  private TextView mTvRull;
  /**
   * One-based page number sent as pageNum. A value of 1 makes results replace listData, and a
   * higher value appends them. Refresh, search and school selection reset it to 1, and scrolling
   * to the end raises it.
   */
  private Integer mPage = 1;
  /**
   * Backing list handed to the adapter. It is changed in place and then the adapter is notified,
   * so it must not be replaced by another list instance.
   */
  private ArrayList<StudentListBean.ResultBean.RecordsBean> listData = new ArrayList();
  /**
   * Stays empty until getUserInfo succeeds. The job picker, the greeting and the paid greeting
   * each refuse to proceed while it is empty.
   */
  private String companyId = "";
  /**
   * Sent as the schoolId parameter on every list request, even when empty. Filled from preferences
   * at startup or from a SelectSchoolEvent.
   */
  private String schoolId = "";
  private String schoolName = "";
  /**
   * Set only by selectJobs. An empty jobsName is the test used to decide that no job has been
   * chosen yet.
   */
  private String jobsName = "";
  private String jobsId = "";
  /**
   * Both popups are built lazily on first use and then reused, so later shows keep the state of
   * the first instance.
   */
  private TalentSeaSelectSchoolPPW talentSeaSelectSchoolPPW;
  private TalentSeaSelectJobsPPW talentSeaSelectJobsPPW;
  /**
   * Null when all departments are chosen. Otherwise holds the checked department ids joined by
   * commas, for example "3,7".
   */
  private StringBuilder selectDerpt = null;
  /**
   * Trimmed text captured only when the search button is tapped and sent as majorName. Typing in
   * the box alone does not change it.
   */
  private String searchText = "";

  /**
   * initEnrollSchool must run before initData, because initData issues the first request and that
   * request must already carry the preselected schoolId. initView must also run before initData,
   * which uses the bound views.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_talent_sea);
    initEnrollSchool();// 初始化招聘学校
    initView();
    initData();
  }

  /**
   * Reads a one-shot school handoff from preferences. Each non-empty value overrides the default,
   * and both keys are then blanked so that later openings of this screen start without the preset.
   */
  private void initEnrollSchool() {
    String enrollSchool = PrefUtils.getString(TalentSeaStudentActivity.this,"SUB_UNDER_SELECT_SCHOOL_ID","");
    if (!TextUtils.isEmpty(enrollSchool)){
      schoolId = enrollSchool;
    }
    enrollSchool = PrefUtils.getString(TalentSeaStudentActivity.this,"SUB_UNDER_SELECT_SCHOOL_NAME","");
    if (!TextUtils.isEmpty(enrollSchool)){
      schoolName = enrollSchool;
    }
    PrefUtils.setString(TalentSeaStudentActivity.this, "SUB_UNDER_SELECT_SCHOOL_ID", "");
    PrefUtils.setString(TalentSeaStudentActivity.this, "SUB_UNDER_SELECT_SCHOOL_NAME", "");
  }

  @Override protected void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
  }

  private void initView() {
    mMIvBack = (ImageView) findViewById(R.id.mIvBack);
    mEtSearch = (EditText) findViewById(R.id.mEtSearch);
    mTvSearch = (TextView) findViewById(R.id.mTvSearch);
    mRlBuyVip = (RelativeLayout) findViewById(R.id.mRlBuyVip);
    mIvSelectJobs = (ImageView) findViewById(R.id.mIvSelectJobs);
    mIvSelectSchool = (ImageView) findViewById(R.id.mIvSelectSchool);
    goBuyVip = (TextView) findViewById(R.id.goBuyVip);
    mMIvBack.setOnClickListener(view -> finish());
    mMTvSelectSchool = (TextView) findViewById(R.id.mTvSelectSchool);
    mMLLSelectSchool = (LinearLayout) findViewById(R.id.mLLSelectSchool);
    mMTvSelectJobs = (TextView) findViewById(R.id.mTvSelectJobs);
    mMLLSelectJobs = (LinearLayout) findViewById(R.id.mLLSelectJobs);
    mMRv = (RecyclerView) findViewById(R.id.mRv);
    mMRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);
    mTvRull = (TextView) findViewById(R.id.mTvRull);
  }

  /**
   * Replaces the school and department filters and reloads from page 1. When not all departments
   * are chosen, the ids of the checked entries are joined with trailing commas. For example,
   * checked ids 3 and 7 give "3,7,", and the final comma is then dropped to give "3,7". If none
   * are checked, the builder stays empty and the parameter is later omitted.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void selectSchool(SelectSchoolEvent event) {
    selectDerpt = null;
    schoolId = event.getSelectSchoolId();
    schoolName = event.getSelectSchoolName();
    mMTvSelectSchool.setText(schoolName);
    mPage = 1;
    if (!event.getSelectAllDepart()){
      selectDerpt = new StringBuilder();
      for (int i = 0;i < event.getDepartSelectList().size();i++){
        if (event.getDepartSelectList().get(i).isCheck){
          selectDerpt.append(event.getDepartSelectList().get(i).id).append(",");
        }
      }
    }
    if (selectDerpt!=null&&selectDerpt.length()>0){
      selectDerpt.deleteCharAt(selectDerpt.length() - 1);
    }
    getStudentList();
  }

  /**
   * Only stores the chosen job and shows its title. The list is not reloaded, because the job is
   * used only by the greeting actions.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void selectJobs(SelectTalentSeaJobs event) {
    jobsId = event.getRecordsBean().id;
    jobsName = event.getRecordsBean().title;
    mMTvSelectJobs.setText(jobsName);
  }

  private void initData() {
    // Rules dialog with a single button whose confirm handler does nothing, so tapping it only
    // closes the dialog.
    mTvRull.setOnClickListener(view -> {
      new XPopup.Builder(TalentSeaStudentActivity.this).asConfirm("打赏规则","1、企业设置打赏面试金额，针对精准学生发出面试邀请，72小时学生未响应，则该设置自动失效，系统扣除0.2元短信费用后，剩余赏金自动解锁回企业E豆钱包。\n" +
              "2、学生收到企业“赏金求面试”的短信及推送消息，主动投递简历约面试，企业支付30%赏金给平台作为服务费，（该费用包含但不限于技术费、流量费、发票等）。72小时内企业不给出面试时间或双方完成视频面试（时间超过5分钟），企业均支付剩余70%赏金给学生。\n" +
              "3､  学生72小时内未参加面试视频面试或（面试时间未到5分钟），剩余70%赏金自动解锁回到企业E豆钱包。",null,"知道了",new OnConfirmListener(){
        @Override public void onConfirm() {
        }
      },null,false).bindLayout(R.layout.my_confim_popup_onebt_left).show();
    });
    mMLLSelectSchool.setOnClickListener(view -> {
      showSelectSchoolPPW();
    });
    mMLLSelectJobs.setOnClickListener(view -> selectProfessionPPW());
    goBuyVip.setOnClickListener(view -> {//企业端企业E聘自定义事件：ComPersonneELookVip（点击查看vip）
      JAnalyticsInterface.onEvent(getContext() ,new CountEvent("ComPersonneELookVip") );
      startActivity(new Intent(TalentSeaStudentActivity.this, VipActivity.class));
    });
    // Asynchronous, so companyId stays empty until this returns. A null result, a parse problem, a
    // fault or a network error all leave it empty, and the greeting actions then show a message
    // instead of sending.
    NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
      @Override public void onSuccess(String result) {
        UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
        try {
          companyId = userInfoBean.getResult().getCompanyId();
        } catch (Exception ignored) {
        }
      }

      @Override public void onFault(String errorMsg) {
      }

      @Override public void onNetError(String msg) {
      }
    }));
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TalentSeaStudentActivity.this);
    mMRv.setLayoutManager(linearLayoutManager);
    mMRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
    // Pull-to-refresh always restarts from the first page, which clears and refills listData.
    mMRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        mPage = 1;
        getStudentList();
      }
    });
    // The next page is requested only when scrolling stops with the last row visible and no
    // request is running. mPage is advanced before the request and stepped back if it fails.
    mMRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        // The child-count check stops paging on an empty list. With no rows, totalItemCount is 0
        // and findLastVisibleItemPosition returns -1, which would otherwise equal 0 - 1.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !mMRefresh.isRefreshing() && lastVisibleItem
                == totalItemCount - 1 && visibleItemCount > 0) {
          mPage++;
          getStudentList();
        }
      }
    });
    // Search resets the page so that results replace the current list rather than being appended
    // to it.
    mTvSearch.setOnClickListener(view -> {
      searchText = mEtSearch.getText().toString().trim();
      mPage = 1;
      getStudentList();
    });
    // Each row is bound from listData. The callbacks set up here capture the row's bean and
    // position at bind time.
    mMRv.setAdapter(new CommonAdapter<StudentListBean.ResultBean.RecordsBean>(
            TalentSeaStudentActivity.this, R.layout.hello_student_item, listData) {
      @Override
      protected void convert(ViewHolder holder, StudentListBean.ResultBean.RecordsBean bean,
                             int position) {
        CircleImageView mHeaderImg = (CircleImageView) holder.getView(R.id.mHeaderImg);
        holder.setText(R.id.mTvName,
                TextUtils.isEmpty(bean.realname) ? "暂无" : bean.realname);
        // Only the code "1" selects the boy icon and placeholder. Any other value, including null,
        // falls through to the girl icon and placeholder.
        if ("1".equals(bean.gender)) {
          holder.setImageResource(R.id.mImgSex,R.drawable.sex_boy);
          ImageLoad.loadHeadImageBoyErr(bean.url, mHeaderImg);
        } else {
          holder.setImageResource(R.id.mImgSex,R.drawable.sex_girl);
          ImageLoad.loadHeadImageGirlErr(bean.url, mHeaderImg);
        }
        // Builds the major line, followed by two spaces and then the school. For example,
        // majorName "Math" and schoolName "X" give "Math  X". A missing major puts the placeholder
        // in its place.
        String major = "" + (TextUtils.isEmpty(bean.majorName) ? "暂无  " : bean.majorName + "  ");
        major += TextUtils.isEmpty(bean.schoolName) ? "" : bean.schoolName;
        holder.setText(R.id.mTvMajor,major);//专业、学校
        holder.setText(R.id.mSchoolName, TextUtils.isEmpty(bean.schoolName) ? "暂无" : bean.schoolName);//学校
        // The separate school text is filled but kept hidden, because the school already appears
        // in the major line.
        holder.setVisible(R.id.mSchoolName, false);//不显示独立项
        // Maps education codes "1" through "5" to labels. Null or any other code shows the
        // placeholder.
        if (bean.educationBackground!=null){
          switch (bean.educationBackground){
            case "1":
              holder.setText(R.id.mTvEducationBackground, "不限");
              break;
            case "2":
              holder.setText(R.id.mTvEducationBackground, "专科");
              break;
            case "3":
              holder.setText(R.id.mTvEducationBackground,"本科");
              break;
            case "4":
              holder.setText(R.id.mTvEducationBackground, "硕士");
              break;
            case "5":
              holder.setText(R.id.mTvEducationBackground, "博士");
              break;
            default:
              holder.setText(R.id.mTvEducationBackground, "暂无");
              break;
          }
        }else {
          holder.setText(R.id.mTvEducationBackground, "暂无");
        }//学历
        // A hell value of 1 means the student can still be greeted. Any other value shows the grey
        // sent state.
        if (1 == bean.hell) {//1：显示打招呼 0：显示已发送
          holder.setBackgroundRes(R.id.mTvSendHello, R.drawable.text_circle_bg_ff2a36);
          holder.setText(R.id.mTvSendHello, "打招呼");
        } else {
          holder.setBackgroundRes(R.id.mTvSendHello, R.drawable.text_circle_bg_dcdcdc);
          holder.setText(R.id.mTvSendHello, "已发送");
        }
        if (bean.hell == 1) {//是否已被发送友谊
          holder.setText(R.id.mTvSendHello, "打招呼");
        } else {
          holder.setText(R.id.mTvSendHello, "已发送");
        }
        // Tapping passes the bind-time position, which sendHelloStudent uses to find the item in
        // listData.
        holder.setOnClickListener(R.id.mTvSendHello, view -> {
          if (1 == bean.hell) {
            sendHelloStudent(bean.studentId, position);
          } else {
            showMessage("不可重复打招呼");
          }
        });
        TextView mTvLookResume =  holder.getView(R.id.mTvLookResume);
        // The resume button is shown only when allowLookOnlineResume is exactly "1". An empty
        // value or any other value hides it.
        if (!TextUtils.isEmpty(bean.allowLookOnlineResume)){
          if (bean.allowLookOnlineResume.equals("1")){//是否允许企业查看我的简历 0：否 1：是
            mTvLookResume.setVisibility(View.VISIBLE);
          }else {
            mTvLookResume.setVisibility(View.GONE);
          }
        }else {
          mTvLookResume.setVisibility(View.GONE);
        }
        // Opens the resume in WebViewActivity with type 7 and the student id.
        mTvLookResume.setOnClickListener(view -> {
          Intent intent = new Intent(TalentSeaStudentActivity.this, WebViewActivity.class);//查看简历
          intent.putExtra("type", 7);
          intent.putExtra("id", bean.studentId);
          startActivity(intent);
        });
        holder.setVisible(R.id.mTvReadStatus, false);
        holder.setVisible(R.id.mRlRBPrice, false);
        // Applies the same guards as sendHelloStudent. If no job is chosen yet, the job picker
        // opens instead. The whole bean goes as an extra, so RecordsBean must be Serializable or
        // Parcelable.
        holder.setOnClickListener(R.id.mTvSendRedBagHello,v -> {
                if (TextUtils.isEmpty(companyId)) {
                  showMessage("获取企业信息失败");
                } else if (TextUtils.isEmpty(jobsName)) {
                  selectProfessionPPW();
                } else {
                  startActivity(new Intent(TalentSeaStudentActivity.this,SendRedBagHelloActivity.class)
                          .putExtra("stuInfo",bean).putExtra("jobsId",jobsId));
                }
        });
      }
    });
    // First load, made after the adapter is attached, so that the notify calls in the callback
    // have an adapter to notify.
    getStudentList();
  }

  private void getStudentList() {
    getStudentListRequest();
  }

  /**
   * Turns the refresh spinner on, and every callback turns it off. That spinner state is what the
   * scroll listener checks to avoid overlapping page requests. The page size is fixed at 10.
   * schDepartIds is sent only when departments are selected.
   */
  private void getStudentListRequest() {// 人才海洋-搜索-查询
    mMRefresh.setRefreshing(true);
    HashMap params = new HashMap<>();
    params.put("pageNum", mPage.toString());
    params.put("pageSize", "10");
    params.put("schoolId", schoolId);
    params.put("majorName", searchText);
    if (selectDerpt!=null&&selectDerpt.length()>0){
      params.put("schDepartIds", selectDerpt);
    }
    NetApi.GetStudentList(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
      @Override public void onSuccess(String result) {
        StudentListBean studentListBean = new Gson().fromJson(result, StudentListBean.class);
        // A null body or null result changes nothing, but the spinner is still stopped below.
        if (studentListBean != null && studentListBean.result != null) {
          if (studentListBean.result.records != null&&studentListBean.result.records.size()>0) {
            if (mPage == 1) {
              listData.clear();
              listData.addAll(studentListBean.result.records);
            } else {
              listData.addAll(studentListBean.result.records);
            }
            mMRv.getAdapter().notifyDataSetChanged();
          } else {
            if (mPage == 1) listData.clear();
            mMRv.getAdapter().notifyDataSetChanged();
            showMessage("没有更多数据了");
          }
        }
        mMRefresh.setRefreshing(false);
      }

      // The error text is parsed as JSON to get its message. Stepping the page back means a failed
      // page is asked for again. For example, if page 3 fails, mPage returns to 2, and the next
      // scroll to the end requests page 3 once more.
      @Override public void onFault(String errorMsg) {
        NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
        showMessage(netErrorBean.getMessage());
        if (mPage > 1) mPage--;
        mMRefresh.setRefreshing(false);
      }

      @Override public void onNetError(String msg) {
        showMessage("数据错误-TSA0001");
        if (mPage > 1) mPage--;
        mMRefresh.setRefreshing(false);
      }
    }));
  }

  /**
   * Refuses without a company id, opens the job picker when no job is chosen, and otherwise posts
   * a connect request for the student with the chosen job.
   */
  private void sendHelloStudent(String id, int position) {
    if (TextUtils.isEmpty(companyId)) {
      showMessage("获取企业信息失败");
    } else if (TextUtils.isEmpty(jobsName)) {
      selectProfessionPPW();
    } else {
      // The item is taken before the request, so the callback updates the same object even if the
      // list is reloaded meanwhile. An index of -1 after a reload skips the notify.
      StudentListBean.ResultBean.RecordsBean item = listData.get(position);
      HashMap<Object, Object> body = new HashMap<>();
      body.put("companyId", companyId);
      // The chosen job's id is sent as professionId.
      body.put("professionId", jobsId);
      body.put("studentId", id);
      NetApi.AddConnect(BodyUtil.map2Body(body),
              new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override public void onSuccess(String result) {
                  showMessage("消息发送成功");
                  // item is the student captured when the greeting was sent. Setting hell to
                  // 0 turns the button into "已发送", and later taps are refused.
                  item.hell = 0;
                  int index = listData.indexOf(item);
                  if (index >= 0) mMRv.getAdapter().notifyItemChanged(index);
                }

                @Override public void onFault(String errorMsg) {
                  NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                  // SYS2206 offers company verification and SYS2209 offers the VIP purchase page.
                  // Confirming either one starts that screen and finishes this activity. Any other
                  // code shows the server's message.
                  switch (netErrorBean.getCode()) {
                    case "SYS2206":
                      new XPopup.Builder(TalentSeaStudentActivity.this).asConfirm("温馨提示",// SYS2206 企业认证
                              "您需要先进行企业认证", null, "去认证", new OnConfirmListener() {
                                @Override public void onConfirm() {
                                  startActivity(new Intent(TalentSeaStudentActivity.this,
                                          BusinessLicenseActivity.class));
                                  finish();
                                }
                              }, null, false).bindLayout(R.layout.my_confim_popup_onebt).show();
                      break;
                    case "SYS2209":
                      new XPopup.Builder(TalentSeaStudentActivity.this).asConfirm("温馨提示",
                              netErrorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                                @Override public void onConfirm() {
                                  startActivity(new Intent(TalentSeaStudentActivity.this,
                                          VipActivity.class));
                                  finish();
                                }
                              }, null, false).bindLayout(R.layout.my_confim_popup).show();
                      break;
                    default:
                      showMessage(netErrorBean.getMessage());
                      break;
                  }
                }

                // The hell flag is left unchanged, so the student can still be greeted again.
                @Override public void onNetError(String msg) {
                  showMessage("数据错误-TSA0002");
                }
              }));
    }
  }

  /**
   * The job popup is built with the companyId known at first use, so it is refused until
   * getUserInfo has filled that id.
   */
  private void selectProfessionPPW() {
    if (TextUtils.isEmpty(companyId)) {
      showMessage("状态失效，请重新进入");
    } else {
      if (talentSeaSelectJobsPPW == null) {
        talentSeaSelectJobsPPW =
                (TalentSeaSelectJobsPPW) new XPopup.Builder(this).atView(mMLLSelectSchool)
                        .dismissOnBackPressed(true)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                          @Override public void onShow() {
                          }

                          @Override public void onDismiss() {
                          }
                        })
                        .asCustom(new TalentSeaSelectJobsPPW(getContext(), companyId));
      }
      talentSeaSelectJobsPPW.show();
      // One second after showing, the soft keyboard is hidden for the window. The popup was built
      // with autoOpenSoftInput(true).
      mMLLSelectJobs.postDelayed(new Runnable() {
        @Override public void run() {
          InputMethodManager imm =
                  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(mMLLSelectSchool.getWindowToken(), 0);
        }
      }, 1000);
    }
  }

  /**
   * Unlike the job picker, the school picker does not need a company id and is built once without
   * one.
   */
  private void showSelectSchoolPPW() {
      if (talentSeaSelectSchoolPPW == null) {
        talentSeaSelectSchoolPPW = (TalentSeaSelectSchoolPPW) new XPopup.Builder(this).atView(mMLLSelectSchool)
                .dismissOnBackPressed(true)
                .autoOpenSoftInput(false)
                .setPopupCallback(new SimpleCallback() {
                  @Override public void onShow() {
                  }

                  @Override public void onDismiss() {
                  }
                })
                .asCustom(new TalentSeaSelectSchoolPPW(getContext()));
      }
      talentSeaSelectSchoolPPW.show();

      // After one second, the keyboard is hidden, but only when the input method reports itself
      // active.
      mMLLSelectSchool.postDelayed(new Runnable() {
        @Override public void run() {
          InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mMLLSelectSchool.getApplicationWindowToken(), 0);
          }
        }
      }, 1000);
  }
}
