/*
 * Thumbnails of the image files chosen for a complaint, followed by one extra add-button cell.
 * setData swaps in the caller's list, and getData hands back that same list object. Each cell
 * stores its position in the tag, and clicks pass that position to the listener. Position
 * data.size() is always the add cell.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 举报图片证据的适配器，最后一格为添加图片按钮
 */
public class ComplaintImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<File> data = new ArrayList<>(); //选中的图片
    private OnItemClickListener mItemClickListener; //点击事件
    private Context mContext;

    public ComplaintImageAdapter(Context context) {
        mContext = context;
    }

    //设置图片，替换之前选的
    public void setData(List<File> files) {
        // The list is kept by reference, not copied. A null list is accepted; only the add cell is
        // then shown.
        data = files;
        notifyDataSetChanged();
    }

    public List<File> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_image, parent, false);
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        holder1.itemView.setTag(position);
        // The delete icon is hidden on every cell, images included.
        holder1.mDelPic.setVisibility(View.GONE);
        // The last index equals data.size(). With 2 files, cells 0 and 1 show images and cell 2 is
        // the add button. With no files the add button is the only cell.
        if (position == getItemCount() - 1) {
            //最后一项为添加图片按钮
            ImageLoad.loadImage(R.drawable.add_image, holder1.mPic);
        } else {
            ImageLoad.loadImageLogo("file://" + data.get(position).getAbsolutePath(), holder1.mPic);
        }
    }

    /**
     * 图片数加一个添加按钮，例如选了3张共4格，添加按钮在第3格
     */
    @Override
    public int getItemCount() {
        return (data == null ? 0 : data.size()) + 1;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //点击事件的监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        private final ImageView mPic;
        private final ImageView mDelPic;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mPic = itemView.findViewById(R.id.mPic);
            mDelPic = itemView.findViewById(R.id.mDelPic);
        }
    }
}
