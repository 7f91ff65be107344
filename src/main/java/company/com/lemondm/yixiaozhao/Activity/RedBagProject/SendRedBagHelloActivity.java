/*
 * Shows one student's profile, taken from the "stuInfo" intent extra, and lets the user send that
 * student a reward invitation for the job id taken from the "jobsId" extra. onCreate reads both
 * extras, then initView binds the views, then initData fills them and wires the click handlers;
 * initData uses the bound fields, so this order is required. On submit the typed amount must be
 * non-empty, parse as an int and be at least 10 before NetApi.moneyRewardInvitation is called. On
 * success the screen closes; on failure the error JSON's code selects a dialog that can lead to
 * recharge, VIP purchase, business licence upload or a plain message.
 */
package company.com.lemondm.yixiaozhao.Activity.RedBagProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.StudentListBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class SendRedBagHelloActivity extends BaseActivity {

    private CircleImageView mHeaderImg;
    private ImageView mImgSex;
    private TextView mTvName;
    private TextView mTvMajor;
    private TextView mTvEducationBackground;
    private TextView mTvAlert;
    private EditText mEtInputPrice;
    private TextView mTvSub;
    /**
     * Student record from the "stuInfo" extra; initData reads its fields directly, so callers must
     * supply this extra.
     */
    private StudentListBean.ResultBean.RecordsBean data;
    /**
     * Job id from the "jobsId" extra, sent to the server as "professionId".
     */
    private String jobsId;
    private ImageView mIvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_bag_hello);
        data = (StudentListBean.ResultBean.RecordsBean) getIntent().getSerializableExtra("stuInfo");
        jobsId = getIntent().getStringExtra("jobsId");
        initView();
        initData();
    }

    private void initData() {
        mIvBack.setOnClickListener(v->{
            finish();
        });
        // TextUtils.isEmpty treats null and "" alike, so a missing name or major shows the
        // placeholder label instead.
        mTvName.setText(TextUtils.isEmpty(data.realname) ? "暂无" : data.realname);
        mTvMajor.setText(TextUtils.isEmpty(data.majorName) ? "暂无" : data.majorName);
        // Gender "1" selects the boy icon and the boy avatar loader, and any other non-empty value
        // selects the girl pair. A null or empty gender falls back to the boy pair.
        if (!TextUtils.isEmpty(data.gender)) {
            if (data.gender.equals("1")) {
                mImgSex.setImageResource(R.drawable.sex_boy);
                ImageLoad.loadHeadImageBoyErr(data.url, mHeaderImg);
            } else {
                mImgSex.setImageResource(R.drawable.sex_girl);
                ImageLoad.loadHeadImageGirlErr(data.url, mHeaderImg);
            }
        } else {
            mImgSex.setImageResource(R.drawable.sex_boy);
            ImageLoad.loadHeadImageBoyErr(data.url, mHeaderImg);
        }
        // Codes "1" to "5" map to fixed education labels, and any other code shows the
        // placeholder. The null check is needed because a switch on a null String throws
        // NullPointerException.
        if (data.educationBackground != null) {
            switch (data.educationBackground) {
                case "1":
                    mTvEducationBackground.setText("不限");
                    break;
                case "2":
                    mTvEducationBackground.setText("专科");
                    break;
                case "3":
                    mTvEducationBackground.setText("本科");
                    break;
                case "4":
                    mTvEducationBackground.setText("硕士");
                    break;
                case "5":
                    mTvEducationBackground.setText("博士");
                    break;
                default:
                    mTvEducationBackground.setText("暂无");
                    break;
            }
        } else {
            mTvEducationBackground.setText("暂无");
        }


        mTvSub.setOnClickListener(v -> {
            String priceStr = mEtInputPrice.getText().toString().trim();

            // Whitespace-only input is trimmed to "" and rejected here before any parsing.
            if (TextUtils.isEmpty(priceStr)) {
                showMessage("请输入打赏金额");
                return;
            }

            // Integer.valueOf throws NumberFormatException on digits beyond int range, e.g.
            // "9999999999"; that is caught and reported.
            int price;
            try {
                price = Integer.valueOf(priceStr);
            } catch (NumberFormatException e) {
                showMessage("请输入打赏金额");
                return;
            }

            // The minimum reward is 10. "5" shows the inline alert and stops; "10" passes and
            // hides any alert left from an earlier attempt.
            if (price < 10) {
                mTvAlert.setVisibility(View.VISIBLE);
                return;
            }

            mTvAlert.setVisibility(View.GONE);

            // moneyReward carries the trimmed text rather than the parsed int, so "010" passes the
            // check as 10 but is sent as "010".
            HashMap<Object, Object> map = new HashMap<>();
            map.put("professionId", jobsId);
            map.put("studentId", data.studentId);
            map.put("moneyReward", priceStr);

            NetApi.moneyRewardInvitation(BodyUtil.map2Body(map), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String t) {
                    showMessage("消息发送成功");
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The fault payload is parsed as JSON into NetErrorBean, and its code chooses
                    // between the dialogs below.
                    NetErrorBean netBean = new Gson().fromJson(errorMsg, NetErrorBean.class);


                    switch (netBean.getCode()) {
                        // Both codes open the same two-button dialog showing the server message.
                        // Confirming opens the recharge screen without finishing this one, so the
                        // user can come back and resend.
                        case "SYS2346":
                        case "SYS2347":
                            new XPopup.Builder(SendRedBagHelloActivity.this)
                                    .asConfirm("温馨提示", netBean.getMessage(),
                                            "再想想",
                                            "去充值",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(SendRedBagHelloActivity.this, CompanyERechangeActivity.class));
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup).show();
                            break;
                        // Confirming opens the VIP screen and closes this one.
                        case "SYS2209":
                            new XPopup.Builder(SendRedBagHelloActivity.this)
                                    .asConfirm("温馨提示", netBean.getMessage(),
                                            "再想想",
                                            "去购买",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(SendRedBagHelloActivity.this, VipActivity.class));
                                                    finish();
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup).show();
                            break;
                        // Uses fixed text and the one-button layout, so the null cancel label is
                        // never shown. Confirming opens business licence upload and closes this
                        // screen.
                        case "SYS2206":
                            new XPopup.Builder(SendRedBagHelloActivity.this)
                                    .asConfirm("温馨提示", "您需要先进行企业认证",
                                            null,
                                            "去认证",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivity(new Intent(SendRedBagHelloActivity.this, BusinessLicenseActivity.class));
                                                    finish();
                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt).show();
                            break;
                        // Only informs the user; confirming does nothing, and the screen stays
                        // open for another attempt.
                        case "SYS2224":
                        case "SYS2225":
                            new XPopup.Builder(SendRedBagHelloActivity.this)
                                    .asConfirm("温馨提示", netBean.getMessage(),
                                            null,
                                            "知道了",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, false)
                                    .bindLayout(R.layout.my_confim_popup_onebt).show();
                            break;
                        // Any other code shows the server's message as a toast.
                        default:
                            showMessage(netBean.getMessage());
                            break;
                    }


                }

                @Override
                public void onNetError(String errorMsg) {
                    // A transport-level failure shows a fixed message; no server code is available
                    // here.
                    showMessage("数据错误-TSA0002");
                }
            }));
        });

    }

    /**
     * Binds every view field; initData dereferences these, so this must run first.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mHeaderImg = (CircleImageView) findViewById(R.id.mHeaderImg);
        mImgSex = (ImageView) findViewById(R.id.mImgSex);
        mTvName = (TextView) findViewById(R.id.mTvName);
        mTvMajor = (TextView) findViewById(R.id.mTvMajor);
        mTvEducationBackground = (TextView) findViewById(R.id.mTvEducationBackground);
        mEtInputPrice = (EditText) findViewById(R.id.mEtInputPrice);
        mTvSub = (TextView) findViewById(R.id.mTvSub);
        mTvAlert = (TextView) findViewById(R.id.mTvAlert);
    }
}
