/*
 * Runs the anchor's side of a live broadcast. It drives a camera preview, pushes audio and video
 * to the publish URL through the streaming manager, and polls the server for live details, viewer
 * count and comments. onCreate reads the ConfigLiveBean extra for the live id, anchor id and
 * publish URL, sends the watch and anchor-detail requests, binds the views and prepares the
 * manager. The READY state then starts streaming, and IOERROR schedules a delayed reconnect on
 * mHandler. A successful anchor-detail reply starts a two-second timer that refreshes everything,
 * and lifecycle callbacks report status "2" on resume, "3" on stop and "4" on leaving.
 */
package company.com.lemondm.yixiaozhao.Anchor;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyInfoActivity;
import company.com.lemondm.yixiaozhao.Anchor.adapte.CommentListAdapter;
import company.com.lemondm.yixiaozhao.Anchor.ui.CameraPreviewFrameView;
import company.com.lemondm.yixiaozhao.Bean.AnchorDetailBean;
import company.com.lemondm.yixiaozhao.Bean.CodeBean;
import company.com.lemondm.yixiaozhao.Bean.CodeBean2;
import company.com.lemondm.yixiaozhao.Bean.CommentListBean2;
import company.com.lemondm.yixiaozhao.Bean.ConfigLiveBean;
import company.com.lemondm.yixiaozhao.Bean.LivingDetailBean;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Filter.SensitiveWordsUtils;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.EmoticonsKeyboardUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingActivity extends BaseActivity {
    public static final String TAG = "StreamingActivity";
    /**
     * What identifies reconnect messages on mHandler; both sendReconnectMessage and onDestroy
     * remove pending ones by this value.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    @BindView(R.id.camera_preview_surfaceview)
    CameraPreviewFrameView cameraPreviewSurfaceview;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.tv_watch_count)
    TextView tvWatchCount;
    @BindView(R.id.comment_top_ll)
    LinearLayout commentTopLl;
    @BindView(R.id.tv_name)
    TextView commentTopName;
    @BindView(R.id.tv_content)
    EmojiTextview commentTopContent;
    @BindView(R.id.rv_comment_list)
    RecyclerView rvCommentList;
    @BindView(R.id.et_content)
    EmojiEdittext etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_switch_camera)
    View switchCameraView;
    @BindView(R.id.mEmojiBoard)
    EmojiBoard mEmojiBoard;

    /**
     * Besides showing comments, a non-null adapter is the condition commentList checks before it
     * applies a server reply.
     */
    CommentListAdapter commentListAdapter;
    /**
     * Created on a background thread in TimerTaskOnline and cancelled either in onDestroy, under
     * the same lock as mIsDestroyed, or in the end-of-live dialog.
     */
    Timer timer;
    ConfigLiveBean configLiveBean;
    private StreamingProfile mStreamingProfile;
    private boolean mIsActivityPaused = true;
    /**
     * Set once the manager reports READY; tap-to-focus and zoom are ignored until then.
     */
    private boolean mIsInReadyState;
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Read only once, when onCreate builds the camera setting, so changing it later has no effect
     * on the running stream.
     */
    private boolean mIsFaceBeautyOn = true;
    /**
     * mMaxZoom is filled from the manager at READY, and mCurrentZoom keeps the last value sent
     * from a pinch.
     */
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    private int mEncodingWidth;
    private int mEncodingHeight;
    /**
     * Replaced in onCreate by the publish URL from configLiveBean before the streaming profile is
     * built.
     */
    String publishURLFromServer = "rtmp://pili-publish.example/live/stream?e=1633603248&token=ACCESS_KEY_PLACEHOLDER:SIGNATURE_PLACEHOLDER";
    String userId = "";
    String liveAnchorId = "";
    /**
     * Starts as the config's live id, then each livingDetail reply replaces it with the
     * anchor-live id; comment, watch and status requests all send whatever value it holds at call
     * time.
     */
    String sourceId = "";
    /**
     * companyId and companyName stay empty until the first livingDetail reply, so share and
     * company-detail clicks before then use empty values.
     */
    String companyId = "";
    String shareUrl = ApiConfig.LIVE_SHARE_URL;
    String liveRoomName = "";
    /**
     * Pinned comment found in the latest comment list; null hides the pinned banner.
     */
    private CommentListBean2.Result commentTopBean;
    private AnchorDetailBean anchorDetailBean;
    private String companyName = "";
    /**
     * Set to true only when the anchor confirms ending the live; the dialog has then already
     * stopped and destroyed the manager, so the lifecycle methods skip those calls.
     */
    private boolean isStop = false;
    /**
     * Written and read under the activity's lock, together with timer cancellation, so a timer
     * created after destruction is still cancelled.
     */
    private boolean mIsDestroyed = false;
    /**
     * Bound to the main looper, so the reconnect and the status runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                // A reconnect is skipped while mIsActivityPaused is true. It starts true, is cleared
                // in onResume and set again in onPause, so no reconnect runs while the screen is
                // paused.
                if (!mIsActivityPaused) {
                    Log.d(TAG, "do reconnecting ...");
                    mMediaStreamingManager.startStreaming();
                }
            }
        }
    };

    private StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            switch (state) {
                case PREPARING:
                    Log.d(TAG, "onStateChanged state:preparing");
                    break;
                // Streaming starts on its own as soon as preparation finishes; the max zoom is
                // cached first so pinch zoom can scale against it.
                case READY:
                    mIsInReadyState = true;
                    mMaxZoom = mMediaStreamingManager.getMaxZoom();
                    mMediaStreamingManager.startStreaming();
                    Log.d(TAG, "onStateChanged state:ready");
                    break;
                case SHUTDOWN:
                    mIsInReadyState = true;
                    break;
                // Each I/O error only (re)schedules a reconnect; the retry itself happens in
                // mHandler.
                case IOERROR:
                    sendReconnectMessage();
                    break;
                default:
                    break;
            }
        }
    };

    private StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRestartStreamingHandled(int code) {
            // The result of startStreaming tells the library whether this restart was handled.
            return mMediaStreamingManager.startStreaming();
        }

        // 选择第一个高度不低于 480 的预览尺寸
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Picks in list order, not the smallest match: heights 240, 720, 480 give the 720
            // size; if no height reaches 480 the method returns null.
            for (Camera.Size size : list) {
                if (size.height >= 480) {
                    return size;
                }
            }

            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return -1;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            // Returns false for every failure code, so the activity takes no action of its own
            // when audio recording fails.
            return false;
        }
    };

    private StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    private CameraPreviewFrameView.Listener mCameraPreviewListener = new CameraPreviewFrameView.Listener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Before READY the tap returns false, so the gesture is not consumed.
            if (mIsInReadyState) {
                mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
                return true;
            }
            return false;
        }

        @Override
        public boolean onZoomValueChanged(float factor) {
            if (mIsInReadyState && mMediaStreamingManager.isZoomSupported()) {
                // Scales the pinch factor against the cached maximum and clamps it: with mMaxZoom
                // 60, factor 0.5 gives 30, 1.2 gives 72 which becomes 60, and a negative factor
                // becomes 0. The method returns false in every case.
                mCurrentZoom = (int) (mMaxZoom * factor);
                mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
                mCurrentZoom = Math.max(0, mCurrentZoom);
                mMediaStreamingManager.setZoomValue(mCurrentZoom);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On KitKat and later the status bar is made translucent; the soft input is shown and the
        // window pans rather than resizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The extra must be present: its result is dereferenced at once, with no null check.
        configLiveBean = (ConfigLiveBean) getIntent().getSerializableExtra("configLiveBean");
        userId = PrefUtils.getString(StreamingActivity.this, "userId", "");
        // Concatenating with an empty string turns each value into a String; a null value becomes
        // the text "null".
        sourceId = configLiveBean.getResult().getLiveId() + "";
        liveAnchorId = configLiveBean.getResult().getLiveAnchorId() + "";
        publishURLFromServer = configLiveBean.getResult().getLivePublishUrl() + "";
        Log.e("publishURLFromServerv", publishURLFromServer);
        // Both requests use the sourceId read just above; a successful anchor detail reply is what
        // starts the polling timer.
        liveWatch();
        anchorDetail();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_streaming);
        ButterKnife.bind(this);
        // The input starts unfocusable; the touch listener below makes it focusable on the first
        // touch.
        etContent.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With reverse layout, position 0 sits at the bottom; commentList reverses the server list
        // and scrolls to position 0.
        layoutManager.setReverseLayout(true);
        rvCommentList.setLayoutManager(layoutManager);
        // Built in anchor mode with the ids known now; a later sourceId change from livingDetail
        // does not reach the adapter.
        commentListAdapter = new CommentListAdapter(getContext(), true, liveAnchorId, sourceId);
        commentListAdapter.setGiveSuccessCallback(new CommentListAdapter.GiveSuccessCallback() {
            @Override
            public void giveSuccess(String userName, String amount) {
                // A gift notice is posted as a comment with identity "0", so it keeps the typed
                // text in the input and shows the yellow name colour when pinned.
                commentCreate(userName + "获得了主播赠送的" + amount + "个E豆", "0");
            }
        });
        commentListAdapter.setAnchor(true);
        commentListAdapter.setHasStableIds(true);
        commentListAdapter.setToTopListener(new CommentListAdapter.ToTopListener() {
            @Override
            public void commentToTop(CommentListBean2.Result data) {//置顶评论
                // Pinning sends isUp "1"; the banner updates on the next comment poll, not from
                // this reply.
                liveCommentToTop(data.getCommentId(), "1");
            }
        });
        rvCommentList.setAdapter(commentListAdapter);
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setPreviewAdaptToEncodingSize(false)
                .setBuiltInFaceBeautyEnabled(mIsFaceBeautyOn)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

        // Software codecs are used for both video and audio.
        AVCodecType codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
        mMediaStreamingManager = new MediaStreamingManager(getApplicationContext(), cameraPreviewSurfaceview,
                codecType);

        // The listeners are set before prepare so the state changes it triggers, READY in
        // particular, reach this activity.
        mMediaStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
        mMediaStreamingManager.setStreamingSessionListener(mStreamingSessionListener);
        mMediaStreamingManager.setStreamStatusCallback(mStreamStatusCallback);


        mStreamingProfile = new StreamingProfile();
        try {
            // 音频采样率、码率
            StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 48 * 1024);
            // 视频帧率、码率 码率越大，视频越清晰
            StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(20, 1887436, 20, StreamingProfile.H264Profile.HIGH);

            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
            // Portrait encoding, 720 wide by 1280 high.
            mStreamingProfile.setPreferredVideoEncodingSize(720, 1280)
                    .setAVProfile(avProfile);
            // 设置推流连接
            mStreamingProfile.setPublishUrl(publishURLFromServer);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // 准备推流
        mMediaStreamingManager.prepare(cameraStreamingSetting, null, null, mStreamingProfile);

        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first touch enables focus; later touches skip this block.
                if (!etContent.isFocused()) {
                    etContent.setFocusable(true);
                    etContent.setFocusableInTouchMode(true);
                    etContent.requestFocus();
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        MyLogUtils.e("StreamingActivity", mEmojiBoard.getVisibility() + "");
                        showEmojiBoard();
                    }
                }
                // Every touch on the input hides the emoji board, and returning false lets the
                // EditText still handle the touch itself.
                mEmojiBoard.disBoard();
                return false;
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus keeps the field focusable, so the next touch can focus it again
                // without the block above.
                if (!b) {
                    etContent.setFocusable(true);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mEmojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String char16) {
                // The "/DEL" token is turned into a delete key event; any other string is inserted
                // at the cursor.
                if (char16.equals("/DEL")) {
                    etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    etContent.getText().insert(etContent.getSelectionStart(), char16);
                }
            }
        });
        etContent.setFocusable(false);
        findViewById(R.id.comment_top_left_ll).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the pinned banner asks for confirmation and then unpins with isUp
                // "0", but only if a pinned comment is currently known.
                new XPopup.Builder(getContext())
                        .autoDismiss(true)
                        .asConfirm("温馨提示", "是否取消置顶?",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (commentTopBean != null) {
                                            liveCommentToTop(commentTopBean.getCommentId(), "0");
                                        }
                                    }
                                }, null)
                        .show();
                return true;
            }
        });
        // The timer counts from this moment, so it shows time since the screen was created, not
        // since READY.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaStreamingManager.switchCamera();
            }
        });
    }

    private void showEmojiBoard() {
        mEmojiBoard.showBoard();
    }

    /**
     * 按第三摄像头、前置、后置的顺序选择可用的摄像头
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the paused flag lets queued reconnects run, and the "living" status is reported
        // one second after every resume.
        mIsActivityPaused = false;
        mMediaStreamingManager.resume();
        mHandler.postDelayed(updateLiveStatusLivingRunnable, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the anchor confirms ending, no "left" status is queued, since the dialog already
        // reports "4".
        if (!isStop) {
            mHandler.postDelayed(updateLiveStatusLeaveRunnable, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        // Skipped after the dialog has destroyed the manager.
        if (!isStop) mMediaStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放 Streaming 相关资源
        if (!isStop) mMediaStreamingManager.pause();
        if (!isStop) mMediaStreamingManager.destroy();
        mHandler.removeMessages(MESSAGE_ID_RECONNECTING);
        synchronized (this) {
            mIsDestroyed = true;
            if (timer != null) timer.cancel();
        }
        // Removing both status runnables keeps a "2" or "3" report from being sent after the
        // screen is gone.
        mHandler.removeCallbacks(updateLiveStatusLivingRunnable);
        mHandler.removeCallbacks(updateLiveStatusLeaveRunnable);
        liveStatusHandler = null;
        // Unless the live was ended through the confirm dialog, the "4" status request is started
        // from a new thread.
        if (!isStop) new Thread(new Runnable() {
            @Override
            public void run() {
                liveLeave();
            }
        }).start();
        chronometer.stop();
    }

    private void sendReconnectMessage() {
        // Only earlier reconnect messages are cleared, so the status runnables that onResume and
        // onStop post on this handler stay pending. A burst of IOERROR states therefore collapses
        // into one startStreaming call 500 ms after the last one.
        mHandler.removeMessages(MESSAGE_ID_RECONNECTING);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    @OnClick({R.id.ll_close, R.id.ll_share, R.id.tv_send, R.id.tv_company_detail, R.id.iv_emoji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share: {
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Parameters are appended directly to shareUrl, so that base must already end
                    // where a query parameter can follow; the share is skipped when shareUrl is
                    // empty.
                    String url = shareUrl + "userid=" + PrefUtils.getString(getContext(), "userId", "") + "&companyId=" + companyId + "&liveAnchorLiveId=" + sourceId + "&liveAnchorId=" + liveAnchorId;
                    DialogShare shareCustomDialog = new DialogShare(StreamingActivity.this,
                            url, companyName + "直播招聘会", companyName + "正在示例平台直播招聘，一起来围观吧！！！");
                    shareCustomDialog.setLogoRes(R.drawable.live_share_logo_company);
                    shareCustomDialog.show();
                }
            }
            break;
            case R.id.tv_company_detail: {
                // companyId is empty until livingDetail has returned at least once.
                startActivity(new Intent(this, CompanyInfoActivity.class).putExtra("companyId", companyId));
            }
            break;
            case R.id.ll_close:
                showAlertDialog();
                break;
            case R.id.tv_send: {
                String content = etContent.getText().toString();
                // Only the empty string is rejected; whitespace-only text is still sent.
                if (!"".equals(content)) {
                    commentCreate(content, "1");
                }
            }
            break;
            case R.id.iv_emoji: {
                // The keyboard is closed before the board is shown.
                EmoticonsKeyboardUtils.closeSoftKeyboard(etContent);
                mEmojiBoard.showBoard();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji board; otherwise it asks whether to end the live.
        if (mEmojiBoard.getVisibility() == View.VISIBLE) {
            mEmojiBoard.disBoard();
        } else {
            showAlertDialog();
        }
    }

    private void commentCreate(String content, String type) {
        // A typed comment is cleared from the input only once the server accepts it, so the text
        // stays if the request fails. Failures and network errors are otherwise ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            // commentType is always "1"; identity carries the caller's type, "1" for text the
            // anchor typed and "0" for gift notices, and updateCommentTopUI colours identity 1
            // red.
            jsonObject.put("commentType", "1");
            // Sensitive words are replaced before the text leaves the device.
            jsonObject.put("content", SensitiveWordsUtils.replaceSensitiveWord(content));
            jsonObject.put("sourceId", sourceId);
            jsonObject.put("userId", PrefUtils.getString(getContext(), "userId", ""));
            jsonObject.put("userRoleType", "0");
            jsonObject.put("identity", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("commentCreate2:", jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        NetApi.commentCreate(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CodeBean resultBean = new Gson().fromJson(result, CodeBean.class);
                if (resultBean.getCode() == 200) {
                    if ("1".equals(type)) etContent.setText("");
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        mEmojiBoard.setVisibility(View.GONE);
                    }
                    // The list is refreshed at once instead of waiting for the next timer tick.
                    commentList();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }));
    }

    private void commentList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentType", "1");
            jsonObject.put("sourceId", sourceId);
            // A very large page size fetches every comment in one request.
            jsonObject.put("pageSize", "9999999");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        NetApi.commentList(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CommentListBean2 commentListBean = new Gson().fromJson(result, CommentListBean2.class);
                if (commentListAdapter != null) {
                    // The list is replaced only when the count differs, e.g. 12 shown and 13
                    // returned; a reply with the same count leaves the rows as they are.
                    if (commentListAdapter.getItemCount() != commentListBean.getResult().size()) {
                        rvCommentList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (commentListAdapter != null) {
                                    // The reply's list is reversed in place before it is handed to
                                    // the adapter, and the view scrolls to position 0, the bottom
                                    // row.
                                    Collections.reverse(commentListBean.result);
                                    commentListAdapter.setList(commentListBean.getResult());
                                    rvCommentList.scrollToPosition(0);
                                }
                            }
                        });
                    }
                    // The pinned comment is recomputed on every reply, whatever the count; if
                    // several have sort "1", the last one in the list wins.
                    commentTopBean = null;
                    for (CommentListBean2.Result data : commentListBean.getResult()) {
                        if (data.getSort().equals("1")) {
                            commentTopBean = data;
                        }
                    }
                    updateCommentTopUI();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }, false));
    }

    private void anchorDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        NetApi.anchorDetail(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("主播详情:", result.toString());
                // Only a non-null reply starts the timer; failures leave the screen without any
                // polling.
                anchorDetailBean = new Gson().fromJson(result, AnchorDetailBean.class);
                if (anchorDetailBean != null) {
                    AnchorDetailBean.Result result2 = anchorDetailBean.getResult();
                    liveRoomName = result2.getLiveRoomName() + "";
                    TimerTaskOnline();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }));
    }

    /**
     * Called every two seconds by the timer; each reply overwrites sourceId and, when company data
     * is present, the company id, name and title.
     */
    private void livingDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveAnchorId", liveAnchorId);
        params.put("userId", userId);
        NetApi.livingDetail(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("主播正在直播的直播详情:", result.toString());
                LivingDetailBean livingDetailBean = new Gson().fromJson(result, LivingDetailBean.class);
                if (livingDetailBean != null) {
                    LivingDetailBean.Result result2 = livingDetailBean.getResult();
                    sourceId = result2.getLiveAnchorLiveId() + "";
                    if (result2.getCompanyhrGetVO() != null) {
                        companyId = result2.getCompanyhrGetVO().getCompanyId() + "";
                        companyName = result2.getCompanyhrGetVO().getCompanyName();
                        tvCompanyName.setText(result2.getCompanyhrGetVO().getCompanyName() + "");
                    }
                    // Each successful reply also fetches comments, so each tick triggers this
                    // request in addition to the timer's own commentList call.
                    commentList();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }, false));
    }

    private void liveLeave() {
        // Status "4" is sent for leaving the live, from onDestroy or from the end-of-live dialog.
        NetApi.updateAnchorStatus(sourceId, "4", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }));
    }

    private void liveWatch() {
        // Registers a view with the server, and only a 200 code goes on to fetch the viewer count.
        NetApi.liveWatch(sourceId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
                if (codeBean.getCode() == 200) {
                    liveWatchCount();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }));
    }

    private void liveWatchCount() {
        NetApi.liveWatchCount(sourceId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("查询人数:", result.toString());
                CodeBean2 codeBean = new Gson().fromJson(result, CodeBean2.class);
                // The count is shown as returned, after the fixed label.
                tvWatchCount.setText("观看人数 " + codeBean.getResult());
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String des) {

            }
        }, false));
    }

    private void TimerTaskOnline() {
        // The null check keeps a second timer from being started; the first run fires immediately
        // and then every 2000 ms.
        if (timer == null && !mIsDestroyed) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            livingDetail();
                            liveWatchCount();
                            commentList();
                        }
                    };
                    timer.schedule(timerTask, 0, 2000);
                    // The destroyed flag is checked again after scheduling, under the lock
                    // onDestroy uses, so a timer created after destruction is cancelled at once.
                    synchronized (StreamingActivity.this) {
                        if (mIsDestroyed) timer.cancel();
                    }
                }
            }).start();
        }
    }

    private void showAlertDialog() {
        // On confirmation, isStop is set before anything else so that the onPause, onStop and
        // onDestroy calls that follow finish() skip their own stream teardown and status reports.
        new XPopup.Builder(getContext())
                .asConfirm("温馨提示", "是否结束直播?", "否", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                isStop = true;
                                mMediaStreamingManager.stopStreaming();
                                mMediaStreamingManager.pause();
                                mMediaStreamingManager.destroy();
                                if (timer != null) timer.cancel();
                                // The "4" status request is started from a new thread, the same
                                // way onDestroy does it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveLeave();
                                    }
                                }).start();
                                finish();
                            }
                        }, null, false)
                .show();
    }

    private final Runnable updateLiveStatusLivingRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending copies means several posts queued before it runs produce
            // only one status request.
            mHandler.removeCallbacks(this);
            updateLiveStatusLiving();
        }
    };
    private final Runnable updateLiveStatusLeaveRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            updateLiveStatusLeave();
        }
    };
    private Handler liveStatusHandler = new Handler();

    private void updateLiveStatusLiving() {
        // Status "2" marks the anchor as live; it is posted one second after each resume.
        NetApi.updateAnchorStatus(sourceId,
                "2", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String des) {

                    }
                }));
    }

    private void updateLiveStatusLeave() {
        // Status "3" marks the anchor as away; it is posted one second after onStop unless the
        // live was ended.
        NetApi.updateAnchorStatus(sourceId,
                "3", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String des) {

                    }
                }));
    }

    private void liveCommentToTop(String commentId, String isUp) {
        // isUp is "1" to pin and "0" to unpin; a fault shows a failure message, and network errors
        // are ignored.
        NetApi.liveCommentToTop(commentId, isUp, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
                if (codeBean.getCode() == 200) {
                    // The banner itself is not touched here; the next comment poll, within about
                    // two seconds, shows the change.
                    if (isUp.equals("1")) {
                        showMessage("置顶成功");
                    } else if (isUp.equals("0")) {
                        showMessage("取消置顶成功");
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                showMessage("操作失败");
            }

            @Override
            public void onNetError(String des) {

            }
        }));
    }

    private void updateCommentTopUI() {
        if (commentTopBean == null) {
            commentTopLl.setVisibility(View.GONE);
        } else {
            commentTopLl.setVisibility(View.VISIBLE);
            // Comments with identity 1 show the name in red; every other identity shows it in
            // yellow.
            if (commentTopBean.getIdentity() == 1) {
                commentTopName.setTextColor(Color.RED);
            } else {
                commentTopName.setTextColor(Color.parseColor("#F5E929"));
            }
            commentTopName.setText(commentTopBean.userName + ":");
            commentTopContent.setText(commentTopBean.getContent());
        }
    }
}
