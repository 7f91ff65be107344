/*
 * Shows the user's collected schools as a paged list with pull-to-refresh and automatic load-more.
 * onResume and pull-down set mPage to 1, load-more raises it, and each path then calls
 * getSchoolList. getSchoolList records the page it asked for, so the callbacks can drop a response
 * whose page is no longer current and can undo a failed load-more. A successful response replaces
 * or extends the shared schoolsList and then notifies the adapter. The adapter turns each record's
 * fields into badges, and a row click logs an analytics event and opens the school detail screen.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolsBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏 - 高校
 */
public class SchoolCollectActivity extends BaseActivity {
    /**
     * Page numbers start at 1. They are reset to 1 on refresh and on resume, and onSuccess checks
     * whether the requested page was 1 to decide between replacing the list and appending to it.
     */
    private Integer mPage = 1;
    private Integer pageSize = 10;
    private RecyclerView mSchoolList;
    private LinearLayout mNoSchool;
    private XRefreshView xRefreshview;

    /**
     * Backing list for the adapter set in initData. It is changed in place and never reassigned,
     * and getSchoolList calls notifyDataSetChanged after every change.
     */
    private ArrayList<SchoolsBean.ResultBean.RecordsBean> schoolsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_collect);
        // setContentView has to run before initView so the findViewById calls resolve, and
        // initView has to run before initData because initData uses mSchoolList and xRefreshview.
        initView();
        initData();
    }

    private void initView(){
        TextView mTitle = findViewById(R.id.mTitle);
        mNoSchool = findViewById(R.id.mNoSchool);
        mSchoolList = findViewById(R.id.mSchoolList);
        xRefreshview = findViewById(R.id.xRefreshview);
        mTitle.setText("我的关注");
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);
        mSchoolList.setLayoutManager(layoutManager);
    }

    private void initData(){

        //设置支持上拉加载更多跟到最新
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setMoveForHorizontal(true);
        //设置支持自动加载更多
        xRefreshview.setAutoLoadMore(true);
        // The adapter gets schoolsList itself, so rows show whatever getSchoolList last put into
        // that list.
        mSchoolList.setAdapter(new CommonAdapter<SchoolsBean.ResultBean.RecordsBean>(getContext(), R.layout.item_school_list, schoolsList) {
            @Override
            protected void convert(ViewHolder holder, SchoolsBean.ResultBean.RecordsBean item, int position) {
                holder.setText(R.id.mSchoolName, item.name);
                holder.setText(R.id.mSchoolCity, item.cityLabel);
                // A null or empty typeName hides the type label. The text is still set below, so
                // the label holds stale text only while hidden.
                if (item.typeName == null || item.typeName.equals("")){
                    holder.setVisible(R.id.mSchoolType, false);
                } else {
                    holder.setVisible(R.id.mSchoolType, true);
                }
                holder.setText(R.id.mSchoolType, item.typeName);
                // Each of the three flags is numeric: 0 hides its badge and any other value shows
                // it. For example is211 = 1 shows the 211 badge and is211 = 0 hides it.
                if (item.is211 == 0){
                    holder.setVisible(R.id.mSchool211, false);
                } else {
                    holder.setVisible(R.id.mSchool211, true);
                }
                if (item.is985 == 0){
                    holder.setVisible(R.id.mSchool985, false);
                } else {
                    holder.setVisible(R.id.mSchool985, true);
                }
                if (item.isDoubleFirstClass == 0){
                    holder.setVisible(R.id.mSchoolFirst, false);
                } else {
                    holder.setVisible(R.id.mSchoolFirst, true);
                }
                // Every record must carry schoolRecruitmentMethodsVO, because it is read without a
                // null check. Each of its four booleans shows or hides one recruitment-method
                // badge.
                if (item.schoolRecruitmentMethodsVO.isTeachinOnline){
                    holder.setVisible(R.id.mTeachinOnline, true);
                } else {
                    holder.setVisible(R.id.mTeachinOnline, false);
                }
                if (item.schoolRecruitmentMethodsVO.isTeachinOffline){
                    holder.setVisible(R.id.mTeachinOffline, true);
                } else {
                    holder.setVisible(R.id.mTeachinOffline, false);
                }
                if (item.schoolRecruitmentMethodsVO.isUndersOnline){
                    holder.setVisible(R.id.mUnderOnline, true);
                } else {
                    holder.setVisible(R.id.mUnderOnline, false);
                }
                if (item.schoolRecruitmentMethodsVO.isUndersOffline){
                    holder.setVisible(R.id.mUnderOffline, true);
                } else {
                    holder.setVisible(R.id.mUnderOffline, false);
                }
                ImageView logoImg = holder.getView(R.id.mSchoolLogo);
                ImageLoad.loadImageErrLogo(item.logo,logoImg);
                // Clicking the row container first logs the "UniversityListHitsSele" count event
                // and then opens newSchoolActivity with the record's id as the "schoolId" extra.
                holder.setOnClickListener(R.id.mLL, v -> {
                    //用户点击学校
                    CountEvent schoolEvent = new CountEvent("UniversityListHitsSele");
                    JAnalyticsInterface.onEvent(context,schoolEvent);

                    Intent schoolIntent = new Intent();
                    schoolIntent.setClass(context, newSchoolActivity.class);
                    schoolIntent.putExtra("schoolId", item.id);
                    startActivity(schoolIntent);
                });
            }
        });

        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            //刷新
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Pull-down restarts at page 1; the list is replaced only when the response
                // arrives, so a failed refresh keeps the current list.
                mPage = 1;
                getSchoolList();
            }
            //加载更多
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page number is advanced before the request and goes back if the request
                // fails.
                mPage += 1;
                getSchoolList();
            }
        });

    }

    /**
     * 获取高校列表
     */
    private void getSchoolList(){
        HashMap<String, Object> schoolListMap = new HashMap<>();
        // Copy of the page number at request time. mPage can change through refresh, load-more or
        // onResume before the response arrives, and the callbacks compare this copy with the
        // current mPage.
        final int requestPage = mPage;
        schoolListMap.put("pageNum", mPage);
        schoolListMap.put("pageSize", "10");

        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is discarded if mPage has moved since the request. For
                        // example, a page-3 load-more that returns after a refresh reset mPage to
                        // 1 only stops the spinners and leaves the list untouched.
                        if (requestPage != mPage){
                            xRefreshview.stopRefresh();
                            xRefreshview.stopLoadMore();
                            return;
                        }
                        // Assumes the body parses to a SchoolsBean whose result.records is
                        // non-null, because records is passed straight to addAll.
                        SchoolsBean schoolsBean = new Gson().fromJson(result, SchoolsBean.class);
                        // Page 1 replaces the whole list and later pages append to it. With 10
                        // items loaded, a page-2 response of 4 records makes 14 items.
                        if (requestPage == 1){
                            schoolsList.clear();
                            schoolsList.addAll(schoolsBean.result.records);
                        } else {
                            schoolsList.addAll(schoolsBean.result.records);
                        }
                        // The empty placeholder is chosen from the merged list, not from this
                        // response. A later page with zero records therefore keeps the list
                        // visible.
                        if (schoolsList.size() == 0){
                            mNoSchool.setVisibility(View.VISIBLE);
                            mSchoolList.setVisibility(View.GONE);
                        } else {
                            mSchoolList.setVisibility(View.VISIBLE);
                            mNoSchool.setVisibility(View.GONE);
                        }
                        mSchoolList.getAdapter().notifyDataSetChanged();
                        // One callback serves both gestures, so both the refresh and the load-more
                        // indicators are stopped whichever one started the request.
                        xRefreshview.stopRefresh();
                        xRefreshview.stopLoadMore();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                        showMessage(error.getMessage());
                        // Rolls back only a still-current load-more. If mPage went from 2 to 3 and
                        // page 3 fails, it returns to 2, so the next load-more asks for page 3
                        // again. Page 1 is never decremented.
                        if (requestPage == mPage && mPage > 1){
                            mPage -= 1;
                        }
                        xRefreshview.stopRefresh();
                        xRefreshview.stopLoadMore();
                    }

                    @Override
                    public void onNetError(String method) {
                        // A network failure shows a fixed message and then applies the same page
                        // rollback as onFault.
                        showMessage("获取失败-SC0001");
                        if (requestPage == mPage && mPage > 1){
                            mPage -= 1;
                        }
                        xRefreshview.stopRefresh();
                        xRefreshview.stopLoadMore();
                    }
                }
        );
        NetApi.getSchoolCollectList(schoolListMap, onSuccessAndFaultSub);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate on first launch and again every time the activity returns to
        // the foreground, each time reloading from page 1 and replacing the list.
        mPage = 1;
        getSchoolList();
    }




}
