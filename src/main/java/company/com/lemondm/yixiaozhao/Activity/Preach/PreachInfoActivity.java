/*
 * Shows the detail screen for one talk whose id comes from the launching intent: it plays the
 * talk's video, fills three tab pages (chat, details, jobs), shows a view count and share link,
 * and counts down the minutes left. onCreate builds the titles and views first, then initData
 * sends the view, detail and share requests. When the detail response succeeds, it configures the
 * player, creates the fragments and adapter, and calls initChangeData, which may start the
 * countdown timer. The isPlay and isPause flags, orientationUtils and timerClock are shared with
 * the lifecycle callbacks, which pause, rotate, release or cancel them.
 */
package company.com.lemondm.yixiaozhao.Activity.Preach;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import company.com.lemondm.yixiaozhao.Adapter.AgreementViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewTeachInfoBean;
import company.com.lemondm.yixiaozhao.Bean.ShareBean;
import company.com.lemondm.yixiaozhao.Bean.TeachInNumberBean;
import company.com.lemondm.yixiaozhao.Fragments.Preach.PreachChatFragment;
import company.com.lemondm.yixiaozhao.Fragments.Preach.PreachDetailFragment;
import company.com.lemondm.yixiaozhao.Fragments.Preach.PreachJobFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BackHandlerHelper;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宣讲详情
 */
