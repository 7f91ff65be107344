/*
 * Runs a one-to-one chat screen on the Hyphenate IM SDK, where the local user sends plain text and
 * structured custom messages (resume request, candidate marking, interview invite, offer) to the
 * user named by the launching intent. onCreate sets up the views and listeners, then opens the
 * conversation, and every onResume and incoming-message callback reloads it through refreshData.
 * refreshData fills the adapter and chains getUserInfo into getPosition, which loads the interview
 * record from the backend into interviewBean, interviewId and studentId. The click handlers,
 * onActivityResult and updateInterviewStauts all read those fields, so most toolbar actions do
 * nothing until getPosition has succeeded. Every send and network callback that touches the UI
 * first hops to the main thread through MainHandler.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.norretro.imlibrary.huanxin.MainHandler;
import com.norretro.imlibrary.huanxin.OnMsgReceiveHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewInviteActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.EvaluateActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.SendOfferActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.School.BigPhotoViewActivity;
import company.com.lemondm.yixiaozhao.Adapter.ChatInterviewAdapter;
import company.com.lemondm.yixiaozhao.Bean.AlertBean;
import company.com.lemondm.yixiaozhao.Bean.CommonWorksBean;
import company.com.lemondm.yixiaozhao.Bean.InterviewBean;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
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
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogImproper;
import company.com.lemondm.yixiaozhao.View.KeyBoard.KeyboardUtil;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;
import company.com.lemondm.yixiaozhao.View.popupwindow.ComplaintPopupWindow;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * All fourteen views that register `this` as their click listener in initView are dispatched by a
 * single switch on view id in onClick.
 */
public class ChatroomActivity extends BaseActivity implements View.OnClickListener {
    private String                         TAG            = "CHATROOMACTIVITY====";
    private        TextView                mMore;
    private        EmojiEdittext           mEmojiEdit;
    private        TextView                mSend;
    /**
     * IM user id of the chat partner; it names the conversation opened in initChatInfo and is the
     * recipient of every message sent here. The literal default is used only when the intent
     * carries no non-empty EXTRA_FROM_USERNAME.
     */
    private        String                  mTargetUser    = "sss";
    private        String                  mTargetAppKey  = MyApplication.mAPPKey;
    public static final String             EXTRA_FROM_APPKEY     = "from_appkey";
    public static final String             EXTRA_MSGID           = "msgid";
    /**
     * Intent extra key for the partner's IM user id, read once in onCreate.
     */
    public static final String             EXTRA_FROM_USERNAME   = "from_username";

    private        ChatInterviewAdapter    mChatAdapter;
    private        LinearLayout            mNotes;
    private        LinearLayout            mInvite;
    private        LinearLayout            mOffer;

