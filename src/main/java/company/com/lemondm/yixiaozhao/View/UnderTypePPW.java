/*
 * A popup listing three fixed options: "不限" with an empty id, and "线上双选会" and "线下双选会" with ids "1"
 * and "2". Tapping one stores its id and name and dismisses the popup, and the caller reads them
 * through getCityId and getCityName. Before any tap these return "" and "不限", the same as the
 * first option.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

public class UnderTypePPW extends PartShadowPopupView {
    private RecyclerView mRecycler;
    private final Context mContext;
    /**
     * Holds the id of the last tapped option; the default matches the "不限" entry.
     */
    private String cityId = "";
    private String cityName = "不限";

    public UnderTypePPW(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mRecycler = findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(mContext);
        // Scrolling is switched on explicitly for this layout manager.
        linearLayoutManager.setScrollEnabled(true);
        mRecycler.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        ShcoolAreaBean.ResultBean bean = new ShcoolAreaBean.ResultBean();
        bean.name = "不限";
        bean.id = "";

        ShcoolAreaBean.ResultBean bean2 = new ShcoolAreaBean.ResultBean();
        bean2.name = "线上双选会";
        bean2.id = "1";

        ShcoolAreaBean.ResultBean bean3 = new ShcoolAreaBean.ResultBean();
        bean3.name = "线下双选会";
        bean3.id = "2";

        // The order of the adds is the display order.
        List<ShcoolAreaBean.ResultBean> list = new ArrayList<>();
        list.add(bean);
        list.add(bean2);
        list.add(bean3);

        CommonAdapter<ShcoolAreaBean.ResultBean> adapter = new CommonAdapter<ShcoolAreaBean.ResultBean>(
                mContext, R.layout.item_school_type, list) {
            @Override
            protected void convert(ViewHolder holder, ShcoolAreaBean.ResultBean o, int position) {
                holder.setText(R.id.mType, o.name);
                holder.setOnClickListener(R.id.mType, view -> {
                    // Both values are stored before dismiss, so they are already set when the
                    // popup closes.
                    cityId = o.id;
                    cityName = o.name;
                    dismiss();
                });
            }
        };
        mRecycler.setAdapter(adapter);
    }

    /**
     * Returns the last tapped option's id, or "" if nothing was tapped.
     */
    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.recyclerview_ppw;
    }
}
