/*
 * Lists live sessions as rows showing the room name and the start date, and reports row taps by
 * position through OnItemClickListener. The list given to the constructor is used directly, so a
 * caller that changes it must also notify the adapter. initViewData writes the position tag before
 * binding any field, so a failure while binding still leaves the row clickable with the right
 * position.
 */
package company.com.lemondm.yixiaozhao.Anchor.adapte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import company.com.lemondm.yixiaozhao.Bean.LivingListBean;
import company.com.lemondm.yixiaozhao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LivingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mItemClickListener;
    private View VIEW_FOOTER;
    private View VIEW_HEADER;
    private RecyclerView mRecyclerView;
    /**
     * The constructor's argument replaces this empty list. A null argument gives zero rows through
     * getItemCount.
     */
    private ArrayList<LivingListBean.Result.AnchorLiveDetailVOList> data = new ArrayList<>();

    private Context mContext;

    public LivingAdapter(Context context, ArrayList<LivingListBean.Result.AnchorLiveDetailVOList> data) {
        this.mContext = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = (View) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itme_living, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Unboxes the tag set in initViewData. A view with no tag would throw here.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        initViewData(holder, i);
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvName;
        private final TextView tvTitle;
        QMUIRadiusImageView ivImg;
        QMUIRoundButton rbLiveBroadcast;
        @SuppressLint("CutPasteId")
        public MyHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivImg = itemView.findViewById(R.id.iv_img);
            rbLiveBroadcast = itemView.findViewById(R.id.rb_live_broadcast);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
        try {
            // Keeps only the first RecyclerView attached. Once the field is set the first test
            // fails, and while it is null the second test holds for any non-null argument.
            if (this.mRecyclerView == null && this.mRecyclerView != mRecyclerView) {
                this.mRecyclerView = mRecyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 初始化数据
     */
    private void initViewData(RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;
        // Set before the try block, so the click position is in place even if later binding
        // throws.
        myHolder.itemView.setTag(position);
        try {
            myHolder.tvName.setText(data.get(position).getLiveRoomName());
            // A null start time makes longValue throw. The exception is caught after the name is
            // set, so the date text from the row's previous use stays.
            myHolder.tvTime.setText(getDate(data.get(position).getStartTime().longValue()));

            myHolder.rbLiveBroadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
        }
    }

    private String getDate(long time) {
        // Day-month-year with numeric months, e.g. 0 ms with a UTC default zone gives 01-01-1970.
        final SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
        //创建指定时间对象
        Calendar calendar = Calendar.getInstance();
        // The value is taken as epoch milliseconds and shown in the device's default time zone.
        calendar.setTimeInMillis(time);

        return sf.format(calendar.getTime());
    }

}
