/*
 * Hosts the chat panel of a preach session in one of three modes picked by mType: "2" enters a
 * JMessage chat room, shows the input bar and streams live messages through ChatRoomAdapter; "3"
 * hides the input bar and pages through recorded chat from NetApi with pull-to-refresh and
 * load-more; "1" hides the input bar and does neither. Arguments come through the three-argument
 * constructor and survive recreation via onSaveInstanceState and onCreate. onCreateView starts
 * room entry, then initView looks up the views and initData attaches their listeners; a successful
 * entry swaps the recorded-chat adapter for ChatRoomAdapter. Sent and received messages append to
 * that adapter and scroll the outer XScrollView to the bottom, and onDestroy leaves the room.
 */
package company.com.lemondm.yixiaozhao.Fragments.Preach;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.yixiaozhao.Adapter.ChatRoomAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.TeachinChatsBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Filter.SensitiveWordsUtils;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.EmoticonsKeyboardUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.KeyBoard.KeyboardUtil;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宣讲会聊天室碎片
 */
public class PreachChatFragment extends BaseFragment implements View.OnClickListener {

    private EmojiEdittext mEmojiEdit;
    private ImageView mEmojiBtn;
    private EmojiBoard mEmojiBoard;
    private TextView mSend;
    private RecyclerView mRecycler;
    private ChatRoomAdapter mChatAdapter;
    /**
     * Outer scroll container; the RecyclerView sits inside it with its own scrolling disabled, so
     * scrollToBottom scrolls this view rather than the list.
     */
    private XScrollView mScroll;
    /**
     * Spacer under the input bar, resized to the soft keyboard height so the input stays visible
     * above the keyboard.
     */
    private View mHeight;
    /**
     * Stays 0 when the constructor receives an empty id; Long.parseLong throws
     * NumberFormatException for any other non-numeric text.
     */
    private long chatRoomId;
    /**
     * Set once room entry succeeds, or built locally in sendMsg if still null when a message is
     * sent.
     */
    private Conversation mConv;
    /**
     * Mode selector compared against "1", "2" and "3"; it must be non-null before onCreateView,
     * which calls equals on it.
     */
    private String mType;
    /**
     * Sent as teachinId when fetching recorded chat.
     */
    private String mId;
    private XRefreshView xRefreshview;
    /**
     * 1-based page number for getChatR; refresh resets it to 1, load-more increments it, and
     * failed requests roll it back.
     */
    private int mPage = 1;

    public PreachChatFragment( String chatRoomId, String type,String id) {
        if (!TextUtils.isEmpty(chatRoomId)){
             this.chatRoomId=Long.parseLong(chatRoomId);
        }

        this.mType = type;
        this.mId=id;
    }

