/*
 * Shows the user's system messages, ten per page, in a RecyclerView backed by the shared datas
 * list. onCreateView resets the page, reads userId from preferences and builds the views. initData
 * then sets up swipe-to-refresh (back to page 1), load-more at the end of the list and the
 * adapter, and fetches the first page. getSysMsg replaces or appends rows, recounts unread
 * messages for the badge and switches between the list and the empty layout. Rows of type 707
 * offer accept/refuse actions; tapping a card marks it read through readMsg and opens the screen
 * for its bizType.
 */
package company.com.lemondm.yixiaozhao.Fragments.Message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.AgreementActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.HomeUnderActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SysMessageBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SystemMsgFragment extends BaseFragment{

    RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    private  RelativeLayout mRelativeLayout;
    /**
     * Starts at 1, so the first load from initData replaces the list with page 1. A swipe sets it
     * to 1 again.
     */
    private int  mPage = 1;
    /**
     * When userId is empty, swipe refresh and load-more send no request; the first load from
     * initData does not check it.
     */
    private String  userId;
    /**
     * The adapter holds this same list, so clear and addAll followed by a notify call are what
     * change the display.
     */
    ArrayList<SysMessageBean.ResultBean.RecordsBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_msg, container, false);
        // The fragment instance can outlive its view, so paging starts again from 1 each time the
        // view is rebuilt.
        mPage = 1;
        userId = PrefUtils.getString(getActivity(),"userId","");
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        mRefresh = view.findViewById(R.id.mRefresh);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.text_2a));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(manager);
        mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
    }

    private void initData() {

         // Every outcome of getSysMsg clears this spinner; a dropped stale later page leaves it to
         // the newer page-1 request.
         mRefresh.setRefreshing(true);
         mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh() {
                 // A swipe always goes back to page 1. Without a userId no request runs, so the
                 // spinner is stopped here.
                 mPage = 1;
                 if (!TextUtils.isEmpty(userId)) {
                     getSysMsg();
                 } else {
                     mRefresh.setRefreshing(false);
                 }
             }
         });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int listCount = recyclerView.getAdapter().getItemCount();
                //获取最后一个可见view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();//显示的Item
                // 加载更多 判断是否滑到了最后一个item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (listCount - 1) && childCount > 0) {
                    // The page counter goes up before the userId check, and the snapshot in
                    // getSysMsg decides which page the response is treated as.
                    mPage++;
                    if (!TextUtils.isEmpty(userId)) {
                        getSysMsg();
                    }
                }
            }
        });

        mRecycler.setAdapter(new CommonAdapter<SysMessageBean.ResultBean.RecordsBean>(getActivity(),R.layout.sys_msg_item_card,datas) {
            @Override
            protected void convert(ViewHolder holder, SysMessageBean.ResultBean.RecordsBean bean, int position) {

                holder.setText(R.id.mTvTitle,"易校招");
                holder.setText(R.id.mTvSysMsgContent,bean.content);
                holder.setText(R.id.mTvMsgTime,Time2StringUtil.Time2String(bean.createDate));

                // isRead 0 means unread and shows the marker; any other value hides it.
                if (bean.isRead == 0){
                    holder.setVisible(R.id.mIvIsRead,true);
                }else {
                    holder.setVisible(R.id.mIvIsRead,false);
                }

                // For type 707, whetherHandle "1" means the request is settled, so the info block
                // shows. Otherwise the accept/refuse panel (mLlSettleIn) shows. All other types
                // always show the info block.
                if (bean.bizType.equals("707")){
                    if (bean.whetherHandle.equals("1")){
                        holder.setVisible(R.id.mRlIconInfo,true);
                        holder.setVisible(R.id.mLlSettleIn,false);
                    } else {
                        holder.setVisible(R.id.mRlIconInfo,false);
                        holder.setVisible(R.id.mLlSettleIn,true);
                    }
                } else {
                    holder.setVisible(R.id.mRlIconInfo,true);
                    holder.setVisible(R.id.mLlSettleIn,false);
                }

                // Accepting sends bizId as schoolId. On success the row is set to handled, so
                // rebinding swaps the buttons for the info block, and an unread row is also marked
                // read. position is the one captured at bind time.
                holder.setOnClickListener(R.id.mTvOk,v -> {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("schoolId", bean.bizId);
                    NetApi.acceptSettled(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            showMessage("入驻成功");
                            datas.get(position).whetherHandle = "1";
                            mRecycler.getAdapter().notifyItemChanged(position);
                            if (bean.isRead == 0){
                                //消息设为已读
                                readMsg(position,bean);
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            // The error body is parsed as a NetErrorBean JSON, and its message is
                            // shown to the user.
                            NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                            showMessage(netBean.getMessage());
                        }

                        // A network error gives no feedback, and the row stays unhandled.
                        @Override
                        public void onNetError(String netError) {

                        }
                    }));

                });
                // Same flow as accept, through refuseEnter; success also marks the row handled and
                // read.
                holder.setOnClickListener(R.id.mTvNo,v -> {
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("schoolId", bean.bizId);
                        NetApi.refuseEnter(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                showMessage("操作成功");
                                datas.get(position).whetherHandle = "1";
                                mRecycler.getAdapter().notifyItemChanged(position);
                                if (bean.isRead == 0){
                                    //消息设为已读
                                    readMsg(position,bean);
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                showMessage(netBean.getMessage());
                            }

                            @Override
                            public void onNetError(String netError) {

                            }
                        }));

                });
                holder.setImageDrawable(R.id.logo,getContext().getResources().getDrawable(R.mipmap.ic_launcher));

                // An unread card is marked read before the screen opens. Example: bizType "701"
                // opens newSchoolActivity with bizId as schoolId, "704" opens UnderDetailsActivity
                // with bizId as UnderId, and "101" does nothing more.
                holder.setOnClickListener(R.id.mCardView,v -> {

                    if (bean.isRead == 0){
                        //消息设为已读
                        readMsg(position,bean);
                    }
                    //跳转到相应界面
                    Intent intent = new Intent();
                    switch (bean.bizType){
                        case "101":
                            break;
                        case "102":
                        case "103":
                            // 跳转到传道
                            intent.setClass(getActivity(),PreachActivity.class);
                            startActivity(intent);
                            break;
                        case "201":
                        case "708":
                            //跳转到面试
                            intent.setClass(getActivity(),InterviewActivity.class);
                            startActivity(intent);

                            break;
                        case "303":
                            //跳转到vip页面
                            intent.setClass(getActivity(),VipActivity.class);
                            startActivity(intent);
                            break;
                        case "701":
                            //跳转到 学校界面
                            intent.setClass(getActivity(),newSchoolActivity.class);
                            intent.putExtra("schoolId",bean.bizId);
                            startActivity(intent);
                            break;
                        case "703":
                            //跳转到 地下
                            intent.setClass(getActivity(), HomeUnderActivity.class);
                            startActivity(intent);
                            break;
                        case "704":
                            //跳转到 地下详情界面
                            intent.setClass(getActivity(), UnderDetailsActivity.class);
                            intent.putExtra("UnderId",bean.bizId);
                            startActivity(intent);
                            break;
                        case "801":
                            //跳转到服务协议
                            intent.setClass(getActivity(),AgreementActivity.class);
                            startActivity(intent);
                            break;

                        default:
                            // Types not listed above open no screen and only show a toast.
                            Toast.makeText(getActivity(), "已读", Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
            }
        });

        getSysMsg();

    }

    /**
     * 消息设置为已读
     */
    final  void  readMsg(int position, SysMessageBean.ResultBean.RecordsBean bean){
        // Sends the message id to confirmRead. On success the stored unreadCount goes down by one
        // (3 becomes 2), a dot Event is posted so the badge updates, and the row is marked read.
        Map<String,Object> map = new HashMap<>();
        map.put("messageId",bean.id);
        NetApi.confirmRead(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("已读");
                int unreadCount = PrefUtils.getInt(getActivity(),"unreadCount",0);
                PrefUtils.setInt(getActivity(),"unreadCount",unreadCount - 1);
                EventBus.getDefault().post(new Event.Builder().setType(EventType.dot).build());
                // A page-1 reload can shrink datas while the request is in flight, so a stale
                // position is skipped rather than indexed.
                if (datas.size() > position) {
                    datas.get(position).isRead = 1;
                    mRecycler.getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netBean.getMessage());
            }

            @Override
            public void onNetError(String netError) {

            }
        }));
    }

    /**
     * 获取系统消息
     */
    private void getSysMsg() {
        Map<String,Object> map = new HashMap<>();
        // Snapshot of the page this request is for. Example: page 2 is requested, then a swipe
        // sets mPage to 1. When page 2 arrives, 2 > 1, so it is dropped and not appended after the
        // fresh page 1.
        final int page = mPage;
        map.put("pageNum",mPage + "");
        // Page size is fixed at 10, so page n covers rows (n-1)*10 to n*10-1.
        map.put("pageSize","10");
        NetApi.getMessages(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A later page requested before the list went back to page 1 is dropped.
                if (page > mPage) {
                    return;
                }
                SysMessageBean bean = new Gson().fromJson(result, SysMessageBean.class);
                // Page 1 replaces the whole list; later pages are appended in the order they
                // arrive.
                if (page == 1){
                    datas.clear();
                    datas.addAll(bean.result.records);
                }else {
                    datas.addAll(bean.result.records);
                }

                // The recount runs only while mPage is 1 or 2, so over at most 20 loaded rows. It
                // counts isRead == 0 across all of datas and overwrites the stored count. Example:
                // 13 rows with 4 unread store 4 and post a dot Event. From page 3 on, only readMsg
                // changes the stored count.
                if (mPage < 3 && datas != null && datas.size() > 0){
                    int unreadCount = 0;
                    for (int i = 0;i < datas.size();i ++){
                        try {
                            if (datas.get(i).isRead == 0){
                                unreadCount ++;
                            }
                        }catch (Exception e){

                        }
                    }
                    PrefUtils.setInt(getContext(),"unreadCount",unreadCount);
                    EventBus.getDefault().post(new Event.Builder().setType(EventType.dot).build());
                }
                // An empty result shows the empty-state layout in place of the list.
                if (datas.size() == 0){
                    mRecycler.setVisibility(View.GONE);
                    mRelativeLayout.setVisibility(View.VISIBLE);
                }else {
                    mRecycler.setVisibility(View.VISIBLE);
                    mRelativeLayout.setVisibility(View.GONE);
                }
                mRefresh.setRefreshing(false);
                // The notify covers the whole list, because a page-1 load can replace every row.
                mRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // On a server fault the spinner stops and the server's message is shown; datas and
                // the page counter are left as they were.
                mRefresh.setRefreshing(false);
                NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netBean.getMessage());
            }

            @Override
            public void onNetError(String netError) {
                // A network error only stops the spinner.
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
