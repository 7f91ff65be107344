/*
 * Replay cards for a two-column grid, built on CommonAdapter, which supplies mDatas and mContext.
 * convert fills the texts and images and sizes each card to half the screen width minus a margin.
 * It also sets the left margin by column and wires up click and long click. setNewData handles
 * paging, and deleteData removes one card with an item animation.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.custom.baselib.utils.DensityUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Anchor.ReplayActivity;
import company.com.lemondm.yixiaozhao.Bean.ReplayBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.List;

/**
 * 回放列表的卡片，尺寸和直播列表一致。点击打开回放页，长按把位置和数据交给监听器
 */
public class ReplayListAdapter extends CommonAdapter<ReplayBean.ResultDTO.RecordsDTO> {


    public ReplayListAdapter(Context context, int layoutId, List<ReplayBean.ResultDTO.RecordsDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ReplayBean.ResultDTO.RecordsDTO recordsDTO, int position) {
        // The HR info may be null. In that case the name is blank, the head image gets null and
        // the companyId extra is "".
        String name = recordsDTO.companyhrGetVO == null ? "" : recordsDTO.companyhrGetVO.realname;
        holder.setText(R.id.tv_name, name)
                .setText(R.id.tv_title, recordsDTO.liveRoomName)
                .setText(R.id.tv_watch_count, "观看人数:" + recordsDTO.watchCount);
        ImageLoad.loadLivingImg(recordsDTO.snapshotUrl, (ImageView) holder.getView(R.id.iv_cover));
        ImageLoad.loadLiveHeadImageErr(recordsDTO.companyhrGetVO == null ? null : recordsDTO.companyhrGetVO.logo, (ImageView) holder.getView(R.id.iv_head));

        CardView cardView = holder.getView(R.id.content_cd);
        ViewGroup.MarginLayoutParams cardViewLinearParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Density is cut to an int before multiplying. Example: a 1080 px screen at density 3
        // gives 540 - 45 = 495 px; at density 2.75 the factor becomes 2, so the margin is 30 px.
        cardViewLinearParams.width = DensityUtil.INSTANCE.getScreenWidth(mContext) / 2 - 15 * (int) scale;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so height follows the content.
        cardViewLinearParams.height = -2;
        //设置外边距
        if (holder.getAdapterPosition() % 2 == 0) {
            cardViewLinearParams.leftMargin = 10 * (int) scale;
        } else {
            cardViewLinearParams.leftMargin = 5 * (int) scale;
        }

        //点击看回放
        holder.getView(R.id.content_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReplayActivity.class);
                intent.putExtra("id", recordsDTO.id);
                // Both ids are turned into strings by concatenation before being put in the
                // intent.
                intent.putExtra("sourceId", "" + recordsDTO.liveAnchorLiveId);
                intent.putExtra("companyId", recordsDTO.companyhrGetVO == null ? "" : "" + recordsDTO.companyhrGetVO.companyId);
                intent.putExtra("replayUrl", recordsDTO.replayUrl);
                intent.putExtra("snapshotUrl", recordsDTO.snapshotUrl);
                intent.putExtra("liveRoomName", recordsDTO.liveRoomName);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.content_cl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only when a listener is set; otherwise it returns
                // false and the event is not consumed.
                if (onItemLongClickListener != null) {
                    // The position is read when the press happens, not when the card was bound, so
                    // it reflects removals made since then.
                    onItemLongClickListener.onItemLongClick(holder.getAdapterPosition(), recordsDTO);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 第1页替换列表，其余页追加
     */
    public void setNewData(List<ReplayBean.ResultDTO.RecordsDTO> data, int offset) {
        // offset is used as a page number: 1 replaces the list, any other value appends.
        if (offset == 1) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void deleteData(int pos) {
        // pos must be a valid index into mDatas; only that item is animated out.
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    private ReplayListAdapter.OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(ReplayListAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(int position, ReplayBean.ResultDTO.RecordsDTO resultDTO);

    }
}
