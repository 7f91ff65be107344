/*
 * Each row shows an entry's name and a check image that is marked only when its position equals
 * selectedIndex. A click does not change selectedIndex; it only reports the position, so the
 * listener must call setSelectedIndex to move the check mark.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Bean.SchoolSelectBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校类型（招聘方式）筛选列表的适配器，单选，点击把位置交给 OnItemClickListener
 */
public class SchoolTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this empty list with the one passed in; a null list makes
     * getItemCount return 0.
     */
    private List<SchoolSelectBean.DataBean> data = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * -1：弹窗打开时还没有选中项
     */
    private int selectedIndex = -1;

    public SchoolTypeAdapter(Context mContext, List<SchoolSelectBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_list, parent, false);
        // One adapter instance handles clicks for every row; the row's position comes from the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Set on every bind because recycled views move to new positions; onClick casts this tag
        // back to Integer.
        myHolder.itemView.setTag(position);
        myHolder.mLabel.setText(data.get(position).getName());
        // With the default -1 no row is marked.
        myHolder.mCheck.setSelected(selectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds all rows so both the old and the new selected row redraw.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mLabel;
        private final ImageView mCheck;

        public MyHolder(View itemView) {
            super(itemView);
            mLabel = itemView.findViewById(R.id.mLabel);
            mCheck = itemView.findViewById(R.id.mCheck);
        }
    }
}