    private        TextView                mPositionName;
    private        LinearLayout            mImproper;
    private        LinearLayout            mConsider;
    private        LinearLayout            mChatTop;
    private        TextView                mImproperText;
    private        RecyclerView            mRecycler;
    private        EmojiBoard              mEmojiBoard;
    private        View                    mHeight;
    private        ImageView               mEmojiBtn;
    /**
     * Interview record id copied from the getPosition response; it stays null until a response
     * with a non-null result arrives, yet updateInterviewStauts and the evaluate, complaint and
     * invite screens read it as is.
     */
    private        String                  interviewId;
    private        RelativeLayout          mEvaluate;
    /**
     * Conversation with mTargetUser, assigned in initChatInfo; refreshData dereferences it from a
     * worker thread, so initChatInfo must run before the first onResume.
     */
    private        EMConversation          mConv;
    private        String                  studentId;
    private        RelativeLayout          mRlCommonWordsPanel;
    private        TextView                mTvCommonWords;
    private        ImageView               mIvKeyBoard;
    private        RecyclerView            mRvCommonWordsList;
    /**
     * Last parsed getNewInterview response. It can be non-null while its result is null, so
     * callers check both before reading fields.
     */
    private        InterviewBean           interviewBean;
    private        RelativeLayout          mRlRedAlert;
    private        ImageView               mIvChacha;
    private        LinearLayout            mLLCommonWordsSetting;
    private        ImageView               mMoreImage;
    private        ImageView               mIvStuAuth;
    private        TextView                title;
    /**
     * Set in onDestroy so that a receive callback arriving later, through the listener handed to
     * the OnMsgReceiveHandler singleton, no longer reloads this activity's data.
     */
    private        boolean                 mDestroyed     = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        // Keeps the default target when the extra is missing or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FROM_USERNAME))) {
            mTargetUser = getIntent().getStringExtra(EXTRA_FROM_USERNAME);
        }
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first: initData attaches listeners to views that initView looks up,
        // and initChatInfo below needs mRecycler.
        initView();
        initData();

        // 监听在线消息接收
        OnMsgReceiveHandler.INSTANCE.setOnRegisterOnPushMessageListener(new OnMsgReceiveHandler.OnRegisterOnPushMessageListener() {
            @Override
            public void onMessageReceive(List<EMMessage> list) {
                MyLogUtils.e(TAG, "牛逼普莱斯" + "xxxxxxxxxxxxxxxxxxx");
                if (mDestroyed) {
                    return;
                }
                refreshData();
            }

        });

        // Runs after the listener is installed and after initView, and before onResume calls
        // refreshData, which needs both mConv and mChatAdapter.
        initChatInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up messages that arrived while another screen was on top, and
        // it re-fetches the partner's user info and interview record each time the screen returns.
        refreshData();
    }

    /**
     * Starts a new thread on each call, reads up to 400 stored messages of mConv with a null start
     * message id, and then switches to the main thread to update the UI. There it fetches user
     * info (which leads on to getPosition), schedules a scroll and reloads the common-words list.
     * Because scrollToBottom posts to mRecycler, the scroll runs after this Runnable has replaced
     * the adapter data, so getItemCount already includes the new messages.
     */
    private void refreshData() {
        // 在子线程从数据库加载消息，界面刷新切回主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<EMMessage> msgList = mConv.loadMoreMsgFromDB(null, 400);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                        scrollToBottom();
                        getCommonWorkdList();
                        mChatAdapter.setChatDatas(msgList);
                        mChatAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void initChatInfo() {
        // A single conversation object is shared by the adapter and refreshData; the adapter is
        // created once here, and later refreshes only swap its data.
        mConv = EMClient.getInstance().chatManager().getConversation(mTargetUser);
        mChatAdapter = new ChatInterviewAdapter(this, mConv);
        mRecycler.setAdapter(mChatAdapter);
    }

    /**
     * Asks the SDK for the profile of mTargetUser only. On success it sets the title from the
     * nickname and then calls getPosition. A missing entry in the returned map closes the screen
     * with a "用户不存在" toast. onError only logs, so the title keeps its old text and the interview
     * record is not reloaded on that pass.
     */
    private void getUserInfo() {
        Log.e(TAG, "initChatUserInfo: 开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{mTargetUser}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(final Map<String, EMUserInfo> map) {
                // The SDK callback may arrive off the main thread, so the view updates are posted
                // to MainHandler.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EMUserInfo mUserInfo = map.get(mTargetUser);
                        MyLogUtils.e(TAG, "mUserInfo===" + new Gson().toJson(mUserInfo));
                        if (null != mUserInfo) {
                            // An empty nickname shows the placeholder "暂无" instead of a blank
                            // title.
                            title.setText(mUserInfo.getNickname().equals("") ? "暂无" : mUserInfo.getNickname());
                            getPosition();
                        } else {
                            ActivityCollector.finishActivity(ChatroomActivity.this);
                            Toast.makeText(ChatroomActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                MyLogUtils.e(TAG, "error===" + i + "errorMsg==" + s);
            }
        });
    }

    /**
     * Sends the partner's IM id as stuImId and the local IM name saved under preference key
     * "JGNAME" as hrImId, then rebuilds the toolbar state from the response. It runs after every
     * successful user-info fetch and after every successful status update, so each pass overwrites
     * interviewBean, the banners and the "不合适" label.
     */
    private void getPosition() {
        Map<String, String> map = new HashMap<>();
        map.put("stuImId", mTargetUser);
        map.put("hrImId", PrefUtils.getString(ChatroomActivity.this,"JGNAME",""));
        NetApi.getNewInterview(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("ChatRoom-getNewInterview", result);
                interviewBean = new Gson().fromJson(result, InterviewBean.class);
                // With no interview result, both banners are hidden and the earlier interviewId
                // and studentId are left unchanged.
                if (null == interviewBean || null == interviewBean.result) {
                    mEvaluate.setVisibility(View.GONE);
                    mRlRedAlert.setVisibility(View.GONE);
                    return;
                }
                interviewId = interviewBean.result.id;
                studentId = interviewBean.result.studentId;
                // The adapter gets the id too, so message items can refer to the current
                // interview.
                mChatAdapter.setInterviewId(interviewId);
                // The authentication icon appears only for activityType "MONEY_REWARD_POSITION"
                // with a non-empty studentCard; tapping it opens the card image full screen under
                // the title "认证信息".
                if(!TextUtils.isEmpty(interviewBean.result.activityType) && interviewBean.result.activityType.equals("MONEY_REWARD_POSITION") && !TextUtils.isEmpty(interviewBean.result.studentCard)){
                    mIvStuAuth.setVisibility(View.VISIBLE);
                    mIvStuAuth.setOnClickListener(view -> {
                        Intent intent = new Intent(ChatroomActivity.this, BigPhotoViewActivity.class);
                        intent.putExtra("imgUrl",interviewBean.result.studentCard);
                        intent.putExtra("title","认证信息");
                        startActivity(intent);
                    });
                }else {
                    mIvStuAuth.setVisibility(View.GONE);
                }

                mPositionName.setText(interviewBean.result.professionName);
                if (null != interviewBean.result) {
                    // If either interviewStatus or evaluateCom is null, the evaluate banner is
                    // hidden and the improper label keeps its previous text. For example, status
                    // "4" with evaluateCom "1" hides the banner, and status "4" with "0" shows it.
                    if (null != interviewBean.result.interviewStatus && null != interviewBean.result.evaluateCom) {
                        if (interviewBean.result.interviewStatus.equals("4") && interviewBean.result.evaluateCom.equals("0")) {
                            mEvaluate.setVisibility(View.VISIBLE);
                        } else {
                            mEvaluate.setVisibility(View.GONE);
                        }
                        /**
                         * 不合适
                         */
                        if (interviewBean.result.interviewStatus.equals("5")) {
                            // While the status is "5", the label offers to undo. The mImproper
                            // click checks the same value and then sends "1" instead of "5".
                            mImproperText.setText("取消不合适");
                        } else {
                            mImproperText.setText("不合适");
                        }
                    } else {
                        mEvaluate.setVisibility(View.GONE);
                    }
                } else {
                    mEvaluate.setVisibility(View.GONE);
                }
//                设置消息为已读状态
                if (interviewBean.result.isRead == 0) {
                    Map<String, String> mapId = new HashMap<>();
                    mapId.put("id", interviewBean.result.id);
                    NetApi.UpdateInterviewRead(mapId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String fault) {
                        }

                        @Override
                        public void onNetError(String neterr) {
                        }

                        @Override
                        public void onSuccess(String message) {
                        }
                    }));
                }

