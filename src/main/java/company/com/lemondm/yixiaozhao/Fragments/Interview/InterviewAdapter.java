/*
 * Binds each interview record to a list row: the row shows the student's name, school, major, date
 * and position, plus a gender icon and avatar, a badge and an evaluate button. It also wires two
 * click actions. Tapping the evaluate button opens the evaluation screen unless evaluateCom is
 * "1". Tapping the row opens a chat with the student straight away when communicating is 1;
 * otherwise it asks for confirmation, calls NetApi.setCommunicating, and opens the chat only after
 * that call succeeds. The adapter reads the host fragment's mStatus, resources and activity, so
 * the fragment must be attached while rows are bound and clicked.
 */
package company.com.lemondm.yixiaozhao.Fragments.Interview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.EvaluateActivity;
import company.com.lemondm.yixiaozhao.Bean.NewInterviewListBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil;
import company.com.lemondm.yixiaozhao.View.CustomCircleIamgeView;

import java.util.HashMap;
import java.util.List;

/**
 * Row views are recycled, so every visual property is set on every branch of each check; leaving
 * one out would let the previous record's state show through.
 */
class InterviewAdapter extends CommonAdapter<NewInterviewListBean.ResultBean.RecordsBean> {
    /**
     * Host fragment that supplies the resources, the current tab status, the activity used to
     * start screens, and the showMessage calls on failure.
     */
    final InterviewFragment fragment;

    InterviewAdapter(InterviewFragment interviewFragment, Context context, int layoutId, List<NewInterviewListBean.ResultBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        fragment = interviewFragment;
    }

    @Override
    protected void convert(ViewHolder holder, NewInterviewListBean.ResultBean.RecordsBean item, int position) {
        CustomCircleIamgeView cnService = holder.getView(R.id.mUserImg);
        holder.setText(R.id.mName, item.studentName);
        holder.setText(R.id.mSchoolName, item.schoolName);
        holder.setText(R.id.mMajor, item.studentMajor);
        // updateDate is turned into display text by Time2StringUtil before it is shown.
        holder.setText(R.id.mDate, Time2StringUtil.Time2String(item.updateDate));
        ImageView mSex = holder.getView(R.id.mSex);
        // This visibility is provisional: the gender branch below sets mSex visibility again for
        // every value of studentGender.
        if (item.studentGender == null) {
            holder.setVisible(R.id.mSex, false);
        } else {
            holder.setVisible(R.id.mSex, true);
        }
        // The badge row is shown only when activityType is non-empty; the price text is the same
        // in both branches.
        if (TextUtils.isEmpty(item.activityType)) {
            holder.setVisible(R.id.mRlRedBag, false);
            holder.setText(R.id.mTvRedBagPrice, "0E豆");
        } else {
            holder.setVisible(R.id.mRlRedBag, true);
            holder.setText(R.id.mTvRedBagPrice, "0E豆");
        }
        // Gender "1" picks the boy icon and boy fallback avatar, and "2" picks the girl ones. Any
        // other value, including null, hides the icon and falls back to the boy avatar.
        if ("1".equals(item.studentGender)) {
            holder.setVisible(R.id.mSex, true);
            holder.setImageDrawable(R.id.mSex, fragment.getResources().getDrawable(R.drawable.sex_boy));
            ImageLoad.loadHeadImageBoyErr(item.studentLogo, cnService);
        } else if ("2".equals(item.studentGender)) {
            holder.setImageDrawable(R.id.mSex, fragment.getResources().getDrawable(R.drawable.sex_girl));
            holder.setVisible(R.id.mSex, true);
            ImageLoad.loadHeadImageGirlErr(item.studentLogo, cnService);
        } else {
            holder.setImageDrawable(R.id.mSex, fragment.getResources().getDrawable(R.drawable.sex_boy));
            holder.setVisible(R.id.mSex, false);
            ImageLoad.loadHeadImageBoyErr(item.studentLogo, cnService);
        }
        holder.setText(R.id.mPositionName, item.professionName);
        holder.setVisible(R.id.mToday, false);

        TextView mEvaluate = holder.getView(R.id.mEvaluate);
        // A null evaluateCom is treated like any value other than "1": the button offers
        // evaluation on the red background.
        if(item.evaluateCom != null){
            if (item.evaluateCom.equals("1")) {
                mEvaluate.setText("已评价");
                mEvaluate.setBackground(fragment.getResources().getDrawable(R.drawable.text_circle_bg_ffe5e7));
            } else {
                mEvaluate.setText("去评价");
                mEvaluate.setBackground(fragment.getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));

            }
        }else {
            mEvaluate.setText("去评价");
            mEvaluate.setBackground(fragment.getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));
        }
        // The evaluate button appears only on the tab whose status is "4"; mStatus must be
        // non-null here because equals is called on it.
        if (fragment.mStatus.equals("4")) {
            mEvaluate.setVisibility(View.VISIBLE);
        } else {
            mEvaluate.setVisibility(View.GONE);
        }
        mEvaluate.setOnClickListener(v -> {
            // This repeats the label test, so tapping an already evaluated record does nothing.
            // Otherwise the student id and record id are passed as "stuId" and "interviewId".
            if (item.evaluateCom == null||!item.evaluateCom.equals("1")) {
                fragment.startActivity(new Intent(fragment.getContext(), EvaluateActivity.class)
                        .putExtra("stuId", item.studentId)
                        .putExtra("interviewId", item.id));
            }
        });

        holder.setOnClickListener(R.id.mRl, v -> {
            // communicating is a boxed value, so the null check must come first; comparing a null
            // with 1 would throw when it is unboxed.
            if (item.communicating != null && item.communicating == 1) {
                Intent intent = new Intent(fragment.getActivity(), ChatroomActivity.class);
                intent.putExtra("type", "chat");
                // The chat peer is the student's string id with the "yxz_formal_" prefix; the
                // success path below builds the same intent.
                intent.putExtra("from_username", "yxz_formal_" + item.studentStrId);
                fragment.getActivity().startActivity(intent);
            } else {
                XPopup.Builder builder = new XPopup.Builder(fragment.getContext());
                // Confirmation dialog with an empty title and a null cancel listener, so choosing
                // the cancel button only dismisses it.
                builder.asConfirm("", "是否切换当前沟通的职位?", "再想想", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("interviewId", item.id);
                                NetApi.setCommunicating(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The request can finish after the fragment has left its
                                        // activity; returning here avoids building an intent with
                                        // a null context.
                                        if (fragment.getActivity() == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(fragment.getActivity(), ChatroomActivity.class);
                                        intent.putExtra("type", "chat");
                                        intent.putExtra("from_username", "yxz_formal_" + item.studentStrId);
                                        fragment.getActivity().startActivity(intent);
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        // A server fault and a network error both show the same
                                        // message and leave the row unchanged.
                                        fragment.showMessage("切换失败");
                                    }

                                    @Override
                                    public void onNetError(String msg) {
                                        fragment.showMessage("切换失败");
                                    }
                                }));

                            }
                        }, null, false)
                        .show();
            }
        });
    }


}
