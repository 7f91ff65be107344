/*
 * Drop-down popup that loads the school area list from the server and lets the user pick one
 * top-level area from a scrolling list. onCreate binds the RecyclerView, then starts the request.
 * The success callback installs an adapter whose rows write the chosen id and name into fields and
 * close the popup. Callers read the choice through getCityId and getCityName after dismissal.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShcoolAreaBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

public class AddressOnePPW extends PartShadowPopupView {

    private final Context mContext;
    private RecyclerView mRecycler;
    /**
     * The defaults stand for no limit, an empty id with the name 不限. They stay so if the popup is
     * closed without a pick or the request fails.
     */
    private String cityId = "";
    private String cityName = "不限";

    public AddressOnePPW(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.recyclerview_ppw_height300;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();

    }

    private void initView() {
        mRecycler = findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(mContext);
        // Scrolling is switched on explicitly so that long area lists can be scrolled inside the
        // popup.
        manager.setScrollEnabled(true);
        mRecycler.setLayoutManager(manager);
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
                // The synthetic 不限 entry goes first, followed by the server areas in their given
                // order; its empty id is what a no-limit pick reports.
                List<ShcoolAreaBean.ResultBean> list = new ArrayList<>();
                list.add(bean1);
                list.addAll(bean.result);
                mRecycler.setAdapter(new CommonAdapter<ShcoolAreaBean.ResultBean>(mContext, R.layout.item_school_type, list) {
                    @Override
                    protected void convert(ViewHolder holder, ShcoolAreaBean.ResultBean resultBean, int position) {
                        holder.setText(R.id.mType, resultBean.name);
                        // Each tap overwrites the previous choice before dismissing, so the last
                        // tapped row wins.
                        holder.setOnClickListener(R.id.mType, v -> {
                            cityId = resultBean.id;
                            cityName = resultBean.name;
                            dismiss();
                        });
                    }
                });
            }

            @Override
            public void onFault(String errorCode) {
                // The fault string is parsed as JSON into NetErrorBean and its message is shown;
                // the popup then closes with the current selection left unchanged.
                NetErrorBean bean = new Gson().fromJson(errorCode, NetErrorBean.class);
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onNetError(String error) {
                // Network errors close the popup silently, without a message.
                dismiss();
            }
        }));
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

}