//                设置红包领取功能显示
                if (null != interviewBean.result) {
//                    合作岗位、邀请岗位
                    if ("MONEY_REWARD_POSITION".equals(interviewBean.result.activityType) ||
                            "MONEY_REWARD_INVITATION".equals(interviewBean.result.activityType)) {
                        mRlRedAlert.setVisibility(View.VISIBLE);
                        mIvChacha.setOnClickListener(view -> {
                            mRlRedAlert.setVisibility(View.GONE);
                        });
                    } else {
                        mRlRedAlert.setVisibility(View.GONE);
                    }

                } else {
                    mRlRedAlert.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(String fault) {
                // Backend errors arrive as JSON that is parsed into NetErrorBean, and its message
                // is shown to the user.
                NetErrorBean bean = new Gson().fromJson(fault, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String neterr) {
                // Transport failures are only logged and the toolbar is left as it was.
                MyLogUtils.e("ChatRoom-getNewInterview", neterr);
            }
        }));

    }

    /**
     * Looks up every view, wires click listeners, sizes the status-bar placeholder, sets up paging
     * on the message list and tracks the soft keyboard height.
     */
    private void initView() {
        mIvChacha = findViewById(R.id.mIvChacha);
        mRlRedAlert = findViewById(R.id.mRlRedAlert);
        mRlCommonWordsPanel = findViewById(R.id.mRlCommonWordsPanel);
        mTvCommonWords = findViewById(R.id.mTvCommonWords);
        mIvKeyBoard = findViewById(R.id.mIvKeyBoard);
        mRvCommonWordsList = findViewById(R.id.mRvCommonWordsList);
        mRvCommonWordsList.setLayoutManager(new LinearLayoutManager(this));
        mLLCommonWordsSetting = findViewById(R.id.mLLCommonWordsSetting);

        mTvCommonWords.setOnClickListener(this);
        mIvKeyBoard.setOnClickListener(this);
        mLLCommonWordsSetting.setOnClickListener(view -> {
            startActivity(new Intent(ChatroomActivity.this, CommonWorksSettingActivity.class));
        });

        title = findViewById(R.id.mTitle);
        TextView status_bar = findViewById(R.id.state_bar);
        mMore = findViewById(R.id.mMore);
        mMore.setText("简历");
        mMore.setOnClickListener(this);
        // KITKAT is API 19, so the placeholder is sized to the real status-bar height on API 20
        // and above only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 状态栏占位高度设为系统状态栏高度
            status_bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = status_bar.getLayoutParams();
            params.height = UIUtils.getStatusBarHeight(this);
            status_bar.setLayoutParams(params);
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mChatTop = findViewById(R.id.mChatTop);
        mEmojiEdit = findViewById(R.id.mEmojiEdit);
        mEmojiBtn = findViewById(R.id.mEmojiBtn);
        mEmojiBtn.setOnClickListener(this);
        mEmojiBoard = findViewById(R.id.mEmojiBoard);
        mHeight = findViewById(R.id.mHeight);
        // The input starts non-focusable so the keyboard does not open with the screen; the touch
        // listener in initData makes it focusable on first touch.
        mEmojiEdit.setFocusable(false);
        mSend = findViewById(R.id.mSend);
        mSend.setOnClickListener(this);
        mRecycler = findViewById(R.id.mRecycler);

        mNotes = findViewById(R.id.mNotes);
        mNotes.setOnClickListener(this);
        mInvite = findViewById(R.id.mInvite);
        mInvite.setOnClickListener(this);
        mOffer = findViewById(R.id.mOffer);
        mOffer.setOnClickListener(this);
        mPositionName = findViewById(R.id.mPositionName);
        mImproper = findViewById(R.id.mImproper);
        mImproper.setOnClickListener(this);
        mImproperText = findViewById(R.id.mImproperText);
        mConsider = findViewById(R.id.mConsider);
        mConsider.setOnClickListener(this);
        mIvStuAuth = findViewById(R.id.mIvStuAuth);

        final NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setScrollEnabled(true);
        mRecycler.setLayoutManager(layoutManager);
        // When ChatViewOnScrollListener reports a load-more, the adapter is asked whether an
        // earlier page exists. If it does, the adapter extends its list and recomputes its start,
        // and the list jumps to the adapter's offset with a zero-pixel offset. Otherwise the list
        // is pinned at position 0 on the next frame.
        mRecycler.addOnScrollListener(new ChatViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                MyLogUtils.e("message====", "onLoadMore==");
//                下拉刷新
                if (mChatAdapter.isHasLastPage()) {
                    mChatAdapter.dropDownToRefresh();

                    //刷新起点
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

        // mHeight works as a spacer that matches the keyboard height. A height of 0 means the
        // keyboard is hidden, so the spacer collapses to zero height. Any other value resizes the
        // spacer to that many pixels and reveals it, so the input bar stays above the keyboard.
        KeyboardUtil.registerSoftInputChangedListener(this, getWindow().getDecorView(), new KeyboardUtil.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    mHeight.setVisibility(View.GONE);
                    EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                    scrollToBottom();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                    mHeight.setLayoutParams(params);
                } else {
                    // If the emoji board is still visible when the keyboard appears, showBoard is
                    // called on it again before the keyboard is opened.
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        MyLogUtils.e(TAG, mEmojiBoard.getVisibility() + "");
                        showEmojiBoard();
                    }
                    EmoticonsKeyboardUtils.openSoftKeyboard(mEmojiEdit);
                    scrollToBottom();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                    mHeight.setLayoutParams(params);

                    mHeight.setVisibility(View.VISIBLE);
                }
            }
        });
        // The evaluate banner has its own close button, which hides it until the next getPosition
        // pass, and a go-to-evaluate button.
        mEvaluate = findViewById(R.id.mEvaluate);
        TextView close = findViewById(R.id.mClose);
        close.setOnClickListener(this);
        LinearLayout mGotoEvaluate = findViewById(R.id.mGotoEvaluate);
        mGotoEvaluate.setOnClickListener(this);
        mMoreImage = findViewById(R.id.mMoreImage);
        mMoreImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Analytics count events are recorded before the guard checks, so a tap is counted even
        // when it then does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityCollector.finishActivity(this);
                break;
            case R.id.mNotes:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomNotes"));
                // checkDouble shares one timestamp across notes, consider and send, so a send
                // tapped within 600 ms of a notes tap is also dropped.
                if (checkDouble()) {
                    getNotes();
                }
                break;
            case R.id.mInvite:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomInvite"));
                // Invite, offer and improper need a loaded interview record and silently do
                // nothing until getPosition has produced one.
                if (null == interviewBean || null == interviewBean.result) {
                    break;
                }
                Intent intent1 = new Intent(ChatroomActivity.this, InterviewInviteActivity.class);
                intent1.putExtra("id", interviewId);
                intent1.putExtra("type", interviewBean.result.activityType);
                // Both the invite screen and the offer screen use request code 100;
                // onActivityResult tells them apart by result code.
                startActivityForResult(intent1, 100);
                break;
            case R.id.mOffer:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomSendOffer"));
                if (null == interviewBean || null == interviewBean.result) {
                    break;
                }
                Intent intent = new Intent(ChatroomActivity.this, SendOfferActivity.class);
                intent.putExtra("interviewId", interviewId);
                intent.putExtra("professionId", interviewBean.result.professionId);
                startActivityForResult(intent, 100);
                break;
            case R.id.mImproper:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomImproper"));
                if (null == interviewBean || null == interviewBean.result) {
                    break;
                }
                // Status "5" is switched back to "1". Otherwise, once the "isImproper" preference
                // is true, "5" is sent directly; until then DialogImproper is shown. An "improper"
                // MessageEvent is handled in onEventMainThread, which sets that preference when
                // its ID is 1 and sends "5".
                if (interviewBean.result.interviewStatus.equals("5")) {
                    updateInterviewStauts("1");
                } else {
                    if (PrefUtils.getBoolean(ChatroomActivity.this, "isImproper", false)) {
                        updateInterviewStauts("5");
                    } else {
                        new DialogImproper(this).show();
                    }
                }
                break;
            case R.id.mConsider:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomConsider"));
                if (checkDouble()) {
                    Considers();
                }
                break;
            case R.id.mSend:
                if (checkDouble()) {
                    mSend.setEnabled(true);
                    sendMsg();
                }
                break;
            case R.id.mClose:
                mEvaluate.setVisibility(View.GONE);
                break;
            case R.id.mGotoEvaluate:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomGotoEvaluate"));
                startActivity(new Intent(ChatroomActivity.this, EvaluateActivity.class).putExtra("stuId", studentId).putExtra("interviewId", interviewId));
                break;
            case R.id.mMoreImage:
                // The popup's listener is attached after show(); only type 1 opens
                // ComplaintActivity with the current interviewId, and every other type is ignored.
                ComplaintPopupWindow complaintPopupWindow = new ComplaintPopupWindow(ChatroomActivity.this);
                new XPopup.Builder(ChatroomActivity.this)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .hasBlurBg(true)
                        .asCustom(complaintPopupWindow)
                        .show();
                complaintPopupWindow.setListener(new ComplaintPopupWindow.PopListener() {
                    @Override
                    public void onClick(int type) {
                        switch (type) {
                            case 1:
                                ComplaintActivity.actionStart(ChatroomActivity.this,interviewId);
                                break;
                        }
                    }
                });
                break;
            // Switching to emoji input closes the keyboard and the common-words panel before the
            // board is shown, so only one input panel is open at a time.
            case R.id.mEmojiBtn:
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                DismissCommonWorksPanl();
                mEmojiBoard.showBoard();
                scrollToBottom();
                break;
            // Opens the common-words panel in place of the keyboard and swaps the common-words
            // button for the keyboard icon, which reverses this switch.
            case R.id.mTvCommonWords:
                JAnalyticsInterface.onEvent(getContext(), new CountEvent("ComChatRoomCommonWords"));
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                mRlCommonWordsPanel.setVisibility(View.VISIBLE);
                mIvKeyBoard.setVisibility(View.VISIBLE);
                mTvCommonWords.setVisibility(View.GONE);
                mEmojiBoard.disBoard();
                scrollToBottom();
                break;
            case R.id.mIvKeyBoard:
                DismissCommonWorksPanl();
                EmoticonsKeyboardUtils.openSoftKeyboard(mEmojiEdit);
                scrollToBottom();
                break;
            // The top-right "简历" button opens WebViewActivity with the studentId from getPosition
            // and type 5.
            case R.id.mMore:
                Intent intent2 = new Intent(ChatroomActivity.this, WebViewActivity.class);
                intent2.putExtra("id", studentId);
                intent2.putExtra("type", 5);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the bottom bar to its plain state: the common-words panel and keyboard icon are
     * hidden, the common-words button is shown and the emoji board is closed. It is called from
     * the emoji button, keyboard icon, input touch and back press.
     */
    private void DismissCommonWorksPanl() {
        mRlCommonWordsPanel.setVisibility(View.GONE);
        mIvKeyBoard.setVisibility(View.GONE);
        mTvCommonWords.setVisibility(View.VISIBLE);
        mEmojiBoard.disBoard();
        scrollToBottom();
    }

    /**
     * Time of the last accepted tap for checkDouble. Because it starts at 0, the first tap is
     * always accepted.
     */
    private long firstTime = 0;

    /**
     * Sends a custom "custom_message_send_event" message with status "104" and mType attribute
     * "101". Only after the SDK reports success does it append the message to the list and call
     * updateInterviewStauts("6"). A send failure is only logged, so the status change is skipped.
     */
    private void Considers() {
        Map<String, String> map = new HashMap<>();
        map.put("title", "获取简历");
        map.put("context", "对方向你发起查看简历请求，是否同意");
        map.put("status", "104");
        map.put("belong", "0");
        map.put("isAgree", "10100");


        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(map);
        message.setBody(body);
        message.setTo(mTargetUser);
        // The status callback is installed before sendMessage so that the SDK's result for this
        // message reaches it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtils.e(TAG, "消息发送结果");
                        mChatAdapter.addMsgToList(message);
                        updateInterviewStauts("6");
                        scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int send, String error) {
                MyLogUtils.e(TAG, "消息发送结果" + "send=" + send + ",消息发送回执error=" + error);
            }
        });
        // Extension attributes travel with the message; notificationTitle and notificationText
        // give the text of the recipient's notification.
        message.setAttribute("mType", "101");
        message.setAttribute("isAgree", "10100");
        message.setAttribute("notificationTitle", "对方已将你列为备选人才");
        message.setAttribute("notificationText", "对方已将你列为备选人才");
