/*
 * Shows a bottom popup listing the capacity entries of a TeaCapacityListBean and lets the user
 * highlight one row. Confirming posts a SelectNumberForPeopleEvent carrying that row's capacity on
 * the default EventBus, then closes the popup. The row click handlers and the confirm button share
 * the index selectP1, where -1 means nothing is chosen yet.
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

import company.com.lemondm.yixiaozhao.Bean.TeaCapacityListBean;
import company.com.lemondm.yixiaozhao.Event.SelectNumberForPeopleEvent;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;

public class SelectNumberForPeoplePPW extends BottomPopupView {

    private final Context mContext;

    private RecyclerView mMRv;

    private TeaCapacityListBean data;
    private TextView mMTvDismiss;
    private TextView mMTvOk;


    /**
     * Index into data.result of the highlighted row. While it is -1, confirm shows a toast and the
     * popup stays open.
     */
    private int selectP1 = -1;


    public SelectNumberForPeoplePPW(Context context, TeaCapacityListBean bean) {
        super(context);
        mContext = context;
        data = bean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // initView has to run first, because initData sets the adapter on mMRv, which initView
        // looks up and gives a layout manager.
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
            // With no choice the handler returns before dismiss, so the user can still pick a row.
            if (selectP1 == -1) {
                Toast.makeText(mContext, "请选择容纳人数", Toast.LENGTH_LONG).show();
                return;
            }

            // If the lookup or the post throws, the exception is dropped and the popup still
            // closes.
            try {
                EventBus.getDefault().post(new SelectNumberForPeopleEvent(data.result.get(selectP1).capacity));
            } catch (Exception e) {
            }

            dismiss();
        });
    }

    private void initData() {
        // With no bean or an empty result no adapter is set, so the list stays blank and selectP1
        // stays -1.
        if (data == null || data.result == null || data.result.size() <= 0) {
            return;
        }

        CommonAdapter<TeaCapacityListBean.ResultBean> mTag1Adapter = new CommonAdapter<TeaCapacityListBean.ResultBean>(mContext, R.layout.underscore_text_item, data.result) {
            @Override
            protected void convert(ViewHolder holder, TeaCapacityListBean.ResultBean bean, int i) {
                holder.setText(R.id.mTv, bean.capacity);

                // Every row is rebound on each tap, so only the row at selectP1 gets the first
                // color and all others get the second.
                if (i == selectP1) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#282828"));
                }


                holder.setOnClickListener(R.id.mTv, view -> {
                    // Uses the bind-time position i. Redrawing the whole list clears the old
                    // highlight: after row 0, tapping row 2 sets selectP1 to 2 and row 0 is
                    // rebound with the normal color.
                    selectP1 = i;
                    mMRv.getAdapter().notifyDataSetChanged();
                });
            }
        };

        mMRv.setAdapter(mTag1Adapter);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain mTvDismiss, mTvOk and mRv for initView's lookups.
        return R.layout.select_item_text_ppw;
    }

}
