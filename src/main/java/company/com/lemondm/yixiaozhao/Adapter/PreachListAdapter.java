/*
 * Paged list of online sessions. setDataList keeps one growing list: page 1 replaces its contents
 * and later pages append. Each row shows title, school, a time range and a cover image. A click
 * reads the row's position from its tag and passes that position and its record to the listener.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Bean.TeachinListBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上宣讲会列表的适配器，分页追加
 */
public class PreachListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<TeachinListBean.ResultBean.RecordsBean> data = new ArrayList<>(); //传参过来的数据
    private OnItemClickListener mItemClickListener; //点击事件
    private Context mContext;

    public PreachListAdapter(Context context) {
        mContext = context;
    }

    //设置数据，第1页替换，其余页追加
    public void setDataList(List<TeachinListBean.ResultBean.RecordsBean> records, int page) {
        // Example: page 1 with 10 records, then page 2 with 10, gives 20 rows; page 1 again resets
        // to those 10.
        if (page == 1) {
            data.clear();
        }
        data.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preach_list, parent, false);
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag set in onBindViewHolder is the row's current position, so the record passed
            // out is the one shown.
            mItemClickListener.onItemClick((Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        TeachinListBean.ResultBean.RecordsBean bean = data.get(position);
        holder1.itemView.setTag(position);
        //标题
        holder1.mTitle.setText(bean.title);
        //学校
        holder1.mSchoolName.setText(bean.schoolName);
        //时间
        holder1.mTime.setText(bean.date + " " + bean.startTime + "-" + bean.endTime);
        //封面
        ImageLoad.loadImageErrLogo(bean.logoUrl, holder1.mLogo);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //点击事件的监听
    public interface OnItemClickListener {
        void onItemClick(int position, TeachinListBean.ResultBean.RecordsBean record);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView mLogo; //封面
        private final TextView mTitle; //标题
        private final TextView mSchoolName; //学校
        private final TextView mTime; //时间

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.mLogo);
            mTitle = itemView.findViewById(R.id.mTitle);
            mSchoolName = itemView.findViewById(R.id.mSchoolName);
            mTime = itemView.findViewById(R.id.mTime);
        }
    }
}