//发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Debounces taps to at most one per 600 ms, and only accepted taps move the window. For
     * example, with firstTime 1000, a tap at 1500 gives 500, which is not above 600, so it returns
     * false and keeps 1000. A tap at 1700 gives 700, returns true and stores 1700.
     */
    private boolean checkDouble() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 600L) {
            firstTime = secondTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from onActivityResult with result code 101. It sends a custom message with status
     * "103" carrying the position, time and offer id from the offer screen. Unlike Considers, it
     * makes no interview status update.
     */
    private void sendOffer(String position, String time, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("title", "发送offer");
        map.put("context", "对方向你送offer");
        map.put("status", "103");
        map.put("belong", "0");
        map.put("isAgree", "10300");
        map.put("position", position);
        map.put("time", time);
        map.put("offerId", id);

        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(map);
        message.setBody(body);
        message.setTo(mTargetUser);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtils.e(TAG, "消息发送结果");
                        MyLogUtils.e(TAG, "发送offer");
                        mChatAdapter.addMsgToList(message);
                        scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int send, String error) {
                MyLogUtils.e(TAG, "消息发送结果" + "send=" + send + ",消息发送回执error=" + error);
            }
        });
        message.setAttribute("mType", "103");
        message.setAttribute("isAgree", "10300");
        message.setAttribute("notificationTitle", "发送offer");
        message.setAttribute("notificationText", "对方已发送offer");
