/*
 * Lists offer records, each row showing a student's avatar, gender icon, name, age, education,
 * department, position, date and an evaluation button. Pages arrive through setDataList, which
 * replaces the list on page 1 and appends on any other page. setChangeData marks matching records
 * as evaluated so their button switches to "已评价". The button is visible only when the status given
 * at construction is "2", and tapping it on an unevaluated record opens EntryEvaluateActivity with
 * the student, interview, company and offer ids. Row taps go to an OnItemClickListener with the
 * position and the record; header and footer views are counted and span a full grid row.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Activity.Job.AddStuEvaluationEvent;
import company.com.lemondm.yixiaozhao.Activity.Job.EntryEvaluateActivity;
import company.com.lemondm.yixiaozhao.Bean.OfferListBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * offer协议的适配器
 */
public class AgreementOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Set on first attachment; grid span setup waits until it is present.
     */
    private RecyclerView mRecyclerView;
    /**
     * 顶部布局
     */
    private View VIEW_HEADER;
    /**
     * 底部布局
     */
    private View VIEW_FOOTER;
    /**
     * setDataList copies records into this list, so the adapter does not keep the caller's list.
     */
    private ArrayList<OfferListBean.ResultBean.RecordsBean> data = new ArrayList<>(); //传参过来的数据
    private OnItemClickListener mItemClickListener; //点击事件

    //布局类型标识
    private int TYPE_NORMAL = 1000;//中间布局类型
    private int TYPE_HEADER = 1001;//头部布局类型
    private int TYPE_FOOTER = 1002;//底部布局类型
    /**
     * Compared with equals on every bind, so it must be non-null.
     */
    private String mStatus; //为"2"时显示评价按钮
    //学历
    private HashMap<String, String> educationalBackground = new HashMap<>();


    private Context mContext;

    public AgreementOfferAdapter(Context context, String status) {
        mContext = context;
        mStatus = status;

        educationalBackground.put("1", "不限");
        educationalBackground.put("2", "专科");
        educationalBackground.put("3", "本科");
        educationalBackground.put("4", "硕士");
        educationalBackground.put("5", "博士");
    }


    //设置数据
    public void setDataList(ArrayList<OfferListBean.ResultBean.RecordsBean> answers, int page) {
        // Page 1 is a fresh load, so old records are dropped before the new ones are added; an
        // empty page 1 empties the list. Any other page appends, e.g. page 2's records follow page
        // 1's.
        if (page == 1) {
            data.clear();
            data.addAll(answers);
        } else {
            data.addAll(answers);
        }
        notifyDataSetChanged();
    }

    //对点击以后的评价刷新
    public void setChangeData(AddStuEvaluationEvent event) {
        for (int i = 0; i < data.size(); i++) {
            // A record must match on both interviewId and its own id (the offer id), and every
            // matching record is marked. equals is called on the record's fields, so they must be
            // non-null.
            if (data.get(i).interviewId.equals(event.interviewId) && data.get(i).id.equals(event.offerId)) {
                // initViewData treats "1" as already evaluated.
                data.get(i).evaluateCom = "1";
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agreement, parent, false);
        MyHolder holder = new MyHolder(view);
        // Row clicks go through onClick, using the position tag written at bind time.
        view.setOnClickListener(this);
        return holder;
    }

    //设置点击事件
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is used both as the reported position and as the index into data.
            mItemClickListener.onItemClick((Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        initViewData(holder, position);
    }


    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Ten records with a header and a footer give 12; no extra cell is added beyond these.
        int begin = data == null ? 0 : data.size();
        if (VIEW_FOOTER != null) {
            begin++;
        }
        if (VIEW_HEADER != null) {
            begin++;
        }
        return begin;
    }

    /**
     * The header test runs first, so position 0 is TYPE_HEADER whenever a header exists.
     */
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        } else if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 占满列数 只针对GridLayoutManage
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView is kept; exceptions during grid setup are printed and
            // swallowed.
            if (null == mRecyclerView && recyclerView != mRecyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加头部布局
     */
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws IllegalStateException.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出現高度不一致
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_HEADER = headerView;
            //Grid布局时让头部占满一行
            ifGridLayoutManager();
            // The header sits at position 0, so existing rows shift down by one.
            this.notifyItemInserted(0);
        }
    }

    /**
     * 添加底部布局
     */
    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_FOOTER = footerView;
            //Grid布局时让底部占满一行
            ifGridLayoutManager();
            // The count already includes the new footer, so getItemCount() - 1 is its position.
            this.notifyItemInserted(getItemCount() - 1);
        }
    }


    /**
     * 当列表为grid时，处理Footerview与Headerview占满列
     */
    private void ifGridLayoutManager() {
        // Returns silently before attachment; onAttachedToRecyclerView calls this again
        // afterwards.
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.getSpanSizeLookup();
            // Replaces any earlier lookup: header and footer take every span and other rows take
            // one, e.g. with 2 columns the footer fills both.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderView(position) || isFooterView(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }


    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // Recomputed from the current count, so the footer position moves as pages are appended.
        return haveFooterView() && position == getItemCount() - 1;
    }


    //点击事件的监听
    public interface OnItemClickListener {
        void onItemClick(int position, OfferListBean.ResultBean.RecordsBean record);
    }


    public static class MyHolder extends RecyclerView.ViewHolder {

        private final CircleImageView mUserImg; //头像
        private final ImageView mSex; //性别
        private final TextView mName; //姓名
        private final TextView mAge; //年龄
        private final TextView mEducation; //学历
        private final TextView mEvaluate; //评价状态
        private final TextView mDate; //时间
        private final TextView mPosition; //职位
        private final TextView mDepartment; //部门

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            //获取控件
            mUserImg = itemView.findViewById(R.id.mUserImg);
            mSex = itemView.findViewById(R.id.mSex);
            mName = itemView.findViewById(R.id.mName);
            mAge = itemView.findViewById(R.id.mAge);
            mEducation = itemView.findViewById(R.id.mEducation);
            mEvaluate = itemView.findViewById(R.id.mEvaluate);
            mDate = itemView.findViewById(R.id.mDate);
            mDepartment = itemView.findViewById(R.id.mDepartment);
            mPosition = itemView.findViewById(R.id.mPosition);

        }
    }


    //数据适配
    @SuppressLint("SetTextI18n")
    private void initViewData(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        // Saved so onClick can recover the row's position and record.
        holder1.itemView.setTag(position);
        //姓名
        holder1.mName.setText(data.get(position).studentName);
        //性别：1-男 2-女
        if ("1".equals(data.get(position).studentGender)) {
            holder1.mSex.setVisibility(View.VISIBLE);
            holder1.mSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sex_boy));
            ImageLoad.loadHeadImageBoyErr(data.get(position).studentAvatar, holder1.mUserImg);
        } else if ("2".equals(data.get(position).studentGender)) {
            holder1.mSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sex_girl));
            holder1.mSex.setVisibility(View.VISIBLE);
            ImageLoad.loadHeadImageGirlErr(data.get(position).studentAvatar, holder1.mUserImg);
        } else {
            holder1.mSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sex_boy));
            holder1.mSex.setVisibility(View.GONE);
            ImageLoad.loadHeadImageBoyErr(data.get(position).studentAvatar, holder1.mUserImg);
        }
        // This check decides the icon's final visibility. A non-null gender other than "1" or "2",
        // for example "0", shows the icon again with the boy drawable set above; only null keeps
        // it hidden.
        if (data.get(position).studentGender == null) {
            holder1.mSex.setVisibility(View.GONE);
        } else {
            holder1.mSex.setVisibility(View.VISIBLE);
        }
        //年龄
        try {
            // Age is CalculatingAge's result followed by "岁", and a null birthday shows empty
            // text. If the calculation throws, the raw birthday string is shown instead.
            if (data.get(position).studentBirthday != null)
                holder1.mAge.setText(Time2StringUtil.CalculatingAge(data.get(position).studentBirthday) + "岁");
            else
                holder1.mAge.setText("");
        } catch (Exception e) {
            holder1.mAge.setText(data.get(position).studentBirthday);
        }
        //学历
        holder1.mEducation.setText(educationalBackground.get(data.get(position).eduBg));
        //时间
        holder1.mDate.setText(Time2StringUtil.Time2String(data.get(position).updateDate));
        //评价状态
        if (mStatus.equals("2")) {
            holder1.mEvaluate.setVisibility(View.VISIBLE);
        } else {
            holder1.mEvaluate.setVisibility(View.GONE);
        }
        //部门
        holder1.mDepartment.setText(data.get(position).department);
        //职位
        holder1.mPosition.setText(data.get(position).position);

        //评价
        if (data.get(position).evaluateCom != null) {
            if (data.get(position).evaluateCom.equals("1")) {
                holder1.mEvaluate.setText("已评价");
                holder1.mEvaluate.setBackground(mContext.getResources().getDrawable(R.drawable.text_circle_bg_ffe5e7));
            } else {
                holder1.mEvaluate.setText("去评价");
                holder1.mEvaluate.setBackground(mContext.getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));
            }
        } else {
            holder1.mEvaluate.setText("去评价");
            holder1.mEvaluate.setBackground(mContext.getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));
        }

        //去评价
        holder1.mEvaluate.setOnClickListener(v -> {
            if (data.get(position).evaluateCom == null || !data.get(position).evaluateCom.equals("1")) {
                // offerId is the record's own id, which is the value setChangeData compares
                // against event.offerId.
                mContext.startActivity(new Intent(mContext, EntryEvaluateActivity.class)
                        .putExtra("stuId", data.get(position).studentId)
                        .putExtra("interviewId", data.get(position).interviewId)
                        .putExtra("companyId", data.get(position).companyId)
                        .putExtra("offerId", data.get(position).id)
                );
            }
        });
    }

}
