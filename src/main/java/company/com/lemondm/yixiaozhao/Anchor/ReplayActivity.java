/*
 * Plays back a recorded live stream beside a comment list that refreshes every two seconds, with a
 * text box and emoji board for posting comments. onCreate reads the replay's ids and URLs from the
 * intent, asks the server for replay details, binds the views and starts a Timer that calls
 * commentList again and again. replayDetail replaces sourceId with the server's live id.
 * commentList and commentCreate both send whatever sourceId holds at that moment, so early polls
 * may use the intent's value. onDestroy releases the player and cancels the timer, which ends the
 * polling.
 */
package company.com.lemondm.yixiaozhao.Anchor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.yixiaozhao.Anchor.adapte.CommentListAdapter;
import company.com.lemondm.yixiaozhao.Bean.CodeBean;
import company.com.lemondm.yixiaozhao.Bean.CommentListBean2;
import company.com.lemondm.yixiaozhao.Bean.ReplayDetailBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Filter.SensitiveWordsUtils;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.EmoticonsKeyboardUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.SampleCoverVideo;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayActivity extends BaseActivity implements View.OnClickListener {


    SampleCoverVideo player;
    RecyclerView rvCommentList;
    EmojiEdittext etContent;
    TextView tvSend;
    ImageView mEmojiBtn;
    EmojiBoard mEmojiBoard;
    TextView tvCompanyName;

    CommentListAdapter commentListAdapter;


    /**
     * onCreate replaces these defaults with getStringExtra results. getStringExtra yields null
     * when the intent lacks the key, so these fields can hold null rather than an empty string.
     */
    String companyId = "";
    String sourceId = "";  //直播视频ID
    String replayUrl = "";
    String snapshotUrl = "";
    String liveRoomName = "";
    String id ="";  //回放id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during playback. When the keyboard opens, the window pans instead of
        // resizing, and the keyboard is asked to show at start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_replay);
        companyId = getIntent().getStringExtra("companyId");
        id = getIntent().getStringExtra("id");
        sourceId = getIntent().getStringExtra("sourceId");
        replayUrl = getIntent().getStringExtra("replayUrl");
        snapshotUrl = getIntent().getStringExtra("snapshotUrl");
        liveRoomName = getIntent().getStringExtra("liveRoomName");
        // Starts the detail request early. Its reply overwrites sourceId and companyId and sets
        // the company name.
        replayDetail();

        player = (SampleCoverVideo) findViewById(R.id.qn_video_view);
        rvCommentList = (RecyclerView) findViewById(R.id.rv_comment_list);
        etContent = (EmojiEdittext) findViewById(R.id.et_content);
        mEmojiBtn = (ImageView) findViewById(R.id.iv_emoji);
        tvSend = (TextView) findViewById(R.id.tv_send);
        mEmojiBoard = (EmojiBoard) findViewById(R.id.mEmojiBoard);
        tvSend.setOnClickListener(this);
        mEmojiBtn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Reverse layout puts adapter position 0 at the bottom, so the list grows upward.
        // commentList reverses each result before handing it over to match this layout.
        manager.setReverseLayout(true);
        rvCommentList.setLayoutManager(manager);
        commentListAdapter = new CommentListAdapter(getContext(), false, "", "");
        commentListAdapter.setHasStableIds(true);
        rvCommentList.setAdapter(commentListAdapter);
        //播放
        player.setUpLazy(replayUrl, true, null, null, "");
        //设置封面
        player.loadCoverImage(snapshotUrl,
                R.mipmap.live_default_img);
        //隐藏标题
        player.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回按钮
        player.getBackButton().setVisibility(View.GONE);
        //全屏
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.startWindowFullscreen(getContext(), false, true);
            }
        });
        //不自动旋转屏幕
        player.setAutoFullWithSize(false);
        //失去音频焦点时不释放
        player.setReleaseWhenLossAudio(false);
        //全屏动画
        player.setShowFullAnimation(true);
        //非全屏下不响应滑动手势
        player.setIsTouchWiget(false);
        // The box starts unfocusable (set further down), so the first touch makes it focusable and
        // gives it focus. Every touch then hides the emoji board. Returning false lets the
        // EditText still handle the touch, placing the cursor and opening the keyboard.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!etContent.isFocused()) {
                    etContent.setFocusable(true);
                    etContent.setFocusableInTouchMode(true);
                    etContent.requestFocus();
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        showEmojiBoard();
                    }
                }
                mEmojiBoard.disBoard();
                return false;
            }
        });
        // When the box loses focus it stays focusable, so later touches reach it without the
        // first-touch setup above.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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

        // An emoji board tap either deletes or inserts. The "/DEL" item sends a backspace
        // key-down, which removes the character before the cursor. Any other string is inserted at
        // the selection start; with the cursor after "hi", an emoji string lands right after "hi".
        mEmojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emojiStr) {
                if (emojiStr.equals("/DEL")) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etContent.dispatchKeyEvent(event);
                } else {
                    etContent.getText().insert(etContent.getSelectionStart(), emojiStr);
                }

            }
        });

        //设置edittext不获取焦点
        etContent.setFocusable(false);
        // The close button finishes the activity directly; stopping the player and the timer is
        // left to onDestroy.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        // Begins the two-second comment polling, which runs until onDestroy cancels the timer.
        TimerTaskOnline();
    }

    private void showEmojiBoard() {
        mEmojiBoard.showBoard();

    }

    /**
     * Shared handler for tv_send and iv_emoji; onCreate registered this activity as the listener
     * on both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoji:
                // The soft keyboard is closed first so it and the emoji board are not shown at the
                // same time.
                EmoticonsKeyboardUtils.closeSoftKeyboard(etContent);
                mEmojiBoard.showBoard();
                break;
            case R.id.tv_send:
                String content = etContent.getText().toString();
                // Only the exact empty string is skipped, so text made only of spaces is still
                // sent.
                if (!"".equals(content)) {
                    commentCreate(content);
                }
                break;
        }
    }


    private void commentCreate(String content) {
        // The input is cleared only once the server accepts the comment, so the text stays if
        // sending fails.
        JSONObject object = new JSONObject();
        try {
            object.put("commentType", "1");  //评论类型
            // Sensitive words are replaced before the text is sent, and userId falls back to an
            // empty string when none is stored. If a put throws, the error is only printed and the
            // request still goes out with the keys set so far.
            object.put("content", SensitiveWordsUtils.replaceSensitiveWord(content));
            object.put("sourceId", sourceId);  //直播视频ID
            object.put("userId", PrefUtils.getString(getContext(), "userId", ""));
            object.put("userRoleType", "0");
            object.put("identity", "2");  //身份
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("object:", object.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        OnSuccessAndFaultSub commentSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                // Only code 200 counts as success. The box is then cleared, the board hidden, and
                // the list fetched at once instead of waiting for the next poll.
                if (bean.getCode() == 200) {
                    etContent.setText("");
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        mEmojiBoard.setVisibility(View.GONE);
                    }
                    commentList();

                }

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }, false);
        NetApi.commentCreate(requestBody, commentSub);
    }
    /**
     * Fetches details for the replay id taken from the intent. On a fault or network error nothing
     * happens, so the intent's sourceId and companyId stay in use.
     */
    private void replayDetail() {
        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("回放详情:", result.toString());
                ReplayDetailBean replayDetailBean = new Gson().fromJson(result, ReplayDetailBean.class);
                // Appending "" turns the id into a string whatever its type: a live id of 42
                // becomes "42", and a null object becomes "null".
                sourceId = replayDetailBean.result.liveAnchorLiveId + "";
                companyId = replayDetailBean.result.companyhrGetVO.companyId + "";
                tvCompanyName.setText(replayDetailBean.result.companyhrGetVO.companyName);
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }

        }, false);
        NetApi.replayDetail(id, subscriber);
    }
    @Override
    public void onBackPressed() {
        // With the emoji board open, back only closes the board; a second back leaves the
        // activity.
        if (mEmojiBoard.getVisibility() == View.VISIBLE) {
            mEmojiBoard.disBoard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming go through the player manager's static calls, tying playback to
        // whether the activity is in front.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer prevents any further polls, though a poll that is already running
        // can still finish.
        GSYVideoManager.releaseAllVideos();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Asks for the comments of the current sourceId with a page size of 9999999, so one request
     * returns them all.
     */
    private void commentList() {
        JSONObject object = new JSONObject();
        try {
            object.put("commentType", "1");  //评论类型
            object.put("sourceId", sourceId);  //直播视频
            object.put("pageSize", "9999999");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        OnSuccessAndFaultSub commentSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                final CommentListBean2 commentListBean = new Gson().fromJson(result, CommentListBean2.class);
                if (commentListAdapter != null) {
                    // The list is replaced only when the count changes. With 5 shown and 5
                    // returned nothing happens; with 6 returned, the new list is reversed and
                    // shown. A comment changed on the server without a change in count therefore
                    // stays as it was.
                    if (commentListAdapter.getItemCount() != commentListBean.getResult().size()) {
                        // View.post runs the update on the UI thread. The adapter is checked again
                        // there because the posted code runs later.
                        rvCommentList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (commentListAdapter != null) {
                                    Collections.reverse(commentListBean.result);
                                    commentListAdapter.setList(commentListBean.getResult());
                                    // Position 0 sits at the bottom of the reversed layout and
                                    // holds the first item of the reversed result, so this scrolls
                                    // to the bottom.
                                    rvCommentList.scrollToPosition(0);
                                }
                            }
                        });
                    }
                }


            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }, false);
        NetApi.commentList(requestBody, commentSub);
    }

    /**
     * Created once by TimerTaskOnline and cancelled in onDestroy. Its own background thread runs
     * each commentList poll.
     */
    Timer timer;

    /**
     * The null check makes repeated calls do nothing. Scheduling happens on a short extra thread,
     * and the task runs at once and then every 2000 ms on the timer's thread.
     */
    private void TimerTaskOnline() {
        if (timer == null) {
            timer = new Timer();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            commentList();
                        }
                    };
                    try {
                        timer.schedule(timerTask, 0, 2000);
                    } catch (IllegalStateException e) {
                        // The timer was already cancelled in onDestroy.
                    }
                }
            }).start();
        }
    }

}
