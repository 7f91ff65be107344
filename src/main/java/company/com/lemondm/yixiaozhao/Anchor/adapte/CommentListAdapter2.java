/*
 * Shows a list of plain strings as chat rows. Each row is labelled with the user name stored in
 * preferences, and newest additions appear at the top. setList adopts the caller's list and add
 * prepends to it, and both redraw the whole list. The row tag set in onBindViewHolder is what the
 * shared click handler reports.
 */
package company.com.lemondm.yixiaozhao.Anchor.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Holds whatever list setList received, not a copy, so add also changes the caller's list.
     */
    private List<String> data;
    private Context mContext;
    @Override
    public long getItemId(int position) {
        return position;
    }
    public CommentListAdapter2(Context context) {
        this.mContext = context;
        data = new ArrayList<>();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_comment_list2, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }
    public void setList(List<String> list) {
        this.data = list;
        notifyDataSetChanged();
    }
    /**
     * Prepends by reversing, appending and reversing back: [b, a] becomes [a, b], then [a, b, c],
     * then [c, b, a]. The list must be non-null and mutable, or this throws.
     */
    public void add(String name){
        Collections.reverse(data);
        data.add(name);
        Collections.reverse(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        holder.itemView.setTag(i);
        initViewData(holder, i);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        EmojiTextview tvContent;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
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
        String data1 = data.get(position);

        try {
            myHolder.tvContent.setText( data1);
            // Every row shows the same stored user name, read from preferences on each bind. It is
            // empty when none is stored.
            myHolder.tvName.setText(PrefUtils.getString(mContext,"userName","") + ":");
            // Only the content text reacts to a long press, and it passes the currently shown text
            // to copyText.
            myHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(myHolder.tvContent.getText().toString());
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }
    private void copyText(String text) {
    }
}
