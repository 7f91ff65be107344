/*
 * Drop-down list of job titles loaded once from the server; tapping one posts it as an
 * UpShelfProfessionsEvent and closes the popup. onCreate wires the close button and an adapter
 * over the data list, then getJobsList fetches the whole list in one call and refills data in
 * place. When the reply holds no titles, the popup dismisses itself and posts a NoJobsEvent. The
 * list stays empty until the reply arrives, since success and fault are both handled in callbacks.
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
import company.com.lemondm.yixiaozhao.Bean.UpShelfProfessionsBean;
import company.com.lemondm.yixiaozhao.Event.NoJobsEvent;
import company.com.lemondm.yixiaozhao.Event.UpShelfProfessionsEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VipJobSelectPPW extends PartShadowPopupView {

    private RecyclerView mRv;
    private TextView mTvClose;

    private Context mContext;
    /**
     * Owned list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private ArrayList<UpShelfProfessionsBean.ResultDTO> data = new ArrayList<>();

    public VipJobSelectPPW(@NonNull Context context) {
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
        // The close text only dismisses. No event is posted, so subscribers receive no selection.
        mTvClose.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        mRv.setAdapter(new CommonAdapter<UpShelfProfessionsBean.ResultDTO>(mContext, R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, UpShelfProfessionsBean.ResultDTO resultDTO, int position) {
                holder.setText(R.id.mTv, resultDTO.name);
                // The whole DTO is posted, so subscribers get more than the displayed name.
                holder.setOnClickListener(R.id.mTv, v -> {
                    EventBus.getDefault().post(new UpShelfProfessionsEvent(resultDTO));
                    dismiss();
                });
            }
        });
        // Runs after setAdapter, since onSuccess reaches the adapter through mRv.getAdapter().
        getJobsList();
    }

    private void getJobsList() {
        MyLogUtils.e("fuckkkkkkkkkkkkkkkkkkkkkkkk", "jobsppw");
        NetApi.getUpShelfProfessions(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UpShelfProfessionsBean bean = new Gson().fromJson(result, UpShelfProfessionsBean.class);
                // Each success replaces the whole list, so a repeated load never duplicates rows.
                data.clear();
                data.addAll(bean.result);
                mRv.getAdapter().notifyDataSetChanged();
                // With zero titles, the adapter is still notified first; then the popup closes and
                // NoJobsEvent is posted, in that order.
                if (data.size() <= 0) {
                    dismiss();
                    EventBus.getDefault().post(new NoJobsEvent());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is read as JSON for its message and shown as a toast; data is
                // left as it was.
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
        // Shares vip_select_jobs_ppw with VipCitySelectPPW, which supplies mTvClose and mRv.
        return R.layout.vip_select_jobs_ppw;
    }
}
