/*
 * Shows dictionary entries whose isSelect flag, held on each item, sets the text color and mark
 * icon of its row. setNewData always replaces the whole list, and getSelectList returns the
 * currently flagged items.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.LiveDictionaryBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

public class LiveProvinceListAdapter extends CommonAdapter<LiveDictionaryBean.ResultDTO> {

    public LiveProvinceListAdapter(Context context, int layoutId, List<LiveDictionaryBean.ResultDTO> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LiveDictionaryBean.ResultDTO item, int position) {
        holder.setText(R.id.tv_title, item.name);
        TextView textView = holder.getView(R.id.tv_title);
        ImageView imageView = holder.getView(R.id.iv_mark);
        // Each branch sets both color and icon, because a recycled row keeps whatever its previous
        // item left.
        if (item.isSelect) {
            textView.setTextColor(Color.parseColor("#EB605B"));
            imageView.setImageResource(R.mipmap.start_live_select_icon);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            imageView.setImageResource(R.mipmap.start_live_unselect_icon);
        }
    }

    public void setNewData(List<LiveDictionaryBean.ResultDTO> data){
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Returns a new list of the flagged items in display order; it is empty when nothing is
     * selected.
     */
    public List<LiveDictionaryBean.ResultDTO> getSelectList(){
        List<LiveDictionaryBean.ResultDTO> allData=new ArrayList<>();
        for (LiveDictionaryBean.ResultDTO item:mDatas
             ) {
            if(item.isSelect){
                allData.add(item);
            }
        }
        return allData;
    }

}
