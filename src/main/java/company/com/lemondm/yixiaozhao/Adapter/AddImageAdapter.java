/*
 * Backs a grid of picked images for UpImgActivity, with one extra "add image" cell after the
 * images. The adapter takes its list from the activity's getImgList in the constructor and again
 * in MyNotifyDataSetChanged, so the activity owns the list and must call that method after
 * changing it. Binding fills each cell with either an image URL or the add-image drawable. Tapping
 * the add cell asks the activity to check permission and choose an image. Tapping a delete badge
 * posts a "del" MessageEvent on the default EventBus and does not edit the list here. Optional
 * header and footer views are counted, and under a GridLayoutManager they span a full row.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Activity.Company.UpImgActivity;
import company.com.lemondm.yixiaozhao.Bean.ImgBean;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传图片的适配器
 */
public class AddImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Set only once the adapter is attached, so span setup in ifGridLayoutManager does nothing
     * before then.
     */
    private RecyclerView mRecyclerView;
    /**
     * 顶部布局
     */
    private View VIEW_HEADER;
    /**
     * 底部布局
     */
    private View VIEW_FOOTER;
    /**
     * The constructor replaces this default empty list with the activity's list.
     */
    private ArrayList<ImgBean> data = new ArrayList<>(); //传参过来的数据
    private OnItemClickListener mItemClickListener; //点击事件

    //布局类型标识
    private int TYPE_NORMAL = 1000;//中间布局类型
    private int TYPE_HEADER = 1001;//头部布局类型
    private int TYPE_FOOTER = 1002;//底部布局类型
    private int selectedIndex = -1;

    /**
     * Typed as UpImgActivity rather than a plain Context because the adapter calls getImgList and
     * CheckPermission2ChooseImage on it.
     */
    private UpImgActivity mContext;

    public AddImageAdapter(UpImgActivity context) {
        mContext = context;
        data = mContext.getImgList();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted: every cell inflates item_add_image and becomes a MyHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_image, parent, false);
        MyHolder holder = new MyHolder(view);
        // Whole-cell clicks go through onClick, which reads the position stored as the view's tag
        // during binding.
        view.setOnClickListener(this);
        return holder;
    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        // Nothing happens until setItemClickListener has supplied a listener; the reported
        // position is the tag written in initViewData.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        initViewData(holder, position);
    }


    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Worked example: three images with no header or footer give 3 + 1 = 4, and position 3 is
        // the add cell; an empty or null list gives 1, the add cell alone.
        int begin = data == null ? 0 : data.size();
        if (VIEW_FOOTER != null) {
            begin++;
        }
        if (VIEW_HEADER != null) {
            begin++;
        }
        //最后一项为添加图片按钮
        return begin += 1;
    }

    /**
     * The header test runs first, so position 0 is TYPE_HEADER whenever a header exists; positions
     * that are neither header nor footer are TYPE_NORMAL.
     */
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        } else if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 占满列数 只针对GridLayoutManage
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView is kept; a later attach to another one leaves
            // mRecyclerView unchanged. Exceptions thrown during grid setup are printed and
            // swallowed.
            if (null == mRecyclerView && recyclerView != mRecyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加头部布局
     */
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws IllegalStateException instead of
        // replacing it.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出現高度不一致
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_HEADER = headerView;
            //Grid布局时让头部占满一行
            ifGridLayoutManager();
            // The header occupies position 0, so every existing cell shifts down by one.
            this.notifyItemInserted(0);
        }
    }

    /**
     * 添加底部布局
     */
    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_FOOTER = footerView;
            //Grid布局时让底部占满一行
            ifGridLayoutManager();
            // The count already includes the new footer, so getItemCount() - 1 is the footer's
            // position.
            this.notifyItemInserted(getItemCount() - 1);
        }
    }


    /**
     * 当列表为grid时，处理Footerview与Headerview占满列
     */
    private void ifGridLayoutManager() {
        // Before attachment this returns silently; onAttachedToRecyclerView calls it again once a
        // RecyclerView is known.
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.getSpanSizeLookup();
            // Each call installs a new lookup that replaces the earlier one. Header and footer
            // positions take every span and all others take one; with 3 columns, for example, the
            // header fills a row of 3.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderView(position) || isFooterView(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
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
        // The footer is the last position of the current count, so its position moves as the count
        // changes.
        return haveFooterView() && position == getItemCount() - 1;
    }

    //点击事件的监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Holds the image view and its delete badge from item_add_image.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView mPic;
        private final ImageView mDelPic;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            //获取控件
            mPic = itemView.findViewById(R.id.mPic);
            mDelPic = itemView.findViewById(R.id.mDelPic);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the activity's list, which may be a different object from the one held, then
     * redraws every cell.
     */
    public void MyNotifyDataSetChanged() {
        data = mContext.getImgList();
        notifyDataSetChanged();
    }

    //数据适配
    @SuppressLint("SetTextI18n")
    private void initViewData(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        // The tag feeds onClick; the delete and add listeners below capture this same position.
        holder1.itemView.setTag(position);

        // A count of 1 means there are no images, so the only cell is the add button, without a
        // delete badge.
        if (getItemCount() == 1) {
            holder1.mDelPic.setVisibility(View.GONE);
            ImageLoad.loadImage(R.drawable.add_image, holder1.mPic);
        } else if (position == getItemCount() - 1) {
            MyLogUtils.e("imagepath===", "+position===" + "最后");
            ImageLoad.loadImage(R.drawable.add_image, holder1.mPic);
            holder1.mDelPic.setVisibility(View.GONE);
        } else {
            MyLogUtils.e("imagepath===", data.get(position) + "+position===" + position);
            ImageLoad.loadImageLogo(data.get(position).url, holder1.mPic);
            holder1.mDelPic.setVisibility(View.VISIBLE);
        }
        //第9个位置不显示
        if (position == 8) {
            holder1.mDelPic.setVisibility(View.GONE);
            holder1.itemView.setVisibility(View.GONE);
        } else {
            // Visibility is reset because a recycled holder may have been hidden at position 8.
            holder1.itemView.setVisibility(View.VISIBLE);
        }

        //删除按钮
        holder1.mDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPic(position);
            }
        });

        //添加照片按钮
        holder1.mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last cell, the add button, reacts to taps on mPic; image cells ignore
                // them.
                if ((position + 1) == getItemCount()) {
                    mContext.CheckPermission2ChooseImage();
                }
            }
        });
    }

    //删除操作
    private void delPic(int position){
        // The event carries the index and the image URL. The adapter's data changes only when the
        // activity's list changes and MyNotifyDataSetChanged is called.
        MessageEvent event=new MessageEvent("del");
        event.setID(position);
        event.setCountMsg(data.get(position).url);
        EventBus.getDefault().post(event);
    }

}
