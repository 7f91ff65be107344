/*
 * Plays a live stream from a URL passed in the intent through the Qiniu real-time player, and runs
 * the viewer side of a live room around it: comments, a pinned comment, a watch count and popups
 * for the anchor's status. onCreate reads the live entry and stream URL from the intent, asks once
 * for anchor details, and starts a Timer that refreshes live detail, watch count and the comment
 * list every 2000 ms. The live detail response sets sourceId, which every comment, watch and
 * duration request shares. Its first arrival also records the watch, posts an enter message and
 * loads the comments. The status from the watch count request drives reusable popups, and
 * onDestroy releases the player, cancels the timer and posts a leave message.
 */
package company.com.lemondm.yixiaozhao.Anchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.custom.baselib.utils.DensityUtil;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qiniu.droid.rtplayer.QNConfiguration;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNLogLevel;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerFactory;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerStats;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.QNSize;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyInfoActivity;
import company.com.lemondm.yixiaozhao.Anchor.adapte.CommentListAdapter;
import company.com.lemondm.yixiaozhao.Bean.AnchorDetailBean;
import company.com.lemondm.yixiaozhao.Bean.CodeBean;
import company.com.lemondm.yixiaozhao.Bean.CommentListBean2;
import company.com.lemondm.yixiaozhao.Bean.LiveDoingBean;
import company.com.lemondm.yixiaozhao.Bean.LiveWatchCountAndAnchorStatusModel;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows one live room to a viewer. Network callbacks, timer ticks and the player
 * listener all write the shared fields below, so the order in which responses arrive decides which
 * values the UI shows.
 */
public class PlayingActivity extends BaseActivity {

