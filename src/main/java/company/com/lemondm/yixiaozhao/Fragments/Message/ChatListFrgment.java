/*
 * Shows the conversation list, and the TeacherChatController does the loading: initData gives it
 * the RecyclerView, this fragment and the empty-state layout, then starts the first load with the
 * spinner showing. A scroll listener pauses Glide image requests while the list is dragged or
 * flinging and resumes them when it comes to rest. When the list stops on its last item, the
 * listener asks the controller for the next page. EventBus is registered in onCreate and
 * unregistered in onDestroy, which is how refresh events reach the fragment. finishRefresh is the
 * public way to clear the spinner that refreshData turns on.
 */
package company.com.lemondm.yixiaozhao.Fragments.Message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ChatList.TeacherChatController;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.callkit.RefreshEMMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list tab. Loading and paging go through TeacherChatController in "student" mode. The
 * list reloads with the spinner on every resume, when unhidden, on a swipe and on
 * RefreshEMMessageEvent.
 */
public class ChatListFrgment extends BaseFragment {

    private RecyclerView mRecycler;
    private TextView mTvOpenPush;
    private SwipeRefreshLayout mRefresh;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRlNoPush;
    private TeacherChatController mConvListController;
    private Activity mContext;

    /**
     * Records whether Glide requests were paused, so that SCROLL_STATE_IDLE only resumes them
     * after a drag or fling paused them.
     */
    private boolean sIsScrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断当前是否已注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if an object is registered twice, so registration is skipped when
            // this instance is already subscribed.
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();

        // The thread lives as long as the fragment and is quit in onDestroy.
        mThread = new HandlerThread("MainActivity");
        mThread.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list_frgment, container, false);
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        mRecycler = view.findViewById(R.id.mRecycler);
        mRefresh = view.findViewById(R.id.mRefresh);
        mRlNoPush = view.findViewById(R.id.mRlNoPush);
        mTvOpenPush = view.findViewById(R.id.mTvOpenPush);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.text_2a));
        // The RecyclerView's own size does not depend on its items, so changes to the items do not
        // force a full layout pass.
        mRecycler.setHasFixedSize(true);
        mRecycler.setDrawingCacheEnabled(true);
        mRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(manager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当屏幕停止滚动，加载图片
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    // 当屏幕滚动且用户使用的触碰或手指还在屏幕上，停止加载图片
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    // 由于用户的操作，屏幕产生惯性滑动时，停止加载图片
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                }

                // The cast and getAdapter rely on the LinearLayoutManager set just above and on an
                // adapter being attached. This fragment never sets an adapter itself; it passes
                // the recycler to the controller in initData.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int mAdapterItemCount = recyclerView.getAdapter().getItemCount();
                //获取最后一个可见view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();//显示的Item
                // 加载更多 判断是否滑到了最后一个item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (mAdapterItemCount - 1) && childCount > 0) {
                    mConvListController.getNextPage();
                }
            }
        });
    }

    private void initData() {

        // The controller receives this fragment together with the views it fills, and "student" is
        // passed through as given.
        mConvListController = new TeacherChatController(mRecycler, this, mRelativeLayout, "student");

        // The spinner is turned on before the first request so it shows while the initial load
        // runs.
        mRefresh.setRefreshing(true);
        mConvListController.Refresh();

        mTvOpenPush.setOnClickListener(v -> openPush());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set again on every start and replaces the previous one, so a swipe
        // always calls refreshData.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEMMessageEvent event) {
        refreshData();
    }

    private void refreshData() {
        mRefresh.setRefreshing(true);
        mConvListController.Refresh();
    }

    /**
     * Public so that whatever finishes a load can stop the spinner started by refreshData or
     * initData.
     */
    public void finishRefresh() {
        mRefresh.setRefreshing(false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show keep their view, so the list is reloaded only when the
        // fragment becomes visible again.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on each resume, so the notice updates after the user returns from the
        // settings screen opened by openPush.
        boolean notificationEnabled = isNotificationEnabled();
        if (!notificationEnabled) {
            mRlNoPush.setVisibility(View.VISIBLE);
        } else {
            mRlNoPush.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    public void onDestroy() {
        // 注销事件订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mThread.quit();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {//刷新消息数
        if (mConvListController != null) {
            mConvListController.getChatList();
        }
    }

    /**
     * 是否开启通知
     */
    private boolean isNotificationEnabled() {
        boolean isOpened;
        try {
            // Any exception counts as notifications being off, which makes onResume show the
            // notice.
            isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isOpened = false;
        }
        return isOpened;
    }

    /**
     * 打开通知管理页面
     */

    private void openPush() {

        // The settings screen depends on the API level. On O and above the official action and
        // package extra are used. From Lollipop to Nougat the same action is sent as a literal
        // string with app_package and app_uid extras. On older versions the app's details page is
        // opened.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        }
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static final int REFRESH_CONVERSATION_LIST = 0x3000;
    private static final int ROAM_COMPLETED = 0x3002;
    private HandlerThread mThread;

}
