/*
 * Centered popup that lets the user pick more entries from a supplied list and submit them in one
 * request. The list given to the constructor is shared and mutated in place: row taps and the
 * select-all row change each item's isCheck, the count label is recomputed, and the whole adapter
 * is redrawn. On submit, refreshWho chooses between a company request and a profession request.
 * Both build a comma-joined id string from the checked items and refuse an empty selection. On
 * success they clear every check, post an UnderCompanyAllEvent carrying the same list, and
 * dismiss; on a fault they show either a purchase prompt or the error message.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.ppw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.CanPinnedUndersBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Event.UnderCompanyAllEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgainPushAllJobsPPW extends CenterPopupView {

    private RecyclerView mRv;
    private String undersId;
    private TextView mTvTitle, mTvTitle2;
    private RelativeLayout mRlClickSelectAll;
    private TextView mTvAllNum, mTvFinish, mTvSubmit;
    /**
     * Holds the creating context. Because the field shares the type's name, expressions such as
     * Context.startActivity resolve to this field rather than to a static member of the type.
     */
    private Context Context;
    private String professionId;
    /**
     * The caller's list reference is stored directly, so isCheck changes made here are seen by the
     * caller and by the event subscribers.
     */
    private List<CanPinnedUndersBean.ResultDTO> list;
    /**
     * Must be non-null, since initData and the submit handler call equals on it. Only the exact
     * string company takes the company titles and request; any other value takes the profession
     * path.
     */
    private String refreshWho;


    public AgainPushAllJobsPPW(Context context, String undersId, String professionId,
                               List<CanPinnedUndersBean.ResultDTO> list, String refreshWho) {
        super(context);
        this.undersId = undersId;
        Context = context;
        this.list = list;
        this.professionId = professionId;
        this.refreshWho = refreshWho;
    }


    /**
     * Views must be looked up before initData, which sets their text and listeners.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.mTvTitle);
        mTvTitle2 = findViewById(R.id.mTvTitle2);
        mRlClickSelectAll = findViewById(R.id.mRlClickSelectAll);
        mTvAllNum = findViewById(R.id.mTvAllNum);
        mTvFinish = findViewById(R.id.mTvFinish);
        mTvSubmit = findViewById(R.id.mTvSubmit);
        mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(Context));
    }

    private void initData() {
        if (refreshWho.equals("company")) {
            mTvTitle.setText("恭喜你已成功置顶企业");
            mTvTitle2.setText("置顶其他双选会企业排名（可多选）");
        } else {
            mTvTitle.setText("恭喜你已成功置顶了该职位\n" +
                    "曝光度提升至100%");
            mTvTitle2.setText("置顶其他双选会职位排名（可多选）");
        }
        // Each row shows the item's title and shows the mIv icon only while that item's isCheck is
        // true.
        mRv.setAdapter(new CommonAdapter<CanPinnedUndersBean.ResultDTO>
                (Context, R.layout.underscore_text_depart_item, list) {
            @Override
            protected void convert(ViewHolder holder, CanPinnedUndersBean.ResultDTO resultDTO, int position) {
                holder.setText(R.id.mTv, resultDTO.title);
                if (resultDTO.isCheck) {
                    holder.setVisible(R.id.mIv, true);
                } else {
                    holder.setVisible(R.id.mIv, false);
                }
                // Toggles the flag through list.get(position) for the position captured when the
                // row was bound. It then recounts and redraws every row so the icons follow the
                // new flags.
                holder.setOnClickListener(R.id.mLl, v -> {
                    list.get(position).isCheck = !list.get(position).isCheck;
                    checkAllNUm();
                    mRv.getAdapter().notifyDataSetChanged();
                });
            }
        });


        // Only ever sets flags to true and never clears them, so a second tap leaves the selection
        // unchanged.
        mRlClickSelectAll.setOnClickListener(v -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isCheck = true;
            }
            checkAllNUm();
            mRv.getAdapter().notifyDataSetChanged();
        });

        // Closes without sending anything and leaves the current flags as they are.
        mTvFinish.setOnClickListener(v -> {
            dismiss();
        });
        mTvSubmit.setOnClickListener(v -> {
            if (refreshWho.equals("company")) {
                refreshCompany();
            } else {
                refreshCompanyJobs();
            }

        });

    }


    /**
     * Sends the selected ids together with professionId. An empty selection stops here with a
     * toast and sends no request.
     */
    private void refreshCompanyJobs() {
        String s = appendUndersIdListStr();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(Context, "请选择需要置顶的双选会", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap map = new HashMap();
        map.put("undersIdList", s);
        map.put("professionId", professionId);
        NetApi.refreshUndersListProfession(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onNetError(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                // Flags are cleared before posting, so the event carries the list with every
                // isCheck set to false.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
                EventBus.getDefault().post(new UnderCompanyAllEvent(undersId, professionId, refreshWho, list));
                dismiss();
            }

            @Override
            public void onFault(String result) {
                // The fault body is parsed as JSON into NetErrorBean. Its code must be non-null,
                // because equals is called on it.
                NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                // Only this code opens a two-button confirm that leads to VipActivity; the popup
                // stays open unless the buy button is pressed.
                if (netErrorBean.getCode().equals("SYS2208")) {
                    new XPopup.Builder(Context)
                            .asConfirm("", netErrorBean.getMessage(),
                                    "再想想", "去购买", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Context.startActivity(new Intent(Context, VipActivity.class));
                                            // Closes this popup once VipActivity has been started.
                                            dismiss();
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_confim_popup)
                            .show();
                } else {
                    // Any other fault shows the server message and closes the popup.
                    Toast.makeText(Context, netErrorBean.getMessage(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        }));
    }

    /**
     * Same flow as refreshCompanyJobs, but the request carries only undersIdList; the posted event
     * still includes professionId.
     */
    private void refreshCompany() {
        String s = appendUndersIdListStr();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(Context, "请选择需要置顶的双选会", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap map = new HashMap();
        map.put("undersIdList", s);
        NetApi.refreshUndersListCompany(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onNetError(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
                EventBus.getDefault().post(new UnderCompanyAllEvent(undersId, professionId, refreshWho, list));
                dismiss();

            }

            @Override
            public void onFault(String result) {
                NetErrorBean netErrorBean = new Gson().fromJson(result, NetErrorBean.class);
                if (netErrorBean.getCode().equals("SYS2208")) {
                    new XPopup.Builder(Context)
                            .asConfirm("", netErrorBean.getMessage(),
                                    "再想想", "去购买", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Context.startActivity(new Intent(Context, VipActivity.class));
                                            dismiss();
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_confim_popup)
                            .show();
                } else {
                    Toast.makeText(Context, netErrorBean.getMessage(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        }));
    }

    /**
     * Joins the ids of the checked items in list order. For example, if ids 3 and 7 are checked,
     * the builder holds "3,7,", the trailing comma is dropped, and the result is "3,7". With
     * nothing checked the result is an empty string, which both callers reject.
     */
    private String appendUndersIdListStr() {
        StringBuilder sbb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                sbb.append(list.get(i).id).append(",");
            }
        }
        if (sbb.length() > 0) {
            sbb.deleteCharAt(sbb.length() - 1);
        }
        String s = sbb.toString();
        return s;
    }

    /**
     * Counts the checked items and writes the count into mTvAllNum. It is called after every
     * change to the flags.
     */
    private void checkAllNUm() {
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                sum++;
            }
        }
        mTvAllNum.setText("已选择：" + sum + "个");
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.again_push_all_jobs_ppw;
    }
}
