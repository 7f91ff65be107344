/*
 * Two-level major browser. Each row is a first-level major, and tapping its name toggles
 * expandIndex and redraws, so at most one row shows its second-level majors. That nested list gets
 * a fresh CommonAdapter each time the expanded row binds. Tapping a second-level name starts
 * MajorChooseActivity with that major's id under "mId".
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.MajorChooseActivity;
import company.com.lemondm.yixiaozhao.Bean.PosMajorListBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;

/**
 * 一级专业列表的适配器：点一级专业展开/收起它的二级专业，点二级专业进入三级专业选择页（MajorChooseActivity，extra "mId"）。
 * 选中的专业保存在 ReleaseActivity 里，由三级页面写入
 */
public class MajorListTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PosMajorListBean.ResultBean> data = new ArrayList<>();
    private Context mContext;
    private ReleaseActivity mReleaseActivity;
    /**
     * 当前展开的一级专业，-1 为都收起
     */
    private int expandIndex = -1;

    public MajorListTopAdapter(Context mContext, ArrayList<PosMajorListBean.ResultBean> data, ReleaseActivity releaseActivity) {
        this.mContext = mContext;
        this.data = data;
        this.mReleaseActivity = releaseActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major_top, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        PosMajorListBean.ResultBean top = data.get(position);
        myHolder.mTopName.setText(top.name);
        // Highlights the name of the expanded row.
        myHolder.mTopName.setSelected(expandIndex == position);
        // The listener is re-created on every bind, so the captured position is always the row's
        // current one.
        myHolder.mTopName.setOnClickListener(v -> {
            // Example: with expandIndex 2, tapping row 2 sets -1 and collapses everything, while
            // tapping row 5 sets 5 and collapses row 2.
            expandIndex = expandIndex == position ? -1 : position;
            notifyDataSetChanged();
        });
        // A row whose child list is null or empty stays collapsed even when it is the expanded
        // index; only its name shows the highlight.
        if (expandIndex == position && top.child != null && top.child.size() > 0) {
            myHolder.mSecondList.setVisibility(View.VISIBLE);
            myHolder.mSecondList.setAdapter(new CommonAdapter<PosMajorListBean.ResultBean.ChildBean>(mContext, R.layout.item_major_second, top.child) {
                @Override
                protected void convert(ViewHolder holder, PosMajorListBean.ResultBean.ChildBean childBean, int childPosition) {
                    holder.setText(R.id.mSecondName, childBean.name);
                    holder.setOnClickListener(R.id.mSecondName, v -> {
                        //进入三级专业选择
                        Intent intent = new Intent(mContext, MajorChooseActivity.class);
                        intent.putExtra("mId", childBean.id);
                        mContext.startActivity(intent);
                    });
                }
            });
        } else {
            // Needed for recycled views that last showed an expanded row.
            myHolder.mSecondList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mTopName;
        private final RecyclerView mSecondList;

        public MyHolder(View itemView) {
            super(itemView);
            mTopName = itemView.findViewById(R.id.mTopName);
            mSecondList = itemView.findViewById(R.id.mSecondList);
            // The layout manager is set once per holder; only the nested adapter changes per bind.
            mSecondList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
