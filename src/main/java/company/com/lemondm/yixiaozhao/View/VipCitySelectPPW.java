/*
 * Drop-down list of provinces loaded once from the server; tapping one posts it on EventBus and
 * closes the popup. onCreate wires the close button and the adapter over the data list, then
 * getJobsList fetches the list and refills data in place. When the server returns no entries, the
 * popup closes itself and posts a NoJobsEvent for subscribers instead of showing an empty panel.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.TopPositionProvinceListBean;
import company.com.lemondm.yixiaozhao.Event.NoJobsEvent;
import company.com.lemondm.yixiaozhao.Event.TopPositionProvinceListEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VipCitySelectPPW extends PartShadowPopupView {

    private RecyclerView mRv;
    private TextView mTvClose;

    private Context mContext;
    /**
     * Owned list shared with the adapter. It is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<TopPositionProvinceListBean.ResultDTO> data = new ArrayList<>();

    public VipCitySelectPPW(@NonNull Context context) {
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
        mTvClose = findViewById(R.id.mTvClose);
        mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mTvClose.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        mRv.setAdapter(new CommonAdapter<TopPositionProvinceListBean.ResultDTO>(mContext, R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, TopPositionProvinceListBean.ResultDTO resultDTO, int position) {
                // Each row shows the province name; its tap posts the whole DTO, not just the
                // name.
                holder.setText(R.id.mTv, resultDTO.name);
                holder.setOnClickListener(R.id.mTv, v -> {
                    EventBus.getDefault().post(new TopPositionProvinceListEvent(resultDTO));
                    dismiss();
                });
            }
        });
        // Called after the adapter is set, so the success callback can reach it through
        // mRv.getAdapter() to notify it.
        getJobsList();
    }

    private void getJobsList() {
        // Unlike the paged job picker, this request takes no parameters and loads the whole list
        // in one call.
        NetApi.getTopPositionProvinceList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TopPositionProvinceListBean bean = new Gson().fromJson(result, TopPositionProvinceListBean.class);
                data.clear();
                data.addAll(bean.result);
                mRv.getAdapter().notifyDataSetChanged();
                // The adapter is notified first. An empty result, for example a reply with zero
                // provinces, then closes the popup and posts NoJobsEvent.
                if (data.size() <= 0) {
                    dismiss();
                    EventBus.getDefault().post(new NoJobsEvent());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as JSON for its message, which is shown as a short
                // toast; the list keeps whatever it held.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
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

    @Override
    protected int getImplLayoutId() {
        // Same layout as VipJobSelectPPW, which also supplies mTvClose and mRv.
        return R.layout.vip_select_jobs_ppw;
    }
}