    public static final String TAG = "PlayingActivity";
    /**
     * Bound to the main looper in onCreate. InfoUpdateTask runs on it, and onDestroy clears it
     * with removeCallbacksAndMessages(null).
     */
    private Handler mMainHandler;
    /**
     * Created and initialised in onCreate, started in onResume, and released in onDestroy. It must
     * not be used after releasePlayer.
     */
    private QNRTPlayer mRTPlayer;
    private QNRTPlayerSetting mRTPlayerSetting;
    private QNSize mFrameSize;
    /**
     * Holds the stream address. onCreate fills it from the intent and onResume hands it to
     * playUrl.
     */
    private QNRTPlayerUrl mRTUrl = new QNRTPlayerUrl();
    @BindView(R.id.qn_video_view)
    QNSurfaceView mRenderView;
    /**
     * Only a default. onCreate replaces it with the "RtmpplayURL" extra before mRTUrl is set, so
     * that extra decides what is played.
     */
    String videoPath = "rtmp://live.example/live/stream";
    /**
     * Last statistics object from onPlayerInfo. The player sends these at the 2000 ms interval set
     * once the state reaches 3.
     */
    private QNRTPlayerStats mStats;
    @BindView(R.id.mEmojiBoard)
    EmojiBoard mEmojiBoard;
    @BindView(R.id.et_content)
    EmojiEdittext etContent;
    @BindView(R.id.tv_watch_count)
    TextView tvWatchCount;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.rv_comment_list)
    RecyclerView rvCommentList;
    /**
     * Live entry deserialized from the intent. onCreate copies userId, companyId, companyName and
     * liveAnchorId from it, and later responses may overwrite those copies.
     */
    LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO liveDetailVOListDTO;
    String userId = "";
    String liveAnchorId = "";
    /**
     * Empty until the first livingDetail response. Requests sent before then, such as the first
     * timer tick's watch count and comment list, carry an empty sourceId.
     */
    String sourceId = "";
    String companyId = "";
    String companyName = "";
    /**
     * Base address for the share link. The share click appends the query parameters to it
     * directly.
     */
    String shareUrl = ApiConfig.LIVE_SHARE_URL;
    /**
     * Turns true on the first livingDetail response. It guards the one-time watch record, the
     * enter message and the first comment fetch.
     */
    boolean isLivingDetail = false;
    /**
     * Counts timer ticks between watch duration reports. It is reset to 0 on each report.
     */
    int refreshCount = 0;
    @BindView(R.id.tv_content)
    EmojiTextview commentTopContent;
    @BindView(R.id.tv_name)
    TextView commentTopName;
    @BindView(R.id.comment_top_ll)
    LinearLayout commentTopLl;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private boolean mStopPlay;
    private boolean mMuteAudio;
    private boolean mMuteVideo;
    private BasePopupView unStartPop;
    private BasePopupView anchorEndPop;
    private BasePopupView anchorLeavePop;
    /**
     * Pinned comment chosen by commentList, or null when no comment has sort "1".
     * updateCommentTopUI shows or hides the pinned bar from it.
     */
    private CommentListBean2.Result commentTopBean;
    /**
     * Stops the leave popup from showing again on every 2000 ms poll while status "3" persists.
     * Status "2" clears it.
     */
    private boolean isShowLeavePopFlag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pans the window rather than resizing it when the keyboard opens, so the video view keeps
        // its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_playing);
        ButterKnife.bind(this);

        //初始化评论列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);//列表翻转
        rvCommentList.setLayoutManager(linearLayoutManager);
        commentListAdapter = new CommentListAdapter(getContext(), false, "", "");
        // Stable ids let the RecyclerView keep and animate rows when setList swaps in a full new
        // list.
        commentListAdapter.setHasStableIds(true);
        rvCommentList.setAdapter(commentListAdapter);
        // The intent must carry this extra with a companyhrGetVO. The next lines read its fields
        // directly.
        liveDetailVOListDTO = (LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO) getIntent().getSerializableExtra("liveDetailVOListDTO");
        videoPath = getIntent().getStringExtra("RtmpplayURL");
        userId = liveDetailVOListDTO.userId + "";
        companyId = liveDetailVOListDTO.companyhrGetVO.companyId + "";
        companyName = liveDetailVOListDTO.companyhrGetVO.companyName + "";
        liveAnchorId = liveDetailVOListDTO.liveAnchorId + "";
        // anchorDetail runs before the timer starts, but its response may arrive after the first
        // tick. The first livingDetail call may therefore use the liveAnchorId taken from the
        // intent.
        anchorDetail();
        TimerTaskOnline();
        mRTUrl.setURL(videoPath);
        mMainHandler = new Handler(getMainLooper());
        // Player setup order is create, initPlayer with settings, listener, then render surface.
        // Playback itself starts only in onResume through playUrl.
        mRTPlayer = QNRTPlayerFactory.createQNRTPlayer(getApplicationContext());
        mRTPlayerSetting = new QNRTPlayerSetting();
        mRTPlayerSetting.setLogLevel(QNLogLevel.INFO);
        mRTPlayer.initPlayer(mRTPlayerSetting);
        mRTPlayer.setEventListener(new RTPlayerListener());
        mRTPlayer.setSurfaceRenderWindow(mRenderView);
        // Starts the one-second self-reposting InfoUpdateTask.
        mMainHandler.postDelayed(new InfoUpdateTask(), 1000);

        // The field starts non-focusable (see the end of onCreate), so the first touch makes it
        // focusable and takes focus. Returning false lets the EditText still handle the touch,
        // which places the cursor and opens the keyboard.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!etContent.isFocused()) {
                    etContent.setFocusable(true);//EditText设置可focus
                    etContent.setFocusableInTouchMode(true);//可触摸focus
                    etContent.requestFocus();   //请求焦点
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        MyLogUtils.e(TAG, mEmojiBoard.getVisibility() + "");
                        showEmojiBoard();
                    }
                }
                // Runs on every touch, so the emoji board is dismissed whenever the user taps into
                // the text field.
                mEmojiBoard.disBoard();
                return false;
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When focus is lost, focusable is set back to true so a later tap can focus the
                // field again.
                if(!b) {
                    etContent.setFocusable(true);
                }

            }

        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEmojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String key) {
                // "/DEL" is the board's delete key. Sending a KEYCODE_DEL down event deletes like
                // the keyboard's backspace, so a multi-char emoji is handled by the EditText's own
                // logic.
                if (key.equals("/DEL")) {
                    etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));// 删除按钮
                } else {
                    // Inserts the emoji at the cursor. It does not replace any selected range,
                    // because only getSelectionStart is used.
                    etContent.getText().insert(etContent.getSelectionStart(), key);     // 正常按钮
                }
            }
        });
        // Starting non-focusable keeps the keyboard from opening on launch even though the soft
        // input mode asks for it. The touch listener above turns focus back on.
        etContent.setFocusable(false);

    }
    private void showEmojiBoard() {
        mEmojiBoard.showBoard();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Calls playUrl on every resume, including the first one after onCreate. onPause does not
        // stop the player.
        mRTPlayer.playUrl(mRTUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops InfoUpdateTask and any other pending posts on the main handler.
        mMainHandler.removeCallbacksAndMessages(null);
        mRTPlayer.releasePlayer();
        // timer is created on the UI thread when polling starts, so it is cancelled here even if
        // the scheduling thread has not run yet.
        if (timer != null) {
            timer.cancel();
        }
        // onDestroy runs on the UI thread, and runOnUiThread then runs the Runnable at once rather
        // than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The leave message is sent after the player has been released and polling cancelled.
                commentCreate("离开直播间");
            }
        });

    }

    @OnClick({R.id.ll_close, R.id.tv_company_detail, R.id.tv_send, R.id.iv_emoji, R.id.ll_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                // Closing goes through finish, so onDestroy sends the leave message.
                finish();
                break;
            case R.id.tv_company_detail:
                startActivity(new Intent(this, CompanyInfoActivity.class)
                        .putExtra("companyId", companyId));
                break;
            case R.id.tv_send:
                String toString = etContent.getText().toString();
                // An empty field sends nothing. Whitespace-only text is still sent.
                if (!"".equals(toString)) {
                    commentCreate(toString);
                }
                break;
            case R.id.iv_emoji:
                // Closes the soft keyboard before showing the emoji board, so the two never cover
                // the screen together.
                EmoticonsKeyboardUtils.closeSoftKeyboard(etContent);
                mEmojiBoard.showBoard();
                break;
            case R.id.ll_share:
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Example: with userId "u1", companyId "7", sourceId "42" and liveAnchorId
                    // "9", the base gets
                    // "userid=u1&companyId=7&liveAnchorLiveId=42&liveAnchorId=9" appended.
                    // sourceId is still empty if no livingDetail response has arrived.
                    String s = shareUrl + "userid=" + PrefUtils.getString(getContext(),"userId","")+"&companyId="+companyId
                            +"&liveAnchorLiveId="+sourceId+"&liveAnchorId="+liveAnchorId;
                    DialogShare shareDialog = new DialogShare(PlayingActivity.this,
                            s,
                            companyName+"直播招聘会",
                            companyName+"正在易校招直播招聘，一起来围观吧！！！");
                    shareDialog.setLogoRes(R.drawable.live_share_logo_company);
                    shareDialog.show();

                }

                break;

        }
    }


    //评论
    private void commentCreate(String toString) {
        // A typed comment is cleared from the field only once the server accepts it, so the text
        // stays if the request fails. The automatic enter and leave messages leave the field alone.
        JSONObject jsonObject = new JSONObject();

        try {
            // commentType "1", userRoleType "0" and identity "2" are fixed codes. commentList
            // queries the same commentType, so new comments show up in that list.
            jsonObject.put("commentType", "1");
            // The content goes through the sensitive word filter before it is sent, so the server
            // receives the replaced text.
            jsonObject.put("content", SensitiveWordsUtils.replaceSensitiveWord(toString));
            jsonObject.put("sourceId", sourceId);
            jsonObject.put("userId", PrefUtils.getString(getContext(), "userId", ""));
            jsonObject.put("userRoleType", "0");
            jsonObject.put("identity", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("commentCreate:", jsonObject.toString());
        // The body is sent even if a put above threw. The JSONException is only printed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        NetApi.commentCreate(body
                , new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                CodeBean codeBean = new Gson().fromJson(json, CodeBean.class);
                // Only a response code of 200 counts as success. Other codes and the fault and
                // network callbacks leave the field and the list unchanged.
                if (codeBean.getCode() == 200) {
                    if (!"进入直播间".equals(toString) && !"离开直播间".equals(toString)) etContent.setText("");
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        mEmojiBoard.setVisibility(View.GONE);

                    }
                    // Reloads the whole list so the new comment appears without waiting for the
                    // next timer tick.
                    commentList();//请求评论列表
                }

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }, false));
    }

    //请求评论列表
    private void commentList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentType", "1");
            jsonObject.put("sourceId", sourceId);
            // A very large page size asks for the whole comment list in one response. The list is
            // replaced whole each time rather than paged.
            jsonObject.put("pageSize", "9999999");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        NetApi.commentList(body,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        CommentListBean2 commentListBean
                                = new Gson().fromJson(json, CommentListBean2.class);
                        if (commentListAdapter != null) {
                            // The list is only swapped when the count changes. An edit that keeps
                            // the same number of comments is not shown until the count differs.
                            if (commentListAdapter.getItemCount() != commentListBean.getResult().size()) {
                                // Posted to the RecyclerView, so the reversal and setList run
                                // later on the UI thread. The pinned comment loop below therefore
                                // walks the list in server order.
                                rvCommentList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (commentListAdapter != null) {
                                            //翻转列表，让最新的评论显示在前面
                                            Collections.reverse(commentListBean.getResult());
                                            commentListAdapter.setList(commentListBean.getResult());
                                            // With a reversed layout, position 0 sits at the
                                            // bottom edge, so this keeps the view on the first
                                            // item of the reversed list.
                                            rvCommentList.scrollToPosition(0);
                                        }
                                    }
                                });

                            }
                            // Reset before the scan so the pinned bar hides when no comment has
                            // sort "1". If several match, the last one in server order wins.
                            commentTopBean = null;
                            //sort为1的评论为置顶评论
                            for (CommentListBean2.Result result : commentListBean.getResult()) {
                                if (result.getSort().equals("1")) {
                                    commentTopBean = result;
                                }
                            }
                            updateCommentTopUI();

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }, false));
    }


    /**
     * Fetches anchor details by the intent's userId. It sets liveAnchorId, which the polling
     * livingDetail uses, and first fills the watch count from the fans count until liveWatchCount
     * overwrites it.
     */
    private void anchorDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        NetApi.anchorDetail(params,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.e("主播详情:", json.toString());
                        AnchorDetailBean anchorDetailBean = new Gson().fromJson(json, AnchorDetailBean.class);
                        if (anchorDetailBean != null) {
                            AnchorDetailBean.Result result = anchorDetailBean.getResult();
                            liveAnchorId = result.getLiveAnchorId() + "";
                            tvWatchCount.setText("观看人数 " + result.getFansCount());
                            if (result.getCompanyhrGetVO() != null) {
                                companyId = result.getCompanyhrGetVO().getCompanyId() + "";
                                tvCompanyName.setText(result.getCompanyhrGetVO().getCompanyName() + "");
                            }

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }));

    }

    /**
     * Called on every timer tick. Each response refreshes sourceId, resizes the video view to fit
     * the stream client type and updates the company name. The first response also runs the
     * one-time join steps.
     */
    private void livingDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveAnchorId", liveAnchorId);
        params.put("userId", PrefUtils.getString(getContext(), "userId", ""));
        NetApi.livingDetail(params,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.e("主播正在直播的直播详情:", json.toString());

                        LivingDetailBean anchorDetailBean = new Gson().fromJson(json, LivingDetailBean.class);
                        if (anchorDetailBean != null) {
                            LivingDetailBean.Result result = anchorDetailBean.getResult();
                            // All comment, watch and duration requests read this value, so they
                            // only target the right live session after the first response.
                            sourceId = result.getLiveAnchorLiveId() + "";
                            // Client 1 gets a strip under a 100 dp top margin. Client 2 fills the
                            // whole frame, and any other value leaves the layout unchanged.
                            if (result.getClient() == 1) {
                                //按推流端类型调整视频窗口的尺寸
                                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.444444444));
                                layoutParams.setMargins(0, DensityUtil.INSTANCE.dp2px(PlayingActivity.this, 100), 0, 0);
                                mRenderView.setLayoutParams(layoutParams);
                            } else if (result.getClient() == 2) {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(0, 0, 0, 0);
                                mRenderView.setLayoutParams(layoutParams);

                            }
                            // isLivingDetail turns true on the first response, so the watch record,
                            // the enter message and this comment fetch run only once.
                            if (!isLivingDetail) {//避免重复调用
                                isLivingDetail = true;
                                liveWatch();//记录观看用户
                                // The enter message is posted before the list is fetched, but both
                                // requests are async. The fetched list may not yet hold the
                                // message, and commentCreate's own success reloads the list.
                                commentCreate("进入直播间");
                                commentList();
                            }

                            if (result.getCompanyhrGetVO() != null) {
                                isLivingDetail = true;
                                companyId = result.getCompanyhrGetVO().getCompanyId() + "";
                                tvCompanyName.setText(result.getCompanyhrGetVO().getCompanyName() + "");

                            }
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }, false));

    }

    /**
     * Records this viewer for the current sourceId. Only on a 200 reply does it fetch the watch
     * count, so the count reflects the new viewer.
     */
    private void liveWatch() {

        NetApi.liveWatch(sourceId,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        CodeBean codeBean = new Gson().fromJson(json, CodeBean.class);
                        if (codeBean.getCode() == 200) {
                            liveWatchCount();

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }));

    }

    /**
     * Updates the watch count label and passes the live status to operateAnchorStatus. It runs
     * from every timer tick and after liveWatch succeeds.
     */
    private void liveWatchCount() {

        NetApi.queryLiveWatchCountAndAnchorStatus(sourceId,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        LiveWatchCountAndAnchorStatusModel model = new Gson().fromJson(json, LiveWatchCountAndAnchorStatusModel.class);
                        if (model.getResult() != null) {
                            LiveWatchCountAndAnchorStatusModel.Result result = model.getResult();
                            tvWatchCount.setText("观看人数 " + result.getWatchCount());
                            operateAnchorStatus(result.getLiveStatus());

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                },false));

    }

    /**
     * Reports watch time for the current sourceId and user. The reply is only logged.
     */
    private void watchDuration() {//观看时长上报接口

        NetApi.watchDuration(sourceId, PrefUtils.getString(getContext(), "userId", ""),
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.e("用户观看直播定时调用接口:", json);
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                },false) );
    }

    /**
     * Created on the UI thread in TimerTaskOnline and cancelled in onDestroy. The null check there
     * makes polling start only once.
     */
    Timer timer;

    /**
     * Polling only starts if no timer exists yet. The Timer is created here and scheduled from a
     * fresh thread, and its task fires at once and then every 2000 ms. Each tick refreshes live
     * detail, watch count and comments.
     */
    private void TimerTaskOnline() {
        if (timer == null) {
            timer = new Timer();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The task runs on the Timer's own background thread, not the UI thread. It
                    // calls the request methods directly from there.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {

                            livingDetail();
                            liveWatchCount();
                            commentList();
                            //每刷新5次上报一次观看时长
                            refreshCount++;
                            // At 2000 ms per tick, the fifth tick is 10 s of polling, so watch
                            // duration is reported about every 10 s. For example, ticks 1 to 4
                            // raise the count to 4, and tick 5 reaches 5, reports, and resets it
                            // to 0.
                            if (refreshCount == 5) {
                                refreshCount = 0;
                                watchDuration();
                            }
                        }

                    };
                    try {
                        timer.schedule(task,
                                0,
                                2000);
                    } catch (IllegalStateException e) {
                        // The timer was already cancelled in onDestroy.
                    }

                }
            }).start();


        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a visible emoji board. A second press leaves the
        // screen.
        if (mEmojiBoard.getVisibility() == View.VISIBLE) {
            mEmojiBoard.disBoard();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Reposts itself on the main handler every second until the activity is finishing. onDestroy
     * also removes it through removeCallbacksAndMessages.
     */
    private class InfoUpdateTask implements Runnable {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            mMainHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Receives player callbacks. It stores the latest stats and frame size in the activity's
     * fields, and once the state reaches 3 it sets the stats interval.
     */
    private class RTPlayerListener implements QNRTPlayer.EventListener {
        @Override
        public void onPlayerStateChanged(int state) {
            if (state == 3) {
                //设置统计信息回调间隔
                QNConfiguration configuration = new QNConfiguration();
                // Asks for stats callbacks every 2000 ms. These arrive in onPlayerInfo as what 5
                // with a QNRTPlayerStats.
                configuration.setConfigure("QNPlayConfStat", 2000L);
                mRTPlayer.configurePlayer(configuration);
            }
        }

        @Override
        public void onPlayerInfo(int what, Object extra) {
            Log.i(TAG, "info: " + what + ", " + extra);
            if (what == 5) {//统计信息
                // The extra is cast by type for each code. Code 5 carries QNRTPlayerStats and code
                // 2 carries QNSize.
                mStats = (QNRTPlayerStats) extra;
            } else if (what == 2) {//视频尺寸
                mFrameSize = (QNSize) extra;
            }
        }

        @Override
        public void onPlayerError(QNError err) {
        }
    }

    CommentListAdapter commentListAdapter;

    /**
     * Maps the polled status string to a popup. Each popup is built once, reused, and only shown
     * when dismissed, so polling every 2000 ms does not stack copies. Statuses other than "1" to
     * "4" do nothing.
     */
    private void operateAnchorStatus(String liveStatus) {
        if (liveStatus.equals("1")) {//未开播
            // For status "1", confirming finishes the screen. Cancelling just dismisses, and the
            // next poll shows the popup again while the status stays "1".
            if (unStartPop == null) {
                unStartPop = new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                        .autoDismiss(true).asConfirm("温馨提示", "主播尚未开播", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                },null,true);
            }
            if (unStartPop.isDismiss()){
                unStartPop.show();
            }
        } else if (liveStatus.equals("3")) {//暂时离开
            // For status "3", the popup is shown at most once until status "2" resets the flag. It
            // is skipped entirely once the end popup has been created.
            if (!isShowLeavePopFlag){
                if (anchorLeavePop==null){
                    anchorLeavePop = new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                            .autoDismiss(true).asConfirm("温馨提示", "主播暂时离开", "取消", "确定",
                                    null,null,true);
                }
                if (anchorEndPop==null){
                    if (anchorLeavePop.isDismiss()){
                        anchorLeavePop.show();
                    }
                }
                isShowLeavePopFlag = true;
            }
        } else if (liveStatus.equals("4")) {//直播结束
            // For status "4", back press and outside touch cannot close the popup. Only its
            // buttons can, and confirming finishes the screen.
            if (anchorEndPop==null){
                anchorEndPop = new XPopup.Builder(getContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .autoDismiss(true).asConfirm("温馨提示", "直播已结束", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                },null,true);
            }
            if (anchorEndPop.isDismiss()){
                anchorEndPop.show();
            }
        } else if (liveStatus.equals("2")) {
            // Status "2" only re-arms the leave popup. It does not hide popups already showing.
            isShowLeavePopFlag = false;
        }
    }

    /**
     * Shows or hides the pinned comment bar from commentTopBean. Identity 1 gets a red name and
     * any other identity the fixed color #F5E929.
     */
    private void updateCommentTopUI() {
        if (commentTopBean == null) {
            commentTopLl.setVisibility(View.GONE);
        } else {
            commentTopLl.setVisibility(View.VISIBLE);

            if (commentTopBean.getIdentity() == 1) {
                commentTopName.setTextColor(Color.RED);
            } else {
                commentTopName.setTextColor(Color.parseColor("#F5E929"));

            }
            // A colon is appended after the user name to separate it from the pinned comment's
            // content.
            commentTopName.setText(commentTopBean.userName + ":");
            commentTopContent.setText(commentTopBean.getContent());
        }
    }


}
