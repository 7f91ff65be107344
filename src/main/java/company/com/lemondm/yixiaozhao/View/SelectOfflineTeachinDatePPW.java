/*
 * Shows two linked lists in a bottom popup: dates from OfflineTeaDateBean.result, and the dayList
 * of the currently chosen date. The second adapter is built over twoData, and tapping a date
 * refills that list in place and clears the day choice. Confirming needs both a date index and a
 * day index. It then posts SelectOfflineTeachinSuccess with the date and day joined by "-" and
 * closes the popup.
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

import company.com.lemondm.yixiaozhao.Bean.OfflineTeaDateBean;
import company.com.lemondm.yixiaozhao.Event.SelectOfflineTeachinSuccess;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectOfflineTeachinDatePPW extends BottomPopupView {

    private final Context mContext;

    private RecyclerView mMRv1;
    private RecyclerView mMRv2;

    private OfflineTeaDateBean data;
    private TextView mMTvDismiss;
    private TextView mMTvOk;

    /**
     * selectP1 indexes data.result and selectP2 indexes the current twoData, with -1 meaning
     * unset. Any change of date resets selectP2, so the day index always refers to the list on
     * screen.
     */
    private int selectP1 = -1;
    private int selectP2 = -1;


    public SelectOfflineTeachinDatePPW(Context context, OfflineTeaDateBean bean) {
        super(context);
        mContext = context;
        data = bean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initView();
        initData();
    }

    private void initView() {
        mMTvDismiss = (TextView) findViewById(R.id.mTvDismiss);
        mMTvOk = (TextView) findViewById(R.id.mTvOk);

        mMRv1 = (RecyclerView) findViewById(R.id.mRv1);
        mMRv2 = (RecyclerView) findViewById(R.id.mRv2);

        mMRv1.setLayoutManager(new LinearLayoutManager(mContext));
        mMRv2.setLayoutManager(new LinearLayoutManager(mContext));

        mMTvDismiss.setOnClickListener(view -> dismiss());
        mMTvOk.setOnClickListener(view -> {
            // Both indexes are needed, so a date alone keeps the popup open and shows a toast.
            if (selectP1 == -1 || selectP2 == -1) {
                Toast.makeText(mContext, "请选择日期", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // The day is read from the chosen date's own dayList, which holds the same items
                // as twoData. For a date "X" and day "Y" the posted text is "X-Y".
                EventBus.getDefault().post(new SelectOfflineTeachinSuccess(data.result.get(selectP1).date + "-" + data.result.get(selectP1).dayList.get(selectP2).day));
            } catch (Exception e) {
            }

            dismiss();
        });
    }

    private void initData() {
        if (data == null || data.result == null || data.result.size() <= 0) {
            return;
        }

        // days shown in the second list; starts with the days of the first date
        ArrayList<OfflineTeaDateBean.ResultBean.DayListBean> twoData = new ArrayList<>();
        // Preloads the first date's days so the second list is filled before any tap, matching the
        // first date being highlighted below.
        twoData.addAll(data.result.get(0).dayList);

        try {
            // The first date starts selected, so a user who keeps it only has to pick a day before
            // confirming.
            selectP1 = 0;
        } catch (Exception e) {
            selectP1 = -1;
        }

        CommonAdapter<OfflineTeaDateBean.ResultBean> mTag1Adapter = new CommonAdapter<OfflineTeaDateBean.ResultBean>(mContext, R.layout.underscore_text_item, data.result) {
            @Override
            protected void convert(ViewHolder holder, OfflineTeaDateBean.ResultBean bean, int i) {
                holder.setText(R.id.mTv, bean.date);

                if (i == selectP1) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#282828"));
                }


                holder.setOnClickListener(R.id.mTv, view -> {

                    // The list is cleared and refilled rather than replaced, so the second
                    // adapter, which was built over this same list, shows the new days.
                    twoData.clear();
                    twoData.addAll(bean.dayList);

                    selectP1 = i;
                    // The old day position may be missing or refer to a different day in the new
                    // list, so the day choice is cleared.
                    selectP2 = -1;
                    // Both lists redraw: the first moves the highlight, and the second shows the
                    // new days with none highlighted.
                    mMRv1.getAdapter().notifyDataSetChanged();
                    mMRv2.getAdapter().notifyDataSetChanged();
                });
            }
        };

        mMRv1.setAdapter(mTag1Adapter);

        CommonAdapter<OfflineTeaDateBean.ResultBean.DayListBean> mTag2Adapter = new CommonAdapter<OfflineTeaDateBean.ResultBean.DayListBean>(mContext, R.layout.underscore_text_item, twoData) {
            @Override
            protected void convert(ViewHolder holder, OfflineTeaDateBean.ResultBean.DayListBean bean, int i) {
                if (i == selectP2) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#282828"));
                }

                holder.setText(R.id.mTv, bean.day);
                holder.setOnClickListener(R.id.mTv, view -> {
                    selectP2 = i;
                    // Only the day list redraws, and the date choice is kept.
                    mMRv2.getAdapter().notifyDataSetChanged();
                });
            }
        };

        mMRv2.setAdapter(mTag2Adapter);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must hold mRv1, mRv2, mTvDismiss and mTvOk.
        return R.layout.offline_teachin_select_date;
    }

}
