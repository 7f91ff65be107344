/*
 * Keeps a chat conversation list on screen for one signed-in user, drawing on a greenDAO table of
 * ChatListConv rows and on Hyphenate conversations. The constructor binds an adapter over mDatas
 * and loads the first page. Each page is read on a worker thread, filtered by the "JGNAME"
 * preference and sorted newest first, then handed to showData on the UI thread. getChatList copies
 * every Hyphenate conversation into the table, fetching each partner's user info, and then reloads
 * page one. Each row is drawn from the stored user-info JSON plus the live conversation's unread
 * count and last message, and can be opened or deleted.
 */
package company.com.lemondm.yixiaozhao.Utils.ChatList;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatTeacherActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Bean.ChatListConv;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.TimeFormat;
import company.com.lemondm.yixiaozhao.View.CustomCircleIamgeView;
import company.com.lemondm.yixiaozhao.greenDao.ChatListConvDao;
import company.com.lemondm.yixiaozhao.greenDao.DaoSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiConsumer;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class TeacherChatController {
    private RecyclerView mConvListView;
    /**
     * Backing list shared with the adapter built in initChatListAdapter. Every change to it is
     * followed by a notify call on that adapter, and the additions in showData and addConV run on
     * the UI thread.
     */
    private List<ChatListConv> mDatas = new ArrayList<>();
    private BaseFragment mContext;
    private RelativeLayout mRelativeLayout;
    /**
     * Only "student" and "teacher" are matched here. showData appends rows for those two values,
     * and the click handler opens ChatroomActivity for "student" and ChatTeacherActivity for
     * anything else.
     */
    private String Identity = "";

    public TeacherChatController(RecyclerView convListView, BaseFragment context,
                                 RelativeLayout relativeLayout, String identity) {
        this.mConvListView = convListView;
        this.mContext = context;
        this.mRelativeLayout = relativeLayout;
        this.Identity = identity;
        //初始化适配器并加载第一页数据
        initChatListAdapter();
        initData(0);

    }

    private void initData() {
        // Uses the current list length as the offset. With 30 rows loaded, the next query skips 30
        // and returns rows 31 to 60.
        initData(mDatas.size());
    }

    /**
     * 分页获取数据库中的会话
     */
    private void initData(final int offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each page holds at most 30 rows belonging to the account stored under "JGNAME",
                // newest LastMsgTime first. The query runs off the main thread.
                final QueryBuilder<ChatListConv> chatListConvQueryBuilder = MyApplication.getApp().getDaoSession().
                        queryBuilder(ChatListConv.class)
                        .where(ChatListConvDao.Properties.Id.eq(PrefUtils.getString(MyApplication.mContext, "JGNAME", "")))
                        .offset(offset).limit(30).orderDesc(ChatListConvDao.Properties.LastMsgTime);
                final List<ChatListConv> list = new ArrayList<>();
                list.addAll(chatListConvQueryBuilder.list());
                final Activity activity = mContext.getActivity();
                // If the fragment is no longer attached, the loaded page is dropped and neither
                // showData nor finishRefresh runs.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData(list, offset);
                    }
                });

            }
        }).start();
    }

    /**
     * 获取下一页数据
     */
    public void getNextPage() {
        initData();
    }

    public void showData(List<ChatListConv> listDatas, int offset) {
        // Offset 0 means a fresh load, so the old rows are replaced rather than appended to.
        if (offset == 0) {
            mDatas.clear();
        }
        // For any Identity other than these two nothing is added, so after a fresh load the list
        // stays empty and the empty view is shown.
        if (Identity.equals("student")) {
            mDatas.addAll(listDatas);
        } else if (Identity.equals("teacher")) {
            mDatas.addAll(listDatas);
        }

        // mRelativeLayout is made visible only when no rows remain after this load.
        if (mDatas.size() <= 0) {
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }

        mConvListView.getAdapter().notifyDataSetChanged();//刷新适配器
        // Ends the fragment's refresh state once per page, whether or not the page had rows.
        mContext.finishRefresh();
    }

    //新增一个会话
    public void addNewConv(EMConversation conversation) {

    }

    /**
     * Builds a list row for one conversation from the partner's Hyphenate user info. The owner id
     * is read at once on the calling thread, while the rest is filled in inside the asynchronous
     * callback.
     */
    public void addConV(final EMConversation conv) {
        final ChatListConv chatListConv = new ChatListConv();
        chatListConv.setId(PrefUtils.getString(mContext.getActivity(), "JGNAME", ""));
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId
                (new String[]{conv.conversationId()}, new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> map) {
                        // The result map is keyed by user id, so the partner's info is looked up
                        // with the same conversation id that was requested.
                        EMUserInfo userInfo = map.get(conv.conversationId());
                        List<ChatListConv> list = MyApplication.app
                                .getDaoSession().queryBuilder(ChatListConv.class)
                                .where(ChatListConvDao.Properties.TargetId.eq(userInfo.getUserId())).list();

                        // Copying isTop and isDel from a stored row with the same target keeps an
                        // existing pinned or deleted state when the row is rebuilt.
                        if (list.size() > 0) {
                            MyLogUtils.e("sql===", list.get(0).getIsTop() + "chauxn===" + list.get(0).getTargetId());
                            chatListConv.setIsTop(list.get(0).getIsTop());
                            chatListConv.setIsDel(list.get(0).getIsDel());
                            MyLogUtils.e("sql=== ===", chatListConv.getIsTop() + "++++++====isTop");
                        }

                        chatListConv.setTargetId(userInfo.getUserId());
                        // With no last message the time stays null.
                        Date lastMessageTime = conv.getLastMessage() == null ? null : new Date(conv.getLastMessage().getMsgTime());
                        chatListConv.setLastMsgTime(lastMessageTime);
                        chatListConv.setConv(new Gson().toJson(userInfo));
                        // The callback may arrive off the UI thread, so the list change and the
                        // refresh are posted to the RecyclerView.
                        mConvListView.post(() -> {
                            mDatas.add(chatListConv);
                            mRelativeLayout.setVisibility(View.GONE);
                            mConvListView.getAdapter().notifyDataSetChanged();
                        });
                        MyApplication.addChatList(chatListConv);
                    }

                    // Failures are ignored: no row is added and nothing is handed on.
                    @Override
                    public void onError(int i, String s) {
                    }
                });

        }


    public void Refresh() {
        // Reloads from offset 0, which makes showData clear mDatas before the first page is added.
        initData(0);//刷新数据
    }

    //删除一个会话
    public void delConv(EMConversation conversation) {
        // Removes every row whose target id matches the conversation id, so all rows for that
        // partner go.
        mDatas.removeIf(conv -> conv.getTargetId().equals(conversation.conversationId()));
        mConvListView.getAdapter().notifyDataSetChanged();
    }

    public void setTopConv(final EMConversation conv) {

    }

    public void getChatList() {
        // Runs on a worker thread because it blocks on the latch below until every user-info
        // request has answered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
                if (allConversations == null) {
                    return;
                }
                // Map.forEach needs API level 24. On older devices the sync is skipped and only
                // the stored rows are reloaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // One count per conversation. Each user-info callback counts down once, on
                    // success or on error, so await returns after all have answered. With zero
                    // conversations it returns at once.
                    final CountDownLatch latch = new CountDownLatch(allConversations.size());
                    allConversations.forEach(new BiConsumer<String, EMConversation>() {
                        @Override
                        public void accept(String targetId, EMConversation conversation) {
                            final DaoSession daoSession = MyApplication.app.getDaoSession();
                            final ChatListConv chatListConv = new ChatListConv();
                            EMClient.getInstance().userInfoManager().fetchUserInfoByUserId
                                    (new String[]{targetId}, new EMValueCallBack<Map<String, EMUserInfo>>() {
                                        @Override
                                        public void onSuccess(Map<String, EMUserInfo> map) {
                                            EMUserInfo userInfo = map.get(targetId);
                                            // Keeps the stored isTop and isDel of this partner, in
                                            // the same way as addConV.
                                            List<ChatListConv> list = daoSession.queryBuilder(ChatListConv.class)
                                                    .where(ChatListConvDao.Properties.TargetId.eq(userInfo.getUserId())).list();
                                            if (list.size() > 0) {
                                                chatListConv.setIsTop(list.get(0).getIsTop());
                                                chatListConv.setIsDel(list.get(0).getIsDel());
                                            }
                                            // Each synced row is tagged with the account id, so
                                            // the paged query in initData can find it.
                                            String JiguangName = PrefUtils.getString(MyApplication.mContext,"JGNAME","");
                                            chatListConv.setId(JiguangName);
                                            chatListConv.setTargetId(userInfo.getUserId());
                                            Date lastMessageTime = conversation.getLastMessage() == null ? null : new Date(conversation.getLastMessage().getMsgTime());
                                            chatListConv.setLastMsgTime(lastMessageTime);
                                            chatListConv.setConv(new Gson().toJson(userInfo));

                                            // insertOrReplace overwrites a row with the same key
                                            // instead of failing, so a repeated sync updates the
                                            // stored rows.
                                            daoSession.getChatListConvDao().insertOrReplace(chatListConv);
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            latch.countDown();
                                        }
                                    });
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. The reload below still runs with whatever
                        // rows were written.
                        Thread.currentThread().interrupt();
                    }
                }
                // Refresh starts its own worker thread and posts the result to the UI, so it can
                // be called from this thread.
                Refresh();
            }
        }).start();
    }

    private void initChatListAdapter() {
        mConvListView.setAdapter(new CommonAdapter<ChatListConv>(mContext.getContext(),
                R.layout.item_chat_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final ChatListConv mConv, final int position) {
                CustomCircleIamgeView mUserImg = holder.getView(R.id.mUserImg);
                // Unread count and last message come from the live Hyphenate conversation. Name
                // and avatar come from the user-info JSON stored in the row.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mConv.getTargetId());
                EMUserInfo userInfo = new Gson().fromJson(mConv.getConv(), EMUserInfo.class);
                // A null or empty avatar URL falls back to the launcher icon.
                if (userInfo.getAvatarUrl() == null || "".equals(userInfo.getAvatarUrl())) {
                    ImageLoad.loadImage(R.mipmap.ic_launcher, mUserImg);
                } else {
                    ImageLoad.loadImage(userInfo.getAvatarUrl(), mUserImg);
                }
                // An empty nickname is replaced by a fixed placeholder text.
                holder.setText(R.id.mUserName, userInfo.getNickname().equals("") ? "暂无" : userInfo.getNickname());
                if (conversation.getUnreadMsgCount() > 0) {
                    // Counts from 1 to 99 are shown as they are; 100 or more shows the text "99".
                    if (conversation.getUnreadMsgCount() < 100)
                        holder.setText(R.id.mMsgCount, String.valueOf(conversation.getUnreadMsgCount()));
                    else holder.setText(R.id.mMsgCount, "99");
                    holder.setVisible(R.id.mMsgCount, true);
                } else {
                    holder.setVisible(R.id.mMsgCount, false);
                }
                // The pin button label depends on isTop: 1 gives the unpin text, and any other
                // value gives the pin text.
                if (mConv.getIsTop() == 1) {
                    holder.setText(R.id.mIstop, "取消置顶");
                } else {
                    holder.setText(R.id.mIstop, "置顶");
                }
                if (conversation.getLastMessage() != null) {
                    String content = "";
                    // Only text and custom messages set content. Any other type leaves content
                    // empty, and the time is still set below.
                    switch (conversation.getLastMessage().getType()) {
                        case TXT:
                            content = ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage();
                            TimeFormat myFormat = new TimeFormat(mContext, conversation.getLastMessage().getMsgTime());
                            holder.setText(R.id.mContent, content);
                            holder.setText(R.id.mMsgTime, myFormat.getTime());
                            break;
                        case CUSTOM:
                            EMCustomMessageBody messageBody = (EMCustomMessageBody) conversation.getLastMessage().getBody();
                            // The custom body's params become a JSONObject whose "content" is the
                            // default text. A listed "status" value replaces it with a fixed
                            // message.
                            JSONObject jsonObject = new JSONObject(messageBody.getParams());
                            content = jsonObject.optString("content");
                            try {
                                // Sent and received messages share most status texts but differ
                                // for "601", "1031" and "104". A status that is not listed keeps
                                // the "content" value.
                                if (conversation.getLastMessage().direct() == EMMessage.Direct.SEND) {
                                    switch (jsonObject.optString("status")) {
                                        case "601":
                                            content = "";
                                            break;
                                        case "101":
                                            // A "belong" of "0" selects the first wording, and any
                                            // other value selects the second.
                                            content = jsonObject.optString("belong").equals("0") ? "您已发起查看简历请求" : "对方请求发送附件简历";
                                            break;
                                        case "1011":
                                            // The text is chosen first on "belong" and then on
                                            // whether "isAgree" equals "10101". Any other isAgree
                                            // value gives the refusal text.
                                            content = jsonObject.optString("belong").equals("0") ?
                                                    (jsonObject.optString("isAgree").equals("10101") ? "对方已同意发送简历，请查收" : "对方拒绝了您的简历请求") :
                                                    (jsonObject.optString("isAgree").equals("10101") ? "您已接收了对方的简历" : "您已拒绝了对方的简历请求");
                                            break;
                                        case "102":
                                            content = "您已发起面试邀请";
                                            break;
                                        case "1021":
                                            // Any isAgree other than "10201" gives the refusal
                                            // text.
                                            content = jsonObject.optString("isAgree").equals("10201") ? "对方已同意，请准时面试" : "对方已拒绝了您的面试邀请";
                                            break;
                                        case "103":
                                            content = "您向对方发送了offer";
                                            break;
                                        case "1031":
                                            content = "";
                                            break;
                                        case "104":
                                            content = "您已将对方列为备选人才";
                                    }
                                } else {
                                    switch (jsonObject.optString("status")) {
                                        case "601":
                                            content = "我切换了沟通职位，请记得查看";
                                            break;
                                        case "101":
                                            content = jsonObject.optString("belong").equals("0") ? "您已发起查看简历请求" : "对方请求发送附件简历";
                                            break;
                                        case "1011":
                                            content = jsonObject.optString("belong").equals("0") ?
                                                    (jsonObject.optString("isAgree").equals("10101") ? "对方已同意发送简历，请查收" : "对方拒绝了您的简历请求") :
                                                    (jsonObject.optString("isAgree").equals("10101") ? "您已接收了对方的简历" : "您已拒绝了对方的简历请求");
                                            break;
                                        case "102":
                                            content = "您已发起面试邀请";
                                            break;
                                        case "1021":
                                            content = jsonObject.optString("isAgree").equals("10201") ? "对方已同意，请准时面试" : "对方已拒绝了您的面试邀请";
                                            break;
                                        case "103":
                                            content = "您向对方发送了offer";
                                            break;
                                        case "1031":
                                            content = null;
                                            break;
                                        case "104":
                                            content = "对方已将您列为备选人才";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Applied after the switch, so every message type gets its content and a
                    // formatted time from the last message.
                    TimeFormat customTime = new TimeFormat(mContext, conversation.getLastMessage().getMsgTime());
                    holder.setText(R.id.mContent, content);
                    holder.setText(R.id.mMsgTime, customTime.getTime());
                } else {
                    try {
                        // Without a last message the stored LastMsgTime is used. A null or 0 time
                        // leaves both fields as a single space.
                        if (mConv.getLastMsgTime() == null || mConv.getLastMsgTime().getTime() == 0) {
                            holder.setText(R.id.mContent, " ");
                            holder.setText(R.id.mMsgTime, " ");
                        } else {
                            TimeFormat timeFormat = new TimeFormat(mContext, mConv.getLastMsgTime().getTime());
                            holder.setText(R.id.mContent, " ");
                            holder.setText(R.id.mMsgTime, timeFormat.getTime());
                        }
                    } catch (NullPointerException e) {
                        holder.setText(R.id.mContent, " ");
                        holder.setText(R.id.mMsgTime, " ");
                    }

                }
                // The chat screen receives the partner id under "from_username": a student's row
                // opens the company-student chat room, a teacher's row the teacher chat.
                holder.setOnClickListener(R.id.mChatItem, view -> {
                    Intent intent = new Intent(mContext, Identity.equals("student") ? ChatroomActivity.class : ChatTeacherActivity.class);
                    intent.putExtra("from_username", mConv.getTargetId());
                    mContext.startActivity(intent);
                });
                holder.setOnClickListener(R.id.mDel, view1 -> {
                    // The stored row is deleted with the target id as key before the position
                    // check, so it is removed even if the holder is no longer bound.
                    MyApplication.getApp().getDaoSession().getChatListConvDao().deleteByKey(mConv.getTargetId());
                    int currentPosition = holder.getAdapterPosition();
                    // A holder that is detached or waiting for layout reports NO_POSITION; mDatas
                    // is then left unchanged.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The holder's current position is used rather than the bound one, because
                    // earlier removals with notifyItemRemoved shift rows without rebinding them.
                    mDatas.remove(currentPosition);
                    mConvListView.getAdapter().notifyItemRemoved(currentPosition);
                });
            }
        });

    }

}
