/*
 * Shows a paged list of student records for the signed-in user's company, with pull-to-refresh and
 * load-more on scroll. Creating the view binds the widgets, wires both gestures and an adapter
 * over listData, then starts the first load. getConnectList first fills companyId from the
 * user-info reply when it is still empty, then asks for page pageNum in pages of 10. Page 1
 * replaces listData and later pages append to it, while a failed or empty page rolls pageNum back.
 * pageNum, listData and companyId are shared by the listeners and the network callbacks, and an
 * empty list swaps the recycler for the placeholder layout.
 */
package company.com.lemondm.yixiaozhao.Fragments.Message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.StudentListBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 招聘人才库
 */
public class TalentSeaStudentFragment extends BaseFragment {

    private ImageView mMNoInterview;

    private TextView mMtitleName;

    private RelativeLayout mMRelativeLayout;

    private RecyclerView mMRecycler;

    private SwipeRefreshLayout mMRefresh;

    /**
     * Index of the last page asked for, counted from 1. The scroll listener raises it before a
     * request and refresh resets it to 1. A failed or empty load lowers it again, so the next
     * scroll retries the same page: at page 3 an empty reply sets it back to 2, and the next
     * scroll asks for 3 again.
     */
    private Integer pageNum = 1;
    /**
     * The adapter is built over this list and reads it directly, so callbacks change it in place
     * and then notify the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<StudentListBean.ResultBean.RecordsBean> listData = new ArrayList<>();
    /**
     * An empty value means the company is not yet known. It is filled once from the user-info
     * reply and reused for every later page request.
     */
    private String companyId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_talent_sea, container, false);
        // initView has to run before initData, because initData sets listeners and the adapter on
        // the views that initView looks up.
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View mView) {
        mMNoInterview = mView.findViewById(R.id.mNoInterview);
        mMtitleName = mView.findViewById(R.id.mtitleName);
        mMRelativeLayout = mView.findViewById(R.id.mRelativeLayout);
        mMRecycler = mView.findViewById(R.id.mRecycler);
        mMRefresh = mView.findViewById(R.id.mRefresh);
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay a
        // linear one.
        mMRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {

        // Tapping the title opens TalentSeaStudentActivity; it does not change this list.
        mMtitleName.setOnClickListener(view -> {

            startActivity(new Intent(getContext(), TalentSeaStudentActivity.class));
        });

        mMRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mMRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int RecycleCount = recyclerView.getAdapter().getItemCount();
                //最后一个可见的item的位置
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //当recyclerView已经停止滚动并且最后可见的item的位置等于集合长度的时候加载更多
                int visibleItemCount = recyclerView.getChildCount();
                // Loads more only when scrolling stops with the last row visible. With 10 rows and
                // last visible index 9, 9 == 10 - 1, so page 2 is requested. On an empty list the
                // last visible index is -1, which also equals 0 - 1, so the child-count check is
                // what stops a request there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == RecycleCount - 1 && visibleItemCount > 0) {

                    // Raised before the request goes out. The failure and empty-page branches in
                    // getConnectList undo this step.
                    pageNum += 1;
                    getConnectList();

                }

            }
        });

        mMRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Going back to page 1 makes the success branch clear listData before adding, so a
                // refresh replaces the list instead of appending to it.
                pageNum = 1;
                getConnectList();

            }
        });

        // convert binds one record to a row of hello_student_item. Each text field falls back to a
        // placeholder label when its value is empty.
        CommonAdapter<StudentListBean.ResultBean.RecordsBean> mAdapter = new CommonAdapter<StudentListBean.ResultBean.RecordsBean>(getContext(), R.layout.hello_student_item, listData) {
            @Override
            protected void convert(ViewHolder holder, StudentListBean.ResultBean.RecordsBean item, int position) {

                CircleImageView mHeaderImg = (CircleImageView) holder.getView(R.id.mHeaderImg);
                holder.setText(R.id.mTvName, TextUtils.isEmpty(item.realname) ? "暂无" : item.realname);
                // Gender "1" gets the boy icon and the boy fallback avatar, and any other
                // non-empty value gets the girl ones. An empty gender is treated like "1".
                if (!TextUtils.isEmpty(item.gender)) {
                    if (item.gender.equals("1")) {
                        holder.setImageResource(R.id.mImgSex, R.drawable.sex_boy);
                        ImageLoad.loadHeadImageBoyErr(item.url, mHeaderImg);
                    } else {
                        holder.setImageResource(R.id.mImgSex, R.drawable.sex_girl);
                        ImageLoad.loadHeadImageGirlErr(item.url, mHeaderImg);
                    }
                } else {
                    holder.setImageResource(R.id.mImgSex, R.drawable.sex_boy);
                    ImageLoad.loadHeadImageBoyErr(item.url, mHeaderImg);
                }

                // The read label shows only when whetherRead is exactly "1". Empty or any other
                // value hides it.
                if (!TextUtils.isEmpty(item.whetherRead) && item.whetherRead.equals("1")) {

                    holder.setVisible(R.id.mTvReadStatus, true);

                } else {

                    holder.setVisible(R.id.mTvReadStatus, false);
                }

                holder.setText(R.id.mTvMajor, TextUtils.isEmpty(item.majorName) ? "暂无" : item.majorName);
                holder.setText(R.id.mSchoolName, TextUtils.isEmpty(item.schoolName) ? "暂无" : item.schoolName);

                // Codes "1" to "5" map to the five education labels. Null or any other code shows
                // the placeholder label.
                if (item.educationBackground != null) {
                    switch (item.educationBackground) {
                        case "1":

                            holder.setText(R.id.mTvEducationBackground, "不限");

                            break;
                        case "2":

                            holder.setText(R.id.mTvEducationBackground, "专科");

                            break;
                        case "3":

                            holder.setText(R.id.mTvEducationBackground, "本科");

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
                } else {
                    holder.setText(R.id.mTvEducationBackground, "暂无");
                }

                // These three action views are hidden on every row of this list, whatever the
                // record holds.
                holder.setVisible(R.id.mTvSendHello, false);
                holder.setVisible(R.id.mTvLookResume, false);
                holder.setVisible(R.id.mTvSendRedBagHello, false);

                //是否有红包
                if (item.whetherMoneyReward == 1) {
                    // The reward badge shows only when whetherMoneyReward is 1.
                    holder.setVisible(R.id.mRlRBPrice, true);
                } else {
                    holder.setVisible(R.id.mRlRBPrice, false);
                }

                // 是否可抢
                if (item.whetherEffective == 1) {
                    // A whetherEffective of 1 picks the grey badge background and any other value
                    // picks the red one. The amount text below shows "0元" when moneyReward is
                    // empty, or for example "5元" for "5".
                    holder.setImageDrawable(R.id.mIvPriceBg, getResources().getDrawable(R.drawable.small_red_bag_grey_icon));
                } else {
                    holder.setImageDrawable(R.id.mIvPriceBg, getResources().getDrawable(R.drawable.small_red_bag_icon));
                }

                // 金额
                holder.setText(R.id.mTvRBPrice, TextUtils.isEmpty(item.moneyReward) ? "0元" : item.moneyReward + "元");
            }
        };

        // The adapter must be attached before the first load, because the callbacks and the scroll
        // listener reach it through getAdapter().
        mMRecycler.setAdapter(mAdapter);

        // The first load. With companyId still empty it goes through the user-info step before any
        // list request.
        getConnectList();

    }

    /**
     * Works in two steps. With no companyId it requests user info, stores the company id and calls
     * itself again, and that second call takes the list branch. If the request fails or the reply
     * has no company id, it stops the spinner and shows an error instead.
     */
    private void getConnectList() {

        if (TextUtils.isEmpty(companyId)) {
            NetApi.getUserInfo(
                    new OnSuccessAndFaultSub(
                            new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Gson gson = new Gson();
                                    UserInfoBean infoBean = gson.fromJson(result, UserInfoBean.class);

                                    // The try also catches a null reply or a null result from
                                    // fromJson or getResult, and shows the error message in that
                                    // case.
                                    try {

                                        companyId = infoBean.getResult().getCompanyId();

                                        // Returning here matters: without it the recursive call
                                        // below would see the empty id again, request user info
                                        // again, and loop for as long as the server keeps
                                        // answering this way.
                                        if (TextUtils.isEmpty(companyId)) {
                                            mMRefresh.setRefreshing(false);
                                            showMessage("数据错误-TSSF0001");
                                            return;
                                        }

                                        // companyId is now set, so this call takes the list
                                        // branch.
                                        getConnectList();

                                    } catch (Exception e) {
                                        mMRefresh.setRefreshing(false);
                                        showMessage("数据错误-TSSF0001");
                                    }
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    // companyId stays empty, so the next refresh or scroll tries
                                    // the user-info step again.
                                    mMRefresh.setRefreshing(false);
                                    showMessage("数据错误-TSSF0001");
                                }

                                @Override
                                public void onNetError(String errorMsg) {
                                    mMRefresh.setRefreshing(false);
                                    showMessage("数据错误-TSSF0001");
                                }
                            }
                    )
            );
        } else {
            // The spinner also shows for scroll-triggered page loads, not only for
            // pull-to-refresh.
            mMRefresh.setRefreshing(true);
            Map<String, Object> mMap = new HashMap<>();
            // pageNum is sent as a number and pageSize as the string "10", so each page holds at
            // most 10 records.
            mMap.put("pageNum", pageNum);
            mMap.put("pageSize", "10");
            mMap.put("companyId", companyId);

            NetApi.getConnectList(mMap,
                    new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            StudentListBean bean = gson.fromJson(result, StudentListBean.class);

                            // A null body or null result changes neither the list nor pageNum. The
                            // spinner still stops and the visibility is still updated below.
                            if (bean != null && bean.result != null) {
                                if (bean.result.records != null && bean.result.records.size() > 0) {
                                    if (pageNum == 1) {
                                        listData.clear();
                                        listData.addAll(bean.result.records);
                                    } else {
                                        listData.addAll(bean.result.records);
                                    }
                                } else {
                                    // An empty page keeps what is already shown and moves pageNum
                                    // back, so scrolling again re-asks the same page. An empty
                                    // page 1 leaves pageNum at 1 and the list as it was.
                                    if (pageNum > 1) {
                                        pageNum -= 1;
                                    }
                                    showMessage("没有更多数据了");
                                }

                            }

                            mMRefresh.setRefreshing(false);
                            // A full data-set notify, because page 1 replaces rows and later pages
                            // append them.
                            mMRecycler.getAdapter().notifyDataSetChanged();

                            // The placeholder layout and the recycler are mutually exclusive. The
                            // same check runs after success, fault and network error.
                            if (listData.size() <= 0) {
                                mMRelativeLayout.setVisibility(View.VISIBLE);
                                mMRecycler.setVisibility(View.GONE);
                            } else {
                                mMRelativeLayout.setVisibility(View.GONE);
                                mMRecycler.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // Undoes the increment made by the scroll listener, so the failed page
                            // can be asked for again.
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            Gson gson = new Gson();
                            // The fault text is parsed as a NetErrorBean so the server's own
                            // message is shown.
                            NetErrorBean bean = gson.fromJson(errorMsg, NetErrorBean.class);
                            showMessage(bean.getMessage());

                            mMRefresh.setRefreshing(false);

                            if (listData.size() <= 0) {
                                mMRelativeLayout.setVisibility(View.VISIBLE);
                                mMRecycler.setVisibility(View.GONE);
                            } else {
                                mMRelativeLayout.setVisibility(View.GONE);
                                mMRecycler.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onNetError(String errorMsg) {
                            // A network error rolls pageNum back the same way but shows a fixed
                            // message instead.
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            showMessage("数据错误-TSSF0001");

                            mMRefresh.setRefreshing(false);

                            if (listData.size() <= 0) {
                                mMRelativeLayout.setVisibility(View.VISIBLE);
                                mMRecycler.setVisibility(View.GONE);
                            } else {
                                mMRelativeLayout.setVisibility(View.GONE);
                                mMRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    })
            );
        }
    }

}
