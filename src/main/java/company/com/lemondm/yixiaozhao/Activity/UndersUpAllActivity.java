/*
 * Lists campus job fairs that can be pinned and submits the ones the user checks, either for the
 * whole company or for one chosen position. Two tabs set selectCompany; each switch clears the
 * shared list and reloads it through getUpUnders. In position mode a job must first be picked in a
 * popup, which needs companyId (fetched when the screen opens) and reports the pick back through
 * an EventBus event to selectJobs. Row taps, select-all and every reload call checkAllNUm and then
 * notifyDataSetChanged, which keeps the counter and the select-all label in step with the isCheck
 * flags. The buy button sends the checked ids as a comma-joined string to one of two endpoints
 * chosen by mode; fault code SYS2208 offers a dialog that opens VipActivity.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.CanPinnedUndersBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Event.SelectTalentSeaJobs;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.TalentSeaSelectJobsPPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 以下是校园双选会置顶界面
 */
public class UndersUpAllActivity extends BaseActivity {
    private RelativeLayout mView;
    private TextView stateBar;
    private RelativeLayout titleRelative;
    private ImageView ivBack;
    private TextView mTitle;
    private TextView mTvSelectAll;
    private LinearLayout mLl1;
    private TextView mTv1;
    private View mView1;
    private LinearLayout mLl2;
    private TextView mTv2;
    private TextView mTvSelectNum;
    private View mView2;
    private LinearLayout mLlselectJobs;
    private TextView mTvSelectJobs;
    private RecyclerView mRv;
    private RelativeLayout mRlClickSelectAll;
    private Button mCanale;
    private Button mBuy;
    /**
     * True means company-wide mode (first tab), false means per-position mode; getUpUnders and buy
     * both branch on it.
     */
    private Boolean selectCompany = true;
    private String companyId = "";//当前公司id
    private String jobsName = "";//岗位名字
    /**
     * Stays empty until selectJobs receives a pick, and while it is empty getUpUnders opens the
     * job popup instead of sending a position-mode request.
     */
    private String jobsId = "";//岗位id
    /**
     * Built lazily on first use and then reused, so it keeps the companyId it was first built
     * with.
     */
    private TalentSeaSelectJobsPPW talentSeaSelectJobsPPW;
    /**
     * Backing list handed to the adapter; each element's isCheck flag is the only record of what
     * the user has selected.
     */
    private List<CanPinnedUndersBean.ResultDTO> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unders_up_all);
        initView();
        initData();
    }

    /**
     * Binds views, wires the cancel button and starts an asynchronous user-info request that fills
     * companyId. initData relies on these fields, so this runs first in onCreate.
     */
    private void initView() {
        mView = (RelativeLayout) findViewById(R.id.mView);
        stateBar = (TextView) findViewById(R.id.state_bar);
        titleRelative = (RelativeLayout) findViewById(R.id.titleRelative);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTvSelectAll = (TextView) findViewById(R.id.mTvSelectAll);
        mLl1 = (LinearLayout) findViewById(R.id.mLl1);
        mTv1 = (TextView) findViewById(R.id.mTv1);
        mView1 = (View) findViewById(R.id.mView1);
        mLl2 = (LinearLayout) findViewById(R.id.mLl2);
        mTv2 = (TextView) findViewById(R.id.mTv2);
        mTvSelectNum = (TextView) findViewById(R.id.mTvSelectNum);
        mView2 = (View) findViewById(R.id.mView2);
        mLlselectJobs = (LinearLayout) findViewById(R.id.mLlselectJobs);
        mTvSelectJobs = (TextView) findViewById(R.id.mTvSelectJobs);
        mRv = (RecyclerView) findViewById(R.id.mRv);
        mRlClickSelectAll = (RelativeLayout) findViewById(R.id.mRlClickSelectAll);
        mCanale = (Button) findViewById(R.id.mCanale);
        mBuy = (Button) findViewById(R.id.mBuy);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mCanale.setOnClickListener(view -> finish());

        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                UserInfoBean userInfoBean = new Gson().fromJson(json, UserInfoBean.class);
                // Any exception here, for example a missing result object, is swallowed and
                // companyId stays empty, which later makes selectProfessionPPW show its
                // expired-state message.
                try {
                    companyId = userInfoBean.getResult().getCompanyId();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String erroeMsg) {
            }
        }));
    }

    /**
     * Installs click handlers and the list adapter, then loads company-mode fairs, since
     * selectCompany starts as true.
     */
    private void initData() {
        // Company tab: clears the list and the counter before reloading so rows from the position
        // tab never linger while the new request is in flight.
        mLl1.setOnClickListener(view -> {
            selectCompany = true;
            mTv1.setTextColor(Color.parseColor("#FF7171"));
            mTv2.setTextColor(Color.parseColor("#333333"));
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.INVISIBLE);
            mLlselectJobs.setVisibility(View.GONE);
            list.clear();
            checkAllNUm();
            mRv.getAdapter().notifyDataSetChanged();
            getUpUnders();
        });

        // Position tab: same reset as the company tab but shows the job selector; without a chosen
        // job, getUpUnders opens the popup rather than loading.
        mLl2.setOnClickListener(view -> {
            selectCompany = false;
            mTv2.setTextColor(Color.parseColor("#FF7171"));
            mTv1.setTextColor(Color.parseColor("#333333"));
            mView2.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.INVISIBLE);
            mLlselectJobs.setVisibility(View.VISIBLE);
            list.clear();
            checkAllNUm();
            mRv.getAdapter().notifyDataSetChanged();
            getUpUnders();
        });

        ivBack.setOnClickListener(view -> {
            finish();
        });

        // Rows render straight from list, so the position passed to convert indexes the same list
        // the click handler changes.
        mRv.setAdapter(new CommonAdapter<CanPinnedUndersBean.ResultDTO>(UndersUpAllActivity.this, R.layout.underscore_text_depart_item, list) {
            @Override
            protected void convert(ViewHolder holder, CanPinnedUndersBean.ResultDTO resultDTO, int i) {
                holder.setText(R.id.mTv, resultDTO.title);
                if (resultDTO.isCheck) {
                    holder.setVisible(R.id.mIv, true);
                } else {
                    holder.setVisible(R.id.mIv, false);
                }
                holder.setOnClickListener(R.id.mLl, view -> {
                    // Toggles only this row's flag, then refreshes the counter and redraws every
                    // row so the check icon follows the flag.
                    list.get(i).isCheck = !list.get(i).isCheck;
                    checkAllNUm();
                    mRv.getAdapter().notifyDataSetChanged();
                });
            }
        });

        mLlselectJobs.setOnClickListener(view -> selectProfessionPPW());

        mBuy.setOnClickListener(view -> buy());

        // Reads the label that checkAllNUm last wrote: "取消全选" means every row is checked, so a tap
        // clears all; any other label checks all.
        mRlClickSelectAll.setOnClickListener(view -> {
            if (mTvSelectAll.getText().toString().trim().equals("取消全选")) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = true;
                }
            }
            checkAllNUm();
            mRv.getAdapter().notifyDataSetChanged();
        });

        getUpUnders();
    }

    /**
     * Sends the current selection to the endpoint that matches the active tab.
     */
    private void buy() {
        if (selectCompany) {
            refreshCompany();
        } else {
            refreshCompanyJobs();
        }
    }


    /**
     * Loads the pinnable fairs for the current mode. Company mode sends an empty parameter map;
     * position mode adds professionId.
     */
    private void getUpUnders() {
        HashMap<String, String> params = new HashMap<>();
        if (!selectCompany) {
            if (TextUtils.isEmpty(jobsId)) {
                selectProfessionPPW();
                return;
            }
            params.put("professionId", jobsId);
        }
        // Captures the mode and job at request time so a late reply can be recognised. Example: a
        // company-mode request is sent, the user switches tabs, and the reply then finds
        // requestCompany true but selectCompany false, so it returns without touching the list.
        final Boolean requestCompany = selectCompany;
        final String requestJobsId = jobsId;
        NetApi.getCanPinnedUnders(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                if (!requestCompany.equals(selectCompany) || !requestJobsId.equals(jobsId)) {
                    return;
                }
                CanPinnedUndersBean canPinnedUndersBean = new Gson().fromJson(json, CanPinnedUndersBean.class);
                // Replaces the list rather than appending, so repeated reloads for the same mode
                // do not duplicate rows.
                list.clear();
                list.addAll(canPinnedUndersBean.result);
                checkAllNUm();
                mRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String erroeMsg) {

            }
        }));
    }

    /**
     * Opens the job picker, but only once companyId has arrived from the user-info request.
     */
    private void selectProfessionPPW() {
        if (TextUtils.isEmpty(companyId)) {
            showMessage("状态失效，请重新进入");
            return;
        }
        if (talentSeaSelectJobsPPW == null) {
            talentSeaSelectJobsPPW = (TalentSeaSelectJobsPPW) new XPopup.Builder(this)
                    .atView(mLlselectJobs)
                    .dismissOnBackPressed(true)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }


                    }).asCustom(new TalentSeaSelectJobsPPW(getContext(), companyId));
        }
        talentSeaSelectJobsPPW.show();
        // hide the soft keyboard the popup opened
        mLl2.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLlselectJobs.getWindowToken(), 0);
            }
        }, 1000);
    }

    /**
     * Receives the job picked in the popup on the main thread, stores its id and title, shows the
     * title and reloads the list for that job.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectJobs(SelectTalentSeaJobs data) {
        jobsId = data.getRecordsBean().id;
        jobsName = data.getRecordsBean().title;
        mTvSelectJobs.setText(jobsName);
        getUpUnders();
    }

    /**
     * Counts checked rows and updates the counter and the select-all label. With an empty list the
     * count 0 equals the size 0, so the label reads "取消全选" and a tap on it loops over nothing.
     */
    private void checkAllNUm() {
        int i = 0;
        for (int y = 0; y < list.size(); y++) {
            if (list.get(y).isCheck) {
                i++;
            }
        }

        if (i == list.size()) {
            mTvSelectAll.setText("取消全选");
        } else {
            mTvSelectAll.setText("  全选  ");
        }

        mTvSelectNum.setText("已选择：" + i + "个");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the front; the check stops the same
        // subscriber from being registered a second time, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the subscriber receiving events while the screen is
        // paused, until it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * 校招置顶
     */
    private void refreshCompany() {
        // An empty string means nothing is checked: the user gets a toast and no request is sent.
        String undersIdListStr = appendUndersIdListStr();
        if (TextUtils.isEmpty(undersIdListStr)) {
            Toast.makeText(this, "请选择需要置顶的双选会", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("undersIdList", undersIdListStr);
        NetApi.refreshUndersListCompany(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                NetErrorBean netErrorBean = new Gson().fromJson(json, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onFault(String errorMsg) {

                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);

                // For code SYS2208 the server message is shown in a confirm dialog; its confirm
                // button opens VipActivity and closes this screen, and the other button only
                // dismisses it. Any other code shows the message as a toast-style notice.
                if (netErrorBean.getCode().equals("SYS2208")) {
                    new XPopup.Builder(UndersUpAllActivity.this)
                            .asConfirm("", netErrorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(UndersUpAllActivity.this, VipActivity.class));
                                    finish();
                                }
                            }, null, false)
                            .bindLayout(R.layout.my_confim_popup)
                            .show();
                } else {
                    showMessage(netErrorBean.getMessage());
                }
            }

            @Override
            public void onNetError(String erroeMsg) {
            }
        }));
    }


    /**
     * 职位置顶
     */
    private void refreshCompanyJobs() {
        // Same flow as refreshCompany, but it also sends the chosen jobsId as professionId.
        String undersIdListStr = appendUndersIdListStr();
        if (TextUtils.isEmpty(undersIdListStr)) {
            showMessage("请选择需要置顶的双选会");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("undersIdList", undersIdListStr);
        params.put("professionId", jobsId);
        NetApi.refreshUndersListProfession(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                NetErrorBean netErrorBean = new Gson().fromJson(json, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onFault(String errorMsg) {

                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);

                // Handles fault codes in the same way as refreshCompany: SYS2208 leads to the
                // VipActivity dialog, and any other code shows the message.
                if (netErrorBean.getCode().equals("SYS2208")) {
                    new XPopup.Builder(UndersUpAllActivity.this)
                            .asConfirm("", netErrorBean.getMessage(), "再想想", "去购买", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(UndersUpAllActivity.this, VipActivity.class));
                                    finish();
                                }
                            }, null, false)
                            .bindLayout(R.layout.my_confim_popup)
                            .show();
                } else {
                    showMessage(netErrorBean.getMessage());
                }
            }

            @Override
            public void onNetError(String erroeMsg) {
            }
        }));
    }


    /**
     * Joins the ids of checked rows in list order. Example: rows with ids 5 and 9 checked build
     * "5,9," and then lose the trailing comma to give "5,9". With none checked it returns "",
     * which both callers treat as no selection.
     */
    private String appendUndersIdListStr() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                id.append(list.get(i).id);
                id.append(",");
            }
        }
        if (id.length() > 0) {
            id.deleteCharAt(id.length() - 1);//去掉最后一个字符
        }
        return id.toString();
    }
}