    public PreachChatFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mType is null after the no-argument constructor, so state is restored when the system
        // recreated the fragment; values passed to the three-argument constructor are kept as they
        // are.
        if (mType == null && savedInstanceState != null) {
            chatRoomId = savedInstanceState.getLong("chatRoomId");
            mType = savedInstanceState.getString("type");
            mId = savedInstanceState.getString("id");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("chatRoomId", chatRoomId);
        outState.putString("type", mType);
        outState.putString("id", mId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preach_chat, container, false);
        // Room entry is asynchronous; its success path uses mRecycler, which initView assigns
        // right after this call.
        if (mType.equals("2")){
            initChatRoom();
        }

        // initView must run before initData, which attaches listeners to the views initView looks
        // up.
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化聊天室
     */
    private void initChatRoom() {
        MyLogUtils.e("chatRoom=====", "初始化聊天室");
        // Response 0 means entered; a null conversation in the result is replaced by one built
        // from chatRoomId, so mConv is set on every success path.
        ChatRoomManager.enterChatRoom(chatRoomId, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int responseCode, String loseMess, Conversation result) {
                MyLogUtils.e("chatRoom=====", responseCode + "ssss" + loseMess);
                //成功登录直播间
                if (responseCode == 0) {
                    MyLogUtils.e("chatRoom=====", "" + loseMess);
                    if (result == null) {
                        mConv = Conversation.createChatRoomConversation(chatRoomId);
                    } else {
                        mConv = result;
                    }
                    initChatRoomData();
                    //登录直播间时已在直播间中，先退出再重新登录
                } else if (responseCode == 851003) {
                    // Leaves first and re-enters only on a zero leave response; on 852004 it skips
                    // re-entry and builds the conversation locally, and any other code just shows
                    // a toast.
                    ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String loseMess) {
                            MyLogUtils.e("chatRoom=====", loseMess + responseCode);
                            //成功退出直播间，重新登录
                            if (responseCode == 0) {
                                ChatRoomManager.enterChatRoom(chatRoomId, new RequestCallback<Conversation>() {
                                    @Override
                                    public void gotResult(int responseCode, String loseMess, Conversation result) {
                                        if (responseCode == 0) {
                                            if (result == null) {
                                                mConv = Conversation.createChatRoomConversation(chatRoomId);
                                            } else {
                                                mConv = result;
                                            }
                                            initChatRoomData();
                                        }
                                    }
                                });
                            } else if (responseCode == 852004) {
                                mConv = Conversation.createChatRoomConversation(chatRoomId);
                                initChatRoomData();
                                //无法切换到直播间
                            } else {
                                MyLogUtils.e("chatRoom=====", "" + loseMess);
                                Toast.makeText(getActivity(), "进入聊天室失败" + loseMess, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Any other entry code leaves mConv null and the recorded-chat adapter in
                    // place; only a toast reports the failure.
                    MyLogUtils.e("chatRoom=====", "" + loseMess);
                    Toast.makeText(getActivity(), "进入聊天室失败" + loseMess, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initChatRoomData() {
        // Replaces whatever adapter initView installed; from here on sent and received messages go
        // through this adapter, and onEventMainThread needs it non-null.
        mChatAdapter = new ChatRoomAdapter(getActivity(), mConv);
        mRecycler.setAdapter(mChatAdapter);
        //获取聊天室信息
        ChatRoomManager.getChatRoomInfos(Collections.singleton(chatRoomId), new RequestCallback<List<ChatRoomInfo>>() {
            @Override
            public void gotResult(int responseCode, String loseMess, List<ChatRoomInfo> result) {
                // The returned room info is only logged, not applied to any view.
                MyLogUtils.e("chatRoom=====", "当前人数549");
            }
        });
    }

    private void initView(View view) {
        mEmojiEdit = (EmojiEdittext) view.findViewById(R.id.mEmojiEdit);
        mEmojiBtn = (ImageView) view.findViewById(R.id.mEmojiBtn);
        mEmojiBtn.setOnClickListener(this);
        mEmojiBoard = (EmojiBoard) view.findViewById(R.id.mEmojiBoard);
        mHeight = (View) view.findViewById(R.id.mHeight);
        // Starts unfocusable so the keyboard does not open on its own; the touch listener in
        // initData makes it focusable on the first touch.
        mEmojiEdit.setFocusable(false);
        KeyboardUtil.registerSoftInputChangedListener(getActivity(), view, new KeyboardUtil.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // A zero height means the keyboard closed: the spacer collapses to zero height and
                // is hidden.
                if (height == 0) {
                    mHeight.setVisibility(View.GONE);
                    EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    mHeight.setLayoutParams(lp);

                } else {
                    // If the emoji board is showing when the keyboard opens, showEmojiBoard is
                    // called, the same call interceptBackPressed makes for a visible board.
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        MyLogUtils.e("chatRoom=====", "" + mEmojiBoard.getVisibility());
                        showEmojiBoard();

                    }
                    EmoticonsKeyboardUtils.openSoftKeyboard(mEmojiEdit);
                    // Example: a keyboard height of 700 pixels gives the spacer a 700-pixel
                    // height, pushing the input bar up by that much.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    mHeight.setLayoutParams(lp);
                    mHeight.setVisibility(View.VISIBLE);
                }

            }

        });

        mSend = (TextView) view.findViewById(R.id.mSend);
        mSend.setOnClickListener(this);

        mRecycler = (RecyclerView) view.findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(getActivity());
        // Scrolling is disabled so the list lays out fully inside the outer XScrollView, which
        // does the scrolling.
        manager.setScrollEnabled(false);
        mRecycler.setLayoutManager(manager);

        mScroll = (XScrollView) view.findViewById(R.id.mScroll);
        xRefreshview = view.findViewById(R.id.xRefreshviewChat);
        LinearLayout mMsgLinear = view.findViewById(R.id.mMsgLinear);
        // Mode 3 is read-only replay: the input bar hides and pull-refresh plus load-more drive
        // getChatR; every other mode turns all refresh gestures off.
        if (mType.equals("3")) {
            mMsgLinear.setVisibility(View.GONE);
            xRefreshview.startRefresh();
            xRefreshview.setPullRefreshEnable(true);
            xRefreshview.setPullLoadEnable(true);
            xRefreshview.setAutoLoadMore(true);
            xRefreshview.setMoveForHorizontal(true);
            xRefreshview.setAutoLoadMore(true);

        } else {
            mMsgLinear.setVisibility(View.VISIBLE);
            xRefreshview.setPullRefreshEnable(false);
            xRefreshview.setPullLoadEnable(false);
            xRefreshview.setAutoLoadMore(false);
            xRefreshview.setMoveForHorizontal(false);
            xRefreshview.setAutoLoadMore(false);
        }

        // Mode 1 also hides the input bar, overriding the visible state set for non-3 modes just
        // above.
        if (mType.equals("1")) {
            mMsgLinear.setVisibility(View.GONE);
        }

        //加载回放聊天数据
        mRecycler.setAdapter(new CommonAdapter<TeachinChatsBean.ResultBean.RecordsBean>(getContext(), R.layout.item_chat_receive_text, chatRList) {
            // Binds each recorded message's sender name, text and avatar into the receive-text
            // row; in mode 2 this adapter is replaced once room entry succeeds.
            @Override
            protected void convert(ViewHolder holder, TeachinChatsBean.ResultBean.RecordsBean recordsBean, int position) {
                holder.setText(R.id.mUserName, recordsBean.realname);
                holder.setText(R.id.mContent, recordsBean.content);
                CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.mUserImg);
                ImageLoad.loadImageErrLogo(recordsBean.avatar, circleImageView);
            }
        });

    }

    /**
     * Backing list of the recorded-chat adapter; as a field initializer it already exists when
     * initView passes it to that adapter, even though it is declared later.
     */
    private List<TeachinChatsBean.ResultBean.RecordsBean> chatRList = new ArrayList<>();

    private void initData() {
        mEmojiEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled only on the first touch; returning false lets the EditText's
                // normal touch handling still run.
                if (!mEmojiEdit.isFocused()) {
                    mEmojiEdit.setFocusable(true);
                    mEmojiEdit.setFocusableInTouchMode(true);
                    if (mEmojiBoard.getVisibility() == View.VISIBLE) {
                        MyLogUtils.e("chatRoom=====", "" + mEmojiBoard.getVisibility());
                        showEmojiBoard();
                    }
                }
                return false;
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

                // The send button colour signals whether the box holds text; sendMsg checks
                // emptiness again after trimming.
                if (!TextUtils.isEmpty(s)) {
                    mSend.setTextColor(getActivity().getResources().getColor(R.color.text_2a));
                } else {
                    mSend.setTextColor(getActivity().getResources().getColor(R.color.text_7f));
                }
            }
        });

        mEmojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emotion) {
                // The board reports its delete key as "/DEL", turned into a delete key press so
                // the character before the cursor is removed; any other value is inserted at the
                // cursor.
                if (emotion.equals("/DEL")) {
                    mEmojiEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    mEmojiEdit.getText().insert(mEmojiEdit.getSelectionStart(), emotion);
                }
            }
        });

        // The refresh listener is set only in mode 3, so refresh and load-more callbacks never
        // fire in the other modes.
        if ("3".equals(mType)) {
            MyLogUtils.e("chatr===", "下拉刷新====");
            xRefreshview.startRefresh();
            xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    super.onRefresh(isPullDown);
                    // Refresh restarts at page 1, which makes getChatR replace the list instead of
                    // appending.
                    mPage = 1;
                    getChatR();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    super.onLoadMore(isSilence);
                    // Load-more advances the page before the request; the failure paths in
                    // getChatR undo this step.
                    mPage++;
                    getChatR();
                }
            });
        }


    }

    //获取聊天记录
    private void getChatR() {
        // Requests one page of recorded chat for mId with 10 records per page; the records replace
        // chatRList on page 1 and are appended on later pages.
        Map<String, String> maps = new HashMap<>();
        maps.put("teachinId", mId);
        maps.put("pageNum", "" + mPage);
        maps.put("pageSize", "10");
        NetApi.getTeachinChats(maps, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        xRefreshview.stopLoadMore();
                        xRefreshview.stopRefresh();
                        TeachinChatsBean chatsBean = new Gson().fromJson(result, TeachinChatsBean.class);
                        // A missing or empty page leaves chatRList untouched; past page 1 a
                        // no-more message is shown, while an empty first page keeps whatever was
                        // listed before.
                        if (chatsBean.result == null || chatsBean.result.records == null || chatsBean.result.records.size() <= 0) {
                            if (mPage != 1) {
                                showMessage("没有更多了");
                            }
                        } else {
                            if (mPage == 1) {
                                chatRList.clear();
                                chatRList.addAll(chatsBean.result.records);
                            } else {
                                chatRList.addAll(chatsBean.result.records);
                            }

                        }
                        // Notifies whichever adapter mRecycler currently holds; in mode 3 that is
                        // the recorded-chat adapter over chatRList.
                        mRecycler.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Rolling back keeps paging consistent: if loading page 3 fails, mPage
                        // returns to 2, so the next load-more asks for page 3 again. Page 1 is
                        // never decremented.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // The error text is parsed as a NetErrorBean JSON body to get the message
                        // shown.
                        NetErrorBean fail = new Gson().fromJson(errorMsg, NetErrorBean.class);
                        showMessage(fail.getMessage());
                        xRefreshview.stopLoadMore();
                        xRefreshview.stopRefresh();
                    }

                    @Override
                    public void onNetError(String msg) {
                        // Network errors roll the page back the same way but only log, showing
                        // nothing to the user.
                        if (mPage > 1) {
                            mPage--;
                        }
                        MyLogUtils.e("getNewProfession====", "onNetError====" + msg);
                        xRefreshview.stopLoadMore();
                        xRefreshview.stopRefresh();
                    }
                }
        ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEmojiBtn:
                EmoticonsKeyboardUtils.closeSoftKeyboard(mEmojiEdit);
                mEmojiBoard.showBoard();
                break;
            case R.id.mSend:
                sendMsg();
                break;
        }
    }

    //发送消息
    private void sendMsg() {

        // Text is trimmed and passed through the sensitive-word filter; an empty result sends
        // nothing. Example: "  hi  " is sent as "hi".
        String content = SensitiveWordsUtils.replaceSensitiveWord(mEmojiEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(content)) {
            // If room entry has not set mConv yet, a local chat-room conversation is built from
            // chatRoomId so the message can still be created.
            if (mConv == null) {
                mConv = Conversation.createChatRoomConversation(chatRoomId);
            }
            //创建消息

            Message msg = mConv.createSendTextMessage(content);
            MessageContent eventContent = msg.getContent();
            HashMap<String, String> map = new HashMap<>();
            // Two string extras travel with the text: HR set to "0" and the avatar of the
            // logged-in JMessage user.
            eventContent.setStringExtra("HR", "0");
            eventContent.setStringExtra("avatar", JMessageClient.getMyInfo().getAvatar());
            MyLogUtils.e("chatRoom========tar", "头像" + String.valueOf(JMessageClient.getMyInfo().getAvatar()));
            // The callback is set before sendMessage is called; the message joins the list only
            // after a zero response.
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String error) {
                    // On a non-zero response nothing changes, so the typed text stays in the box
                    // for another try.
                    if (responseCode == 0) {
                        if (mChatAdapter != null) mChatAdapter.addMsgToList(msg);
                        scrollToBottom();
                        mEmojiEdit.setText(null);
                    }
                }
            });
            //发送消息
            JMessageClient.sendMessage(msg);
        }
    }


    /**
     * 拦截回退事件
     */
    @Override
    public boolean interceptBackPressed() {
        // Returning true tells the caller the back press was consumed while the emoji board is
        // visible; false lets normal back handling proceed.
        if (mEmojiBoard.getVisibility() == View.VISIBLE) {
            MyLogUtils.e("chatRoom=====", "" + mEmojiBoard.getVisibility());
            showEmojiBoard();
            return true;
        }

        return false;
    }

    /**
     * 展示表情键盘
     */
    private void showEmojiBoard() {

        mEmojiBoard.showBoard();

    }

    /**
     * Empty handlers; only the main-thread variant below acts on chat room messages.
     */
    public void onEvent(Message message) {
    }

    public void onEvent(ChatRoomMessageEvent event) {
    }

    /**
     * 收到聊天室消息
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        // Appends the whole batch to mChatAdapter and scrolls; mChatAdapter exists only after a
        // successful room entry reaches initChatRoomData.
        List<Message> msgs = event.getMessages();
        mChatAdapter.addMsgListToList(msgs);
        scrollToBottom();
    }

    //滚动到底部
    private void scrollToBottom() {
        // Posting defers the scroll until pending layout has run, so newly added rows are measured
        // and the scroll reaches the real bottom.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                mScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 接收离线消息
     */
    public void onEvent(OfflineMessageEvent event) {

        // Logs only the first offline message, reading it as TextContent; the list must be
        // non-empty and that message must carry text content.
        MyLogUtils.e("chatRoom=====onEventMainThread", "OfflineMessageEvent received ." + ((TextContent) event.getOfflineMessageList().get(0).getContent()).getText());

    }

    /**
     * 获取聊天室会话
     */
    public void getChatRecord(long startTime) {
        JMessageClient.getChatRoomConversation(chatRoomId);
    }


    /**
     * 离开聊天室
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.e("chatRoom=====onEventMainThread", "离开聊天室");
        // Leaving is requested whatever mType is; only a zero response is logged.
        ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String loseMess) {
                if (responseCode == 0) {
                    MyLogUtils.e("chatRoom=====onEventMainThread", "成功离开");
                }

            }

        });

    }
}
