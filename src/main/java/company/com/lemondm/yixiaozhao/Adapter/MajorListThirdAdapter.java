/*
 * Multi-select list of third-level majors. The chosen majors are not stored here; they live in the
 * list of the static ReleaseActivity.mContext, so that activity must be set whenever rows bind or
 * chooseMajor runs. Binding shows each name and checks the row when a chosen entry has the same
 * name. The click listener only reports the position, and chooseMajor toggles that major and
 * redraws.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Bean.MajorInfoBean;
import company.com.lemondm.yixiaozhao.Bean.PosMajorListBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级专业列表的适配器，可多选。选中的专业直接写进 ReleaseActivity.mContext 的专业列表，
 * 勾选状态按名字和该列表对照
 */
public class MajorListThirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<PosMajorListBean.ResultBean> data = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    public MajorListThirdAdapter(Context mContext, ArrayList<PosMajorListBean.ResultBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_list, parent, false);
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
        myHolder.itemView.setTag(position);
        myHolder.mLabel.setText(data.get(position).name);
        // Matching is by name, not id, so majors sharing a name always show the same check state.
        myHolder.mCheck.setSelected(findChosen(data.get(position).name) != null);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 选择/取消选择专业：未选中的加入 ReleaseActivity 的专业列表，已选中的移除
     */
    public void chooseMajor(int position) {
        // Example: tapping an unchosen major adds a new DataBean carrying its id and name. Tapping
        // it again finds that bean by name and removes it.
        PosMajorListBean.ResultBean major = data.get(position);
        MajorInfoBean.DataBean chosen = findChosen(major.name);
        if (chosen != null) {
            ReleaseActivity.mContext.delMajor(chosen);
        } else {
            MajorInfoBean.DataBean bean = new MajorInfoBean.DataBean();
            bean.setId(major.id);
            bean.setName(major.name);
            ReleaseActivity.mContext.addMajor(bean);
        }
        // Redraws all rows so every check mark follows the shared list.
        notifyDataSetChanged();
    }

    //在已选专业里按名字查找
    private MajorInfoBean.DataBean findChosen(String name) {
        // Linear scan of the chosen list that returns the first name match, or null when none
        // matches.
        List<MajorInfoBean.DataBean> chosenList = ReleaseActivity.mContext.getMajorList();
        for (MajorInfoBean.DataBean bean : chosenList) {
            // Chosen entries with a null name are skipped, and a null argument never matches.
            if (bean.getName() != null && bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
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
