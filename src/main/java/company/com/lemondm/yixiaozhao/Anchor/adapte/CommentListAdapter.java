/*
 * Binds live-room chat records to rows that have a name label and emoji-capable content text, and
 * turns taps and long presses on those rows into callbacks, popups and a balance lottery dialog.
 * setList refills the shared data list and redraws. onBindViewHolder tags each row with its
 * position so the single row click handler can report it. Each bind sets visibility, colours and
 * listeners from the record's content and identity, the userId stored in preferences, and the
 * balanceLotteryEnabled and isAnchor flags. The pin and gift callbacks must be set before the user
 * acts, because they are read at tap time or handed to a newly built dialog.
 */
package company.com.lemondm.yixiaozhao.Anchor.adapte;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;

import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Bean.CommentListBean2;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogBalanceLottery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    /**
     * Created once in the constructor and public. setList refills this same list instead of
     * replacing it, so other holders of the reference see the new contents.
     */
    public List<CommentListBean2.Result> data;
    private Context mContext;
    private ToTopListener toTopListener;
    boolean balanceLotteryEnabled;
    String liveAnchorId = "";
    String liveId = "";
    /**
     * A new dialog replaces this on each qualifying name tap, so only the latest one is held.
     */
    private DialogBalanceLottery balanceLotteryDialog;
    private GiveSuccessCallback giveSuccessCallback;
    /**
     * Read during bind, so rows already on screen keep their old long-press behaviour until they
     * are bound again after setAnchor.
     */
    private boolean isAnchor = false;

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so they change whenever rows shift.
        return position;
    }

    public CommentListAdapter(Context context, boolean balanceLotteryEnabled, String liveAnchorId, String liveId) {
        this.mContext = context;
        data = new ArrayList<>();
        this.balanceLotteryEnabled = balanceLotteryEnabled;
        this.liveAnchorId = liveAnchorId;
        this.liveId = liveId;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_comment_list, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        // One listener serves all rows and relies on the Integer tag written in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setList(List<CommentListBean2.Result> list) {
        // Clears and copies rather than keeping the caller's list. A null argument makes addAll
        // throw NullPointerException after data has already been emptied.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The tag must be rewritten on every bind, because a recycled row still carries the
        // position of the record it showed before.
        holder.itemView.setTag(i);
        initViewData(holder, i);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        EmojiTextview tvContent;
        TextView tvName;
        LinearLayout contentLl;

        public MyHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvName = itemView.findViewById(R.id.tv_name);
            contentLl = itemView.findViewById(R.id.content_ll);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
    }

    /**
     * 初始化数据
     */
    private void initViewData(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        CommentListBean2.Result record = data.get(position);
        if (record != null) {
            try {
                String userName = record.getUserName();
                String content = record.getContent();
                // The current user's id from preferences, defaulting to empty. It is compared
                // below with the record's user id to decide whether the name label is tappable.
                String userId = PrefUtils.getString(mContext, "userId", "");
                // Presence notices are matched by exact content. The name label is hidden and the
                // content shows the user name, a space and a fixed suffix, e.g. user "u1" leaving
                // gives "u1 走了".
                if ("离开直播间".equals(record.getContent())) {
                    myHolder.tvName.setVisibility(View.GONE);
                    myHolder.tvContent.setTextColor(Color.WHITE);
                    myHolder.tvContent.setText(record.getUserName() + " " + "走了");
                } else if ("进入直播间".equals(record.getContent())) {
                    myHolder.tvName.setVisibility(View.GONE);
                    myHolder.tvContent.setTextColor(Color.WHITE);
                    myHolder.tvContent.setText(record.getUserName() + " " + "来了");
                } else {
                    // Identity 1 shows the name in red, 2 in yellow, and 0 hides it. Any other
                    // value leaves the name's visibility and colour as the recycled row had them.
                    if (record.getIdentity() == 1) {
                        myHolder.tvName.setVisibility(View.VISIBLE);
                        myHolder.tvName.setTextColor(Color.RED);
                        myHolder.tvContent.setTextColor(Color.WHITE);
                    } else if (record.getIdentity() == 2) {
                        myHolder.tvName.setVisibility(View.VISIBLE);
                        myHolder.tvName.setTextColor(Color.parseColor("#F5E929"));
                        myHolder.tvContent.setTextColor(Color.WHITE);
                    } else if (record.getIdentity() == 0) {
                        myHolder.tvName.setVisibility(View.GONE);
                        myHolder.tvContent.setTextColor(Color.WHITE);
                    }
                    // Concatenating with an empty string turns a null content into the text
                    // "null".
                    myHolder.tvContent.setText("" + content);
                    myHolder.tvName.setText(userName + ":");
                    // The record's user id is made a string before comparing. On a match the
                    // listener is cleared, so a recycled row cannot keep a tap handler meant for
                    // another user.
                    if (!userId.equals(record.getUserId() + "")) {
                        myHolder.tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked at tap time, but the flag only changes through the
                                // constructor.
                                if (balanceLotteryEnabled) {
                                    initBalanceLotteryDialog(record.getUserId(), userName);
                                }
                            }
                        });
                    } else {
                        myHolder.tvName.setOnClickListener(null);
                    }
                }
                // Also reached for presence notices. A fresh builder and long-press listener are
                // made on every bind, replacing the previous ones.
                if (isAnchor && record.getIdentity() != 0) {
                    XPopup.Builder builder = new XPopup.Builder(mContext).autoDismiss(true).watchView(myHolder.contentLl);
                    myHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            builder.asAttachList(new String[]{"置顶", "复制文本"}, null,
                                    (which, text) -> {
                                        // Index 0 is the first popup entry (pin to top), index 1
                                        // the second (copy text).
                                        if (which == 0) {
                                            if (toTopListener != null) {
                                                toTopListener.commentToTop(record);
                                            }
                                        } else if (which == 1) {
                                            // Passes the text currently shown in the row, not the
                                            // record's raw content. For a presence notice that is
                                            // the composed name-plus-suffix line.
                                            copyText(myHolder.tvContent.getText().toString());
                                        }
                                    }).show();
                            return true;
                        }
                    });
                } else {
                    myHolder.contentLl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            copyText(myHolder.tvContent.getText().toString());
                            return true;
                        }
                    });
                }

            } catch (Exception e) {
            }
        }
    }

    private void copyText(String text) {
    }

    private String getDate(long time) {
        final SimpleDateFormat sf = new SimpleDateFormat("dd-mm-yyyy");
        //创建指定时间对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((int) time);
        // Formatted in the device's default time zone and locale, which Calendar.getInstance picks
        // up.
        return sf.format(calendar.getTime());
    }

    public void setGiveSuccessCallback(GiveSuccessCallback giveSuccessCallback) {
        this.giveSuccessCallback = giveSuccessCallback;
    }

    public interface GiveSuccessCallback {
        void giveSuccess(String giveUserId, String giveUserName);
    }

    public interface ToTopListener {
        void commentToTop(CommentListBean2.Result record);
    }

    public void setToTopListener(ToTopListener toTopListener) {
        this.toTopListener = toTopListener;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    private void initBalanceLotteryDialog(String userId, String userName) {
        balanceLotteryDialog = new DialogBalanceLottery(mContext, userId, liveAnchorId, liveId, userName);
        // The adapter's current callback value is handed over when the dialog is built, so setting
        // a new callback on the adapter later does not change a dialog already created.
        balanceLotteryDialog.setGiveSuccessCallback(giveSuccessCallback);

        balanceLotteryDialog.show();
    }
}
