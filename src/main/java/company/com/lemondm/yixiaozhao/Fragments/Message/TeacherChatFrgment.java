/*
 * Shows the teacher conversation list and hands loading, paging and list edits to a
 * TeacherChatController created with the "teacher" tag. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, and onEvent turns conversation events into controller
 * calls in between. The first load and pull-to-refresh call Refresh, and reaching the end of the
 * list calls getNextPage. On every resume it shows a banner when app notifications are off, and
 * the banner's button opens the system notification settings.
 */
package company.com.lemondm.yixiaozhao.Fragments.Message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;

import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ChatList.TeacherChatController;
import company.com.lemondm.yixiaozhao.Utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherChatFrgment extends BaseFragment {

    private static final int REFRESH_CONVERSATION_LIST = 0x3000;
    private static final int ROAM_COMPLETED = 0x3002;

    /**
     * Set from getActivity() in onCreate.
     */
    private Activity mContext;

    private TeacherChatController mConvListController;

    /**
     * Set while the list is dragged or settling, so Glide is resumed only after a pause that
     * actually happened.
     */
    private boolean sIsScrolling = false;

    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRelativeLayout;

    private RelativeLayout mRlNoPush;
    private TextView mTvOpenPush;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus refuses with an exception, for
        // example if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_chat_list_frgment, container, false);

        initView(mView);
        initData();

        return mView;
    }

    private void initView(View mView) {

        mRecycler = mView.findViewById(R.id.mRecycler);
        mRefresh = mView.findViewById(R.id.mRefresh);
        mRlNoPush = mView.findViewById(R.id.mRlNoPush);
        mTvOpenPush = mView.findViewById(R.id.mTvOpenPush);

        mRefresh.setColorSchemeColors(getResources().getColor(R.color.text_2a));

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecycler.setHasFixedSize(true);
        mRecycler.setDrawingCacheEnabled(true);
        mRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.mRelativeLayout);

        LinearLayoutManager mL = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mL);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Glide image requests pause while the list moves and resume once it is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();

                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:

                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;

                        break;
                }

                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int RecycleCount = recyclerView.getAdapter().getItemCount();
                //最后一个可见的item的位置
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //当recyclerView已经停止滚动并且最后可见的item的位置等于集合长度的时候加载更多
                int visibleItemCount = recyclerView.getChildCount();
                // The same end-of-list test as a load-more check. On an empty list the last
                // visible index -1 equals 0 - 1, so the child-count check blocks the call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == RecycleCount - 1 && visibleItemCount > 0) {

                    mConvListController.getNextPage();

                }
            }
        });
    }

    private void initData() {

        // Must come after initView, because the controller is handed the recycler and the
        // placeholder layout that initView looks up.
        mConvListController = new TeacherChatController(mRecycler, this, mRelativeLayout, "teacher");

        // The spinner is turned on before the first load. finishRefresh is the public way to turn
        // it off.
        mRefresh.setRefreshing(true);
        mConvListController.Refresh();

        mTvOpenPush.setOnClickListener(view -> {
            openPush();
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in every onStart, and each call replaces the previous listener.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefresh.setRefreshing(true);
                mConvListController.Refresh();
            }
        });
    }

    /**
     * 关闭刷新
     */
    public void finishRefresh() {
        // Public so that code outside this fragment can stop the spinner.
        mRefresh.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so coming back from the settings screen updates the banner.
        if(!isNotificationEnabled()){
            mRlNoPush.setVisibility(View.VISIBLE);
        } else {
            mRlNoPush.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Create and delete ignore a null conversation. A draft event passes the conversation on
        // as it is.
        EMConversation conversation = event.getConversation();
        switch (event.getType()) {
            case createConversation:
                if (conversation != null) {
                    mConvListController.addNewConv(conversation);
                }
                break;
            case deleteConversation:
                conversation = event.getConversation();
                if (conversation != null)
                    mConvListController.delConv(conversation);
                break;
            case draft:
                conversation = event.getConversation();
                mConvListController.setTopConv(conversation);
                break;
            case refresh:
                // Registration happens in onCreate but the controller is only built in
                // onCreateView, so a refresh or dot event can arrive while it is still null.
                if (mConvListController != null) {
                    mConvListController.getChatList();
                }

                break;
            case dot:
                if (mConvListController != null) {
                    mConvListController.Refresh();
                }

                break;
        }
    }

    // 检查通知权限
    private boolean isNotificationEnabled() {
        NotificationManagerCompat notificationManagerCompat;
        // Starting at false means any exception is reported as notifications disabled, which shows
        // the banner.
        boolean enable = false;
        try {
            notificationManagerCompat = NotificationManagerCompat.from(getContext());
            enable = notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    // 打开通知
    private void openPush() {
        // The intent depends on the SDK level. From 26 it opens notification settings with the
        // APP_PACKAGE extra, from 21 to 25 with the app_package and app_uid extras, and below 21
        // it opens the app's details screen.
        Intent localIntent = new Intent();
        //直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0及以上
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", getContext().getPackageName());
            localIntent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        } else {
            //低版本
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        }
        // Opens the settings screen as a new task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

}
