/*
 * Shows broadcast-ban records, each row giving the ban reason, the start and end times, the
 * anchor's name and the company name as labelled text. setNewData replaces the rows when its flag
 * is 1 and appends otherwise.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.AnnouncementBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.List;

public class AnnouncementListAdapter extends CommonAdapter<AnnouncementBean.ResultDTO.RecordsDTO> {

    public AnnouncementListAdapter(Context context, int layoutId, List<AnnouncementBean.ResultDTO.RecordsDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final AnnouncementBean.ResultDTO.RecordsDTO recordsDTO, int position) {
        // Times are shown as received, without formatting. The last two fields read through
        // companyhrGetVO, so every record must carry one.
        holder.setText(R.id.tv_title, "禁播原因："+ recordsDTO.offairContent)
                .setText(R.id.tv_start_time, "禁播开始时间："+recordsDTO.startTime)
                .setText(R.id.tv_end_time, "禁播结束时间："+recordsDTO.endTime)
                .setText(R.id.tv_name, "主播名称："+ recordsDTO.companyhrGetVO.realname)
                .setText(R.id.tv_company_name, "企业名称："+ recordsDTO.companyhrGetVO.companyName);

    }

    public void setNewData(List<AnnouncementBean.ResultDTO.RecordsDTO> recordsDTO, int mIsPrepared) {
        // A flag of 1 clears the list first, which replaces it; any other value appends after the
        // existing rows.
        if (mIsPrepared == 1) {
            mDatas.clear();
        }
        mDatas.addAll(recordsDTO);
        notifyDataSetChanged();
    }
}
