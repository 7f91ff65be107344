/*
 * Shows comment records as tag-like round buttons, each reading the user name, a space and the
 * comment text, and reports row taps by position. setList swaps in the caller's list and redraws.
 * On attachment the adapter remembers the first RecyclerView. If that view's layout manager is a
 * GridLayoutManager, it installs a span lookup that forwards to the lookup already present.
 */
package company.com.lemondm.yixiaozhao.Anchor.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import company.com.lemondm.yixiaozhao.Bean.CommentListBean;
import company.com.lemondm.yixiaozhao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TipListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    private View VIEW_FOOTER;
    private View VIEW_HEADER;
    private RecyclerView mRecyclerView;
    /**
     * The constructor argument or setList replaces this without copying. A null list gives zero
     * rows, so no bind happens.
     */
    private List<CommentListBean.Result.Records> data = new ArrayList<>();

    private Context mContext;

    public TipListAdapter(Context context, List<CommentListBean.Result.Records> data) {
        this.mContext = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = (View) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_tip_list, viewGroup, false);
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

    /**
     * A new list always replaces the current one. A null list yields zero rows.
     */
    public void setList(List<CommentListBean.Result.Records> list) {
        this.data = list;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        initViewData(holder, i);
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        QMUIRoundButton rbName;

        public MyHolder(View itemView) {
            super(itemView);
            rbName = itemView.findViewById(R.id.rb_name);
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
        try {
            // Only the first non-null RecyclerView is remembered, and later attachments leave the
            // field unchanged.
            if (this.mRecyclerView == null && this.mRecyclerView != mRecyclerView) {
                this.mRecyclerView = mRecyclerView;
            }
            // Runs on every attachment, even when the stored RecyclerView is an earlier one.
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            final GridLayoutManager.SpanSizeLookup previousLookup = gridManager.getSpanSizeLookup();
            // Wraps rather than replaces. Span sizes stay those of the previous lookup, and each
            // call adds one more wrapping layer.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    return previousLookup.getSpanSize(position);
                }

            });

        }

    }

    /**
     * 初始化数据
     */
    private void initViewData(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        // The position tag is set before the null check, so a row with a null record still reports
        // its position when tapped.
        myHolder.itemView.setTag(position);
        CommentListBean.Result.Records record = data.get(position);
        if (record != null) {
            try {
               // Null name or content prints as "null", e.g. user "amy" with content "hi" shows
               // "amy hi".
               myHolder.rbName.setText(record.getUserName() + " " + record.getContent());
            } catch (Exception e) {
            }
        }
    }

    private String getDate(long time) {
        final SimpleDateFormat sf = new SimpleDateFormat("dd-mm-yyyy");
        //创建指定时间对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((int) time);

        // Formatted in the device's default time zone and locale.
        return sf.format(calendar.getTime());
    }

}
