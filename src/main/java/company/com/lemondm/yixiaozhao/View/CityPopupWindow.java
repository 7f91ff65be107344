/*
 * Two-level location picker popup: a list of provinces and a two-column grid of the selected
 * province's cities, both built from the school area list fetched on creation. Tapping a province
 * swaps the grid to that province's cities and updates the heading. Tapping a city stores its id,
 * sets the type to 2 and dismisses. Callers read cityId, cityType and ProvinceName after
 * dismissal; all three are null until a city has been tapped.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;

import company.com.lemondm.yixiaozhao.Adapter.AreaCityAdapter;
import company.com.lemondm.yixiaozhao.Adapter.AreaProvinceAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityPopupWindow extends PartShadowPopupView {
    private Context mContext;
    private RecyclerView mProvince;
    private RecyclerView mCity;
    private TextView mProvinceName;
    private String cityId;
    private String cityType;
    private String provinceName;
    /**
     * Set only by a city tap; it gates ProvinceName so that a province browsed but not confirmed
     * is not reported.
     */
    private boolean isSelect = false;

    public CityPopupWindow(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_city;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mProvince = findViewById(R.id.mProvince);
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(mContext);
        linearLayoutManager.setScrollEnabled(true);
        mProvince.setLayoutManager(linearLayoutManager);
        mCity = findViewById(R.id.mCity);
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(mContext, 2);
        gridLayoutManager.setScrollEnabled(true);
        mCity.setLayoutManager(gridLayoutManager);
        mCity.addItemDecoration(new SpacesItemDecoration(2));
        mProvinceName = findViewById(R.id.mProvinceName);
    }

    private void initData() {
        NetApi.getSchoolAreas(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ShcoolAreaBean bean = new Gson().fromJson(result, ShcoolAreaBean.class);
                //建立不限城市bean，手动添加进列表
                ShcoolAreaBean.ResultBean bean1 = new ShcoolAreaBean.ResultBean();
                bean1.parentId = "";
                bean1.name = "不限";
                bean1.id = "";
                List<ShcoolAreaBean.ResultBean.ChildBean> child = new ArrayList<>();
                bean1.child = child;
                List<ShcoolAreaBean.ResultBean> provinceList = new ArrayList<>();
                // The synthetic 不限 province is placed at index 0, and its cities are the ones
                // shown before any province is tapped.
                provinceList.add(bean1);
                provinceList.addAll(bean.result);
                // Each province, including the synthetic one, gets a 不限 city prepended whose id is
                // the province's own id, so picking it selects the whole province. For the
                // synthetic entry this id is empty. Every server province must carry a non-null
                // child list for add to succeed.
                for (int i = 0; i < provinceList.size(); i++) {
                    ShcoolAreaBean.ResultBean.ChildBean childBean = new ShcoolAreaBean.ResultBean.ChildBean();
                    childBean.parentId = "";
                    childBean.name = "不限";
                    childBean.id = provinceList.get(i).id;
                    provinceList.get(i).child.add(0, childBean);
                }


                MyLogUtils.e("fuck", provinceName);
                AreaProvinceAdapter provinceAdapter = new AreaProvinceAdapter(mContext, provinceList);
                mProvince.setAdapter(provinceAdapter);
                provinceAdapter.setItemClickListener(new AreaProvinceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The display name 不限 is reported to callers as 全国, while the heading
                        // below still shows the raw name.
                        provinceName = provinceList.get(position).name;
                        if ("不限".equals(provinceName)) {
                            provinceName = "全国";
                        }
                        provinceAdapter.setSelectedIndex(position);
                        mProvinceName.setText(provinceList.get(position).name);
                        // A fresh city adapter replaces the previous one on every province tap, so
                        // the earlier city selection highlight is dropped.
                        AreaCityAdapter cityAdapter = new AreaCityAdapter(mContext, provinceList.get(position).child);
                        mCity.setAdapter(cityAdapter);
                        cityAdapter.setItemClickListener(new AreaCityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position1) {
                                isSelect = true;
                                cityAdapter.setSelectedIndex(position1);
                                // position is the province index captured from the outer click, so
                                // the id comes from the province that was showing when the city
                                // was tapped.
                                cityId = provinceList.get(position).child.get(position1).id;
                                cityType = "2";
                                dismiss();
                            }
                        });
                    }
                });

                // The initial grid shows the synthetic province's cities, which is only its single
                // 不限 entry. Tapping it yields an empty cityId, and ProvinceName then returns null
                // because no province was tapped.
                AreaCityAdapter cityAdapter = new AreaCityAdapter(mContext, provinceList.get(0).child);
                mCity.setAdapter(cityAdapter);
                cityAdapter.setItemClickListener(new AreaCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position1) {
                        isSelect = true;
                        cityAdapter.setSelectedIndex(position1);
                        cityId = provinceList.get(0).child.get(position1).id;
                        cityType = "2";
                        dismiss();
                    }
                });
            }

            @Override
            public void onFault(String errorCode) {
                // Server faults are parsed as JSON into NetErrorBean and shown as a toast, and the
                // popup closes with nothing selected.
                NetErrorBean bean = new Gson().fromJson(errorCode, NetErrorBean.class);
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onNetError(String error) {
                dismiss();
            }
        }));
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public String cityId() {
        return cityId;
    }

    public String cityType() {
        return cityType;
    }

    /**
     * Returns the province name (全国 for the 不限 entry) only once a city was tapped, and null
     * otherwise.
     */
    public String ProvinceName() {
        if (isSelect) {
            return provinceName;
        }
        return null;
    }

}
