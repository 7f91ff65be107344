/*
 * Message list for a chat-room conversation. Messages enter only through the two add methods,
 * which append to an in-memory list in arrival order and redraw. Nothing here loads history from
 * the conversation. Every row uses one layout. Binding picks the sender's display name and avatar
 * and the message text, with fallbacks when either is missing.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 宣讲会聊天室（JMessage 聊天室会话）的消息列表，只显示文字消息：头像、昵称、内容（和聊天记录同一个条目布局）
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private Conversation mConv; //聊天室会话
    /**
     * List order is display order; the shown code only appends, never inserts or removes.
     */
    private List<Message> mMsgList = new ArrayList<>(); //消息

    public ChatRoomAdapter(Activity context, Conversation conv) {
        mContext = context;
        mConv = conv;
    }

    //发送成功的消息加到列表末尾
    public void addMsgToList(Message msg) {
        mMsgList.add(msg);
        // A full redraw rebinds every row for a single added message.
        notifyDataSetChanged();
    }

    //收到的聊天室消息加到列表末尾
    public void addMsgListToList(List<Message> msgs) {
        // A null batch is ignored; an empty batch still triggers a redraw.
        if (msgs == null) {
            return;
        }
        mMsgList.addAll(msgs);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_text, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        Message msg = mMsgList.get(position);
        UserInfo from = msg.getFromUser();
        // Defaults for a message without sender info: a blank name and a null avatar passed on to
        // the image loader.
        String name = "";
        String avatar = null;
        if (from != null) {
            // Uses the user name when the nickname is null or empty.
            name = TextUtils.isEmpty(from.getNickname()) ? from.getUserName() : from.getNickname();
            avatar = from.getAvatar();
        }
        holder1.mName.setText(name);
        ImageLoad.loadImageErrLogo(avatar, holder1.mAvatar);
        //只显示文字消息
        if (msg.getContent() instanceof TextContent) {
            holder1.mContent.setText(((TextContent) msg.getContent()).getText());
        } else {
            holder1.mContent.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView mAvatar; //头像
        private final TextView mName; //昵称
        private final TextView mContent; //内容

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.mUserImg);
            mName = itemView.findViewById(R.id.mUserName);
            mContent = itemView.findViewById(R.id.mContent);
        }
    }
}
