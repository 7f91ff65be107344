/*
 * City column of the area picker, built on AreaListAdapter with the city row layout and each
 * ChildBean's name as label. It starts with selection -1, which matches no position.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.content.Context;

import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.List;

/**
 * 城市列表的适配器（城市选择弹窗右侧网格）。还没选城市时不高亮任何一项
 */
public class AreaCityAdapter extends AreaListAdapter<ShcoolAreaBean.ResultBean.ChildBean> {

    public AreaCityAdapter(Context mContext, List<ShcoolAreaBean.ResultBean.ChildBean> data) {
        super(data, R.layout.item_area_city, -1);
    }

    @Override
    String nameOf(ShcoolAreaBean.ResultBean.ChildBean item) {
        return item.name;
    }
}
