/*
 * Shows a company's job postings in a paged, pull-to-refresh list split into two tabs by the shelf
 * filter sent to the server ("1" for the first tab, "0" for the second). Each row lets the user
 * share, edit, delete, list or unlist the job, top-refresh it or set a red bag reward.
 * getPositionList is the single loader: resume, pull-to-refresh, tab clicks and
 * CreateJobSubJobListEvent reset mPage to 1 before calling it, and scrolling to the last row
 * raises mPage first. lists backs the adapter, and mListGeneration lets replies for an abandoned
 * list be dropped. Event bus subscriptions, registered in onCreate and removed in onDestroy, bring
 * delete and shelf changes from other screens.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.SetJobRedBagActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.Bean.QueryOpeGuideByTypeBean;
import company.com.lemondm.yixiaozhao.Bean.ShareBean;
import company.com.lemondm.yixiaozhao.Event.CreateJobSubJobListEvent;
import company.com.lemondm.yixiaozhao.Event.UpOrDownJob;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogDelPosition;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;
import company.com.lemondm.yixiaozhao.View.VideoPPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the release button; every other view gets its own
 * lambda or anonymous listener in initData or the adapter.
 */
public class JobListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView mRecycler;
    RelativeLayout mRootView;
    private View View;
    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private TextView mtitleName;
    private LinearLayout mLlCheckTab;
    private RelativeLayout mRlCheck1;
    private TextView mTvCheck1;
    private View ViewCheck1;
    private RelativeLayout mRlCheck2;
    private TextView mTvCheck2;
    private View ViewCheck2;
    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRlEmpty;
    private ImageView mNoInterview;
    private Button mReleaseJob;
    private ImageView mIvJobTips;

    /**
     * 1-based page number sent as pageNum. It is set to 1 to reload and raised by the scroll
     * listener. If that page's request fails, getPositionList steps it back.
     */
    int mPage = 1;
    /**
     * Raised each time page 1 is requested. getPositionList captures it so replies can tell
     * whether their list is still the current one.
     */
    private int mListGeneration = 0;
    /**
     * Filter sent as the shelf parameter; it starts at "1" to match the first tab being
     * highlighted.
     */
    private String shelf = "1";
    /**
     * The adapter holds this same instance, so it must be changed in place (clear, addAll, remove)
     * and never reassigned, or the adapter would stop seeing updates.
     */
    ArrayList<ProfessionListBean.ResultBean.RecordsBean> lists = new ArrayList<>();
    private String companyStatus;
    /**
     * Maps the string code carried by each record to the education label shown in the row; filled
     * in onCreate before the adapter is built.
     */
    HashMap<String, String> educationalBackground = new HashMap<>();
    /**
     * Maps each record's salary code to its display text; the keys are strings because lookups use
     * the record's code directly.
     */
    HashMap<String, String> salary = new HashMap<>();
    private TextView mTvJumpVip;

    /**
     * Unregisters only when registered, mirroring the guarded register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        // The guard avoids registering twice; EventBus throws if the same subscriber is registered
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        educationalBackground.put("1", "不限");
        educationalBackground.put("2", "专科");
        educationalBackground.put("3", "本科");
        educationalBackground.put("4", "硕士");
        educationalBackground.put("5", "博士");

        salary.put("1", "面议");
        salary.put("2", "3 - 4k");
        salary.put("3", "4 - 5k");
        salary.put("4", "5 - 10k");
        salary.put("5", "10 - 20k");
        salary.put("6", "20 - 50k");
        salary.put("7", "50k以上");
        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    /**
     * Removes the posted record from lists by equals and shows the empty view once the last row is
     * gone. With the default thread mode it runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(ProfessionListBean.ResultBean.RecordsBean bean) {
        lists.remove(bean);
        mRecycler.getAdapter().notifyDataSetChanged();
        if (lists.size() == 0) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
        showMessage("删除职位成功");
    }

    /**
     * Runs after onCreate too, so this is where the first page is loaded, not in initData.
     * Returning from the edit or release screens also reloads page 1 of the current tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        getPositionList();
    }


    /**
     * Looks up the views from activity_job_list. It needs setContentView to have run already.
     */
    private void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        mRootView = (RelativeLayout) findViewById(R.id.mRootView);
        mIvJobTips = (ImageView) findViewById(R.id.mIvJobTips);
        mTvJumpVip = (TextView) findViewById(R.id.mTvJumpVip);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this must stay a
        // LinearLayoutManager.
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        Button mReleaseJob = (Button) findViewById(R.id.mReleaseJob);
        // Release button clicks go to onClick below and then to checkCompanyStatus.
        mReleaseJob.setOnClickListener(this);

        View = (View) findViewById(R.id.View);
        mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mLlCheckTab = (LinearLayout) findViewById(R.id.mLlCheckTab);
        mRlCheck1 = (RelativeLayout) findViewById(R.id.mRlCheck1);
        mTvCheck1 = (TextView) findViewById(R.id.mTvCheck1);
        ViewCheck1 = (View) findViewById(R.id.ViewCheck1);
        mRlCheck2 = (RelativeLayout) findViewById(R.id.mRlCheck2);
        mTvCheck2 = (TextView) findViewById(R.id.mTvCheck2);
        ViewCheck2 = (View) findViewById(R.id.ViewCheck2);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);
        mRlEmpty = (RelativeLayout) findViewById(R.id.mRlEmpty);
        mNoInterview = (ImageView) findViewById(R.id.mNoInterview);
        mtitleName = (TextView) findViewById(R.id.mtitleName);
        mReleaseJob = (Button) findViewById(R.id.mReleaseJob);
    }

    /**
     * Wires the click listeners, the refresh and scroll paging, the tab switches and the row
     * adapter; it uses the maps filled in onCreate.
     */
    private void initData() {
        mTvJumpVip.setOnClickListener(view -> {
            JAnalyticsInterface.onEvent(this, new CountEvent("ComJobListJumpVip"));
            startActivity(new Intent(this, VipActivity.class));
        });
        mIvBack.setOnClickListener(view -> {
            finish();
        });
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        // Starts the spinner before the first request from onResume; the current list's reply
        // turns it off.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getPositionList start a new generation, so replies
                // still pending for the old list are ignored.
                mPage = 1;
                getPositionList();
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // newState = 1 : 手指在屏幕上
                // newState = 2 : 手指离开屏幕，推动列表滑动，知道停止
                // newState = 0 : 列表停止，没有用户自持的滑动
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: 10 rows loaded, the user stops scrolling with position 9 visible, so 9
                // == 10 - 1 and state 0 request page 2.
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                int lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();
                // On an empty list, findLastVisibleItemPosition returns -1, which equals 0 - 1;
                // the childCount > 0 test keeps that case from requesting another page.
                int childCount = recyclerView.getChildCount();

                if (newState == 0 && lastVisibleItem == totalItemCount - 1
                        && childCount > 0) {
                    mPage++;
                    getPositionList();
                }

            }
        });
        // mPage and shelf are set before the request, so it asks for page 1 of the new tab and
        // drops replies for the old one.
        mRlCheck1.setOnClickListener(view -> {
            mPage = 1;
            shelf = "1";
            mTvCheck1.setTextColor(Color.parseColor("#ffffff"));
            mTvCheck2.setTextColor(Color.parseColor("#80ffffff"));
            ViewCheck1.setVisibility(View.VISIBLE);
            ViewCheck2.setVisibility(View.INVISIBLE);
            getPositionList();
        });
        // Same as the first tab but filters with shelf "0" and swaps the highlight.
        mRlCheck2.setOnClickListener(view -> {
            mPage = 1;
            shelf = "0";
            mTvCheck1.setTextColor(Color.parseColor("#80ffffff"));
            mTvCheck2.setTextColor(Color.parseColor("#ffffff"));
            ViewCheck1.setVisibility(View.INVISIBLE);
            ViewCheck2.setVisibility(View.VISIBLE);

            getPositionList();
        });
        // Binds each record in lists to an item_job_list row. All click listeners capture this
        // row's bean, so later actions act on that record even after the list changes.
        mRecycler.setAdapter(new CommonAdapter<ProfessionListBean.ResultBean.RecordsBean>(this, R.layout.item_job_list, lists) {
            @Override
            protected void convert(ViewHolder holder, ProfessionListBean.ResultBean.RecordsBean bean, int i) {
                holder.setText(R.id.mJobName, bean.name);
                holder.setText(R.id.mWages, salary.get(bean.salary));
                // City and education label share one text view, joined by " | ".
                holder.setText(R.id.mCity, bean.cityName + " | " + educationalBackground.get(bean.educationalBackground));

                // "1" and "2" show one of two hot labels. Any other value, or an empty or null
                // popularRange, clears and hides the tag.
                if (!TextUtils.isEmpty(bean.popularRange)) {
                    if (bean.popularRange.equals("0")) {
                        holder.setText(R.id.mHot, " ");
                        holder.setVisible(R.id.mHot, false);
                    } else if (bean.popularRange.equals("1")) {
                        holder.setText(R.id.mHot, "全国热门");
                        holder.setVisible(R.id.mHot, true);
                    } else if (bean.popularRange.equals("2")) {
                        holder.setText(R.id.mHot, "省份热门");
                        holder.setVisible(R.id.mHot, true);
                    } else {
                        holder.setText(R.id.mHot, " ");
                        holder.setVisible(R.id.mHot, false);
                    }
                } else {
                    holder.setText(R.id.mHot, " ");
                    holder.setVisible(R.id.mHot, false);
                }
                // Asks the server for share content for this job (type "profession", param = job
                // id) and opens DialogShare with the returned html, title and content.
                holder.setOnClickListener(R.id.mLlShare, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComJobListJobShare"));
                        Map map = new HashMap();
                        map.put("type", "profession");
                        map.put("param", bean.id);
                        NetApi.getShareUrl(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                MyLogUtils.e("share===", result);
                                ShareBean shareBean = new Gson().fromJson(result, ShareBean.class);
                                new DialogShare(mContext, shareBean.result.html, shareBean.result.title, shareBean.result.content).show();
                            }

                            @Override
                            public void onFault(String errorMsg) {

                            }

                            @Override
                            public void onNetError(String msg) {
                                MyLogUtils.e("getNewProfession====", "onNetError====" + msg);
                            }
                        }));
                    }
                });
                // Opens ReleaseActivity with the job id as "mId"; the release button opens it
                // without one.
                holder.setOnClickListener(R.id.mLL, view -> {
                    Intent intent = new Intent(JobListActivity.this, ReleaseActivity.class);
                    intent.putExtra("mId", bean.id);
                    startActivity(intent);
                });
                holder.setOnClickListener(R.id.mLlDel, view -> {
                    // Passes the bean itself, the same type the subscriber above removes from
                    // lists.
                    new DialogDelPosition(mContext, bean.id, bean).show();
                });
                // A null or 0 shelf counts as unlisted: the button offers to list it, share and
                // red bag are hidden and the placeholder mLlEmpty takes their place.
                if (bean.shelf == null || bean.shelf == 0) {
                    holder.setText(R.id.mTvUp, "上架");
                    holder.setVisible(R.id.mLlShare, false);
                    holder.setImageDrawable(R.id.mIvUp, getDrawable(R.drawable.job_up_icon));
                    holder.setVisible(R.id.mLlEmpty, true);
                    holder.setVisible(R.id.mIvRedBag, false);

                } else {
                    holder.setText(R.id.mTvUp, "下架");
                    holder.setImageDrawable(R.id.mIvUp, getDrawable(R.drawable.job_down_icon));
                    holder.setVisible(R.id.mLlShare, true);
                    holder.setVisible(R.id.mLlEmpty, false);
                    holder.setVisible(R.id.mIvRedBag, true);
                }
                // isReward only picks the red bag icon; visibility was set by the shelf branch
                // above.
                if (bean.isReward) {
                    holder.setImageResource(R.id.mIvRedBag, R.drawable.job_red_bag_icon_ing);
                } else {
                    holder.setImageResource(R.id.mIvRedBag, R.drawable.set_job_red_bag_icon);
                }
                holder.setOnClickListener(R.id.mIvRedBag, view -> {
                    startActivity(new Intent(JobListActivity.this, SetJobRedBagActivity.class).putExtra("data", bean));
                });
                // Asks the server to flip this job's shelf state: 0 is sent as "1", any other
                // value as "0".
                holder.setOnClickListener(R.id.mLlUp, view -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("professionId", bean.id);
                    if (bean.shelf == 0) {
                        map.put("shelf", "1");
                    } else {
                        map.put("shelf", "0");
                    }
                    NetApi.professionShelf(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (bean.shelf == 0) {
                                showMessage("上架成功");
                            } else {
                                showMessage("下架成功");
                            }
                            // The job has moved to the other tab, so its row leaves this list. The
                            // row is removed by its bean, and the toast
                            // reads bean.shelf before any change, so it names the action just
                            // taken.
                            lists.remove(bean);
                            mRecycler.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // This local bean shadows the row's record inside onFault. The error
                            // body is parsed for a code and message. Only code "505" with that
                            // exact message opens a confirm popup leading to
                            // BusinessLicenseActivity; every other fault just shows its message.
                            NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            if (bean.getCode().equals("505") && bean.getMessage().equals("企业营业执照认证通过后职位将自动上架，学生可见。请HR确保职位信息完整。")) {
                                new XPopup.Builder(JobListActivity.this)
                                        .asConfirm("", bean.getMessage(), "再想想", "去认证", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(JobListActivity.this, BusinessLicenseActivity.class));
                                            }
                                        }, null, false)
                                        .bindLayout(R.layout.my_confim_popup)
                                        .show();
                            } else {
                                showMessage(bean.getMessage());
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            // A fixed message with its own code keeps this network failure apart
                            // from the top-refresh one.
                            showMessage("操作失败-JA0001");
                        }
                    }));
                });
                // The top-refresh button shows only for jobs whose shelf is set and non-zero.
                LinearLayout mLlRefresh = holder.getView(R.id.mLlRefresh);
                if (bean.shelf != null) {
                    if (bean.shelf == 0) {
                        mLlRefresh.setVisibility(View.INVISIBLE);
                    } else {
                        mLlRefresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLlRefresh.setVisibility(View.INVISIBLE);
                }
                mLlRefresh.setOnClickListener(view -> {
                    // The analytics event is logged before the throttle check, so rejected taps
                    // are counted too.
                    JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComJobListJobTop"));
                    //防止双击，特殊处理
                    if (!checkDouble()) {
                        // Taps within 3 seconds of the last accepted one stop here; checkDouble's
                        // time window is shared by every row.
                        showMessage("点击过于频繁，请稍后再试");
                        return;
                    }

                    // Unlisted jobs do nothing here; their button is also hidden by the visibility
                    // set above.
                    if (bean.shelf == 0) {

                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("professionId", bean.id);
                        NetApi.professionRefresh(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // The success body is parsed with the error bean only for its
                                // message. Page 1 is reloaded so the refreshed job's new place
                                // shows.
                                NetErrorBean bean = new Gson().fromJson(result, NetErrorBean.class);
                                mPage = 1;
                                getPositionList();
                                showMessage(bean.getMessage());
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                // "SYS2208" opens a popup whose confirm button goes to
                                // VipActivity; any other code just shows the server message.
                                switch (bean.getCode()) {
                                    case "SYS2208":
                                        new XPopup.Builder(JobListActivity.this)
                                                .asConfirm("", bean.getMessage(), "狠心放弃", "抢定人才", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(JobListActivity.this, VipActivity.class));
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
                                showMessage("操作失败-JA0002");
                            }
                        }));
                    }
                });
            }
        });
        // Requests guide type 3, sent as an integer unlike the string parameters elsewhere. A
        // non-empty video URL opens a VideoPPW popup anchored at mRootView that back presses and
        // outside taps cannot close. Faults and network errors are silent.
        mIvJobTips.setOnClickListener(view -> {
            Map map = new HashMap<>();
            map.put("type", 3);
            NetApi.queryOpeGuideByType(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    QueryOpeGuideByTypeBean data = new Gson().fromJson(result, QueryOpeGuideByTypeBean.class);
                    if (!TextUtils.isEmpty(data.result.video)) {
                        new XPopup.Builder(JobListActivity.this)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .atView(mRootView)
                                .asCustom(new VideoPPW(JobListActivity.this, data.result.video))
                                .show();
                    } else {
                        showMessage("暂无配置");
                    }
                }

                @Override
                public void onFault(String errorMsg) {

                }

                @Override
                public void onNetError(String msg) {

                }
            }));
        });
    }

    /**
     * Example: page 1 of tab "1" is sent with generation 3, and the user switches tab, making it
     * 4. The generation-3 reply is then dropped. page is captured so later changes to mPage cannot
     * affect how this reply is applied.
     */
    final void getPositionList() {
        // A reply for an older list (a tab switch or refresh came since) is dropped; the current
        // list's reply turns the spinner off whether it succeeds, faults or hits a network error.
        mRefresh.setRefreshing(true);
        // Only page 1 starts a new generation, so replies for pages 2, 3 and on of the same list
        // are still accepted.
        if (mPage == 1) {
            mListGeneration++;
        }
        final int generation = mListGeneration;
        final int page = mPage;
        Map map = new HashMap();
        map.put("pageNum", "" + mPage);
        // Pages are 10 rows each; the scroll listener keys on the last row, not on this size.
        map.put("pageSize", "" + 10);
        map.put("shelf", "" + shelf);

        NetApi.getProfessionList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed before the staleness check, so a dropped reply still costs a
                // parse.
                ProfessionListBean mCourseListData = new Gson().fromJson(result, ProfessionListBean.class);

                if (generation != mListGeneration) {
                    return;
                }
                // Page 1 clears the rows before adding, so a reload replaces the list; later pages
                // append.
                if (page == 1) {
                    lists.clear();
                }
                lists.addAll(mCourseListData.result.records);
                mRecycler.getAdapter().notifyDataSetChanged();

                // The empty view follows the list size after each accepted page.
                if (lists.size() <= 0) {
                    mRlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlEmpty.setVisibility(View.GONE);
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // Example: page 3 fails, so mPage goes back to 2 and the next scroll to the end
                // asks for page 3 again. The generation test keeps a stale failure from changing
                // mPage after a newer reload has reset it to 1.
                if (page > 1 && generation == mListGeneration) {
                    mPage = page - 1;
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                // Same rollback as onFault, for a failed network call.
                if (page > 1 && generation == mListGeneration) {
                    mPage = page - 1;
                }
                mRefresh.setRefreshing(false);
            }
        }));

    }


    /**
     * Only the release button is routed here, so other view ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReleaseJob:
                checkCompanyStatus();
                break;
        }
    }

    /**
     * Opens ReleaseActivity without "mId", then logs the release button event.
     */
    private void checkCompanyStatus() {
        startActivity(new Intent(JobListActivity.this, ReleaseActivity.class));
        JAnalyticsInterface.onEvent(this, new CountEvent("ComJobListSubmitJobButton"));
    }

    /**
     * Updates the shelf value of every row whose id matches the event and redraws. Rows stay in
     * the list, so their buttons and visibility follow the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectProfession(UpOrDownJob event) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).id.equals(event.id)) {
                lists.get(i).shelf = event.shelf;
            }
        }
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Reloads page 1 of the current tab when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateJobRL(CreateJobSubJobListEvent event) {
        mPage = 1;
        getPositionList();
    }


    //防多击
    private long firstTime = 0;

    /**
     * Accepts a tap only if more than 3000 ms have passed since the last accepted one, and records
     * its time. Example: from 0, a tap at 10000 passes; one at 12000 fails and leaves the mark at
     * 10000; one at 13001 passes.
     */
    final boolean checkDouble() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 3000) {
            firstTime = secondTime;
            return true;
        } else {
            return false;
        }
    }
}
