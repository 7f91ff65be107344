/*
 * Shows a list of text labels in a RecyclerView, with at most one optional header view and one
 * optional footer view around them, and one label marked as selected. Adapter positions map to
 * data indices by skipping the header. For example, with a header, three labels and a footer,
 * getItemCount is 5: position 0 is the header, positions 1 to 3 show labels 0 to 2, and position 4
 * is the footer. A tap on a label reports its data index, read back from the view tag set during
 * binding. When the attached RecyclerView uses a GridLayoutManager, the header and footer span the
 * whole row.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Label texts. setData stores the caller's list itself, and a null list counts as zero labels.
     */
    private List<String> data = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private final int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private final int TYPE_FOOTER = 1002;
    /**
     * Header and footer supplied by the caller; a non-null value means that slot is present and
     * adds one to the item count.
     */
    private View VIEW_HEADER;
    private View VIEW_FOOTER;

    public LabelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<String> datas){
        data = datas;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder = null;

        // The header and the footer each reuse their single stored view in a plain holder, so each
        // appears at most once in the list.
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(VIEW_HEADER) {};
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(VIEW_FOOTER) {};
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_label_list, parent, false);
        myHolder = new MyHolder(view);
        // One listener, the adapter itself, serves every label row; onClick tells the rows apart
        // by their tags.
        view.setOnClickListener(this);

        return myHolder;
    }

    @Override
    public void onClick(View view) {
        // The cast expects the Integer data index written by initViewData, which only label rows
        // receive.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initViewData(holder, position);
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

        private final TextView mLabel;
        private final ImageView mCheck;

        public MyHolder(View itemView) {
            super(itemView);
            mCheck = (ImageView) itemView.findViewById(R.id.mCheck);
            mLabel = (TextView) itemView.findViewById(R.id.mLabel);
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
            // The condition holds only while no RecyclerView is stored yet, so the first one
            // attached is kept and later ones are ignored.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            // This also runs from the add methods, so a header or footer added before attachment
            // still gets full-row spans once the layout manager is reachable here.
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //加头加底部主方法
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws instead of replacing it.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            // Full width and wrap-content height let the header stretch across the list.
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

            // VIEW_FOOTER is already set at this point, so getItemCount includes the footer and
            // the count minus one is its position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void ifGridLayoutManager() {
        // Before attachment there is nothing to configure; onAttachedToRecyclerView repeats the
        // call later.
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer take every span of a row, and each label takes one.
                    // With span count 3, the header fills its row and labels sit three per row.
                    // isFooterView reads getItemCount on each call, so this follows data changes.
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
        // The footer always sits at the last position, after all labels.
        return haveFooterView() && position == getItemCount() - 1;
    }

    /**
     * Data index of the checked label. It starts at 0, so the first label shows as checked until
     * setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public void setSelectedIndex(int index){
        selectedIndex = index;
        // Rebinds every row so the old selection is cleared as well as the new one set.
        notifyDataSetChanged();
    }
    private void initViewData(RecyclerView.ViewHolder holder, final int position) {
        // The header and footer have no label content to fill.
        if (isHeaderView(position) || isFooterView(position)) {
            return;
        }
        // Turns the adapter position into a data index; with a header, position 1 becomes index 0.
        final int index = haveHeaderView() ? position - 1 : position;
        final MyHolder myHolder;
        myHolder = (MyHolder) holder;
        // The tag holds the data index, which onClick passes to the listener.
        myHolder.itemView.setTag(index);
        myHolder.mLabel.setText(data.get(index));
        // Only the row whose index equals selectedIndex is marked selected and all others are
        // cleared, which matters because holders are recycled.
        if(selectedIndex == index){
            myHolder.mCheck.setSelected(true);
        }else{
            myHolder.mCheck.setSelected(false);
        }
    }
}