//发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Sends the resume-view request as a custom message with status "101" and mType "101"; on
     * success it only appends the message and scrolls.
     */
    private void getNotes() {
        Map<String, String> map = new HashMap<>();
        map.put("title", "获取简历");
        map.put("context", "对方向你发起查看简历请求，是否同意");
        map.put("status", "101");
        map.put("belong", "0");
        map.put("isAgree", "10100");


        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(map);
        message.setBody(body);
        message.setTo(mTargetUser);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtils.e(TAG, "消息发送结果");
                        mChatAdapter.addMsgToList(message);
                        scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int send, String error) {
                MyLogUtils.e(TAG, "消息发送结果" + "send=" + send + ",消息发送回执error=" + error);
            }
        });
        message.setAttribute("mType", "101");
        message.setAttribute("isAgree", "10100");
        message.setAttribute("notificationTitle", "简历查看请求");
        message.setAttribute("notificationText", "对方请求查看简历");
//发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Called from onActivityResult with result code 100; the invite screen's "mode" and "date"
     * extras become the message's mode and date params, with status "102".
     */
    private void inviteInterview(String address, String time) {
        Map<String, String> map = new HashMap<>();
        map.put("title", "  面试邀请");
        map.put("context", "对方向你发起面试邀请，是否同意");
        map.put("status", "102");
        map.put("belong", "0");
        map.put("isAgree", "10200");
        map.put("phone", "");
        map.put("mode", address);
        map.put("date", time);


        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(map);
        message.setBody(body);
        message.setTo(mTargetUser);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtils.e(TAG, "消息发送结果");
                        mChatAdapter.addMsgToList(message);
                        scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int send, String error) {
                MyLogUtils.e(TAG, "消息发送结果" + "send=" + send + ",消息发送回执error=" + error);
            }
        });
        message.setAttribute("mType", "102");
        message.setAttribute("isAgree", "10200");
        message.setAttribute("notificationTitle", "面试邀请");
        message.setAttribute("notificationText", "对方发起面试邀请");
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Runs the input through SensitiveWordsUtils.replaceSensitiveWord and sends the result as a
     * plain text message. If the filtered text is empty, nothing is sent. The input is cleared
     * only when the SDK reports success, so after a failure the typed text stays for another try.
     */
    private void sendMsg() {
        String content = mEmojiEdit.getText().toString();

        /*
        *
        * 敏感词过滤
        *
        * */

        String message1 = SensitiveWordsUtils.replaceSensitiveWord(content);


        //创建一条文本消息，发给对方用户

        if (!TextUtils.isEmpty(message1)) {
            Map<String, String> atrrs = new HashMap<>();
            atrrs.put("content", message1);
            atrrs.put("status", "0");//消息状态


            // The message is created from the filtered text, not the raw input.
            final EMMessage message = EMMessage.createTextSendMessage(message1, mTargetUser);

            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLogUtils.e(TAG, "普通消息发送结果");
                            mChatAdapter.addMsgToList(message);
                            mEmojiEdit.setText(null);
                            mEmojiEdit.setFocusable(true);
                            mEmojiEdit.setFocusableInTouchMode(true);
                            scrollToBottom();
                        }
                    });

                }

                @Override
                public void onError(int send, String error) {
                    MyLogUtils.e(TAG, "消息发送结果" + "send=" + send + ",消息发送回执error=" + error);
                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        } else {
            mSend.setEnabled(true);
        }
    }

    /* 滚动到recyclerView的最底部 刷新到最新消息位置*/
    public void scrollToBottom() {
        // Posting defers the scroll until after work already queued on the view, so it lands on
        // the last item of the updated data.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatAdapter != null) {
                    mRecycler.scrollToPosition(mChatAdapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Attaches the input box listeners and the emoji board handler; it relies on the views found
     * in initView.
     */
    private void initData() {
        mEmojiEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch makes the input focusable. Returning false lets the EditText
                // still handle the touch, so the cursor is placed and the keyboard can open.
                if (!mEmojiEdit.isFocused()) {
                    mEmojiEdit.setFocusable(true);
                    mEmojiEdit.setFocusableInTouchMode(true);
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        showEmojiBoard();
                    }
                }
                DismissCommonWorksPanl();
                scrollToBottom();
                return false;
            }
        });
        mEmojiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEmojiEdit.setFocusable(true);
                }
                scrollToBottom();
            }
        });
        mEmojiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label's color reflects whether the input holds any text; the send
                // button itself stays tappable either way.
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
                // The board's "/DEL" item sends a delete key-down event to the input, as the
                // keyboard's backspace would; any other item is inserted at the cursor.
                if (emoji.equals("/DEL")) {
                    KeyEvent delEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEmojiEdit.dispatchKeyEvent(delEvent);
                } else {
                    mEmojiEdit.getText().insert(mEmojiEdit.getSelectionStart(), emoji);

                }
            }
        });
    }

    /**
     * Fetches the saved common phrases and installs a new adapter on every call, which happens on
     * every refreshData. Tapping a row inserts its content at the cursor. Fault and network errors
     * are ignored, leaving the previous list in place.
     */
    private void getCommonWorkdList() {
        NetApi.getCommonWorksList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CommonWorksBean commonWorksBean = new Gson().fromJson(result, CommonWorksBean.class);
                mRvCommonWordsList.setAdapter(new CommonAdapter<CommonWorksBean.ResultBean>(ChatroomActivity.this, R.layout.chat_common_works_item, commonWorksBean.result) {
                    @Override
                    protected void convert(ViewHolder holder, CommonWorksBean.ResultBean resultBean, int position) {
                        holder.setOnClickListener(R.id.mLL, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEmojiEdit.getText().insert(mEmojiEdit.getSelectionStart(), resultBean.content);
                            }
                        });
                        holder.setText(R.id.mTv, resultBean.content);
                    }
                });
            }

            @Override
            public void onFault(String fault) {

            }

            @Override
            public void onNetError(String neterr) {

            }
        }));
    }

    private void showEmojiBoard() {
        mEmojiBoard.showBoard();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji board or common-words panel, and only leaves the screen
        // when neither is visible.
        if (mEmojiBoard.getVisibility() == View.VISIBLE || mRlCommonWordsPanel.getVisibility() == View.VISIBLE) {
            mEmojiBoard.disBoard();
            DismissCommonWorksPanl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.e(TAG, "requestCode====" + requestCode + "resultCOde=====");
        // Only request code 100 with non-null data is handled: result 100 carries "mode" and
        // "date" for an interview invite, and result 101 carries "Position", "mDateTime" and "id"
        // for an offer. Other result codes are ignored.
        if (requestCode == 100 && data != null) {
            if (resultCode == 100) {
                String address = data.getStringExtra("mode");
                String time = data.getStringExtra("date");
                MyLogUtils.e(TAG, "requestCode====" + requestCode + "resultCOde=====mode" + address + "date" + time);
                inviteInterview(address, time);
            } else if (resultCode == 101) {
                String datetime = data.getStringExtra("mDateTime");
                sendOffer(data.getStringExtra("Position"), datetime, data.getStringExtra("id"));
            }
        }
    }

    //处理“不合适”事件
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // With no threadMode given, EventBus calls this on the thread that posted the event. A
        // "improper" event with ID 1 saves the "isImproper" preference so later taps skip the
        // dialog, and any "improper" event sends status "5".
        String s = messageEvent.getMsg();
        switch (s) {
            case "improper":
                if (messageEvent.getID() == 1) {
                    PrefUtils.setBoolean(ChatroomActivity.this, "isImproper", true);
                }
                updateInterviewStauts("5");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before anything else in teardown so that a message callback arriving later returns
        // early.
        mDestroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A draft event carrying this conversation is posted after unregistering, so other
        // subscribers get it and this activity does not.
        EventBus.getDefault().post(new Event.Builder().setType(EventType.draft).setConversation(mConv).build());
        MyLogUtils.e("chatlist====", "==========onDestroy");
    }

    /**
     * Posts the interviewId and the new status. On success it calls getPosition so the labels and
     * banners follow the new status, and it shows a one-button notice when AlertBean.result is
     * non-empty. Backend faults show the parsed error message, and network errors are only logged.
     */
    private void updateInterviewStauts(String status) {
        HashMap<String,String> map = new HashMap<>();
        map.put("interviewId",interviewId);
        map.put("status",status);
        NetApi.updateInterviewStatus(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String message) {
//                刷新Interview状态isProper
                getPosition();
                AlertBean bean = new Gson().fromJson(message,AlertBean.class);
                if (!TextUtils.isEmpty(bean.result)){
                    new XPopup.Builder(ChatroomActivity.this)
                            .asConfirm("温馨提示", bean.result, null, "知道了", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, null, false)
                            .bindLayout(R.layout.my_confim_popup_onebt)
                            .show();
                }
            }

            @Override
            public void onFault(String fault) {
                NetErrorBean bean = new Gson().fromJson(fault, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String neterr) {
                MyLogUtils.e("Chatroom-updateinterviewstatus-neterr", neterr);
            }
        }));
    }
}
