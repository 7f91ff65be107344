/*
 * Province column of the area picker, built on AreaListAdapter with the province row layout and
 * each ResultBean's name as label.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;

import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.List;

/**
 * 省份列表的适配器（城市选择弹窗左侧）。默认选中第一项（不限），与弹窗初始显示的城市列表一致
 */
public class AreaProvinceAdapter extends AreaListAdapter<ShcoolAreaBean.ResultBean> {

    public AreaProvinceAdapter(Context mContext, List<ShcoolAreaBean.ResultBean> data) {
        super(data, R.layout.item_area_province, 0);
    }

    @Override
    String nameOf(ShcoolAreaBean.ResultBean item) {
        return item.name;
    }
}
