/*
 * Single-choice name list shared by the province and city columns. Subclasses supply the row
 * layout, the starting selection and nameOf, which turns an item into its label. Each bind stores
 * the position in the row's tag, and the one click listener reads it back and hands it to
 * OnItemClickListener. Clicking does not move the selection by itself; the caller must call
 * setSelectedIndex, which redraws every row.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.R;

import java.util.List;

/**
 * 城市选择弹窗里省份、城市两列共用的名称列表，单选，点击把位置交给 OnItemClickListener
 */
public abstract class AreaListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final List<T> data;
    private final int layout;
    private OnItemClickListener mItemClickListener;
    /**
     * Position drawn as selected; any value outside 0..size-1, such as -1, highlights nothing.
     */
    private int selectedIndex;

    AreaListAdapter(List<T> data, int layout, int selectedIndex) {
        this.data = data;
        this.layout = layout;
        this.selectedIndex = selectedIndex;
    }

    abstract String nameOf(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The adapter itself is the click listener for every row, so the row identity has to come
        // from the tag.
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
        // Reset on every bind because recycled views move to new positions; onClick depends on
        // this value being current.
        myHolder.itemView.setTag(position);
        myHolder.mName.setText(nameOf(data.get(position)));
        //选中项红字
        if (selectedIndex == position) {
            myHolder.itemView.setSelected(true);
            myHolder.mName.setTextColor(Color.parseColor("#FF2A36"));
        } else {
            myHolder.itemView.setSelected(false);
            myHolder.mName.setTextColor(Color.parseColor("#333333"));
        }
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
        // A full redraw is needed so the previously selected row loses its highlight as well as
        // the new one gaining it.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mName;

        public MyHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.mName);
        }
    }
}
