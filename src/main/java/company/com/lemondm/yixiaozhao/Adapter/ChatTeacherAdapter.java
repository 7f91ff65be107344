/*
 * Shows one chat conversation, held by an EMConversation, as a RecyclerView list with one row per
 * EMMessage in mMsgList. getItemViewType reads the "status" parameter of each custom message body
 * to pick a row layout, and onBindViewHolder sends each row to a matching init method that fills
 * its holder. Older pages are added at the top by dropDownToRefresh, and the count it loads
 * (mOffset) tells setMsgTime where page starts fall. Resume-request rows have agree and refuse
 * buttons that store the answer on the message and send a reply message through sendIsAgree, which
 * appends it on success. The context passed in must be a ChatTeacherActivity, because it is cast
 * and later asked to scroll.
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

import cn.jpush.im.android.api.model.Message;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.ui.EaseVideoCallActivity;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Activity.Chat.ChatTeacherActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.ReadResumeActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.BothBean;
import company.com.lemondm.yixiaozhao.Bean.ChatHelloBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.TimeFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one listener, set on every created row, can report
 * clicks by the position stored as each row's tag.
 */
public class ChatTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    /**
     * Held as the activity type rather than a plain Context so that sendIsAgree can call
     * scrollToBottom after a reply is sent.
     */
    private ChatTeacherActivity mContext;
    private List<BothBean.DataBean> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001; //头部View
    private int TYPE_FOOTER = 1002; //底部View
    /**
     * Message rows in display order, oldest first, so index 0 is the earliest loaded message and
     * the last index is the newest.
     */
    private List<EMMessage> mMsgList = new ArrayList<>();
    /**
     * Page size used both for loading from the database and for deciding in setMsgTime which rows
     * start a page and always show a time.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * Running counter that starts at one page (18), grows by one for each message added with
     * addMsgToList, and grows by mOffset in refreshStartPosition.
     */
    private int mStart;
    /**
     * Size of the newest page loaded from the database. It equals PAGE_MESSAGE_COUNT until
     * dropDownToRefresh stores a different count, and setMsgTime switches between its two rules on
     * it.
     */
    private int mOffset = 18;
    private EMConversation mConv;
    /**
     * Tells the caller whether pulling down can load an older page. The constructor sets it from
     * the conversation size, and dropDownToRefresh updates it on each load.
     */
    private boolean mHasLastPage = false;

    /**
     * The cast throws ClassCastException for any context that is not a ChatTeacherActivity.
     * mHasLastPage starts true only when the conversation already holds more than 18 messages, for
     * example 25 messages gives true and 18 gives false.
     */
    public ChatTeacherAdapter(Context context, EMConversation conv) {
        mContext = (ChatTeacherActivity) context;
        mConv = conv;
        MyLogUtils.e("message====", mConv.getAllMessages().size() + "==");
        mStart = mOffset;
        if (mConv.getAllMessages().size() > PAGE_MESSAGE_COUNT) {
            mHasLastPage = true;
        }
    }

    /**
     * The list is kept as given, not copied, so later inserts by addMsgToList and
     * dropDownToRefresh change the caller's list too. It must be set before the RecyclerView first
     * asks for the item count.
     */
    public void setChatDatas(List<EMMessage> messageList) {
        mMsgList = messageList;
    }

    /**
     * 将取出的消息顺序翻转，使最新的消息显示在聊天界面的最下面
     */
    private void reverse(List<Message> list) {
        if (list.size() > 0) {
            Collections.reverse(list);
        }
    }

    private String interviewId;

    public void setInterviewId(String id) {
        interviewId = id;
    }

    /**
     * The loaded page, oldest first, is put before the old list in the same order: loading
     * [a, b, c] gives a, b, c, followed by the old list. mOffset becomes the loaded count, which
     * setMsgTime uses to find page starts. An empty load sets it to 0 and clears mHasLastPage.
     */
    public void dropDownToRefresh() {
        if (mConv != null) {
            // Loads up to 18 messages older than the current first row, using that row's message
            // id as the starting point. An empty list passes an empty id instead.
            List<EMMessage> loadMoreMsgFromDB =
                    mConv.loadMoreMsgFromDB(mMsgList.isEmpty() ? "" : mMsgList.get(0).getMsgId(), PAGE_MESSAGE_COUNT);
            MyLogUtils.e("message===", loadMoreMsgFromDB.size() + "++++" + loadMoreMsgFromDB.size() + "++++++" + PAGE_MESSAGE_COUNT);
            if (loadMoreMsgFromDB != null) {
                // Inserting at index 0 keeps the list oldest first while moving every existing row
                // down by the number loaded. For example, 18 rows plus 5 loaded leaves the old
                // first row at index 5.
                mMsgList.addAll(0, loadMoreMsgFromDB);
                if (loadMoreMsgFromDB.size() > 0) {
                    mOffset = loadMoreMsgFromDB.size();
                    mHasLastPage = true;
                } else {
                    mOffset = 0;
                    mHasLastPage = false;
                }
                notifyDataSetChanged();
            }
        }
    }

    public boolean isHasLastPage() {
        MyLogUtils.e("message===", mHasLastPage + "");
        return mHasLastPage;
    }


    /**
     * Appends one message at the bottom, the newest end, bumps mStart by one and redraws every
     * row. sendIsAgree calls it on the main thread once a reply has been sent.
     */
    public void addMsgToList(EMMessage msg) {
        mMsgList.add(msg);
        incrementStartPosition();
        notifyDataSetChanged();
    }


    /**
     * Returns the newest message, or null when the list is empty, so callers must check for null.
     */
    public EMMessage getLastMsg() {
        EMMessage lastMsg = null;
        if (mMsgList.size() > 0) {
            lastMsg = mMsgList.get(mMsgList.size() - 1);
        }
        return lastMsg;
    }


    /**
     * Returns the size of the page loaded last, which the activity can use to scroll to where the
     * old first row moved after a pull-down load.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Moves the running start counter forward by the size of the page loaded last, for example
     * from 18 to 36 after a full page.
     */
    public void refreshStartPosition() {
        mStart += mOffset;
    }

    private void incrementStartPosition() {
        mStart ++;
    }

    /**
     * Appends a batch at the newest end. It changes neither mOffset nor mStart, so setMsgTime's
     * page starts stay where the last load put them.
     */
    public void addMsgListToList(List<EMMessage> msgList) {
        mMsgList.addAll(msgList);
        notifyDataSetChanged();
    }


    /**
     * Inflates the layout for the view type and wraps it in the matching holder. Types 66 and 77
     * are the same values as TYPE_CUSTOM_SEND_HELLO and TYPE_CUSTOM_ADD_CONSIDER.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        mInflater = LayoutInflater.from(mContext);
        // This switch must cover every value getItemViewType can return, because view stays null
        // for any type without a case here.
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
            case TYPE_CUSTOM_SEND_OFFER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_offer_request, parent, false);
                holder = new SendOffer(view);
                break;
            case TYPE_CUSTOM_SEND_INTERVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_interview_request, parent, false);
                holder = new InterviewInvite(view);
                break;
            case TYPE_CUSTOM_RECEIVE_INTERVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_interview_agree, parent, false);
                holder = new InterviewAgree(view);
                break;
            case 66:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatinterview_send_hello, parent, false);
                holder = new positionInfo(view);
                break;
            case 77:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_consider, parent, false);

                holder = new consider(view);
                break;
        }
        // Every row reports clicks to this adapter's onClick, which reads the position that the
        // init methods store as the row tag. initPOsitionInfo later replaces this listener with
        // its own.
        view.setOnClickListener(this);
        return holder;
    }


    /**
     * Passes the tagged adapter position to the listener registered by setItemClickListener, and
     * does nothing when none is set.
     */
    @Override
    public void onClick(View v) {
        //使用getTag方法获取position
        if (mItemClickListener != null)
            mItemClickListener.onItemClick((Integer) v.getTag());
    }

    /**
     * Works out the view type again from the message's body and calls the init method for that
     * type, which writes every field of the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EMMessage emMessage = mMsgList.get(position);
        // Marks the whole conversation read each time any row is bound, so just showing messages
        // on screen clears the unread count.
        mConv.markAllMessagesAsRead();
        emMessage.direct();
        EMMessage.Direct direct = EMMessage.Direct.RECEIVE;

        switch (getItemViewType(position)) {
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
            case TYPE_CUSTOM_SEND_OFFER:
                initOffer(holder, position);
                break;
            case TYPE_CUSTOM_SEND_INTERVIEW:
                initInterviewInvite(holder, position);
                break;
            case TYPE_CUSTOM_RECEIVE_INTERVIEW:
                initInterviewAgree(holder, position);
                break;
            case 66:
                initPOsitionInfo(holder, position);
                break;
            case 77:
                initConsider(holder, position);
                break;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * One row per message. The header and footer views do not add to this count.
     */
    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    private LayoutInflater mInflater;

    /**
     * View type ids. Only the text, notes, interview, offer, hello (66) and consider (77) types
     * are produced by getItemViewType and handled by onCreateViewHolder.
     */
    private final int TYPE_SEND_TXT = 0;
    private final int TYPE_RECEIVE_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_FILE = 4;
    private final int TYPE_RECEIVE_FILE = 5;
    private final int TYPE_SEND_VOICE = 6;
    private final int TYPE_RECEIVER_VOICE = 7;
    private final int TYPE_SEND_LOCATION = 8;
    private final int TYPE_RECEIVER_LOCATION = 9;
    private final int TYPE_GROUP_CHANGE = 10;
    private final int TYPE_SEND_VIDEO = 11;
    private final int TYPE_RECEIVE_VIDEO = 12;
    private final int TYPE_CUSTOM_SEND_TXT = 13;
    private final int TYPE_CUSTOM_RECEIVER_TXT = 14;
    private final int TYPE_CUSTOM_REQUEST_SEND_NOTES = 15;
    private final int TYPE_CUSTOM_RECEIVE_NOTES = 16;
    private final int TYPE_CUSTOM_SEND_INTERVIEW = 17;
    private final int TYPE_CUSTOM_RECEIVE_INTERVIEW = 18;
    private final int TYPE_CUSTOM_SEND_OFFER = 19;
    private final int TYPE_CUSTOM_SEND_HELLO = 66;
    private final int TYPE_CUSTOM_ADD_CONSIDER = 77;

    /**
     * Picks a row layout from the custom body's "status" parameter. For example, "1021" gives
     * TYPE_CUSTOM_RECEIVE_INTERVIEW (18), and "0", an unknown status or an unreadable body falls
     * back to a sent or received text row by message direction.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = mMsgList.get(position);
        int type = -1;
        try {
            // A message whose body is not an EMCustomMessageBody throws here. The catch below
            // swallows it and leaves type at -1 for the fallback.
            EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
            Map<String, String> params = customMessageBody.getParams();
            JSONObject jsonObject = new JSONObject(params);
            String status = jsonObject.optString("status");
            // Status strings map to view types one to one. A missing status gives an empty string
            // from optString, which matches no case.
            switch (status) {
                case "101":
                    type = TYPE_CUSTOM_REQUEST_SEND_NOTES;
                    break;
                case "1011":
                    type = TYPE_CUSTOM_RECEIVE_NOTES;
                    break;
                case "102":
                    type = TYPE_CUSTOM_SEND_INTERVIEW;
                    break;
                case "1021":
                    type = TYPE_CUSTOM_RECEIVE_INTERVIEW;
                    break;
                // Status "0" is plain text, placed on the sending or receiving side by direction,
                // the same as the fallback below.
                case "0":
                    if (((EMMessage) emMessage).direct() != EMMessage.Direct.SEND) {
                        type = TYPE_RECEIVE_TXT;
                    } else {
                        type = TYPE_SEND_TXT;
                    }
                    break;
                case "103":
                    type = TYPE_CUSTOM_SEND_OFFER;
                    break;
                case "601":
                    type = TYPE_CUSTOM_SEND_HELLO;
                    break;
                case "104":
                    type = TYPE_CUSTOM_ADD_CONSIDER;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any message that got no type above becomes a text row, so getItemViewType never returns
        // -1.
        if (type == -1) {
            if (emMessage.direct() != EMMessage.Direct.SEND) {
                type = TYPE_RECEIVE_TXT;
            } else {
                type = TYPE_SEND_TXT;
            }
        }
        return type;
    }

    /**
     * 上次点击的时间
     */
    private long firstTime = 0;

    /**
     * Remembers the RecyclerView only while none is stored yet, then fits the grid span lookup if
     * its layout manager is a GridLayoutManager.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果是GridLayoutManager，则重新定制它的SpanSizeLookup（LayoutManager和它的LookUp是相关联的）
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            // Header and footer positions take the full grid width and every other row takes one
            // span. The lookup is rebuilt each time ifGridLayoutManager runs, because adding a
            // header or footer changes which positions are full width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    /*会根据position来决定占位多少*/
                    return isHeaderView(position) || isFooterView(position) ?
                            gridLayoutManager.getSpanCount() :
                            1;
                }
            });
        }
    }

    private View VIEW_HEADER;
    private View VIEW_FOOTER;

    /**
     * Only one header may be set: a second call throws IllegalStateException. The view is given
     * full width and wrap-content height before the grid lookup is refreshed and the list redrawn.
     */
    public void addHeaderView(View view) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            VIEW_HEADER = view;
            //解决GridLayoutManager
            ifGridLayoutManager();
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as addHeaderView: a second footer throws, and the view is given full width before
     * the span lookup and list are refreshed.
     */
    public void addFooterView(View view) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            VIEW_FOOTER = view;
            //解决GridLayoutManager
            ifGridLayoutManager();
            notifyDataSetChanged();
        }
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    private boolean isHeaderView(int pos) {
        return haveHeaderView() && pos == 0;
    }

    /**
     * The footer position is counted as the last message position, because getItemCount counts
     * messages only.
     */
    private boolean isFooterView(int pos) {
        return haveFooterView() && pos == getItemCount() - 1;
    }

    private int selectedIndex = 0;

    /**
     * Stores the index and redraws every row so that the rows can re-read it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * 接收到的的消息
     */
    private void initReceiveData(RecyclerView.ViewHolder holder, final int position) {
        final ReceiveHolder myHolder = (ReceiveHolder) holder;
        myHolder.itemView.setTag(position);
        EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        // The sender's user info is fetched on every bind. Views are filled in onSuccess, posted
        // through MainHandler rather than run on the callback's own thread. onError sets only the
        // content, the same way.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{emMessage.getFrom()}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The nickname is set but the name view is hidden. Any failure, such
                            // as a missing user in the result or a body that is not custom, is
                            // caught and printed, and the row stays unfilled.
                            EMUserInfo eMUserInfo = value.get(emMessage.getFrom());
                            EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
                            Map<String, String> params = customMessageBody.getParams();
                            JSONObject jsonObject = new JSONObject(params);
                            String content = jsonObject.getString("content");
                            myHolder.mContent.setText(content);
                            setParams(myHolder.mContent);
                            myHolder.mUserName.setText(eMUserInfo.getNickname());
                            myHolder.mUserName.setVisibility(View.GONE);
                            // The avatar is loaded only from an address starting with "http".
                            // Otherwise the row keeps whatever image it had, with no default.
                            if (eMUserInfo.getAvatarUrl() != null && eMUserInfo.getAvatarUrl().startsWith("http")) {
                                ImageLoad.loadImage(eMUserInfo.getAvatarUrl(), myHolder.mUserImg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                showContentOnly(myHolder.mContent, emMessage);
            }
        });
    }

    /**
     * 发送的消息
     */
    private void initSendData(RecyclerView.ViewHolder holder, final int position) {
        final SendViewHolder myHolder = (SendViewHolder) holder;
        myHolder.itemView.setTag(position);
        final EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{emMessage.getFrom()}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMUserInfo eMUserInfo = value.get(emMessage.getFrom());
                            EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
                            Map<String, String> params = customMessageBody.getParams();
                            JSONObject jsonObject = new JSONObject(params);
                            String content = jsonObject.getString("content");
                            myHolder.mContent.setText(content);
                            myHolder.mUserName.setText(eMUserInfo.getNickname());
                            myHolder.mUserName.setVisibility(View.GONE);
                            setParams(myHolder.mContent);
                            // The receipt label is made visible only when the sender's user id
                            // differs from the id stored under "JGNAME" in preferences.
                            String jgName = PrefUtils.getString(mContext, "JGNAME", "");
                            if (!eMUserInfo.getUserId().equals(jgName)) {
                                myHolder.mReceipt.setVisibility(View.VISIBLE);
                            }
                            // A message whose read ack has arrived shows "已读", otherwise "送达".
                            if (mMsgList.get(position).isAcked()) {
                                myHolder.mReceipt.setText("已读");
                            } else {
                                myHolder.mReceipt.setText("送达");
                            }
                            if (eMUserInfo.getAvatarUrl() != null && eMUserInfo.getAvatarUrl().startsWith("http")) {
                                ImageLoad.loadImage(eMUserInfo.getAvatarUrl(), myHolder.mUserImg);
                            } else {
                                // With no usable avatar address, gender 1 gets the boy default
                                // image and any other gender value, including unset, gets the girl
                                // default.
                                if (eMUserInfo.getGender() == 1) {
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
                showContentOnly(myHolder.mContent, emMessage);
            }
        });

    }

    /** Shows only the message's text, on the main thread, when its sender's profile cannot be had. */
    private void showContentOnly(final TextView content, final EMMessage emMessage) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    EMCustomMessageBody customMessageBody = (EMCustomMessageBody) emMessage.getBody();
                    content.setText(new JSONObject(customMessageBody.getParams()).getString("content"));
                    setParams(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the view's layout params with wrap-content LinearLayout params and zero margins, so
     * the text bubble sizes to its content on a recycled row.
     */
    private void setParams(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0,0);
        view.setLayoutParams(params);
    }

    /**
     * 发送简历请求 ，需要同意
     */
    private void initRequestSendNotes(final RecyclerView.ViewHolder holder, final int position) {
        final RequestSendNotes myHolder = (RequestSendNotes) holder;
        myHolder.itemView.setTag(position);
        EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        MyLogUtils.e("message=====简历请求======", mMsgList.get(position).toString());
        // The title is set on both sides, but the content text only on the received side, so a
        // recycled sent card keeps whatever content it last showed.
        if (mMsgList.get(position).direct() == EMMessage.Direct.SEND) {
            myHolder.mIsSend.setVisibility(View.GONE);
            myHolder.mTitle.setText("您已发起 查看简历 请求");
        } else {
            myHolder.mIsSend.setVisibility(View.VISIBLE);
            myHolder.mTitle.setText("对方请求发送附件简历");
            myHolder.mContent.setText("对方请求发送附件简历，是否同意？");
            String mResumeId = "";
            try {
                EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
                Map<String, String> params = customMessageBody.getParams();
                JSONObject jsonObject = new JSONObject(params);
                String isAgree = "";
                // The answer stored locally on the message wins. Without one, the body's "isAgree"
                // is used if present, and else "10100". For example, a fresh request with neither
                // gives "10100", which maps to type 2 (open).
                if (jsonObject.has("isAgree")) {
                    isAgree = emMessage.getStringAttribute("isAgree", jsonObject.optString("isAgree"));
                } else {
                    isAgree = emMessage.getStringAttribute("isAgree", "10100");
                }
                int type = -1;
                // "10101" gives type 0 and "10102" gives type 1, the two answers the buttons
                // write. "10100" gives 2, and any other value stays -1, which is also treated as
                // open.
                switch (isAgree) {
                    case "10100":
                        type = 2;
                        break;
                    case "10102":
                        type = 1;
                        break;
                    case "10101":
                        type = 0;
                        break;
                }
                // An answered request greys the card and clears the button listeners.
                if (type == 0 || type == 1) {
                    myHolder.mRefuse.setOnClickListener(null);
                    myHolder.mAgree.setOnClickListener(null);
                    myHolder.mOfferImg.setImageResource(R.drawable.notes_default);
                    myHolder.mContent.setTextColor(mContext.getResources().getColor(R.color.color_dc));
                    myHolder.mAgree.setTextColor(mContext.getResources().getColor(R.color.color_dc));
                } else {
                    // Open cards restore the colours and image taken when the holder was built,
                    // because a recycled holder may still show the greyed style of an answered
                    // card.
                    myHolder.mOfferImg.setImageDrawable(myHolder.mOfferDrawable);
                    myHolder.mContent.setTextColor(myHolder.mContentColors);
                    myHolder.mAgree.setTextColor(myHolder.mAgreeColors);
                    // The resume id is read once at bind time and captured by both click
                    // listeners.
                    if (jsonObject.has("resumeId")) {
                        mResumeId = jsonObject.optString("resumeId");
                    }
                    final String finalMResumeId = mResumeId;
                    myHolder.mRefuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a second tap within 2 seconds of the last accepted one,
                            // anywhere in the list, so one answer is not sent twice.
                            if (checkDouble()) {
                                EMMessage message = mMsgList.get(position);
                                // The answer is stored as a local message attribute. On the next
                                // bind it overrides the body's "isAgree" and greys the card.
                                message.setAttribute("isAgree", "10102");
                                message.setAttribute("mType", "101");
                                // Saves the changed attributes in the conversation store, so the
                                // answer still shows after the list is reloaded.
                                mConv.updateMessage(message);
                                myHolder.mRefuse.setClickable(false);
                                myHolder.mAgree.setClickable(false);
                                // Only the buttons are disabled here; the card is not rebound, so
                                // the greyed style appears on its next bind.
                                sendIsAgree(false, jsonObject, finalMResumeId);
                            }
                        }
                    });
                    myHolder.mAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkDouble()) {
                                EMMessage message = mMsgList.get(position);
                                message.setAttribute("isAgree", "10101");
                                message.setAttribute("mType", "101");
                                mConv.updateMessage(message);
                                myHolder.mRefuse.setClickable(false);
                                myHolder.mAgree.setClickable(false);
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
     * Sends a reply to the conversation partner as a custom message with status "1011", which
     * getItemViewType shows as a TYPE_CUSTOM_RECEIVE_NOTES row. Title, belong and resumeurl are
     * copied from the request body, and isAgree is "10101" for agree or "10102" for refuse.
     */
    private void sendIsAgree(boolean isAgree, final JSONObject jsonObject2, final String mResumeId) {
        final Map<String, String> params = new HashMap<>();
        params.put("title", jsonObject2.optString("title"));
        params.put("context", "对方向你发起查看简历请求，是否同意");
        params.put("status", "1011");
        // "belong" is passed through unchanged. initReceiveNotes later picks its wording from it,
        // with "0" and "1" having their own texts.
        params.put("belong", jsonObject2.optString("belong"));
        if (isAgree) {
            params.put("isAgree", "10101");
        } else {
            params.put("isAgree", "10102");
        }
        params.put("resumeurl", jsonObject2.optString("resumeurl"));
        params.put("notificationTitle", "易校招");
        if (isAgree) {
            params.put("notificationText", ":同意了您的发送简历请求");
        } else {
            params.put("notificationText", ":拒绝了您的发送简历请求");
        }
        final EMMessage message =
                EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(params);
        message.setBody(body);
        message.setTo(mConv.conversationId());
        // The status callback must be set before sendMessage, so that a successful send is seen.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through MainHandler, because the list and the
                        // RecyclerView must only be changed there. A failed send is only logged
                        // and never appears in the list.
                        addMsgToList(message);
                        mContext.scrollToBottom();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                MyLogUtils.e("adapter", "消息发送结果" + code + "消息发送回执码" + error);
            }
        });

        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 收到简历请求应答
     */
    private void initReceiveNotes(final RecyclerView.ViewHolder holder, final int position) {
        final ReceiveNotes myHolder = (ReceiveNotes) holder;
        myHolder.itemView.setTag(position);
        EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        try {
            EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
            Map<String, String> params = customMessageBody.getParams();
            JSONObject jsonObject = new JSONObject(params);
            String isAgree = jsonObject.optString("isAgree");
            String belong = jsonObject.optString("belong");
            String title = jsonObject.optString("title");
            final String resumeurl = jsonObject.optString("resumeurl");
            // A belong value other than "0" or "1" changes neither title nor section visibility,
            // so the card keeps whatever a recycled holder last showed.
            switch (belong) {
                case "0":
                    if ("10101".equals(isAgree)) {
                        myHolder.mTitle.setText("对方已同意发送简历，请查收");
                        myHolder.mContent.setText(title);
                        myHolder.isGone.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.mTitle.setText("对方拒绝了您的简历请求");
                        myHolder.isGone.setVisibility(View.GONE);
                    }
                    break;
                case "1":
                    if ("10101".equals(isAgree)) {
                        myHolder.mTitle.setText("您已接受了对方的简历");
                        myHolder.mContent.setText(title);
                        myHolder.isGone.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.mTitle.setText("您已拒绝了对方的简历请求");
                        myHolder.isGone.setVisibility(View.GONE);
                    }
                    break;
            }
            // The preview opens ReadResumeActivity with the resumeurl from the body, which is an
            // empty string when the key is missing.
            myHolder.mPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newUrl = resumeurl;
                    // When the url has the server prefix followed directly by another http
                    // address, the prefix is removed so that the inner address is opened.
                    if (newUrl.startsWith("http://app.example/schoolappserver" + "http")) {
                        newUrl = newUrl.replace("http://app.example/schoolappserver", "");
                    }
                    Intent intent = new Intent(mContext, ReadResumeActivity.class);
                    intent.putExtra("url", newUrl);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 面试邀请
     */
    private void initInterviewInvite(RecyclerView.ViewHolder holder, final int position) {
        InterviewInvite myHolder = (InterviewInvite) holder;
        myHolder.itemView.setTag(position);
        EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        if (mMsgList.get(position).direct() == EMMessage.Direct.SEND) {
            myHolder.isGone.setVisibility(View.GONE);
            myHolder.mTitle.setText("您已发起面试邀请");
        } else {
            myHolder.isGone.setVisibility(View.VISIBLE);
            myHolder.mTitle.setText("对方向您发起面试邀请");
        }
    }

    /**
     * 面试应答
     */
    private void initInterviewAgree(RecyclerView.ViewHolder holder, final int position) {
        final InterviewAgree myHolder = (InterviewAgree) holder;
        myHolder.itemView.setTag(position);
        final EMMessage emMessage = mMsgList.get(position);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
        try {
            EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
            Map<String, String> params = customMessageBody.getParams();
            JSONObject jsonObject = new JSONObject(params);
            String isAgree = jsonObject.optString("isAgree");
            final String mode = jsonObject.optString("mode");
            String date = jsonObject.optString("date");
            // Mode "1" is labelled as a phone interview and any other mode as a video call. The
            // same test later decides what the call button does.
            if ("10201".equals(isAgree)) {
                myHolder.mTitle.setText("对方已同意，请准时面试");
                myHolder.isGone.setVisibility(View.VISIBLE);
                if (mode.equals("1")) {
                    myHolder.mInterVIewMode.setText("电话面试");
                } else {
                    myHolder.mInterVIewMode.setText("视频通话");
                }
                myHolder.mInterviewTime.setText(date);
                myHolder.mContent.setText("面试邀请");
            } else {
                myHolder.mTitle.setText("对方已拒绝了您的面试邀请");
                myHolder.isGone.setVisibility(View.GONE);
            }
            // Your own sent answer never shows the call section, whatever isAgree says.
            if (emMessage.direct() == EMMessage.Direct.SEND) {
                myHolder.isGone.setVisibility(View.GONE);
            }

            String phoneNum = jsonObject.optString("phone");
            myHolder.mCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode "1" opens the dialer filled with the "phone" parameter, and the user
                    // must still confirm the call. Other modes start a one-to-one video call to
                    // the message's sender.
                    if (mode.equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    } else {
                        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, emMessage.getFrom(), null, EaseVideoCallActivity.class);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * offer
     */
    private void initOffer(RecyclerView.ViewHolder holder, final int position) {
        // Offer rows show a fixed title. The time text and visibility set here are replaced
        // straight away, since setMsgTime always sets both.
        SendOffer myHolder = (SendOffer) holder;
        myHolder.itemView.setTag(position);
        EMMessage emMessage = mMsgList.get(position);
        myHolder.mTitle.setText("您已发送offer");
        myHolder.mMsgTime.setText("");
        myHolder.mMsgTime.setVisibility(View.GONE);
        setMsgTime(myHolder.mMsgTime, position, emMessage);
    }

    /**
     * 设置消息的时间
     */
    private void setMsgTime(TextView mMsgTime, int position, EMMessage emMessage) {
        long msgTime = emMessage.getMsgTime();
        // With a full newest page (mOffset 18), pages start at 0, 18, 36 and so on. For example,
        // row 18 always shows a time, and row 19 shows one only if it came more than 5 minutes
        // after row 18.
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if (position != 0 && position % PAGE_MESSAGE_COUNT != 0) {
                long lastTime = mMsgList.get(position - 1).getMsgTime();
                long dTime = msgTime - lastTime;

                if (dTime > 1000 * 60 * 5) {
                    mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                    mMsgTime.setVisibility(View.VISIBLE);
                } else {
                    mMsgTime.setVisibility(View.GONE);
                }

            } else {
                mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                mMsgTime.setVisibility(View.VISIBLE);
            }
        } else {
            // After a short load, page starts are 0, mOffset and mOffset plus each multiple of 18.
            // With mOffset 5, rows 0, 5, 23 and 41 always show a time. Row 3 gives (3-5)%18 = -2,
            // so it follows the 5-minute rule.
            if (position != 0 && position != mOffset && (position - mOffset) % PAGE_MESSAGE_COUNT != 0) {
                long lastTime = mMsgList.get(position - 1).getMsgTime();
                long dTime = msgTime - lastTime;

                if (dTime > 1000 * 60 * 5) {
                    mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                    mMsgTime.setVisibility(View.VISIBLE);
                } else {
                    mMsgTime.setVisibility(View.GONE);
                }

            } else {
                mMsgTime.setText(new TimeFormat(mContext, msgTime).getDetailTime());
                mMsgTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 防止重复点击
     */
    private boolean checkDouble() {
        // Accepts a click only if more than 2000 ms have passed since the last accepted one, and
        // only accepted clicks move firstTime. For example, a click 1500 ms later returns false,
        // and one 2500 ms later returns true.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {//判断两次点击的时间间隔（2秒）
            firstTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holder for offer rows: a title and a time label.
     */
    private class SendOffer extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mMsgTime;

        public SendOffer(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mTitle);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * Holder for interview answer rows. isGone wraps the mode, time and call button that
     * initInterviewAgree shows or hides.
     */
    private class InterviewAgree extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mInterviewTime;
        private final TextView mInterVIewMode;
        private final TextView mCall;
        private final TextView mMsgTime;

        public InterviewAgree(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mTitle);
            isGone = itemView.findViewById(R.id.isGone);
            mContent = itemView.findViewById(R.id.mContent);
            mInterviewTime = itemView.findViewById(R.id.mInterviewTime);
            mInterVIewMode = itemView.findViewById(R.id.mInterVIewMode);
            mCall = itemView.findViewById(R.id.mCall);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * Holder for interview invite rows. Only the title, time and isGone section are used by
     * initInterviewInvite.
     */
    private class InterviewInvite extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mInterviewTime;
        private final TextView mInterVIewMode;
        private final TextView mRefuse;
        private final TextView mAgree;
        private final TextView mMsgTime;

        public InterviewInvite(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mTitle);
            isGone = itemView.findViewById(R.id.isGone);
            mContent = itemView.findViewById(R.id.mContent);
            mInterviewTime = itemView.findViewById(R.id.mInterviewTime);
            mInterVIewMode = itemView.findViewById(R.id.mInterVIewMode);
            mRefuse = itemView.findViewById(R.id.mRefuse);
            mAgree = itemView.findViewById(R.id.mAgree);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * Holder for resume answer rows. isGone wraps the preview section.
     */
    private class ReceiveNotes extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final LinearLayout isGone;
        private final TextView mContent;
        private final TextView mPreview;
        private final TextView mMsgTime;

        public ReceiveNotes(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mTitle);
            isGone = itemView.findViewById(R.id.isGone);
            mContent = itemView.findViewById(R.id.mContent);
            mPreview = itemView.findViewById(R.id.mPreview);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }

    /**
     * Holder for resume request rows. It records the original content colour, agree colour and
     * image so that open cards can undo the greyed style on recycled rows.
     */
    private class RequestSendNotes extends RecyclerView.ViewHolder {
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
            mTitle = itemView.findViewById(R.id.mTitle);
            mIsSend = itemView.findViewById(R.id.mIsSend);
            mContent = itemView.findViewById(R.id.mContent);
            mRefuse = itemView.findViewById(R.id.mRefuse);
            mOfferImg = itemView.findViewById(R.id.mOfferImg);
            mAgree = itemView.findViewById(R.id.mAgree);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
            // These must be read here, before any bind changes them, so that they hold the
            // layout's own styling.
            mContentColors = mContent.getTextColors();
            mAgreeColors = mAgree.getTextColors();
            mOfferDrawable = mOfferImg.getDrawable();
        }
    }

    /**
     * Receives the adapter position of a tapped row, read from the tag the init methods set.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for sent text rows, with avatar, hidden nickname, emoji-capable content, receipt
     * label and time.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView mUserImg;
        private final TextView mType;
        private final TextView mUserName;
        private final EmojiTextview mContent;
        private final TextView mReceipt;
        private final TextView mMsgTime;

        public SendViewHolder(View itemView) {
            super(itemView);
            mUserImg = itemView.findViewById(R.id.mUserImg);
            mType = itemView.findViewById(R.id.mType);
            mUserName = itemView.findViewById(R.id.mUserName);
            mContent = itemView.findViewById(R.id.mContent);
            mReceipt = itemView.findViewById(R.id.mReceipt);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }


    /**
     * Holder for received text rows. It has the same views as SendViewHolder, and its receipt
     * label is never set by this adapter.
     */
    public static class ReceiveHolder extends RecyclerView.ViewHolder {
        private final CircleImageView mUserImg;
        private final TextView mType;
        private final TextView mUserName;
        private final EmojiTextview mContent;
        private final TextView mReceipt;
        private final TextView mMsgTime;

        public ReceiveHolder(View itemView) {
            super(itemView);
            mUserImg = itemView.findViewById(R.id.mUserImg);
            mType = itemView.findViewById(R.id.mType);
            mUserName = itemView.findViewById(R.id.mUserName);
            mContent = itemView.findViewById(R.id.mContent);
            mReceipt = itemView.findViewById(R.id.mReceipt);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Fills a greeting card about a student. Body parameters decide the switch view, and a
     * ChatHelloBean built from the message supplies name, avatar, sex, school, major and hope
     * details. Tapping the card opens the student's page.
     */
    private void initPOsitionInfo(RecyclerView.ViewHolder holder, final int position) {
        EMMessage emMessage = mMsgList.get(position);
        EMCustomMessageBody customMessageBody = ((EMCustomMessageBody) ((EMMessage) emMessage).getBody());
        Map<String, String> params = customMessageBody.getParams();
        JSONObject jsonObject = new JSONObject(params);
        MyLogUtils.e("chatinfoposition====", new Gson().toJson(emMessage));
        positionInfo myholder = (positionInfo) holder;
        TimeFormat format = new TimeFormat(mContext, mMsgList.get(position).getMsgTime());
        setMsgTime(myholder.mMsgTime, position, mMsgList.get(position));
        // The bean is filled by turning the whole EMMessage into JSON with Gson and reading it
        // back, so only fields whose names match that serialized form get values.
        ChatHelloBean bean = new Gson().fromJson(new Gson().toJson(emMessage), ChatHelloBean.class);
        ImageLoad.loadHeadImageBoyErr(bean.getStudentAvatar(),myholder.mUserAvatar);
        myholder.mStudentName.setText(bean.getStudentName());
        // Sex "1" shows the boy icon, and every other value, including null, shows the girl icon.
        if ("1".equals(bean.getStudentSex())) {
            ImageLoad.loadImage(R.drawable.sex_boy, myholder.mStudentSex);
        } else {
            ImageLoad.loadImage(R.drawable.sex_girl, myholder.mStudentSex);
        }
        myholder.mStudentAge.setText(bean.getStudentAge());
        myholder.mSchoolName.setText(bean.getStudentSchoolName());
        myholder.mMajor.setText(bean.getStudentMajor());
        // The hope fields are filled only when isOnline is the string "true". Otherwise the
        // section keeps its layout's visibility and any text a recycled holder already had.
        if (bean.getIsOnline().equals("true")) {
            myholder.mIsOnline.setVisibility(View.VISIBLE);
            myholder.mHopeIndustry.setText(bean.getIndustry());
            myholder.mHopePosition.setText(bean.getPosition());
            myholder.mHopeCity.setText(bean.getHopeCity());
            myholder.mHopePosition.setText(bean.getPosition());
            myholder.mHopeSalary.setText(bean.getHopeSalary());
        }
        myholder.mTime.setText(format.getDetailTime());
        myholder.mStudentNameTime.setText("由" + bean.getStudentName() + "发起的沟通");
        try {
            String type = "";
            // mType is read from the body parameters, not from message attributes. "101" hides the
            // switch view, and any other value or a missing key shows it.
            if (jsonObject.has("mType")) {
                type = jsonObject.optString("mType");
            }
            if ("101".equals(type)) {
                myholder.mSwich.setVisibility(View.GONE);
            } else {
                myholder.mSwich.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the adapter-wide row listener set in onCreateViewHolder, so this row opens
        // WebViewActivity with the student id and type 5 instead of calling the item click
        // listener. An empty id does nothing.
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getStudentId())) {
                    return;
                }
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("id", bean.getStudentId());
                intent.putExtra("type", 5);
                mContext.startActivity(intent);
            }
        });
    }

    private class positionInfo extends RecyclerView.ViewHolder {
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
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
            mUserAvatar = itemView.findViewById(R.id.mUserAvatar);
            mStudentName = itemView.findViewById(R.id.mStudentName);
            mStudentSex = itemView.findViewById(R.id.mStudentSex);
            mStudentAge = itemView.findViewById(R.id.mStudentAge);
            mSchoolName = itemView.findViewById(R.id.mSchoolName);
            mMajor = itemView.findViewById(R.id.mMajor);
            mHopeIndustry = itemView.findViewById(R.id.mHopeIndustry);
            mHopePosition = itemView.findViewById(R.id.mHopePosition);
            mHopeCity = itemView.findViewById(R.id.mHopeCity);
            mHopeSalary = itemView.findViewById(R.id.mHopeSalary);
            mTime = itemView.findViewById(R.id.mTime);
            mStudentNameTime = itemView.findViewById(R.id.mStudentNameTime);
            mIsOnline = itemView.findViewById(R.id.mIsOnline);
            mSwich = itemView.findViewById(R.id.mSwich);
        }
    }

    /**
     * Consider rows only show a time. The row has no other bound data and no tag is set.
     */
    private void initConsider(RecyclerView.ViewHolder holder, int position) {
        consider myholder = (consider) holder;
        setMsgTime(myholder.mMsgTime, position, mMsgList.get(position));
    }

    private class consider extends RecyclerView.ViewHolder {
        private final TextView mMsgTime;

        public consider(View itemView) {
            super(itemView);
            mMsgTime = itemView.findViewById(R.id.mMsgTime);
        }
    }

}
