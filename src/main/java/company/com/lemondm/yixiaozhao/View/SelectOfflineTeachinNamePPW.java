/*
 * Shows a bottom popup listing the entries of a TeaNameListBean by name, and the user highlights
 * one of them. Confirming posts SelectOfflineTeachinNameEvent with that entry's name and id on the
 * default EventBus, then closes the popup. The row handlers and confirm share selectP1, where -1
 * means no entry is chosen.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.TeaNameListBean;
import company.com.lemondm.yixiaozhao.Event.SelectOfflineTeachinNameEvent;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;

public class SelectOfflineTeachinNamePPW extends BottomPopupView {

    private final Context mContext;

    private RecyclerView mMRv;

    private TeaNameListBean data;
    private TextView mMTvDismiss;
    private TextView mMTvOk;


    /**
     * Index into data.result of the chosen entry. While it is -1, confirm only shows a toast.
     */
    private int selectP1 = -1;


    public SelectOfflineTeachinNamePPW(Context context, TeaNameListBean bean) {
        super(context);
        mContext = context;
        data = bean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // initData sets its adapter on mMRv, so initView must have found that view and set its
        // layout manager first.
        initView();
        initData();
    }

    private void initView() {
        mMTvDismiss = (TextView) findViewById(R.id.mTvDismiss);
        mMTvOk = (TextView) findViewById(R.id.mTvOk);

        mMRv = (RecyclerView) findViewById(R.id.mRv);

        mMRv.setLayoutManager(new LinearLayoutManager(mContext));

        mMTvDismiss.setOnClickListener(view -> dismiss());
        mMTvOk.setOnClickListener(view -> {
            // The handler returns before dismiss, so the popup stays open until a name is picked.
            if (selectP1 == -1) {
                Toast.makeText(mContext, "请选择线下宣讲室", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // Both name and id come from the same entry. If either lookup or the post throws,
                // nothing is sent but the popup still closes.
                EventBus.getDefault().post(new SelectOfflineTeachinNameEvent(data.result.get(selectP1).name, data.result.get(selectP1).id));
            } catch (Exception e) {
            }

            dismiss();
        });
    }

    private void initData() {
        // For a missing or empty result no adapter is attached, so the list is blank and confirm
        // cannot pass the check.
        if (data == null || data.result == null || data.result.size() <= 0) {
            return;
        }

        CommonAdapter<TeaNameListBean.ResultBean> mTag1Adapter = new CommonAdapter<TeaNameListBean.ResultBean>(mContext, R.layout.underscore_text_item, data.result) {
            @Override
            protected void convert(ViewHolder holder, TeaNameListBean.ResultBean bean, int i) {
                holder.setText(R.id.mTv, bean.name);

                // All rows are rebound on each tap, so exactly one row shows the first color once
                // a choice exists.
                if (i == selectP1) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#282828"));
                }


                holder.setOnClickListener(R.id.mTv, view -> {
                    // Stores the bind-time position and redraws every row so the earlier highlight
                    // turns back to the second color.
                    selectP1 = i;
                    mMRv.getAdapter().notifyDataSetChanged();
                });
            }
        };

        mMRv.setAdapter(mTag1Adapter);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain mTvDismiss, mTvOk and mRv.
        return R.layout.select_item_text_ppw;
    }

}
