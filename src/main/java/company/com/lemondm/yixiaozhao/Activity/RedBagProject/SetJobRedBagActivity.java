/*
 * Sets up or cancels a reward on a job position passed in the "data" extra. If the position
 * already has a reward (data.isReward), initRedBagJobInfo fetches the existing settings into
 * moneyRewardPositionInfoBean, fills and locks the fields, and only the cancel button is shown.
 * Otherwise submit is shown, and the student-auth row opens a bottom popup. The auth label is
 * written by StuAuth whenever a SelectStuAuthEvent arrives through EventBus; the activity
 * registers in onCreate and unregisters in onDestroy. Submit validates amount, head count and auth
 * choice before NetApi.saveMoneyRewardPosition. Cancel sends the id of the fetched reward to
 * NetApi.cancelMoneyRewardPosition.
 */
package company.com.lemondm.yixiaozhao.Activity.RedBagProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import company.com.lemondm.yixiaozhao.Bean.MoneyRewardPositionInfoBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ProfessionListBean;
import company.com.lemondm.yixiaozhao.Event.SelectStuAuthEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetJobRedBagActivity extends BaseActivity {

    private ImageView mIvBack;
    private EditText mEtPrice;
    private TextView mTv1;
    private EditText mEtPeopleNum;
    private TextView mTv2;
    private TextView mTvStuAuth;
    private ImageView mIv1;
    private TextView mTvStuEdu;
    private ImageView mIv2;
    private TextView mTvSub;
    private TextView mTvCancel;
    private RelativeLayout mRlStuAuth;
    /**
     * Position from the "data" extra: isReward selects the mode, and id is sent as positionId.
     */
    private ProfessionListBean.ResultBean.RecordsBean data;
    /**
     * Stays null until initRedBagJobInfo succeeds; the cancel confirmation returns early while it
     * is null, so cancelling has no effect before the fetch completes.
     */
    MoneyRewardPositionInfoBean moneyRewardPositionInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_job_red_bag);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        data = (ProfessionListBean.ResultBean.RecordsBean) getIntent().getSerializableExtra("data");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops StuAuth from being delivered to a destroyed activity and keeps the
        // bus from holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Both defaults equal the minimums checked on submit. In reward mode the fetched values
        // overwrite them once initRedBagJobInfo succeeds.
        mEtPrice.setText("10");
        mEtPeopleNum.setText("10");

        mIvBack.setOnClickListener(v -> finish());

        // Reward mode hides submit and loads the existing reward, and the auth row gets no click
        // listener, so the choice cannot change. New mode shows submit and lets the row open the
        // auth popup.
        if (data.isReward) {
            mTvCancel.setVisibility(View.VISIBLE);
            mTvSub.setVisibility(View.GONE);
            initRedBagJobInfo();
        } else {
            mTvCancel.setVisibility(View.GONE);
            mTvSub.setVisibility(View.VISIBLE);
            mRlStuAuth.setOnClickListener(v -> {
                new XPopup.Builder(getContext()).asCustom(new SelectStuAuthBottomPPW(getContext())).show();
            });
        }

        // Codes "1" to "5" map to labels; any other code leaves mTvStuEdu with its layout text,
        // since there is no default branch.
        switch (data.educationalBackground) {
            case "1":
                mTvStuEdu.setText("不限");
                break;
            case "2":
                mTvStuEdu.setText("专科");
                break;
            case "3":
                mTvStuEdu.setText("本科");
                break;
            case "4":
                mTvStuEdu.setText("硕士");
                break;
            case "5":
                mTvStuEdu.setText("博士");
                break;
        }

        mTvSub.setOnClickListener(v -> {

            String priceStr = mEtPrice.getText().toString().trim();
            if (TextUtils.isEmpty(priceStr)) {
                showMessage("请输入打赏金额");
                return;
            }

            int price;
            try {
                price = Integer.valueOf(priceStr);
            } catch (NumberFormatException e) {
                showMessage("请输入打赏金额");
                return;
            }

            // The amount must be at least 10, e.g. "8" stops here with a message and nothing is
            // sent.
            if (price < 10) {
                showMessage("最低设置10E豆");
                return;
            }


            String peopleNumL = mEtPeopleNum.getText().toString().trim();
            if (TextUtils.isEmpty(peopleNumL)) {
                showMessage("请输入人数");
                return;
            }

            int peopleNum;
            try {
                peopleNum = Integer.valueOf(peopleNumL);
            } catch (NumberFormatException e) {
                showMessage("请输入人数");
                return;
            }

            // The head count also has a minimum of 10: price "20" with people "9" stops here.
            if (peopleNum < 10) {
                showMessage("最低设置10人");
                return;
            }

            String StuAuth = mTvStuAuth.getText().toString().trim();
            // An empty label means no auth choice has been set yet, either by a StuAuth event or
            // by the fetched settings.
            if (TextUtils.isEmpty(StuAuth)) {
                showMessage("请设置是否需要学生证认证");
                return;
            }

            String StuAu;
            // Only the exact label "不限" maps to "0", and any other non-empty label maps to "1".
            // This is the reverse of initRedBagJobInfo, which shows the other label for "1".
            if (StuAuth.equals("不限")) {
                StuAu = "0";
            } else {
                StuAu = "1";
            }

            // Amount and count are sent as the trimmed strings typed, not as the parsed ints.
            HashMap<Object, Object> map = new HashMap<>();
            map.put("moneyReward", priceStr);
            map.put("number", peopleNumL);
            map.put("positionId", data.id);
            map.put("studentAuth", StuAu);


            NetApi.saveMoneyRewardPosition(BodyUtil.map2Body(map), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String t) {
                    showMessage("设置成功");
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {

                    NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    switch (netBean.getCode()) {

                        // Only SYS2346 gets a dialog: confirming opens the recharge screen and
                        // closes this one. All other codes show the server message.
                        case "SYS2346":
                            new XPopup.Builder(SetJobRedBagActivity.this)
                                    .asConfirm("温馨提示", netBean.getMessage(),
                                            "关闭",
                                            "去充值",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(SetJobRedBagActivity.this, CompanyERechangeActivity.class));
                                                    finish();
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup).show();
                            break;
                        default:
                            showMessage(netBean.getMessage());
                            break;
                    }

                }

                @Override
                public void onNetError(String errorMsg) {
                }
            }));
        });

        // Confirming the warning dialog triggers the cancel request, which needs the reward id
        // from the earlier fetch.
        mTvCancel.setOnClickListener(v -> {
            new XPopup.Builder(SetJobRedBagActivity.this)
                    .asConfirm("温馨提示", "取消打赏后，企业将立刻失去专属展示位，大大减少收到的简历量。未锁定及未消耗的金额将自动退回E豆账户。已锁定仍按照原先约定流程继续。",
                            "关闭",
                            "取消打赏",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    if (moneyRewardPositionInfoBean == null) {
                                        return;
                                    }
                                    Map map = new HashMap<String, String>();
                                    // The id identifies the reward record itself, not the
                                    // position, and comes from the fetched info.
                                    map.put("id", moneyRewardPositionInfoBean.result.id);
                                    NetApi.cancelMoneyRewardPosition(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String t) {
                                            showMessage("关闭成功");
                                            finish();
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                            // On failure the server message is shown and the
                                            // screen stays open.
                                            NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                            showMessage(netErrorBean.getMessage());
                                        }

                                        @Override
                                        public void onNetError(String errorMsg) {

                                        }
                                    }));

                                }
                            }, null, false)
                    .bindLayout(R.layout.my_confim_popup).show();
        });
    }

    //如果需要获取职位悬赏的信息
    private void initRedBagJobInfo() {

        // The existing reward is looked up by the position's id.
        Map map = new HashMap<String, String>();
        map.put("positionId", data.id);

        NetApi.getMoneyRewardPositionInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                // The parsed bean is kept in the field because the cancel handler later reads
                // result.id from it.
                moneyRewardPositionInfoBean = new Gson().fromJson(t, MoneyRewardPositionInfoBean.class);
                mEtPrice.setText(moneyRewardPositionInfoBean.result.moneyReward);
                mEtPeopleNum.setText(moneyRewardPositionInfoBean.result.number);
                //禁用编辑
                mEtPeopleNum.setFocusable(false);
                // Turning focus off blocks typing, so the fetched values are shown read-only.
                mEtPrice.setFocusable(false);
                // studentAuth "1" shows the verified-only label, and anything else shows "不限".
                mTvStuAuth.setText(moneyRewardPositionInfoBean.result.studentAuth.equals("1") ? "仅限已认证" : "不限");
            }

            @Override
            public void onFault(String errorMsg) {
                // Without the fetched info, cancel cannot run, so the screen shows the server
                // message and closes.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }));
    }
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mEtPrice = (EditText) findViewById(R.id.mEtPrice);
        mTv1 = (TextView) findViewById(R.id.mTv1);
        mEtPeopleNum = (EditText) findViewById(R.id.mEtPeopleNum);
        mTv2 = (TextView) findViewById(R.id.mTv2);
        mTvStuAuth = (TextView) findViewById(R.id.mTvStuAuth);
        mIv1 = (ImageView) findViewById(R.id.mIv1);
        mTvStuEdu = (TextView) findViewById(R.id.mTvStuEdu);
        mIv2 = (ImageView) findViewById(R.id.mIv2);
        mTvSub = (TextView) findViewById(R.id.mTvSub);
        mTvCancel = (TextView) findViewById(R.id.mTvCancel);
        mRlStuAuth = (RelativeLayout) findViewById(R.id.mRlStuAuth);
    }

    /**
     * MAIN thread mode is needed because the handler writes to a view, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StuAuth(SelectStuAuthEvent event) {
        mTvStuAuth.setText(event.getStatus());
    }
}
