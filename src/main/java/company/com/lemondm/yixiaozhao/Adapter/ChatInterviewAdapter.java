/*
 * Feeds a RecyclerView with the messages of one chat conversation and picks a row layout for each
 * message from its type, its direction and, for custom messages, the status value in the body
 * params. mMsgList is the single source for the count, the view types and the binding. It grows at
 * the end through addMsgToList and addMsgListToList, and at the front through dropDownToRefresh,
 * which pulls older pages from the local database. Text rows fetch the sender's profile from the
 * chat SDK asynchronously and fill their views on the main thread; custom rows show resume
 * requests and replies, interview invites and replies, offers, greeting cards and follow notices.
 * Answering a resume request writes the answer onto the stored message and sends a reply message
 * into the same conversation, and the hosting ChatroomActivity then scrolls to show it.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.ReadResumeActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.BothBean;
import company.com.lemondm.yixiaozhao.Bean.ChatHelloBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.TimeFormat;
import company.com.lemondm.yixiaozhao.callkit.CallKitHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row click listener: each bind method stores the row position as the itemView
 * tag, and onClick passes that Integer on to the registered OnItemClickListener.
 */
public class ChatInterviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<BothBean.DataBean> data = new ArrayList<>();
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;

    /**
     * Used for three things: the size of each database pull in dropDownToRefresh, the more-pages
     * check in the constructor, and the spacing of forced time labels in setMsgTime.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;      //每页消息条数
    /**
     * Starts at PAGE_MESSAGE_COUNT when a conversation is given, otherwise 0. It grows by one for
     * each appended message and by mOffset on refreshStartPosition.
     */
    private int mStart;                                   //当前读的起始位置
    /**
     * Kept oldest first, so index 0 is the top row: older pages are inserted at the front and new
     * messages are appended. setChatDatas swaps in the caller's own list object, so later adds
     * through this adapter also change that list.
     */
    private List<EMMessage> mMsgList = new ArrayList<>();
    /**
     * 全局上下文
     */
    private ChatroomActivity mContext;

    /**
     * 布局加载类
     */
    private LayoutInflater mInflater;
    /**
     * The constructor and dropDownToRefresh allow null here. Binding a row and sending a reply use
     * it without a check, so rows should only be bound once a conversation has been given.
     */
    private EMConversation mConv;
    private OnItemClickListener mItemClickListener;

    /**
     * 加载更多时，此参数用于定位
     */
    private int mOffset = PAGE_MESSAGE_COUNT;
    /**
     * 是否有更多数据可以加载
     */
    private boolean mHasLastPage = false;
    /**
     * Set only by the first onAttachedToRecyclerView call. ifGridLayoutManager does nothing while
     * it is null.
     */
    private RecyclerView mRecyclerView;

    //---------MessageItemType-----------
    private final int TYPE_SEND_TXT = 0;               //发送文本消息
    private final int TYPE_RECEIVE_TXT = 1;            //接受文本消息
    /**
     * getItemViewType never returns the file, image, voice, location, group or video types; those
     * messages fall through to the text rows chosen by direction.
     */
    private final int TYPE_SEND_IMAGE = 2;             //发送图片消息
    private final int TYPE_RECEIVER_IMAGE = 3;         //接受图片消息
    private final int TYPE_SEND_FILE = 4;              //发送文件消息
    private final int TYPE_RECEIVE_FILE = 5;           //接受文件消息
    private final int TYPE_SEND_VOICE = 6;             //发送语音消息
    private final int TYPE_RECEIVER_VOICE = 7;         //接受语音消息
    private final int TYPE_SEND_LOCATION = 8;          //发送位置信息
    private final int TYPE_RECEIVER_LOCATION = 9;      //接受位置信息
    private final int TYPE_GROUP_CHANGE = 10;          //群变化消息
    private final int TYPE_SEND_VIDEO = 11;            //发送视频
    private final int TYPE_RECEIVE_VIDEO = 12;         //接收视频
    private final int TYPE_CUSTOM_SEND_TXT = 13;         //自定义发送文本消息
    private final int TYPE_CUSTOM_RECEIVER_TXT = 14;         //自定义接受文本消息
    private final int TYPE_CUSTOM_REQUEST_SEND_NOTES = 15;         //简历请求发送
    private final int TYPE_CUSTOM_RECEIVE_NOTES = 16;         //简历发送请求回执
    private final int TYPE_CUSTOM_SEND_INTERVIEW = 17;         //面试邀请
    private final int TYPE_CUSTOM_RECEIVE_INTERVIEW = 18;         //面试回执
    private final int TYPE_CUSTOM_SEND_OFFER = 19;         //offer
    /**
     * The two hex-valued types are used as the literals 0x42 and 0x4D in the switches below rather
     * than through these fields, so any change here has to be made there as well.
     */
    private final int TYPE_CUSTOM_SEND_HELLO = 0x42;         //发送打招呼的消息
    private final int TYPE_CUSTOM_ADD_CONSIDER = 0x4D;         //关注
    /**
     * Written by setSelectedIndex, which also rebinds every row.
     */
    private int selectedIndex = 0;


    /**
     * Reads only the conversation's in-memory messages, and only to seed paging: with more than 18
     * of them, mHasLastPage starts true. The rows to display arrive separately through
     * setChatDatas or the add methods.
     */
    public ChatInterviewAdapter(Context context, EMConversation conv) {
        mContext = (ChatroomActivity) context;
        this.mConv = conv;
        if (conv != null) {
            mStart = PAGE_MESSAGE_COUNT;
            if (conv.getAllMessages().size() > PAGE_MESSAGE_COUNT) {
                mHasLastPage = true;
            }
        }
    }

    /**
     * Reverses the given list in place; the size check just skips the call for an empty list.
     */
    private void reverse(List<EMMessage> message) {
        if (message.size() > 0) {
            Collections.reverse(message);
        }
    }

    private String interviewId;

    public void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }

    /**
     * 下拉刷新
     */

    public void dropDownToRefresh() {
        // Loads up to 18 messages older than the current first row, passing null as the start id
        // when the list is empty, and puts them in front of the existing rows.
        if (mConv != null) {
            List<EMMessage> message = mConv.loadMoreMsgFromDB(mMsgList.isEmpty() ? null : mMsgList.get(0).getMsgId(), PAGE_MESSAGE_COUNT);
            MyLogUtils.e("message===", message.size() + "++++" + message.size() + "++++++" + PAGE_MESSAGE_COUNT);
            if (message != null) {
                // Inserting at index 0 keeps the list oldest first. Every existing position then
                // shifts by the loaded count, which is why the whole data set is refreshed.
                mMsgList.addAll(0, message);
                if (message.size() > 0) {
                    // mOffset now records how many rows this pull added. For example, with only 7
                    // older messages left, mOffset becomes 7 and setMsgTime forces time labels at
                    // positions 0, 7, 25, 43 and so on instead of every 18th row.
                    mOffset = message.size();
                    // Any non-empty page, even a short one, keeps mHasLastPage true. Paging
                    // therefore stops only after one more pull comes back empty.
                    mHasLastPage = true;
                } else {
                    // An empty pull sets mOffset to 0, which makes setMsgTime place forced labels
                    // at every 18th position, the same spacing as before any pull.
                    mOffset = 0;
                    mHasLastPage = false;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. Rows change only on a later
     * notify, such as the one made by the add methods.
     */
    public void setChatDatas(List<EMMessage> datas) {
        this.mMsgList = datas;
    }

    /**
     * True from the constructor when more than one page is in memory, and after each
     * dropDownToRefresh that found messages.
     */
    public boolean isHasLastPage() {
        MyLogUtils.e("message===", mHasLastPage + "");
        return mHasLastPage;
    }

    /**
     * Appends one message as the newest row and moves mStart on by one. notifyDataSetChanged
     * rebinds every visible row, not just the new one.
     */
    public void addMsgToList(EMMessage msg) {
        mMsgList.add(msg);
        incrementStartPosition();
        notifyDataSetChanged();
    }

    /**
     * Returns the newest message, or null when the list is empty.
     */
    public EMMessage getLastMsg() {
        if (mMsgList.size() > 0)
            return mMsgList.get(mMsgList.size() - 1);
        return null;
    }

    /**
     * The size of the last pulled page: 18 before any pull, the loaded count after a pull, 0 after
     * an empty pull.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Adds the last page size to mStart; for example 18 + 7 = 25 after a 7-message pull.
     */
    public void refreshStartPosition() {
        mStart += mOffset;
    }

    private void incrementStartPosition() {
        mStart += 1;
    }

    /**
     * Appends a batch after the newest row without touching mStart, mOffset or mHasLastPage.
     */
    public void addMsgListToList(List<EMMessage> message) {
        mMsgList.addAll(message);
        notifyDataSetChanged();
    }


    /**
     * Every type that getItemViewType can return has a case here. Rows are inflated from the
     * parent's context with attachToRoot set to false, because the RecyclerView attaches them
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(mContext);
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SEND_TXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send_text, parent, false);
                holder = new SendViewHolder(view);
                break;
            case TYPE_RECEIVE_TXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_text, parent, false);
                holder = new ReceiveHolder(view);
                break;
            case TYPE_CUSTOM_REQUEST_SEND_NOTES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_notes_request, parent, false);
                holder = new RequestSendNotes(view);
                break;
            case TYPE_CUSTOM_RECEIVE_NOTES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_send_notes, parent, false);
                holder = new ReceiveNotes(view);
                break;
            case TYPE_CUSTOM_SEND_INTERVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_interview_request, parent, false);
                holder = new InterviewInvite(view);
                break;
            case TYPE_CUSTOM_RECEIVE_INTERVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_interview_agree, parent, false);
                holder = new InterviewAgree(view);
                break;
            case TYPE_CUSTOM_SEND_OFFER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_offer_request, parent, false);
                holder = new SendOffer(view);
                break;
            // Greeting card row. Its bind method later replaces the adapter's click listener on
            // this view with its own.
            case 0x42:        //打招呼的消息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_send_hello, parent, false);
                holder = new positionInfo(view);
                break;
            case 0x4D:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_consider, parent, false);
                holder = new consider(view);
                break;
        }


        // The adapter itself is the default row click listener. onClick depends on the Integer tag
        // that each bind method sets on itemView.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until setItemClickListener has been called. The tag holds the position the
        // row had when it was last bound.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }


    /**
     * 初始化数据,设置视图内容
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind marks the whole conversation as read and logs the message as JSON, so both
        // happen again for every row that scrolls into view.
        EMMessage message = mMsgList.get(position);
        mConv.markAllMessagesAsRead();           //将消息置为已读
        MyLogUtils.e("message====", new Gson().toJson(message));
        // Recomputes the same type onCreateViewHolder used, so each init method can safely cast
        // the holder to its own class.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_SEND_TXT:
                initSendData(holder, position);
                break;
            case TYPE_RECEIVE_TXT:
                initReceiveData(holder, position);
                break;
            case TYPE_CUSTOM_REQUEST_SEND_NOTES:
                initRequestSendNotes(holder, position);
                break;
            case TYPE_CUSTOM_RECEIVE_NOTES:
                initReceiveNotes(holder, position);
                break;
            case TYPE_CUSTOM_SEND_INTERVIEW:
                initInterviewInvite(holder, position);
                break;
            case TYPE_CUSTOM_RECEIVE_INTERVIEW:
                initInterviewAgree(holder, position);
                break;
            case TYPE_CUSTOM_SEND_OFFER:
                initOffer(holder, position);
                break;
            case 0x42:
                initPOsitionInfo(holder, position);
                break;
            case 0x4D:
                initConsider(holder, position);
                break;
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置存放数据的数组长度，用于控制ViewHlder的对象的数量
     *
     * @return 数据数量
     */
    @Override
    public int getItemCount() {
        // Counts only the messages. isFooterView compares against this count, so the footer slot
        // used for span sizes is the last message position.
        return mMsgList.size();
    }

    /**
     * 单击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the position that the row stored as its tag at bind time.
         */
        void onItemClick(int position);
    }

    /**
     * 获取布局类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Text messages pick the send or receive row by direction. Custom messages are routed by
        // the status string in their params; for example, status 102 gives the interview-invite
        // row whichever way the message went.
        EMMessage message = mMsgList.get(position);
        switch (message.getType()) {
            case TXT:
                return message.direct() == EMMessage.Direct.SEND ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
            case CUSTOM:
                try {
                    EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                    // The params map is wrapped in a JSONObject only so that status can be read
                    // with optString, which returns an empty string when the key is missing.
                    JSONObject jsonObject = new JSONObject(body.getParams());
                    String status = jsonObject.optString("status");
                    // Status 0 picks a text row explicitly. An unlisted status reaches the same
                    // direction-based fallback after the switch, and a cast or parse failure
                    // reaches it through the catch.
                    switch (status) {
                        case "0":
                            return message.direct() == EMMessage.Direct.SEND ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
                        case "101":
                            return TYPE_CUSTOM_REQUEST_SEND_NOTES;
                        case "1011":
                            return TYPE_CUSTOM_RECEIVE_NOTES;
                        case "102":
                            return TYPE_CUSTOM_SEND_INTERVIEW;
                        case "1021":
                            return TYPE_CUSTOM_RECEIVE_INTERVIEW;
                        case "103":
                            return TYPE_CUSTOM_SEND_OFFER;
                        case "601":
                            return 0x42;         //对方消息打招呼的消息
                        case "104":
                            return 0x4D;                        //添加关注
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return message.direct() == EMMessage.Direct.SEND ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
            default:
                break;
        }
        // Every message type other than text and custom is shown as a text row.
        return message.direct() == EMMessage.Direct.SEND ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView is stored; later attachments keep the earlier reference.
            // The span lookup is reinstalled on every attachment.
            if ((this.mRecyclerView == null) && (this.mRecyclerView != recyclerView)) {
                this.mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one header is allowed, and a second call throws IllegalStateException. The header is
     * stored and the span lookup refreshed, but rows are still built only from mMsgList.
     */
    public void addHeaderView(View headerView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            VIEW_HEADER = headerView;
            ifGridLayoutManager();
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same single-instance rule as the header: a second footer throws
     * IllegalStateException.
     */
    public void addFooterView(View footView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(params);
            VIEW_FOOTER = footView;
            ifGridLayoutManager();
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only under a GridLayoutManager. It installs a lookup that gives the header and footer
     * positions the full span count, for example 3 of 3 columns, and every other position 1 span.
     * Other layout managers are left alone.
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager mlayoutManager = (GridLayoutManager) layoutManager;
            mlayoutManager.getSpanSizeLookup();
            mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderView(position) || isFooterView(position) ? mlayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Null means no header has been set; addHeaderView sets it once.
     */
    private View VIEW_HEADER;

    private View VIEW_FOOTER;

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    /**
     * Position 0 counts as the header only after a header view has been set.
     */
    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    /**
     * The last position counts as the footer only after a footer view has been set.
     */
    private boolean isFooterView(int position) {
        return haveFooterView() && position == getItemCount() - 1;
    }

    /**
     * Stores the index and rebinds every row.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 接受文字消息
     *
     * @param holder
     */
    private void initReceiveData(RecyclerView.ViewHolder holder, final int position) {
        // The time label is set at once from the list, while the text, name and avatar wait for
        // the profile lookup. That work runs in a Runnable posted to the main handler, because the
        // SDK callback may arrive on another thread.
        final ReceiveHolder myHolder = (ReceiveHolder) holder;
        // The tag must be the bind position, because onClick casts it to Integer.
        myHolder.itemView.setTag(position);
        final EMMessage message = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, message);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{message.getFrom()}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(final Map<String, EMUserInfo> value) {
                MainHandler.getInstance().post(new Runnable() {
                    String mContent = "";

                    @Override
                    public void run() {
                        try {
                            // info is null when the result map has no entry for the sender. The
                            // later getNickname call then throws, and the catch stops the name and
                            // avatar steps after the text has already been set.
                            EMUserInfo info = value.get(message.getFrom());
                            switch (message.getType()) {
                                case TXT:
                                    EMTextMessageBody body1 = (EMTextMessageBody) message.getBody();
                                    mContent = body1.getMessage();
                                    myHolder.mContent.setText(mContent);
                                    break;
                                case CUSTOM:
                                    EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                                    JSONObject customjson = new JSONObject(body.getParams());
                                    // getString throws when the params have no content key. Such a
                                    // message skips the remaining name and avatar steps through
                                    // the catch.
                                    mContent = customjson.getString("content");
                                    myHolder.mContent.setText(mContent);

                                    break;
                            }
                            setParams(myHolder.mContent);
                            myHolder.mUserName.setText(info.getNickname());
                            // The nickname is written, but the name view is always hidden in this
                            // row.
                            myHolder.mUserName.setVisibility(View.GONE);
                            // Only values beginning with http count as avatar URLs. Otherwise
                            // gender 1 gets the boy placeholder, and any other value, unset
                            // included, gets the girl one.
                            if (info.getAvatarUrl() != null && info.getAvatarUrl().startsWith("http")) {
                                ImageLoad.loadImage(info.getAvatarUrl(), myHolder.mUserImg);
                            } else {
                                if (info.getGender() == 1) {
                                    ImageLoad.loadImage(R.drawable.boy_default, myHolder.mUserImg);
                                } else {
                                    ImageLoad.loadImage(R.drawable.girl_default, myHolder.mUserImg);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(int error, String errorMsg) {
                // When the profile lookup fails, the message text is still shown, without name or
                // avatar.
                showContentOnly(myHolder.mContent, message);
            }
        });
    }

    /** Shows only the message's text, on the main thread, when its sender's profile cannot be had. */
    private void showContentOnly(final TextView content, final EMMessage message) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (message.getType() == EMMessage.Type.TXT) {
                        content.setText(((EMTextMessageBody) message.getBody()).getMessage());
                    } else {
                        // Any non-text message is treated as custom. optString gives empty text
                        // when content is missing, while a different body type fails the cast and
                        // is caught.
                        content.setText(new JSONObject(((EMCustomMessageBody) message.getBody()).getParams()).optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送文字消息
     *
     * @param holder
     */
    private void initSendData(RecyclerView.ViewHolder holder, final int position) {
        // Follows the same flow as the receive row, but hands the view work to setTextMessage.
        final SendViewHolder myHolder = (SendViewHolder) holder;
        myHolder.itemView.setTag(position);
        // Captured by the callbacks, so each callback fills the row for the message that was bound
        // when the lookup started.
        EMMessage message = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, message);

        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{message.getFrom()}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(final Map<String, EMUserInfo> value) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMUserInfo info = value.get(message.getFrom());
                            setTextMessage(myHolder, position, info, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                showContentOnly(myHolder.mContent, message);
            }
        });


    }

    /**
     * 设置消息
     *
     * @param myHolder
     * @param position
     * @param info
     * @param message
     */
    private void setTextMessage(SendViewHolder myHolder, int position, EMUserInfo info, EMMessage message) {
        // Shows the content first, then the receipt label and the avatar. Any exception, such as a
        // missing content key or a null info, skips the remaining steps.
        try {
            switch (message.getType()) {
                case TXT:
                    EMTextMessageBody body1 = (EMTextMessageBody) message.getBody();
                    String mContent = body1.getMessage();
                    myHolder.mContent.setText(mContent);
                    break;
                case CUSTOM:
                    EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                    JSONObject customjson = new JSONObject(body.getParams());
                    mContent = customjson.getString("content");
                    myHolder.mContent.setText(mContent);
                    break;
            }
            myHolder.mUserName.setText(info.getNickname());
            myHolder.mUserName.setVisibility(View.GONE);
            setParams(myHolder.mContent);

            String jgname = PrefUtils.getString(mContext, "JGNAME", "");   //判断是自己发送消息还是对方发送，没有显示送达已读
            // This only ever makes the receipt visible, so when it is hidden that state comes from
            // the inflated layout.
            if (!info.getUserId().equals(jgname)) {
                myHolder.mReceipt.setVisibility(View.VISIBLE);
            }

            // A message whose read ack has arrived shows "已读", otherwise "送达".
            if (mMsgList.get(position).isAcked()) {
                myHolder.mReceipt.setText("已读");
            } else {
                myHolder.mReceipt.setText("送达");
            }
            // Sent rows use a single placeholder avatar when there is no http URL, whatever the
            // gender.
            if (info.getAvatarUrl() != null && info.getAvatarUrl().startsWith("http")) {
                ImageLoad.loadImage(info.getAvatarUrl(), myHolder.mUserImg);
            } else {
                ImageLoad.loadImage(R.drawable.live_head_default, myHolder.mUserImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the view's layout params with WRAP_CONTENT in both directions and zero margins,
     * which drops any size or margins set in the XML. It runs on every bind of a text row.
     */
    private void setParams(View view) {
        LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myparams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(myparams);
    }

    /**
     * 简历请求
     *
     * @param holder
     * @param position
     */
    private void initRequestSendNotes(RecyclerView.ViewHolder holder, final int position) {
        // Outgoing requests show only a title. Incoming ones show the agree and refuse panel and
        // set its state from the stored answer.
        final RequestSendNotes myHolder = (RequestSendNotes) holder;
        myHolder.itemView.setTag(position);
        EMMessage message = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, message);

        MyLogUtils.e("message=====简历请求======", message.toString());
        if (mMsgList.get(position).direct() == EMMessage.Direct.SEND) {
            myHolder.mIsSend.setVisibility(View.GONE);
            myHolder.mTitle.setText("您已发起 查看简历 请求");
        } else {
            myHolder.mIsSend.setVisibility(View.VISIBLE);
            myHolder.mTitle.setText("对方请求发送附件简历");
            myHolder.mContent.setText("对方请求发送附件简历，是否同意？");
            try {
                EMCustomMessageBody body1 = (EMCustomMessageBody) message.getBody();
                final JSONObject jsonObject = new JSONObject(body1.getParams());
                String mResumeId = "";
                setMsgTime(myHolder.mMsgTime, position, message);
                int isStatus = 0;  //0表示已同意，1表示已拒绝，2表示未处理

                // The isAgree attribute (the answer given here) wins over the body params; a
                // missing isAgree is treated as pending ("10100"). 10101 means agreed (0), 10102
                // means refused (1), and any other value gives -1. The -1 case falls into the else
                // branch, so it gets live buttons just like a pending request.
                String isAgree = message.getStringAttribute("isAgree", jsonObject.has("isAgree") ? jsonObject.optString("isAgree") : "10100");
                switch (isAgree) {
                    case "10101":
                        isStatus = 0;
                        break;
                    case "10102":
                        isStatus = 1;
                        break;
                    case "10100":
                        isStatus = 2;
                        break;
                    default:
                        isStatus = -1;
                        break;
                }
                // Answered requests are greyed out and lose their listeners, so they cannot be
                // answered twice from this row.
                if (isStatus == 0 || isStatus == 1) {
                    myHolder.mOfferImg.setImageResource(R.drawable.notes_default);
                    myHolder.mContent.setTextColor(mContext.getResources().getColor(R.color.color_dc));
                    myHolder.mAgree.setTextColor(mContext.getResources().getColor(R.color.color_dc));
                    myHolder.mRefuse.setOnClickListener(null);
                    myHolder.mAgree.setOnClickListener(null);
                } else {
                    // Pending or unrecognised requests restore the drawable and colours captured
                    // when the holder was built, because a recycled holder may still carry the
                    // grey look of an answered row.
                    myHolder.mOfferImg.setImageDrawable(myHolder.mOfferDrawable);
                    myHolder.mContent.setTextColor(myHolder.mContentColors);
                    myHolder.mAgree.setTextColor(myHolder.mAgreeColors);
                    mResumeId = jsonObject.has("resumeId") ? jsonObject.optString("resumeId") : "";
                    final String finalMResumeId = mResumeId;
                    myHolder.mRefuse.setOnClickListener(new View.OnClickListener() {//拒绝
                        @Override
                        public void onClick(View v) {
                            // checkDouble shares one timestamp across all rows, so a second tap
                            // anywhere within 2 seconds of an accepted tap is ignored.
                            if (checkDouble()) {
                                EMMessage message = mMsgList.get(position);
                                // The answer is kept as a message attribute, which is read above
                                // before the body params. updateMessage writes it to the local
                                // conversation.
                                message.setAttribute("isAgree", "10102");                        //拒绝
                                message.setAttribute("mType", "101");                        //改变状态
                                mConv.updateMessage(message);        //更新
                                // Disabling clicks blocks repeat taps only until the row is
                                // rebound. The next bind reads the updated isAgree and takes the
                                // answered branch, where the listeners are removed.
                                myHolder.mRefuse.setClickable(false);                //不可点击
                                myHolder.mAgree.setClickable(false);                //不可点击
                                sendIsAgree(false, jsonObject, finalMResumeId);
                            }
                        }
                    });
                    myHolder.mAgree.setOnClickListener(new View.OnClickListener() {             //同意
                        @Override
                        public void onClick(View v) {
                            if (checkDouble()) {
                                EMMessage message = mMsgList.get(position);
                                message.setAttribute("isAgree", "10101");                        //同意
                                message.setAttribute("mType", "101");                        //改变状态
                                mConv.updateMessage(message);        //更新
                                myHolder.mRefuse.setClickable(false);                //不可点击
                                myHolder.mAgree.setClickable(false);                //不可点击

                                // The reply is sent after the local update, so the request row
                                // shows the answer even if sending fails.
                                sendIsAgree(true, jsonObject, finalMResumeId);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送同意与否的消息
     *
     * @param isAgree
     * @param jsonObject
     * @param finalMResumeId
     */
    private void sendIsAgree(boolean isAgree, JSONObject jsonObject, String finalMResumeId) {
        // Builds the reply as a custom message with status 1011, so getItemViewType shows it as a
        // resume-reply row. title, belong and resumeurl are copied from the request, and isAgree
        // carries the choice as 10101 or 10102.
        Map<String, String> map = new HashMap<>();
        map.put("title", jsonObject.optString("title"));
        map.put("context", "对方向你发起查看简历请求，是否同意");
        map.put("status", "1011");          //简历请求回执
        map.put("belong", jsonObject.optString("belong"));
        if (isAgree) {
            map.put("isAgree", "10101");
        } else {
            map.put("isAgree", "10102");
        }
        map.put("resumeurl", jsonObject.optString("resumeurl"));
        map.put("notificationTitle", "易校招");
        if (isAgree) {
            map.put("notificationText", ":同意了你的发送简历请求");
        } else {
            map.put("notificationText", ":拒绝了你的发送简历请求");
        }
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(map);
        message.setBody(body);
        // Addressed to the current conversation's id, so the reply goes into this same chat.
        message.setTo(mConv.conversationId());
        // The status callback is set before sendMessage. Its success path posts to the main
        // handler, because list changes and notifyDataSetChanged must run on the UI thread.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MyLogUtils.e("adapter", "同意消息发送结果");
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The sent reply is appended only after the send succeeds, and then the
                        // activity scrolls down to show it.
                        addMsgToList(message);
                        mContext.scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // On failure the reply is only logged, and no row is added for it.
                MyLogUtils.e("adapter", "消息发送结果" + i + "消息发送回执码" + s);

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 接收的简历请求回执   附件简历操作
     *
     * @param holder
     * @param position
     */
    private void initReceiveNotes(RecyclerView.ViewHolder holder, int position) {
        // Renders a resume reply from its params. belong chooses whose wording is used, and
        // isAgree decides whether the panel with the resume name and preview button appears; a
        // belong other than 0 or 1 leaves the title and panel as they were.
        ReceiveNotes notes = (ReceiveNotes) holder;
        notes.itemView.setTag(position);
        EMMessage message = mMsgList.get(position);
        setMsgTime(notes.mMsgTime, position, message);
        MyLogUtils.e("jjjjjjjjjjjj====", "消息内容" + new Gson().toJson(message));
        try {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            JSONObject jsonObject = new JSONObject(body.getParams());
            setMsgTime(notes.mMsgTime, position, message);
            String isAgree = jsonObject.optString("isAgree");       //接受还是拒绝   10101接受  10102拒绝
            String belong = jsonObject.optString("belong");            //0是对方回复的，1是自己回复的
            String title = jsonObject.optString("title");
            String resumeurl = jsonObject.optString("resumeurl");
            switch (belong) {
                case "0":
                    if ("10101".equals(isAgree)) {
                        notes.mTitle.setText("对方已同意发送简历，请查收");
                        notes.mContent.setText(title);               //附件简历  name
                        notes.isGone.setVisibility(View.VISIBLE);
                    } else {
                        notes.mTitle.setText("对方拒绝了您的简历请求");
                        notes.isGone.setVisibility(View.GONE);
                    }
                    break;
                case "1":
                    if ("10101".equals(isAgree)) {
                        notes.mTitle.setText("您已接受了对方的简历");
                        notes.mContent.setText(title);               //附件简历  name
                        notes.isGone.setVisibility(View.VISIBLE);
                    } else {
                        notes.mTitle.setText("您已拒绝了对方的简历请求");
                        notes.isGone.setVisibility(View.GONE);
                    }
                    break;
            }
            // The preview click is attached whatever the answer. It opens ReadResumeActivity with
            // the reply's resumeurl.
            notes.mPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mUrl = resumeurl;
                    Intent intent = new Intent(mContext, ReadResumeActivity.class);
                    // When the URL begins with the server base followed directly by another http
                    // address, the base is removed so that the inner absolute URL is passed on.
                    // Other URLs go through unchanged.
                    if (mUrl.startsWith("http://server.example/schoolappserverhttp")) {
                        mUrl = mUrl.replace("http://server.example/schoolappserver", "");
                    }
                    intent.putExtra("url", mUrl);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 面试邀请
     *
     * @param holder
     * @param position
     */
    private void initInterviewInvite(RecyclerView.ViewHolder holder, int position) {
        // Sets only the time, the title and the visibility of the detail row; the holder's other
        // views keep their layout values.
        InterviewInvite invite = (InterviewInvite) holder;
        invite.itemView.setTag(position);

        EMMessage message = mMsgList.get(position);
        setMsgTime(invite.mMsgTime, position, message);

        // The title and the detail row depend on direction: the row is hidden for sent invites
        // and shown for received ones.
        if (message.direct() == EMMessage.Direct.SEND) {
            invite.isGone.setVisibility(View.GONE);
            invite.mTitle.setText("您已发起面试邀请");
        } else {
            invite.isGone.setVisibility(View.VISIBLE);
            invite.mTitle.setText("对方向您发起面试邀请");
        }

    }

    /**
     * 面试邀请回执
     *
     * @param holder
     * @param position
     */
    private void initInterviewAgree(RecyclerView.ViewHolder holder, int position) {
        // Reads isAgree, mode, date and phone from the params. 10201 counts as accepted and fills
        // the detail row; any other value shows the refusal title and hides it.
        InterviewAgree agree = (InterviewAgree) holder;
        agree.itemView.setTag(position);
        final EMMessage msg = mMsgList.get(position);
        setMsgTime(agree.mMsgTime, position, msg);
        try {
            EMCustomMessageBody body = (EMCustomMessageBody) msg.getBody();
            JSONObject jsonObject = new JSONObject(body.getParams());
            String isAgree = jsonObject.optString("isAgree");
            final String mMode = jsonObject.optString("mode");
            String date = jsonObject.optString("date");
            if ("10201".equals(isAgree)) {
                agree.mTitle.setText("对方已同意，请准时面试");
                agree.isGone.setVisibility(View.VISIBLE);
                // Mode 1 means a phone interview and any other value a video call. The same test
                // chooses what the call button does below.
                if (mMode.equals("1")) {
                    agree.mInterVIewMode.setText("电话面试");
                } else {
                    agree.mInterVIewMode.setText("视频通话");
                }
                agree.mInterviewTime.setText(date);             //面试时间
                agree.mContent.setText("面试邀请");             //简介
            } else {
                agree.mTitle.setText("对方已拒绝了您的面试邀请");
                agree.isGone.setVisibility(View.GONE);
            }
            // Sent replies never show the detail row, whatever the answer.
            if (msg.direct() == EMMessage.Direct.SEND) {
                agree.isGone.setVisibility(View.GONE);
            }
            final String phoneNum = jsonObject.optString("phone");
            agree.mCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMode.equals("1")) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);      //用intent启动拨打电话
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        mContext.startActivity(intent);
                    } else {
                        // The video call targets the other party: the recipient for a sent
                        // message, the sender for a received one.
                        if (msg.direct() == EMMessage.Direct.SEND) {
                            CallKitHelper.getInstance().startSingleVideoCalling(msg.getTo());             //发起视频
                        } else {
                            CallKitHelper.getInstance().startSingleVideoCalling(msg.getFrom());             //发起视频
                        }

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 发送offer
     *
     * @param holder
     * @param position
     */
    private void initOffer(RecyclerView.ViewHolder holder, int position) {
        // The time label is cleared and hidden first, then setMsgTime may show it again for this
        // position.
        SendOffer offer = (SendOffer) holder;
        offer.itemView.setTag(position);
        EMMessage message = mMsgList.get(position);
        offer.mTitle.setText("您已发送offer");
        offer.mMsgTime.setText("");
        offer.mMsgTime.setVisibility(View.GONE);

        setMsgTime(offer.mMsgTime, position, message);
    }


    /**
     * Decides whether a row shows its time. Before any pull, or after an empty one, positions 0,
     * 18, 36 and so on always show it; after a pull of 7 rows, positions 0, 7, 25 and 43 do. Every
     * other row shows its time only when it is more than 5 minutes after the previous row.
     */
    private void setMsgTime(TextView mMsgTime, int position, EMMessage message) {
        long msgTime = message.getMsgTime();
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if (position == 0 || position % PAGE_MESSAGE_COUNT == 0) {        //每18条更新最前面的时间
                String detailTime = new TimeFormat(mContext, msgTime).getDetailTime();
                mMsgTime.setText(detailTime);
                mMsgTime.setVisibility(View.VISIBLE);
            } else {
                // 5 * 1000 * 60 is 300000 ms. For example, two messages 301000 ms apart give the
                // later one a visible time. Position is at least 1 here, so position - 1 is a
                // valid index.
                if ((msgTime - mMsgList.get(position - 1).getMsgTime()) > 5 * 1000 * 60) {      //超过5分钟显示
                    mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                    mMsgTime.setVisibility(View.VISIBLE);
                } else {
                    mMsgTime.setVisibility(View.GONE);
                }
            }
        } else {
            // Below mOffset the remainder is never zero, for example (3 - 7) % 18 = -4. So among
            // the pulled rows, only position 0 and the 5-minute rule produce labels.
            if (position == 0 || position == mOffset || ((position - mOffset) % PAGE_MESSAGE_COUNT == 0)) {        //每18条更新最前面的时间
                String detailTime = new TimeFormat(mContext, msgTime).getDetailTime();
                mMsgTime.setText(detailTime);
                mMsgTime.setVisibility(View.VISIBLE);
            } else {
                if ((msgTime - mMsgList.get(position - 1).getMsgTime()) > 5 * 1000 * 60) {      //超过5分钟显示
                    mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                    mMsgTime.setVisibility(View.VISIBLE);
                } else {
                    mMsgTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Time of the last accepted agree or refuse tap. The starting value of 0 lets the first tap
     * through.
     */
    private long firstTime = 0;

    /**
     * Returns true and restarts the window when more than 2000 ms have passed since the last
     * accepted tap. For taps at t and t + 1500 ms only the first passes, while a tap at t + 2500
     * ms passes again.
     */
    private boolean checkDouble() {                        //拒绝和同意连点两下只能执行一次
        if (System.currentTimeMillis() - firstTime > 2000) {
            firstTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 发送打招呼的消息最上面一条
     *
     * @param holder
     * @param position
     */
    private void initPOsitionInfo(RecyclerView.ViewHolder holder, int position) {
        // Renders the greeting card. Unlike the other rows, it sets no position tag and replaces
        // the adapter's click listener with one that opens the student's page.
        EMMessage message = mMsgList.get(position);
        MyLogUtils.e("chatinfoposition====", new Gson().toJson(message));
        positionInfo positionInfo = (positionInfo) holder;
        TimeFormat timeFormat = new TimeFormat(mContext, mMsgList.get(position).getMsgTime());
        setMsgTime(positionInfo.mMsgTime, position, mMsgList.get(position));


        // The message is serialised with Gson and read back as ChatHelloBean, so the card gets
        // whichever serialised message fields match the bean's field names.
        ChatHelloBean bean = new Gson().fromJson(new Gson().toJson(message), ChatHelloBean.class);
        ImageLoad.loadHeadImageBoyErr(bean.getStudentAvatar(), positionInfo.mUserAvatar);
        positionInfo.mStudentName.setText(bean.getStudentName());
        // A studentSex of 1 shows the boy icon; any other value, empty included, shows the girl
        // icon.
        if ("1".equals(bean.getStudentSex())) {
            ImageLoad.loadImage(R.drawable.sex_boy, positionInfo.mStudentSex);
        } else {
            ImageLoad.loadImage(R.drawable.sex_girl, positionInfo.mStudentSex);
        }
        positionInfo.mStudentAge.setText(bean.getStudentAge());
        positionInfo.mSchoolName.setText(bean.getStudentSchoolName());
        positionInfo.mMajor.setText(bean.getStudentMajor());

        // The hoped-for industry, position, city and salary are filled in only when isOnline is
        // the string true.
        if ("true".equals(bean.getIsOnline())) {
            positionInfo.mIsOnline.setVisibility(View.VISIBLE);
            positionInfo.mHopeIndustry.setText(bean.getIndustry());
            positionInfo.mHopePosition.setText(bean.getPosition());
            positionInfo.mHopeCity.setText(bean.getHopeCity());
            positionInfo.mHopePosition.setText(bean.getPosition());
            positionInfo.mHopeSalary.setText(bean.getHopeSalary());

        }
        positionInfo.mTime.setText(timeFormat.getDetailTime());
        positionInfo.mStudentNameTime.setText("由" + bean.getStudentName() + "发起的沟通");
        try {
            // mType is looked up among the top-level keys of the serialised message. A value of
            // 101 hides mSwich, and any other or missing value shows it.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(message));
            String mType = jsonObject.has("mType") ? jsonObject.optString("mType") : "";
            if ("101".equals(mType)) {
                positionInfo.mSwich.setVisibility(View.GONE);
            } else {
                positionInfo.mSwich.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        positionInfo.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card without a student id ignores the tap. Otherwise WebViewActivity opens
                // with that id and type 5.
                if (TextUtils.isEmpty(bean.getStudentId())) {
                    return;
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("id", bean.getStudentId());                //学生id
                intent.putExtra("type", 5);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only defers to the base class; no per-row cleanup happens here.
        super.onViewRecycled(holder);


    }

    /**
     * 打关注的消息
     * 时间消息
     *
     * @param holder
     * @param position
     */
    private void initConsider(RecyclerView.ViewHolder holder, int position) {
        // Follow notices show only the time label, placed by setMsgTime.
        consider consider = (consider) holder;
        consider.itemView.setTag(position);
        setMsgTime(consider.mMsgTime, position, mMsgList.get(position));
    }


    /**
     * 发送者
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outgoing text row's views are looked up once when the row is inflated and reused on
         * every rebind.
         */
        private final CircleImageView mUserImg;
        private final TextView mType;
        private final TextView mUserName;
        private final EmojiTextview mContent;
        private final TextView mReceipt;
        private final TextView mMsgTime;

        public SendViewHolder(View itemView) {
            super(itemView);
            mUserImg = (CircleImageView) itemView.findViewById(R.id.mUserImg);
            mType = (TextView) itemView.findViewById(R.id.mType);
            mUserName = (TextView) itemView.findViewById(R.id.mUserName);
            mContent = (EmojiTextview) itemView.findViewById(R.id.mContent);
            mReceipt = (TextView) itemView.findViewById(R.id.mReceipt);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * 接收者
     */
    public static class ReceiveHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the same view ids as the send row. Binding differs only in the gender-based avatar
         * fallback and in leaving the receipt untouched.
         */
        private final CircleImageView mUserImg;
        private final TextView mType;
        private final TextView mUserName;
        private final EmojiTextview mContent;
        private final TextView mReceipt;
        private final TextView mMsgTime;


        public ReceiveHolder(View itemView) {
            super(itemView);
            mUserImg = (CircleImageView) itemView.findViewById(R.id.mUserImg);
            mType = (TextView) itemView.findViewById(R.id.mType);
            mUserName = (TextView) itemView.findViewById(R.id.mUserName);
            mContent = (EmojiTextview) itemView.findViewById(R.id.mContent);
            mReceipt = (TextView) itemView.findViewById(R.id.mReceipt);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }


    /**
     * 简历请求
     */
    private class RequestSendNotes extends RecyclerView.ViewHolder {
        /**
         * Holds the answer panel (mIsSend) together with the stock colours and image needed to
         * undo the greyed look.
         */
        private final TextView mTitle;
        private final LinearLayout mIsSend;
        private final TextView mContent;
        private final TextView mRefuse;
        private final ImageView mOfferImg;
        private final TextView mAgree;
        private final ColorStateList mContentColors;
        private final ColorStateList mAgreeColors;
        private final Drawable mOfferDrawable;
        private final TextView mMsgTime;

        public RequestSendNotes(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            mIsSend = (LinearLayout) itemView.findViewById(R.id.mIsSend);
            mContent = (TextView) itemView.findViewById(R.id.mContent);
            mRefuse = (TextView) itemView.findViewById(R.id.mRefuse);
            mOfferImg = (ImageView) itemView.findViewById(R.id.mOfferImg);
            mAgree = (TextView) itemView.findViewById(R.id.mAgree);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
            // Captured before any bind changes them, so these are the layout's original colours
            // and image, which the pending state restores.
            mContentColors = mContent.getTextColors();
            mAgreeColors = mAgree.getTextColors();
            mOfferDrawable = mOfferImg.getDrawable();
        }
    }

    /**
     * 简历发送回执
     */
    private class ReceiveNotes extends RecyclerView.ViewHolder {
        /**
         * isGone is the panel with the resume name and preview button, shown only for accepted
         * replies.
         */
        private final TextView mTitle;
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mPreview;
        private final TextView mMsgTime;

        public ReceiveNotes(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            isGone = (LinearLayout) itemView.findViewById(R.id.isGone);
            mContent = (TextView) itemView.findViewById(R.id.mContent);
            mPreview = (TextView) itemView.findViewById(R.id.mPreview);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * 发起面试邀请
     */
    private class InterviewInvite extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        /**
         * isGone is the detail panel, shown only for invites received from the other side.
         */
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mInterviewTime;
        private final TextView mInterVIewMode;
        private final TextView mRefuse;
        private final TextView mAgree;
        private final TextView mMsgTime;

        public InterviewInvite(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            isGone = (LinearLayout) itemView.findViewById(R.id.isGone);
            mContent = (TextView) itemView.findViewById(R.id.mContent);
            mInterviewTime = (TextView) itemView.findViewById(R.id.mInterviewTime);
            mInterVIewMode = (TextView) itemView.findViewById(R.id.mInterVIewMode);
            mRefuse = (TextView) itemView.findViewById(R.id.mRefuse);
            mAgree = (TextView) itemView.findViewById(R.id.mAgree);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }


    /**
     * 面试邀请回执
     */
    private class InterviewAgree extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mInterviewTime;
        private final TextView mInterVIewMode;
        /**
         * mCall starts a phone or video call, depending on the mode in the reply.
         */
        private final TextView mCall;
        private final TextView mMsgTime;

        public InterviewAgree(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            isGone = (LinearLayout) itemView.findViewById(R.id.isGone);
            mContent = (TextView) itemView.findViewById(R.id.mContent);
            mInterviewTime = (TextView) itemView.findViewById(R.id.mInterviewTime);
            mInterVIewMode = (TextView) itemView.findViewById(R.id.mInterVIewMode);
            mCall = (TextView) itemView.findViewById(R.id.mCall);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * 发送offer
     */
    private class SendOffer extends RecyclerView.ViewHolder {
        /**
         * Offer rows carry only a title and a time label.
         */
        private final TextView mTitle;
        private final TextView mMsgTime;

        public SendOffer(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }


    /**
     * 打招呼的消息
     */
    private class positionInfo extends RecyclerView.ViewHolder {

        /**
         * Card views: the student's profile, the hoped-for job fields inside mIsOnline, and
         * mSwich, hidden when the message carries mType 101.
         */
        private final TextView mMsgTime;
        private final CircleImageView mUserAvatar;
        private final TextView mStudentName;
        private final ImageView mStudentSex;
        private final TextView mStudentAge;
        private final TextView mSchoolName;
        private final TextView mMajor;
        private final TextView mHopeIndustry;
        private final TextView mHopePosition;
        private final TextView mHopeCity;
        private final TextView mHopeSalary;
        private final TextView mTime;
        private final TextView mStudentNameTime;
        private final LinearLayout mIsOnline;
        private final TextView mSwich;

        public positionInfo(View itemView) {
            super(itemView);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
            mUserAvatar = (CircleImageView) itemView.findViewById(R.id.mUserAvatar);
            mStudentName = (TextView) itemView.findViewById(R.id.mStudentName);
            mStudentSex = (ImageView) itemView.findViewById(R.id.mStudentSex);
            mStudentAge = (TextView) itemView.findViewById(R.id.mStudentAge);
            mSchoolName = (TextView) itemView.findViewById(R.id.mSchoolName);
            mMajor = (TextView) itemView.findViewById(R.id.mMajor);
            mHopeIndustry = (TextView) itemView.findViewById(R.id.mHopeIndustry);
            mHopePosition = (TextView) itemView.findViewById(R.id.mHopePosition);
            mHopeCity = (TextView) itemView.findViewById(R.id.mHopeCity);
            mHopeSalary = (TextView) itemView.findViewById(R.id.mHopeSalary);
            mTime = (TextView) itemView.findViewById(R.id.mTime);
            mStudentNameTime = (TextView) itemView.findViewById(R.id.mStudentNameTime);
            mIsOnline = (LinearLayout) itemView.findViewById(R.id.mIsOnline);
            mSwich = (TextView) itemView.findViewById(R.id.mSwich);
        }
    }

    /**
     * 关注消息
     */
    private class consider extends RecyclerView.ViewHolder {
        /**
         * Follow notices need only the time label.
         */
        private final TextView mMsgTime;

        public consider(View itemView) {
            super(itemView);
            mMsgTime = (TextView) itemView.findViewById(R.id.mMsgTime);
        }
    }
}
