/*
 * Binds scheduled live-notice records into two-column cards showing company name, notice text,
 * start time and logo, using the same half-screen width and alternating left margin as the live
 * list. A long press on a card passes the item's current position and record to an optional
 * listener, which can then call deleteData to remove that row with an item-removed animation.
 * setNewData replaces the list when offset is 1 and appends otherwise.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.custom.baselib.utils.DensityUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.LiveNoticeBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.List;

public class LiveNoticeListAdapter extends CommonAdapter<LiveNoticeBean.ResultDTO.RecordsDTO> {


    public LiveNoticeListAdapter(Context context, int layoutId, List<LiveNoticeBean.ResultDTO.RecordsDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LiveNoticeBean.ResultDTO.RecordsDTO companyhrGetVODTO, int position) {
        // The start time is shown as received, with only a prefix added.
        holder.setText(R.id.tv_name, companyhrGetVODTO.companyhrGetVO.companyName)
                .setText(R.id.tv_title, companyhrGetVODTO.oliveNoticeContent)
                .setText(R.id.tv_start_time,"直播时间:" + companyhrGetVODTO.startTime);
        CardView cardView = holder.getView(R.id.content_cd);
        ViewGroup.MarginLayoutParams cardViewLinearParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        float scale = mContext.getResources().getDisplayMetrics().density;

        // Sizing matches the live list: half the screen minus 15 times the truncated density, e.g.
        // 540 minus 45 for a 1080-pixel screen at density 3.0.
        cardViewLinearParams.width = DensityUtil.INSTANCE.getScreenWidth(mContext)/2-15*(int)scale;
        cardViewLinearParams.height = -2;

        //设置外边距
        CardView cardView2 = holder.getView(R.id.content_cd);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView2.getLayoutParams();
        // Even adapter positions get the wider left margin of 10 units, odd ones 5.
        if(holder.getAdapterPosition()%2==0){
            layoutParams.leftMargin = 10 * (int) scale;
        }else{
            layoutParams.leftMargin = 5 * (int) scale;
        }

        // Each bind sets a new listener, replacing the one left from the holder's previous item.
        holder.getView(R.id.content_cl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (onItemLongClickListener != null) {
                    // The position is read at press time, not bind time, so it stays correct after
                    // earlier rows are removed through deleteData.
                    onItemLongClickListener.onItemLongClick(holder.getAdapterPosition(), companyhrGetVODTO);
                    // The long press is consumed only when a listener handles it; otherwise the
                    // event passes on.
                    return true;
                }
                return false;
            }
        });
        ImageLoad.loadLiveHeadImageErr(companyhrGetVODTO.companyhrGetVO.logo, (ImageView) holder.getView(R.id.iv_head));
    }

    public void setNewData(List<LiveNoticeBean.ResultDTO.RecordsDTO> data, int offset){
        if(offset==1){
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void deleteData(int pos){
        // pos must be a valid index into mDatas; notifyItemRemoved lets the list animate just that
        // row.
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    private LiveNoticeListAdapter.OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(LiveNoticeListAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(int position, LiveNoticeBean.ResultDTO.RecordsDTO resultDTO);

    }
}
