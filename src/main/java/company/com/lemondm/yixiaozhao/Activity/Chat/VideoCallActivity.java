/*
 * Runs a one-to-one video call through the JMRtc engine and reports its length to the server when
 * it ends. onCreate starts the engine with the listener field, and once the engine reports success
 * the activity dials the user named in the intent. From then on, connection, join and leave events
 * from the same listener drive the layout. Local and remote SurfaceViews are kept in a cache keyed
 * by user ID so that tapping the small window can swap them between the two containers. Leaving
 * goes through finish, and onDestroy hangs up, sends the interview record if the call ever
 * connected, and releases the engine.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.BlurTransformation;
import company.com.lemondm.yixiaozhao.Utils.StatusBarUtil;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks; the listener field below receives every engine event for the
 * lifetime of the activity.
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    private Chronometer mChronometer;
    private LinearLayout mReceiveInvite;
    private TextView mUserName;
    private ImageView mUserImg;
    private LinearLayout mRefuse;
    private LinearLayout mAccept;
    private LinearLayout mUserInfo;
    private View mView;
    private LinearLayout mBig;
    /**
     * mBig is the large video container and mSmall the small floating one; the swap in onClick
     * clears both before re-adding views.
     */
    private LinearLayout mSmall;
    private JMRtcSession session;
    private TextView mRefuseText;
    private LinearLayout mChange;
    private String TAG = "VideoCall========";
    /**
     * Maps a user ID to that user's video view: the local view is stored under the signed-in
     * user's ID on connect, and each remote view under its sender's ID on join.
     */
    LongSparseArray<SurfaceView> surfaceViewCache = new LongSparseArray<>();
    /**
     * Read once when the activity object is created, so it reflects whoever is signed in at that
     * moment.
     */
    UserInfo myinfo = JMessageClient.getMyInfo();
    private ImageView mUserBackgroung;
    // 判断对方是否连接
    private boolean isLink = false;
    private String mTargetUser;
    /**
     * True while the remote view sits in mBig and the local view in mSmall, which is the
     * arrangement built by onCallConnected and onCallMemberJoin.
     */
    private boolean isBig = true;
    /**
     * The last user who joined the call; it stays null until a remote view exists, which the swap
     * click checks.
     */
    private UserInfo fromInfo;
    private String interviewId;
    /**
     * Formatted connection time; it stays null until onCallConnected, and hangUp only reports to
     * the server when it is set.
     */
    private String startTime;
    /**
     * Set on connection so onDestroy knows the chronometer is running.
     */
    private boolean isContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_video_call);
        // The engine must be initialised before any call; dialing waits for onEngineInitComplete
        // instead of happening here.
        JMRtcClient.getInstance().initEngine(jmRtcListener);
        // userNick names the callee later passed to startCall, and interviewId goes into the
        // finish report.
        mTargetUser = getIntent().getStringExtra("userNick");
        interviewId = getIntent().getStringExtra("interviewId");
        initView();
        initData();

    }

    private void initView() {
        TextView stateBar = findViewById(R.id.state_bar);
        mBig = findViewById(R.id.mBig);
        mSmall = findViewById(R.id.mSmall);
        mSmall.setOnClickListener(this);
        mReceiveInvite = findViewById(R.id.mReceiveInvite);
        mUserName = findViewById(R.id.mUserName);
        mUserImg = findViewById(R.id.mUserImg);
        mRefuse = findViewById(R.id.mRefuse);
        mAccept = findViewById(R.id.mAccept);
        mChange = findViewById(R.id.mChange);
        mRefuse.setOnClickListener(this);
        mAccept.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mUserInfo = findViewById(R.id.mUserInfo);
        mView = findViewById(R.id.mView);
        mRefuseText = findViewById(R.id.mRefuseText);
        mUserBackgroung = findViewById(R.id.mUserBackgroung);
        // On API levels above 19 the user info block is placed below the status bar plus 20dp,
        // with a 20dp right margin, since fits-system-windows was turned off for the root in
        // onCreate.
        if (Build.VERSION.SDK_INT > 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this,20), UIUtils.dip2px(this,20), 0);
            mUserInfo.setLayoutParams(layoutParams);
        }
        mChronometer = findViewById(R.id.mChronometer);
        // "%s" keeps the chronometer's default text, MM:SS or H:MM:SS, which getChronometerSeconds
        // parses back.
        mChronometer.setFormat("%s");
    }

    private void initData() {
        // Blurs the bundled background image with BlurTransformation before showing it behind the
        // caller details.
        Picasso.get().load(R.drawable.video_call_bg).transform(new BlurTransformation(this)).into(mUserBackgroung);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Refuse doubles as hang-up after connection; finishing triggers onDestroy, which does
            // the actual hangup and report.
            case R.id.mRefuse:
                finish();
                break;
            // Accepting answers an invite held by the engine; the layout change then happens in
            // onCallConnected.
            case R.id.mAccept:
                acceptCall();
                break;
            case R.id.mSmall:
                // 对方画面尚未加入时无法切换
                if (fromInfo == null) {
                    break;
                }
                // Going by the code, `from` is the local view and `me` the remote one. In this
                // branch the local view moves to full screen and the remote view goes into the
                // small window, drawn on top with setZOrderOnTop so it is not hidden behind the
                // big surface.
                if (isBig) {
                    mBig.removeAllViews();
                    mSmall.removeAllViews();
                    SurfaceView from = surfaceViewCache.get(myinfo.getUserID());
                    SurfaceView me = surfaceViewCache.get(fromInfo.getUserID());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams meParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    me.setZOrderOnTop(true);
                    from.setZOrderOnTop(false);
                    from.setFitsSystemWindows(true);
                    me.setFitsSystemWindows(true);
                    from.setLayoutParams(layoutParams);
                    me.setLayoutParams(meParams);
                    mBig.addView(from);
                    mSmall.addView(me);
                    isBig = false;
                } else {
                    mBig.removeAllViews();
                    mSmall.removeAllViews();
                    SurfaceView from = surfaceViewCache.get(myinfo.getUserID());
                    SurfaceView me = surfaceViewCache.get(fromInfo.getUserID());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams meParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    me.setZOrderOnTop(false);
                    from.setZOrderOnTop(true);
                    from.setLayoutParams(layoutParams);
                    me.setLayoutParams(meParams);
                    me.setFitsSystemWindows(true);
                    from.setFitsSystemWindows(true);
                    mSmall.addView(from);
                    mBig.addView(me);
                    isBig = true;
                }
                break;
            case R.id.mChange:
                // Switches between front and back cameras for the local stream.
                JMRtcClient.getInstance().switchCamera();
                break;
        }
    }

    /**
     * Resolves the username to a UserInfo under the app key, then asks the engine to call that
     * single user; if the lookup returns null nothing is dialled and no error is shown.
     */
    private void startCall(final String user, final JMSignalingMessage.MediaType mediaType) {
        JMessageClient.getUserInfo(user, MyApplication.mAPPKey, new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                MyLogUtils.e(TAG, "get user info complete. code = " + i + " msg = " + s);
                if (userInfo != null) {
                    JMRtcClient.getInstance().call(Collections.singletonList(userInfo), mediaType, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            MyLogUtils.e(TAG, "call send complete . code = " + i + " msg = " + s);
                            // Runs whatever code the send returned, enabling video and showing the
                            // cached local view if one exists; only onCallConnected stores the
                            // local view, so before that the visibility step is skipped.
                            JMRtcClient.getInstance().enableVideo(true);
                            SurfaceView surfaceView = surfaceViewCache.get(myinfo.getUserID());
                            if (surfaceView != null) {
                                surfaceView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void acceptCall() {
        JMRtcClient.getInstance().accept(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // The result is only logged; the layout change happens in onCallConnected.
                MyLogUtils.e(TAG, "accept call!. code = " + i + " msg = " + s);
            }
        });
    }

    private void hangUp() {
        // The hangup request is asynchronous; its callback stops the chronometer, but the duration
        // below is read straight away while the chronometer text still shows the elapsed time.
        JMRtcClient.getInstance().hangup(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                mChronometer.stop();
                MyLogUtils.e(TAG, "hangup call!. code = " + i + " msg = " + s);
            }
        });
        // startTime is set only in onCallConnected, so calls that never connected send no report.
        if (startTime!=null){
            // The duration is sent as whole seconds in a string; for example, a display of 02:05
            // gives "125".
            String time = getChronometerSeconds(mChronometer);
            MyLogUtils.e("video====","通话时间"+time);
            Map<String,String> map = new HashMap<>();
            map.put("interviewId",interviewId);
            map.put("usedTime",time);
            map.put("startDate",startTime);
            long currentTimeMillis = System.currentTimeMillis();
            // Uses the same pattern as startTime so the server receives matching start and end
            // timestamps in local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = simpleDateFormat.format(new Date(currentTimeMillis));
            map.put("endDate",currentTime);
            NetApi.finishInterview(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    MyLogUtils.e("video====  success",result);
                }

                @Override
                public void onFault(String errorMsg) {
                    // The failure body is parsed as a NetErrorBean and its message passed to
                    // showMessage.
                    NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    showMessage(bean.getMessage());
                    MyLogUtils.e("video====   errorMsg",errorMsg);
                }

                @Override
                public void onNetError(String msg) {
                    MyLogUtils.e("video====","onNetError===="+msg);
                }
            }));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the call can only be left through the hang-up button or an engine
        // event that finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // hangUp calls the engine's hangup, so it must run before releaseEngine.
        hangUp();
        JMRtcClient.getInstance().releaseEngine();
        // hangUp's callback may not have stopped the chronometer yet, so it is stopped here too
        // when the call had connected.
        if (isContent) {
            isContent = false;
            mChronometer.stop();
        }
        super.onDestroy();
    }

    /**
     * Every engine event lands here; failure, local disconnect, errors and a member going offline
     * each end in finish, which leads back to onDestroy.
     */
    JMRtcListener jmRtcListener = new JMRtcListener() {
        @Override
        public void onEngineInitComplete(int code, String desc) {//rtc引擎初始化完成回调
            super.onEngineInitComplete(code, desc);
            // Zero means success; the setup runs on the main thread, choosing 480p video and the
            // speakerphone before dialing the intent's user.
            if (code == 0) {
                VideoCallActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JMRtcClient.getInstance().setVideoProfile(JMRtcClient.VideoProfile.Profile_480P);
                        JMRtcClient.getInstance().enableSpeakerphone(true);
                        startCall(mTargetUser, JMSignalingMessage.MediaType.VIDEO);
                    }
                });
            } else {
                // 引擎初始化失败，释放引擎。
                JMRtcClient.getInstance().releaseEngine();
            }
        }


        @Override
        public void onCallOutgoing(JMRtcSession rtcSession) {//发起通话方获取session
            super.onCallOutgoing(rtcSession);
            MyLogUtils.e(TAG, "通话已播出===onCallOutgoing invoked!. session = " + rtcSession);
            // session is stored in several of these callbacks and cleared when the call ends; the
            // shown code only writes it.
            session = rtcSession;
        }

        @Override
        public void onCallInviteReceived(JMRtcSession rtcSession) {//被邀请方获取session
            super.onCallInviteReceived(rtcSession);
            MyLogUtils.e(TAG, "收到通话邀请===onCallInviteReceived invoked!. session = " + rtcSession);
            session = rtcSession;

        }

        @Override
        public void onCallOtherUserInvited(UserInfo sender, List<UserInfo> invitedList, JMRtcSession rtcSession) {//通话中有其他人被邀请
            super.onCallOtherUserInvited(sender, invitedList, rtcSession);
            MyLogUtils.e(TAG, "通话中有其他人被邀请===onCallOtherUserInvited invoked!. session = " + rtcSession + " from user = " + sender + " invited user = " + invitedList);
            session = rtcSession;
        }

        @Override
        public void onCallConnected(JMRtcSession rtcSession, SurfaceView localSurfaceView) {//双方建立连接，显示本地画面并开始计时
            super.onCallConnected(rtcSession, localSurfaceView);
            MyLogUtils.e(TAG, "通话连接已建立===onCallConnected invoked!. session = " + rtcSession + " localSerfaceView = " + localSurfaceView);
            // The local view fills the small window and is cached under the signed-in user's ID so
            // the swap click can find it.
            localSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            surfaceViewCache.append(myinfo.getUserID(), localSurfaceView);
            JMRtcClient.getInstance().enableSpeakerphone(true);
            // Drawn on top so the small preview stays visible over the full-screen remote surface.
            localSurfaceView.setZOrderOnTop(true);
            mSmall.addView(localSurfaceView);
            // Switches the screen from ringing to in-call: caller details and the accept button
            // disappear, the small window, camera switch and mView appear, and the refuse button
            // label changes to hang up.
            mUserInfo.setVisibility(View.GONE);
            mSmall.setVisibility(View.VISIBLE);
            mAccept.setVisibility(View.GONE);
            mChange.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            mRefuseText.setText("挂断");
            session = rtcSession;
            isContent = true;
            // The chronometer counts from now, and startTime records the wall-clock start for the
            // finish report.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTime = simpleDateFormat.format(new Date(currentTimeMillis));

        }

        @Override
        public void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteSurfaceView) {//通话中途有人加入
            super.onCallMemberJoin(userInfo, remoteSurfaceView);
            MyLogUtils.e(TAG, "有其他人加入通话===onCallMemberJoin invoked!. joined user  = " + userInfo + " remoteSerfaceView = " + remoteSurfaceView);
            // Width WRAP_CONTENT with weight 1 lets the remote view take the remaining width of
            // mBig.
            remoteSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
            surfaceViewCache.append(userInfo.getUserID(), remoteSurfaceView);
            // Each join overwrites fromInfo, so with more than one remote member the swap uses the
            // most recent one.
            fromInfo = userInfo;
            mBig.addView(remoteSurfaceView);
        }

        @Override
        public void onPermissionNotGranted(String[] strings) {//权限不足回调
            MyLogUtils.e(TAG, "[onPermissionNotGranted] permission = " + strings.length);
        }

        @Override
        public void onCallMemberOffline(UserInfo userInfo, JMRtcClient.DisconnectReason disconnectReason) {//有人退出通话
            super.onCallMemberOffline(userInfo, disconnectReason);
            MyLogUtils.e(TAG, "有人退出通话=====onCallMemberOffline invoked!. leave user = " + userInfo + " reason = " + disconnectReason);
            // Any single member leaving ends the whole call here, not just that member's video.
            session = null;
            finish();
        }

        @Override
        public void onCallDisconnected(JMRtcClient.DisconnectReason disconnectReason) {//本地通话连接断开
            super.onCallDisconnected(disconnectReason);
            MyLogUtils.e(TAG, "本地通话连接断开===onCallDisconnected invoked!. reason = " + disconnectReason);
            // A local disconnect and an error both show a toast before finishing; onDestroy then
            // still calls hangup and reports the duration if the call had connected.
            Toast.makeText(VideoCallActivity.this, "已挂断", Toast.LENGTH_SHORT).show();
            session = null;
            finish();
        }

        @Override
        public void onCallError(int errCode, String desc) {
            super.onCallError(errCode, desc);
            MyLogUtils.e(TAG, "通话发生错误==onCallError invoked!. errCode = " + errCode + " desc = " + desc);
            Toast.makeText(VideoCallActivity.this, "通话发生错误，请重试", Toast.LENGTH_SHORT).show();
            session = null;
            finish();
        }


        @Override
        public void onRemoteVideoMuted(UserInfo userInfo, boolean isMuted) {//对方是否打开摄像头
            super.onRemoteVideoMuted(userInfo, isMuted);
            MyLogUtils.e(TAG, "onRemoteVideoMuted invoked!. remote user = " + userInfo + " isMuted = " + isMuted);
        }

    };

    /**
     * Turns the chronometer's displayed text back into total seconds, picking the format by string
     * length. For "1:02:03" (7 characters) it returns "3723", and for "02:03" (5 characters)
     * "123".
     */
    public static String getChronometerSeconds(Chronometer chmt) {
        String time = chmt.getText().toString();
        int seconds;
        if (time.length() == 7) {
            String[] texts = time.split(":");
            int hour = Integer.parseInt(texts[0]);
            int minute = Integer.parseInt(texts[1]);
            int second = Integer.parseInt(texts[2]);
            seconds = hour * 60 * 60 + minute * 60 + second;
        } else if (time.length() == 5) {
            String[] texts = time.split(":");
            int minute = Integer.parseInt(texts[0]);
            int second = Integer.parseInt(texts[1]);
            seconds = minute * 60 + second;
        } else {
            seconds = 0;
        }
        return String.valueOf(seconds);
    }

}
