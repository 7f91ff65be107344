/*
 * Binds live-stream anchor records into CommonAdapter rows: name, company, review status, avatar,
 * a follow/unfollow button, a fan count and a replay button. Button taps are forwarded to an
 * AnchorListener, which receives the holder's current adapter position for follow and only the
 * record for replay. The adapter never changes followTag itself. setNewData either replaces or
 * appends a page of records.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.AnchorBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.List;

public class AnchorListAdapter extends CommonAdapter<AnchorBean.ResultDTO.RecordsDTO> {

    private AnchorListener anchorListener;

    public AnchorListAdapter(Context context, int layoutId, List<AnchorBean.ResultDTO.RecordsDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final AnchorBean.ResultDTO.RecordsDTO recordsDTO, int position) {
        // Name, company, status and avatar come from companyhrGetVO; they are reset when it is absent.
        if (recordsDTO.companyhrGetVO != null) {
            // Each label prefix is joined with the raw field, so a null field prints as "null"
            // after the prefix.
            holder.setText(R.id.tv_name, "主播昵称："+recordsDTO.companyhrGetVO.realname)
                    .setText(R.id.tv_company, "企业名称："+ recordsDTO.companyhrGetVO.companyName)
                    .setText(R.id.tv_status, "审核状态："+ recordsDTO.statusDesc);
            ImageLoad.loadLiveHeadImageErr(recordsDTO.companyhrGetVO.logo, (ImageView) holder.getView(R.id.iv_head));
        } else {
            holder.setText(R.id.tv_name, "主播昵称：")
                    .setText(R.id.tv_company, "企业名称：")
                    .setText(R.id.tv_status, "审核状态："+ recordsDTO.statusDesc);
            ImageLoad.loadLiveHeadImageErr(null, (ImageView) holder.getView(R.id.iv_head));
        }

        holder.getView(R.id.tv_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorListener != null) {
                    // getAdapterPosition is read at tap time rather than bind time, so it stays
                    // current after rows shift; it is RecyclerView.NO_POSITION (-1) while the row
                    // is being removed.
                    anchorListener.anchorFollow(holder.getAdapterPosition(), recordsDTO);
                }
            }
        });
        holder.getView(R.id.tv_look_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorListener != null) {
                    // Replay receives only the record, with no position.
                    anchorListener.enterLookBack(recordsDTO);
                }
            }
        });

        // The button reflects followTag only when the row is bound, so a follow change appears
        // once the record is updated and the row is rebound. true shows "取消关注" on the white
        // background with #333333 text; false shows "关注" in white text.
        if (recordsDTO.followTag) {
            holder.setBackgroundRes(R.id.tv_focus, R.drawable.live_btn_bg_white)
                    .setTextColor(R.id.tv_focus, Color.parseColor("#333333"))
                    .setText(R.id.tv_focus, "取消关注");
        } else {
            holder.setBackgroundRes(R.id.tv_focus, R.drawable.live_btn_bg)
                    .setTextColor(R.id.tv_focus, Color.WHITE)
                    .setText(R.id.tv_focus, "关注");
        }
        //只有本人能看到粉丝数
        if (PrefUtils.getString(mContext, "userId", "").equals(recordsDTO.userId)) {
            holder.setText(R.id.tv_fans, "粉丝数："+recordsDTO.fansCount);
        } else {
            holder.setText(R.id.tv_fans, "粉丝数：***");
        }

        TextView tv = holder.getView(R.id.tv_look_back);
        // INVISIBLE, unlike GONE, keeps the button's layout space when the record has no replay.
        if (recordsDTO.replayTag) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A flag of 1 clears the rows before adding, which replaces the page; any other value appends,
     * e.g. 2 adds the new records after the existing ones.
     */
    public void setNewData(List<AnchorBean.ResultDTO.RecordsDTO> recordsDTO, int mIsPrepared) {
        if (mIsPrepared == 1) {
            mDatas.clear();
        }
        mDatas.addAll(recordsDTO);
        notifyDataSetChanged();
    }

    public void setAnchorListener(AnchorListener anchorListener) {
        this.anchorListener = anchorListener;
    }

    public interface AnchorListener {
        void anchorFollow(int pos, AnchorBean.ResultDTO.RecordsDTO recordsDTO);

        void enterLookBack(AnchorBean.ResultDTO.RecordsDTO recordsDTO);
    }
}
