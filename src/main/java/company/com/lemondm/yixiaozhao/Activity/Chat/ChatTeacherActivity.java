/*
 * Chat screen for one conversation with a single target user on the Hyphenate IM client
 * (EMClient). The target id arrives as an intent extra. onCreate builds the views, wires the
 * input, and opens the conversation and its adapter. The message list is reloaded from the local
 * database on every resume and whenever the shared OnMsgReceiveHandler reports incoming messages.
 * Typed text passes the sensitive-word filter and is sent as a CUSTOM message whose params carry
 * the content. A soft-keyboard listener resizes a spacer view and coordinates it with the emoji
 * board. When the screen is destroyed, a draft event carrying the conversation goes out on
 * EventBus.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.norretro.imlibrary.huanxin.MainHandler;
import com.norretro.imlibrary.huanxin.OnMsgReceiveHandler;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.yixiaozhao.Adapter.ChatTeacherAdapter;
import company.com.lemondm.yixiaozhao.Bean.TeacherImInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.Filter.SensitiveWordsUtils;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.EmoticonsKeyboardUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.ChatViewOnScrollListener;
import company.com.lemondm.yixiaozhao.View.KeyBoard.KeyboardUtil;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatTeacherActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "teacherChat-------------";
    private TextView title;
    private EMConversation mConv;
    private EmojiEdittext mEmojiEdit;
    private ImageView mEmojiBtn;
    private EmojiBoard mEmojiBoard;
    private View mHeight;
    private TextView mSend;
    private RecyclerView mRecycler;
    private ChatTeacherAdapter mChatAdapter;
    /**
     * Starts as "" so it is never null. It is used as the conversation id, the user-info lookup
     * id, the message recipient and the tchImId request field.
     */
    private String mTargetUser = "";
    private String mTargetAppKey = "";
    private TextView mPositionName;
    /**
     * Set in onDestroy so the message listener on the shared OnMsgReceiveHandler stops reloading
     * once the screen is gone.
     */
    private boolean mDestroyed = false;
    public static final String EXTRA_FROM_USERNAME = "from_username";
    public static final String EXTRA_FROM_APPKEY = "from_appkey";


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_teacher);
        // Each extra overwrites its default only when it is non-empty, so a missing or "" extra
        // leaves the field as "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FROM_USERNAME)))
            mTargetUser = getIntent().getStringExtra(EXTRA_FROM_USERNAME);

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FROM_APPKEY)))
            mTargetAppKey = getIntent().getStringExtra(EXTRA_FROM_APPKEY);
        // The isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first because initData and initChatInfo use the views it looks up,
        // including mRecycler, which receives the adapter.
        initView();
        initData();
        // The listener is stored on a singleton, so the screen created last receives the
        // callbacks. Each batch of incoming messages triggers a full reload rather than appending
        // only the new ones.
        OnMsgReceiveHandler.INSTANCE.setOnRegisterOnPushMessageListener(new OnMsgReceiveHandler.OnRegisterOnPushMessageListener() {
            @Override
            public void onMessageReceive(List<EMMessage> list) {
                MyLogUtils.e(TAG, "牛逼普莱斯xxxxxxxxxxxxxxxxxxx");
                if (mDestroyed) {
                    return;
                }
                refreshData();
            }
        });
        // This creates mConv and mChatAdapter, which refreshData reads.
        initChatInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the conversation exists by now. The reload picks up
        // messages stored while the screen was paused.
        refreshData();
    }

    /**
     * The database read runs on a new thread, and all view work is posted to MainHandler. Each
     * reload also fetches the target's user info again to refresh the title.
     */
    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null start id with a count of 400 asks for up to 400 messages from the
                // conversation.
                final List<EMMessage> msgList = mConv.loadMoreMsgFromDB(null, 400);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                        // scrollToBottom only posts a task to mRecycler, so the scroll runs after
                        // the adapter data below is replaced and notified.
                        scrollToBottom();
                        mChatAdapter.setChatDatas(msgList);
                        mChatAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void initChatInfo() {
        mConv = EMClient.getInstance().chatManager().getConversation(mTargetUser);
        mChatAdapter = new ChatTeacherAdapter(this, mConv);
        mRecycler.setAdapter(mChatAdapter);
        scrollToBottom();
    }

    /**
     * If the result map has no entry for mTargetUser, the screen closes with a "user does not
     * exist" toast. An empty nickname shows the "暂无" placeholder instead. Errors are only logged,
     * and the title keeps its current text.
     */
    private void getUserInfo() {
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{mTargetUser}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(final Map<String, EMUserInfo> value) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EMUserInfo mUserInfo = value.get(mTargetUser);
                        MyLogUtils.e(TAG, "mUserInfo===" + new Gson().toJson(mUserInfo));
                        if (mUserInfo != null) {
                            title.setText(mUserInfo.getNickname().equals("") ? "暂无" : mUserInfo.getNickname());
                        } else {
                            ActivityCollector.finishActivity(ChatTeacherActivity.this);
                            Toast.makeText(ChatTeacherActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            @Override
            public void onError(int error, final String errorMsg) {
                MyLogUtils.e(TAG, "error===" + error + "errorMsg==" + errorMsg);
            }
        });
    }

    private void initView() {
        /**
         * 状态栏
         */
        TextView state_bar = (TextView) findViewById(R.id.state_bar);
        // The status bar spacer is shown and sized to the status bar height only on API levels
        // above 19.
        if (Build.VERSION.SDK_INT > 19) {
            state_bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams statusParam = state_bar.getLayoutParams();
            statusParam.height = UIUtils.getStatusBarHeight(this);
            state_bar.setLayoutParams(statusParam);
        }
        title = (TextView) findViewById(R.id.mTitle);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(view -> finish());

        mEmojiEdit = (EmojiEdittext) findViewById(R.id.mEmojiEdit);
        mEmojiBtn = (ImageView) findViewById(R.id.mEmojiBtn);
        mEmojiBtn.setOnClickListener(this);
        mEmojiBoard = (EmojiBoard) findViewById(R.id.mEmojiBoard);
        mHeight = findViewById(R.id.mHeight);
        // The input starts non-focusable so the keyboard does not open on entry. The touch
        // listener in initData makes it focusable on the first touch.
        mEmojiEdit.setFocusable(false);
        mSend = (TextView) findViewById(R.id.mSend);
        mSend.setOnClickListener(this);
        mRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        mPositionName = (TextView) findViewById(R.id.mPositionName);
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        layoutManager.setScrollEnabled(true);
        mRecycler.setLayoutManager(layoutManager);
        // When the adapter's isHasLastPage is true, the adapter runs dropDownToRefresh and
        // refreshStartPosition, and the list is then placed at getOffset with zero pixel offset.
        // Otherwise the list is scrolled to position 0 in a posted task.
        mRecycler.addOnScrollListener(new ChatViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mChatAdapter.isHasLastPage()){
                    mChatAdapter.dropDownToRefresh();
                    mChatAdapter.refreshStartPosition();
                    layoutManager.scrollToPositionWithOffset(mChatAdapter.getOffset(), 0);
                } else {
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecycler.scrollToPosition(0);
                        }
                    });
                }
            }
        });
        // A height of 0 collapses the spacer to zero height and hides it. Any other height sizes
        // the spacer to that value; for example, a keyboard height of 800 gives a WRAP_CONTENT by
        // 800 spacer, which keeps the input row above the keyboard. The emoji board is passed to
        // showEmojiBoard only while it is visible.
        KeyboardUtil.registerSoftInputChangedListener(this, getWindow().getDecorView()
                , new KeyboardUtil.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        if (height == 0) {
                            mHeight.setVisibility(View.GONE);
                            EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                            scrollToBottom();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                            mHeight.setLayoutParams(params);
                        } else {
                            if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                                MyLogUtils.e(TAG, mEmojiBoard.getVisibility() + "");
                                showEmojiBoard();
                            }
                            EmoticonsKeyboardUtils.openSoftKeyboard(mEmojiEdit);
                            scrollToBottom();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                            mHeight.setLayoutParams(params);
                            mHeight.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // This is shared by the emoji button and the send button, which are told apart by view id.
        switch (v.getId()) {
            case R.id.mEmojiBtn:
                //点击表情按钮的时候，收起软键盘，弹出表情键盘
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                mEmojiBoard.showBoard();
                scrollToBottom();
                break;
            case R.id.mSend:
                // The button is disabled before sending so repeated taps cannot queue duplicates;
                // sendMsg enables it again when there is nothing to send or the send completes.
                if (checkDouble()) {
                    mSend.setEnabled(false);
                    sendMsg();
                }
                break;
        }
    }

    /**
     * Returns true only if more than 600 ms have passed since the last accepted tap, and only an
     * accepted tap moves firstTime. For example, a tap at 1000 is accepted, one at 1400 is
     * rejected (400 ms), and one at 1700 is accepted (700 ms). The first tap always passes because
     * firstTime starts at 0.
     */
    private boolean checkDouble() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 600) {
            firstTime = secondTime;
            return true;
        }
        return false;
    }

    /**
     * Time in milliseconds of the last send tap that checkDouble accepted.
     */
    private long firstTime = 0;

    /**
     * The text is filtered first, and the emptiness check is done on the filtered result. The
     * status callback is attached before sendMessage so that the result is reported back here.
     */
    private void sendMsg() {
        String msg = mEmojiEdit.getText().toString();
        String newMsg = SensitiveWordsUtils.replaceSensitiveWord(msg);
        if (!TextUtils.isEmpty(newMsg)) {
            Map<String, String> map = new HashMap<>();//用来设置自定义参数
            //往map里塞数据
            map.put("content", newMsg);
            // The params map becomes the custom body's params under the event name below.
            map.put("status", "0");
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
            EMCustomMessageBody cumusbody = new EMCustomMessageBody("custom_message_send_event");//setEvent()

            cumusbody.setParams(map);// 这个map存放用户的数据

            message.setBody(cumusbody);//消息体

            message.setTo(mTargetUser);

            //消息的发送结果回调
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLogUtils.e(TAG, "消息发送结果");
                            mSend.setEnabled(true);
                            // The message is added to the list and the input cleared only on
                            // success. A failed send keeps the typed text so it can be sent again.
                            mChatAdapter.addMsgToList(message);
                            mEmojiEdit.setText("");
                            mEmojiEdit.setFocusable(true);
                            mEmojiEdit.setFocusableInTouchMode(true);
                            scrollToBottom();
                        }
                    });
                }

                @Override
                public void onError(int code, final String error) {
                    MyLogUtils.e(TAG, "消息发送结果" + "send=" + code + ",消息发送回执码" + "error=" + error);
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mSend.setEnabled(true);
                        }
                    });
                }
            });

            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
        } else {
            // Nothing is left to send, so the button is re-enabled immediately without a send.
            mSend.setEnabled(true);
        }
    }

    /**
     * The scroll is posted so it runs after pending layout. The null check covers calls from the
     * keyboard and touch listeners that can fire before initChatInfo has created the adapter.
     */
    public void scrollToBottom() {
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatAdapter != null)
                    mRecycler.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        });
    }

    private void initData() {
        mEmojiEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a touch while unfocused, the field becomes focusable and a visible emoji
                // board goes to showEmojiBoard. Returning false lets the EditText still handle the
                // touch itself, placing the cursor and opening the keyboard.
                if(!mEmojiEdit.isFocused()) {
                    mEmojiEdit.setFocusable(true);
                    mEmojiEdit.setFocusableInTouchMode(true);
                    if (mEmojiBoard.getVisibility() == View.VISIBLE){
                        showEmojiBoard();
                    }
                }
                scrollToBottom();
                return false;
            }
        });
        mEmojiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //判断当前是否获取焦点
                if(!hasFocus) {
                    mEmojiEdit.setFocusable(true);
                }
                scrollToBottom();
            }
        });
        mEmojiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the send button's text colour follows whether the input is empty; its
                // enabled state is handled in onClick and sendMessage.
                if (!TextUtils.isEmpty(s)) {
                    mSend.setTextColor(getResources().getColor(R.color.text_2a));
                } else {
                    mSend.setTextColor(getResources().getColor(R.color.text_7f));
                }
            }
        });

        mEmojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emoji) {
                // The board reports "/DEL" for delete, which becomes a simulated delete key press.
                // Any other emoji is inserted at the current selection start.
                if (emoji.equals("/DEL")) {
                    mEmojiEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    mEmojiEdit.getText().insert(mEmojiEdit.getSelectionStart(), emoji);
                }
            }
        });
        // The request pairs the target's id (tchImId) with the id stored under the "JGNAME"
        // preference key (hrImId), which defaults to "".
        Map<String, String> map = new HashMap<>();
        map.put("tchImId", mTargetUser);
        map.put("hrImId", PrefUtils.getString(this, "JGNAME", ""));
        NetApi.getTeacherImInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeacherImInfoBean teacherImInfoBean = new Gson().fromJson(result, TeacherImInfoBean.class);
                // The school name is shown only when it is non-empty. Faults and network errors
                // are ignored, so the field keeps its layout text.
                if (!TextUtils.isEmpty(teacherImInfoBean.result.schoolName))
                    mPositionName.setText(teacherImInfoBean.result.schoolName);
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    private void showEmojiBoard() {
        mEmojiBoard.showBoard();
    }

    /**
     * When the emoji board is visible, back closes it and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (mEmojiBoard.getVisibility() == View.VISIBLE) {
            mEmojiBoard.disBoard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The draft event is posted after unregistering, so this screen does not receive its own
        // event.
        EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setConversation(mConv).build());
    }
}
