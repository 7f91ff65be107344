/*
 * Shows the chosen entries of one selection list, each with a clear button, optionally wrapped by
 * a single header and footer view. The type string given at construction decides which list in
 * ReleaseActivity the clear button removes from, and which EventBus event is posted once that list
 * is empty; the adapter then redraws. Header and footer handling matches LabelAdapter: positions
 * skip the header when mapping to data, and in a GridLayoutManager both span the full row. Row
 * taps report the data index stored in the view tag.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Bean.MajorInfoBean;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MajorChoosedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<MajorInfoBean.DataBean> data = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    /**
     * "mWelfareRv" or "majorClear" makes the clear button remove an entry; any other value only
     * redraws. It must not be null, since equals is called on it.
     */
    private String type;

    public MajorChoosedAdapter(Context mContext, List<MajorInfoBean.DataBean> dataBeans,String type) {
        this.mContext = mContext;
        // The caller's list is stored as is.
        data = dataBeans;
        this.type = type;
    }





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder = null;
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(VIEW_HEADER) {};
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(VIEW_FOOTER) {};
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_choose_major, parent, false);
        myHolder = new MyHolder(view);
        // Row taps go through onClick below; the clear icon gets its own listener on each bind.
        view.setOnClickListener(this);

        return myHolder;
    }

    @Override
    public void onClick(View view) {
        // The tag is the data index stored by initViewData.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        // Shifts by one when a header exists: with a header, position 1 binds data index 0.
        initViewData(holder, haveHeaderView() ? position - 1 : position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        int count = (data == null ? 0 : data.size());

        if (VIEW_FOOTER != null) {
            //如果有底部添加数量+1
            count++;
        }
        if (VIEW_HEADER != null) {
            //如果有头部添加数量+1
            count++;
        }

        return count;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final TextView mMajorName;
        private final ImageView mCLear;

        public MyHolder(View itemView) {
            super(itemView);
            mMajorName = (TextView) itemView.findViewById(R.id.mMajorName);
            mCLear = (ImageView) itemView.findViewById(R.id.mCLear);
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // True only while nothing is stored, so only the first attached RecyclerView is kept.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            // This is also called from the add methods, so whichever runs once both a RecyclerView
            // and a header or footer exist sets the full-row spans.
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //加头加底部主方法
    public void addHeaderView(View headerView) {
        // At most one header is allowed; a second call throws.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_HEADER = headerView;
            //头部和底部占满整行
            ifGridLayoutManager();
            //刷新
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_FOOTER = footerView;

                ifGridLayoutManager();

            // getItemCount already counts the new footer, so the count minus one is its position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void ifGridLayoutManager() {
        // There is nothing to do until attachment stores a RecyclerView.
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer fill every span of a row, and each entry takes one;
                    // isFooterView recomputes the last position from getItemCount on each call.
                    return (isHeaderView(position) || isFooterView(position)) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });

        }
    }


    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // The footer always occupies the last position.
        return haveFooterView() && position == getItemCount() - 1;
    }

    /**
     * Here position is already a data index, not an adapter position.
     */
    private void initViewData(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder;
        myHolder = (MyHolder) holder;
        MyLogUtils.e("size=====",data.get(position).getName());
        // onClick reads this back and passes it to the item click listener.
        myHolder.itemView.setTag(position);
        myHolder.mMajorName.setText(data.get(position).getName());
        // The listener captures the data index from bind time, so it acts on the entry shown when
        // the row was last bound.
        myHolder.mCLear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the welfare list, removes the entry through ReleaseActivity and posts
                // "WelfarClear" once the welfare list is empty.
                if(type.equals("mWelfareRv")){
                    ReleaseActivity.mContext.delWelfareList(data.get(position));
                    if(ReleaseActivity.mContext.getWelfareList().size()==0){
                        EventBus.getDefault().post(new MessageEvent("WelfarClear"));
                    }
                }else if(type.equals("majorClear")){
                    // For the major list, the same steps run against the major list, posting
                    // "majorClear" when it is empty.
                    ReleaseActivity.mContext.delMajor(data.get(position));
                    if(ReleaseActivity.mContext.getMajorList().size()==0){
                        EventBus.getDefault().post(new MessageEvent("majorClear"));
                    }
                }
                // Redraws every row so tags and captured indices are rebound from the current
                // data.
                MajorChoosedAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void setParams(View view) {
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.setMargins(0, 0, 0, 0);
        view.setLayoutParams(para);
    }


}
