/*
 * Binds live-broadcast entries into cards sized for a two-column layout, each showing host name,
 * start time, online count, avatar and snapshot cover. Each card is half the screen width minus a
 * fixed inset, with a larger left margin on even positions than on odd ones. setNewData either
 * replaces or appends the list, and parseData turns a seconds timestamp into readable text.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.custom.baselib.utils.DensityUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.LiveDoingBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveDoingListAdapter extends CommonAdapter<LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO> {

    public LiveDoingListAdapter(Context context, int layoutId, List<LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO item, int position) {
        holder.setText(R.id.tv_name,item.companyhrGetVO.realname)
                .setText(R.id.tv_time,parseData(item.startTime))
                .setText(R.id.tv_online_count,"在线人数:"+item.onlineCount);
        ImageLoad.loadLiveHeadImageErr(item.companyhrGetVO.logo, (ImageView) holder.getView(R.id.iv_head));
        ImageLoad.loadLivingImg(item.snapshotUrl, (ImageView) holder.getView(R.id.iv_cover));

        CardView cardView = holder.getView(R.id.content_cd);
        ViewGroup.MarginLayoutParams cardViewLinearParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        float scale = mContext.getResources().getDisplayMetrics().density;

        // The width is half the screen minus 15 times the truncated density: with a 1080-pixel
        // screen at density 3.0 that is 540 minus 45, so 495 pixels. A height of -2 is the
        // WRAP_CONTENT constant.
        cardViewLinearParams.width = DensityUtil.INSTANCE.getScreenWidth(mContext)/2-15*(int)scale;
        cardViewLinearParams.height = -2;

        //设置外边距
        CardView cardView2 = holder.getView(R.id.content_cd);
        // This is the same card view fetched again; its layout params are changed in place.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView2.getLayoutParams();
        // Even positions get 10 units of left margin and odd positions 5, so the left column sits
        // further from the screen edge.
        if(holder.getAdapterPosition()%2==0){
            layoutParams.leftMargin = 10 * (int) scale;
        }else{
            layoutParams.leftMargin = 5 * (int) scale;
        }

    }

    public void setNewData(List<LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO> data, int offset){
        // An offset of 1 clears the current items first; any other value appends the new page.
        if(offset==1){
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    private String parseData(String data) {
        String startTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            // startTime is read as seconds since the epoch and multiplied by 1000 to get
            // milliseconds, e.g. "1600000000" becomes 1600000000000. A non-numeric or null value
            // is caught and yields the empty string.
            startTime = simpleDateFormat.format(new Date(Long.parseLong(data) * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

}