public class PreachInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mOnlineCount, mRemainingTime;
    private TextView title;
    private StandardGSYVideoPlayer mVideoPlayer;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * mId is the talk id taken from the intent extra "mId", and every request in this class sends
     * it as "teachinId" or "param"; mType is read from the intent but not used here.
     */
    private String mId, mType;
    /**
     * Fragments are added in the same order as titleList, so tab i shows fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Becomes true only once the player reports onPrepared; onConfigurationChanged and onDestroy
     * check it before touching playback.
     */
    private boolean isPlay;
    /**
     * Tracks the pause state from onPause and onResume so rotation is ignored while the screen is
     * in the background.
     */
    private boolean isPause;
    private List<String> titleList;
    /**
     * Rotation helper bound to mVideoPlayer; it is disabled in initView and only enabled once
     * playback is prepared and the player is not locked.
     */
    private OrientationUtils orientationUtils;
    private PreachJobFragment preachJobFragment;
    /**
     * Filled by getShareUrl; the share button does nothing while shareUrl is still empty.
     */
    private String shareUrl, shareTitle, shareContent;
    /**
     * Countdown created by initChangeData only when the talk is running today; it stays null
     * otherwise, hence the null check in onDestroy.
     */
    private CountDownTimer timerClock;
    private int time = 60;
    /**
     * Makes sure the five-minute warning popup appears only once per countdown.
     */
    private Boolean isShowFiveTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preach_info);
        mId = getIntent().getStringExtra("mId");
        mType = getIntent().getStringExtra("type");

        // titleList must be filled before initData, because initData adds one tab per title and
        // the adapter is given the same list.
        initTitleList();
        initView();
        initData();
    }

    /**
     * These three titles line up with the chat, detail and job fragments added in that order on
     * detail success.
     */
    private void initTitleList() {
        titleList = new ArrayList<>();
        titleList.add("留言互动");
        titleList.add("宣讲详情");
        titleList.add("招聘职位");
    }

    private void initView() {
        title = findViewById(R.id.mTitle);
        title.setMaxEms(8);
        ImageView share = findViewById(R.id.mShare);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.mRole)).setOnClickListener(this);

        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mOnlineCount = findViewById(R.id.mOnlineCount);
        mRemainingTime = findViewById(R.id.mRemainingTime);

        // Rotation stays off until onPrepared turns it on, so the screen cannot rotate before any
        // video is playing.
        orientationUtils = new OrientationUtils(this, mVideoPlayer);
        //设置旋转
        orientationUtils.setEnable(false);
        //设置全屏按键功能
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mVideoPlayer.startWindowFullscreen(PreachInfoActivity.this, true, true);
            }
        });
    }

    /**
     * Sends four requests: the view count, the count update, the talk details and the share link.
     * Tabs are added and linked to the pager right away, while the adapter and its pages are only
     * set once the details arrive.
     */
    private void initData() {
        //获取浏览数
        refreshTeachinNumber();
        //提交
        HashMap<String, String> maps = new HashMap<>();
        maps.put("teachinId", mId);
        // Reports this view to the server; all three outcomes are ignored, so a failure here does
        // not affect the screen.
        NetApi.updateTeachinNumber(maps, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));

        Map<String, String> map = new HashMap<>();
        map.put("teachinId", mId);
        // Main detail request; everything on the screen except the view count and share link is
        // built from its success response.
        NetApi.getNewTeachin(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onFault(String errorMsg) {
                // On fault, the error body is read as a NetErrorBean, its message is shown, and
                // the activity closes.
                NetErrorBean errorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(errorBean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String msg) {
                // A network error is only logged: the screen stays open with no player URL and no
                // tab pages.
                MyLogUtils.e("Preachinfo-neterr", msg);
            }

            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("teachinfo-success", result);
                NewTeachInfoBean teachInfoBean = new Gson().fromJson(result, NewTeachInfoBean.class);
                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();

                String videoUrl = null;
                // A URL is chosen only for status "2", or for "3" when reviewStatus is 1. Status
                // "1" shows a not-started message, and any other value leaves videoUrl null, so
                // the player is still built but has nothing to play.
                switch (teachInfoBean.result.teachinStatus) {
                    case "1":
                        showMessage("宣讲未开始，不可播放视频");
                        break;
                    case "2":
                        videoUrl = teachInfoBean.result.video;
                        break;
                    case "3":
                        if (teachInfoBean.result.reviewStatus == 1) {
                            videoUrl = teachInfoBean.result.video;
                        }
                        break;
                }
                // The player's own title and back button are hidden because the activity has its
                // own title bar and back handling.
                mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                mVideoPlayer.getBackButton().setVisibility(View.GONE);

                // The thumbnail is a fresh ImageView that loads the talk's videoBg image and is
                // shown before playback starts.
                ImageView imageView = new ImageView(PreachInfoActivity.this);
                ImageLoad.loadImageLogo(teachInfoBean.result.videoBg, imageView);
                // Auto-rotation and full-screen lock are configured here. Rotation is actually
                // driven by orientationUtils, which the callbacks below enable on prepare, reset
                // on leaving full screen and toggle with the lock.
                gsyVideoOption.setThumbImageView(imageView)
                        .setIsTouchWiget(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setAutoFullWithSize(true)
                        .setShowFullAnimation(false)
                        .setNeedLockFull(true)
                        .setUrl(videoUrl)
                        .setCacheWithPlay(false)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                //开始播放了才能旋转和全屏
                                orientationUtils.setEnable(true);
                                isPlay = true;
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                // Leaving full screen returns the screen to portrait through the
                                // rotation helper.
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                            }
                        }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // While the player is locked, rotation is disabled; unlocking turns it
                        // back on.
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(mVideoPlayer);

                title.setText(teachInfoBean.result.title);

                // The chat page receives the chat room id, the talk status and the talk id, so it
                // can behave according to the status.
                PreachChatFragment preachChatFragment = new PreachChatFragment(teachInfoBean.result.chatroomId, teachInfoBean.result.teachinStatus, mId);
                ArrayList<String> imgsList = new ArrayList<>();
                // Image entries are reduced to their url strings; a null or empty imgs list simply
                // gives the detail page an empty list.
                if (teachInfoBean.result.imgs != null && teachInfoBean.result.imgs.size() > 0) {
                    for (int i = 0; i < teachInfoBean.result.imgs.size(); i++) {
                        imgsList.add(teachInfoBean.result.imgs.get(i).url);
                    }
                }

                PreachDetailFragment preachDetailFragment = new PreachDetailFragment(imgsList, teachInfoBean.result.content);
                preachJobFragment = new PreachJobFragment(teachInfoBean.result.id);
                // Order must match titleList: chat, detail, job.
                fragments.add(preachChatFragment);
                fragments.add(preachDetailFragment);
                fragments.add(preachJobFragment);
                AgreementViewPagerAdapter myViewPagerAdapter = new AgreementViewPagerAdapter(getSupportFragmentManager(), titleList, fragments);
                // A limit of 3 keeps all three pages alive when switching tabs, so none is rebuilt
                // on return.
                mViewPager.setOffscreenPageLimit(3);
                mViewPager.setAdapter(myViewPagerAdapter);
                // Starts or hides the remaining-time countdown based on the talk's date and its
                // start and end times.
                initChangeData(teachInfoBean.result.date, teachInfoBean.result.startTime, teachInfoBean.result.endTime);
            }
        }));

        // One tab per title; setupWithViewPager below ties the tabs to the pager so tab and page
        // selection stay in sync.
        for (int i = 0; i < titleList.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
        }
        mViewPager.setCurrentItem(0);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The share link is fetched in parallel with the details; until it succeeds, tapping share
        // has no effect.
        getShareUrl();
    }

    //请求角色
    private void getPreachRole() {
        // Requests the user's role for talks; success and fault responses are ignored and network
        // errors are only logged.
        NetApi.getTeachinRole(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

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


    //分享
    private void getShareUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "teachin");
        map.put("param", mId);
        // The request asks for a link of type "teachin" for this talk id; on success, the html,
        // title and content are stored for the share dialog.
        NetApi.getShareUrl(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("preachshare===", result);
                ShareBean shareBean = new Gson().fromJson(result, ShareBean.class);
                shareUrl = shareBean.result.html;
                shareTitle = shareBean.result.title;
                shareContent = shareBean.result.content;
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


    @Override
    protected void onPause() {
        // Pauses the current player, which may be the full-screen window player rather than
        // mVideoPlayer itself, and marks the screen paused for onConfigurationChanged.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the current player; the false argument is passed as the library's resume flag.
        mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the player only while a prepared video is on a
        // visible screen, so rotation in the background or before playback does nothing.
        if (isPlay && !isPause) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume back; then a full-screen player only leaves
        // full screen, and otherwise the activity closes.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            if (GSYVideoManager.backFromWindowFull(this)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if playback was prepared; the rotation listener and countdown
        // are stopped regardless so they cannot call back into a destroyed screen.
        if (isPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (timerClock != null) {
            timerClock.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mShare:
                // Guards against a tap before getShareUrl has succeeded.
                if (!TextUtils.isEmpty(shareUrl)) {
                    new DialogShare(this, shareUrl, shareTitle, shareContent).show();
                }

                break;
            case R.id.mRole:
                // Shows the talk-room rules in a single-button layout; there is no confirm
                // listener, so "知道了" just closes it.
                new XPopup.Builder(getContext()).isDestroyOnDismiss(true).isDestroyOnDismiss(true)
                        .asConfirm("宣讲规则", "为确保用户信息安全，企业和学生利益不受损害，请大家自觉准守易校招——宣讲室规则：\n" +
                                        "1、 企业、学生互动过程中，不得出现反党反社会的言论，不得出现辱骂、不文明、人身攻击等不当言论。\n" +
                                        "2、企业、学生不可私自在宣讲视频资料、图片及交流过程中，出现添加微信、QQ、社交群以及展示二维码等相关推广信息和私人信息。\n" +
                                        "宣讲过程中，易校招平台将全程监控，如发现违规现象，我们有权立即关闭宣讲室。性质恶劣，情节严重者，将移交国家有关部门处理。",
                                null, "知道了", null, null, false)
                        .bindLayout(R.layout.my_confim_popup_onebt)
                        .show();
                break;
        }
    }

    /**
     * Shows and counts down the remaining time only when the talk is dated today, has already
     * started and has not yet ended. Any blank field, a different day, a parse failure or a time
     * outside that window hides the label and starts no timer.
     */
    private void initChangeData(String date, String startTime, String endTime) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        // The date must match today's date exactly as a "yyyy-MM-dd" string, so a date in any
        // other format hides the countdown.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        if (!currentDate.equals(date)) {
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start time is joined to the date, as in "2024-05-01 10:00:00"; a start still in
            // the future means not started yet, so the label is hidden.
            Date dt = sdf.parse(date + " " + startTime);
            if (dt.getTime() > System.currentTimeMillis()) { //未开始
                mRemainingTime.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An end time already in the past means the talk is over, so the label is hidden.
            Date dt = sdf.parse(date + " " + endTime);
            if (dt.getTime() < System.currentTimeMillis()) { //已结束
                mRemainingTime.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            mRemainingTime.setVisibility(View.GONE);
            return;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = simpleDateFormat.parse(date + " " + endTime);
            // The difference is truncated to whole seconds, then "000" turns it back into
            // milliseconds. For example, 1,799,500 ms left becomes 1799, then "1799000", giving a
            // 1,799,000 ms timer. The end-time check above keeps this value from being negative.
            String milliSeconds = String.valueOf((dt.getTime() - System.currentTimeMillis()) / 1000);
            Long millisInFuture = Long.valueOf(milliSeconds + "000");
            timerClock = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long l) {
                    //每经过一分钟刷新一次
                    if ((millisInFuture - l) / 1000 % 60 == 0) {
                        // Minutes are rounded up: with l = 1,799,000, 1799 s becomes 29 minutes,
                        // plus 1 gives "剩余30分钟".
                        mRemainingTime.setText("剩余" + (((int) l / 1000) / 60 + 1) + "分钟");
                        refreshTeachinNumber();

                        // This is only checked on the minute refreshes, so the warning appears at
                        // the first refresh with less than 300,000 ms left.
                        if (!isShowFiveTime && l < 5 * 60 * 1000) {
                            isShowFiveTime = true;
                            new XPopup.Builder(PreachInfoActivity.this).isDestroyOnDismiss(true).isDestroyOnDismiss(true)
                                    .asConfirm("", "请注意时间,宣讲室将于五分钟后结束", "", "知道了", null, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt)
                                    .show();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, a popup that ignores back presses and outside taps
                    // leaves confirming as the only way to dismiss it, and confirming closes the
                    // activity.
                    mRemainingTime.setText("剩余0分钟");
                    new XPopup.Builder(PreachInfoActivity.this).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asConfirm("", "宣讲时间已到", "", "确认退出", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            }, null, false)
                            .bindLayout(R.layout.my_confim_popup_onebt)
                            .show();
                }
            };
            timerClock.start();
        } catch (ParseException e) {
            e.printStackTrace();
            mRemainingTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the view count and writes it to mOnlineCount. It is called once from initData and
     * again on every minute refresh of the countdown; fault and network errors leave the old text.
     */
    private void refreshTeachinNumber() {
        HashMap<String, String> map = new HashMap<>();
        map.put("teachinId", mId);
        NetApi.getTeachinNumber(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("getTeachinNumber==========", result);
                TeachInNumberBean teachInNumberBean = new Gson().fromJson(result, TeachInNumberBean.class);
                mOnlineCount.setText("浏览数：" + teachInNumberBean.result.reviewNumber + "人");
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }, false));
    }
}
