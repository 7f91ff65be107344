/*
 * Shows time slots as buttons labelled with their start and end time, and tracks one selected
 * slot. Each bind picks a colour and background from the slot's state. An occupied slot stays grey
 * whatever the selection, the slot at selectedIndex is red, and the rest are mid grey. Clicks
 * reach onClick through the button's tag, and the caller moves the selection with
 * setSelectedIndex.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Bean.TeachinTimesBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;

/**
 * 线上宣讲会可预约时间段的适配器。cloudOrder 为 true 的时间段可以预约；
 * 为 false 的已被占用，置灰且点击不回调
 */
public class TimeIsUsedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<TeachinTimesBean.ResultBean> data = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private int selectedIndex = -1;

    public TimeIsUsedAdapter(Context mContext, ArrayList<TeachinTimesBean.ResultBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_time_grid_text_item, parent, false);
        MyHolder holder = new MyHolder(view);
        // The listener sits on the button, not the whole row, so the position tag is set on the
        // button too.
        holder.mButton.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position stored at the last bind.
        int position = (Integer) view.getTag();
        //已被占用的时间段不能选
        if (mItemClickListener != null && data.get(position).cloudOrder) {
            mItemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        TeachinTimesBean.ResultBean bean = data.get(position);
        myHolder.mButton.setTag(position);
        // The label joins the two times with a hyphen, so a start of 9:00 and an end of 10:00 give
        // 9:00-10:00.
        myHolder.mButton.setText(bean.startTime + "-" + bean.endTime);
        // Checked before the selection, so an occupied slot stays grey even if selectedIndex
        // points at it.
        if (!bean.cloudOrder) {
            //已占用
            myHolder.mButton.setTextColor(Color.parseColor("#CCCCCC"));
            myHolder.mButton.setBackgroundResource(R.drawable.school_teachin_tab_bg_nochecked);
        } else if (selectedIndex == position) {
            myHolder.mButton.setTextColor(Color.parseColor("#FF2A36"));
            myHolder.mButton.setBackgroundResource(R.drawable.school_online_tab_bg);
        } else {
            myHolder.mButton.setTextColor(Color.parseColor("#7F7F7F"));
            myHolder.mButton.setBackgroundResource(R.drawable.school_teachin_tab_bg_nochecked);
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
        // Full refresh, so both the previous and the new selected slot rebind with their colours.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mButton;

        public MyHolder(View itemView) {
            super(itemView);
            mButton = itemView.findViewById(R.id.mButton);
        }
    }
}
