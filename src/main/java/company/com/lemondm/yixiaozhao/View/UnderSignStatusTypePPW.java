/*
 * A drop-down popup offering three fixed sign-up status filters: "全部" (id "0"), "可报名" ("1") and
 * "已报名" ("2"). Tapping an option stores its id and name and closes the popup. The owner reads the
 * choice through getStatusId and getStatusName after dismissal; no callback reports it. Before any
 * tap the getters return "0" and "全部". The fields are never reset, so a later read returns the
 * last choice.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名状态
 */
public class UnderSignStatusTypePPW extends PartShadowPopupView {
    private RecyclerView mRecycler;
    private final Context mContext;
    private String underStatusId = "0";
    private String underStatusName = "全部";

    public UnderSignStatusTypePPW(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.recyclerview_ppw;
    }

    private void initView() {
        mRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(mContext);
        manager.setScrollEnabled(true);
        mRecycler.setLayoutManager(manager);
    }

    private void initData() {
        // ShcoolAreaBean.ResultBean is used here only as an id/name holder for the fixed options.
        ShcoolAreaBean.ResultBean resultBean1 = new ShcoolAreaBean.ResultBean();
        resultBean1.name = "全部";
        resultBean1.id = "0";

        ShcoolAreaBean.ResultBean resultBean3 = new ShcoolAreaBean.ResultBean();
        resultBean3.name = "可报名";
        resultBean3.id = "1";

        ShcoolAreaBean.ResultBean resultBean4 = new ShcoolAreaBean.ResultBean();
        resultBean4.name = "已报名";
        resultBean4.id = "2";

        List<ShcoolAreaBean.ResultBean> dataList = new ArrayList<>();
        dataList.add(resultBean1);
        dataList.add(resultBean3);
        dataList.add(resultBean4);

        mRecycler.setAdapter(new CommonAdapter<ShcoolAreaBean.ResultBean>(mContext, R.layout.item_school_type, dataList) {
            @Override
            protected void convert(ViewHolder holder, ShcoolAreaBean.ResultBean data, int i) {
                holder.setText(R.id.mType, data.name);
                holder.setOnClickListener(R.id.mType, view -> {
                    // The stored id and name become visible through the getters. dismiss closes
                    // the popup without notifying anyone.
                    underStatusId = data.id;
                    underStatusName = data.name;
                    dismiss();
                });
            }
        });
    }

    public String getStatusId() {
        return underStatusId;
    }

    public String getStatusName() {
        return underStatusName;
    }
}
