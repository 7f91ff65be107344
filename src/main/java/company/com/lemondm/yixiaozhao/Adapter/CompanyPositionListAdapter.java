/*
 * Paged list of job positions. setDataList keeps one growing list: page 1 replaces its contents
 * and later pages append. Each row shows name, city, company and a salary label looked up by the
 * record's salary code in a fixed table built in the constructor. A click reads the row's position
 * from its tag and passes both that position and the record at it to the listener.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司主页"在招职位"列表的适配器，分页追加
 */
public class CompanyPositionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<ProfessionListBean.ResultBean.RecordsBean> data = new ArrayList<>(); //传参过来的数据
    private OnItemClickListener mItemClickListener; //点击事件
    private Context mContext;
    //薪资
    private HashMap<String, String> salary = new HashMap<>();

    public CompanyPositionListAdapter(Context context) {
        mContext = context;
        salary.put("1", "面议");
        salary.put("2", "3 - 4k");
        salary.put("3", "4 - 5k");
        salary.put("4", "5 - 10k");
        salary.put("5", "10 - 20k");
        salary.put("6", "20 - 50k");
        salary.put("7", "50k以上");
    }

    //设置数据，第1页替换，其余页追加
    public void setDataList(List<ProfessionListBean.ResultBean.RecordsBean> records, int page) {
        // Example: page 1 with 10 records, then page 2 with 10, gives 20 rows; requesting page 1
        // again drops back to those 10.
        if (page == 1) {
            data.clear();
        }
        data.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preach_job, parent, false);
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
        ProfessionListBean.ResultBean.RecordsBean bean = data.get(position);
        holder1.itemView.setTag(position);
        holder1.mJobName.setText(bean.name);
        // A null or empty city shows the placeholder text instead.
        holder1.mCity.setText(TextUtils.isEmpty(bean.cityName) ? "暂无" : bean.cityName);
        holder1.mCompanyName.setText(bean.companyName);
        // Example: code "4" shows "5 - 10k". A code not in the table gives null from the map.
        holder1.mWages.setText(salary.get(bean.salary));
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
        void onItemClick(int position, ProfessionListBean.ResultBean.RecordsBean record);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mJobName; //职位名
        private final TextView mCity; //城市
        private final TextView mCompanyName; //公司名
        private final TextView mWages; //薪资

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mJobName = itemView.findViewById(R.id.mJobName);
            mCity = itemView.findViewById(R.id.mCity);
            mCompanyName = itemView.findViewById(R.id.mCompanyName);
            mWages = itemView.findViewById(R.id.mWages);
        }
    }
}
