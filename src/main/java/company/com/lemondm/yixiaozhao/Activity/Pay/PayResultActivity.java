/*
 * Payment-result screen whose tips and buttons depend on the "type" extra: "buyVip",
 * "offlineTeachin", "offlineUnders" or "onlineUnders". initData first hides every optional view,
 * then shows the ones for the matching type, so an unknown or missing type leaves only the back
 * arrow. Several buttons open MainActivity, post a "choose" MessageEvent with ID 2 on EventBus,
 * and finish this screen through ActivityCollector.
 */
package company.com.lemondm.yixiaozhao.Activity.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    private ImageView mIvBack;//题头返回
    /**
     * The "" defaults are replaced by getStringExtra, which can give null, so comparisons are
     * written with the literal first.
     */
    private String type="";//传入类型
    private String payType="";//支付类型
    private String SelectPayType="";//支付方式
    private TextView mTvOfflineUnderTips,mTvOnlineUnderTips;
    private TextView mBottonOne,mBottonTwo;
    private LinearLayout mLLGoToOrderList;
    private TextView mTvBuyVipTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Expected values: "buyVip", "offlineTeachin", "offlineUnders" or "onlineUnders".
        type=getIntent().getStringExtra("type");//传入类型:buyVip:购买人才通
        payType=getIntent().getStringExtra("payType");//支付类型：线下或线上
        SelectPayType=getIntent().getStringExtra("SelectPayType");//支付方式
        initView();
        initData();
    }

    private void initView() {
        mIvBack = findViewById(R.id.mIvBack);//题头返回
        mIvBack.setOnClickListener(v -> {
            finish();
        });//题头返回
        //跳转我的订单
        mLLGoToOrderList=findViewById(R.id.mLLGoToOrderList);
        mTvOfflineUnderTips=findViewById(R.id.mTvOfflineUnderTips);
        mTvBuyVipTips=findViewById(R.id.mTvBuyVipTips);
        mTvOnlineUnderTips=findViewById(R.id.mTvOnlineUnderTips);
        mBottonOne=findViewById(R.id.mBottonOne);
        mBottonTwo=findViewById(R.id.mBottonTwo);
    }

    private void initData() {
        // Resetting everything to GONE lets each branch below show only its own views.
        mTvOfflineUnderTips.setVisibility(View.GONE);
        mTvBuyVipTips.setVisibility(View.GONE);
        mTvOnlineUnderTips.setVisibility(View.GONE);
        mBottonOne.setVisibility(View.GONE);
        mBottonTwo.setVisibility(View.GONE);
        mLLGoToOrderList.setVisibility(View.GONE);


        // The listener is always set, but the link is visible only in the three non-buyVip
        // branches; it opens the appointment list and finishes this screen.
        mLLGoToOrderList.setOnClickListener(v -> {
            Intent intent=new Intent(PayResultActivity.this,AppointmentActivity.class);
            startActivity(intent);
            ActivityCollector.finishActivity(PayResultActivity.this);
        });

        if ("buyVip".equals(type)) {//增加返回按钮
            mBottonOne.setVisibility(View.VISIBLE);
            mBottonOne.setText("返回");
            mBottonOne.setOnClickListener(v -> {
                ActivityCollector.finishActivity(PayResultActivity.this);
            });
            // For "buyVip", the tip appears only when payType is exactly "offLine"; a null, empty
            // or other value hides it.
            if (!TextUtils.isEmpty(payType) && payType.equals("offLine")) {
                mTvBuyVipTips.setVisibility(View.VISIBLE);
            }else {
                mTvBuyVipTips.setVisibility(View.GONE);
            }

        }else if ("offlineTeachin".equals(type)) {//线下宣讲邀约 回到主界面
            mLLGoToOrderList.setVisibility(View.VISIBLE);

            mBottonOne.setVisibility(View.VISIBLE);
            mBottonOne.setText("继续选学校");
            // Starts MainActivity and then posts the "choose" event with ID 2 for EventBus
            // subscribers before finishing this screen.
            mBottonOne.setOnClickListener(v -> {//发送事件
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                startActivity(intent);
                MessageEvent event = new MessageEvent("choose");
                event.setID(2);
                EventBus.getDefault().post(event);
                ActivityCollector.finishActivity(PayResultActivity.this);
            });
            mTvOfflineUnderTips.setText("线下宣讲会，因学校审核需要，企业进校需填写健康承诺书等材料，审核通过后可在企业PC端 “我的订单-双选会订单”中下载材料填写并回传至学校进行备案。\n        \n\n原件于双选会当天进校交给老师。");
            mTvOfflineUnderTips.setVisibility(View.VISIBLE);
        }else if ("offlineUnders".equals(type)) {//招聘资质审核
            mLLGoToOrderList.setVisibility(View.VISIBLE);
            mTvOfflineUnderTips.setText("温馨提示：校方老师仅审核已上传进校回执的企业，请在易校招网页版进行上传！如无下载按钮则无需操作。");

            mTvOfflineUnderTips.setVisibility(View.VISIBLE);

            // Only the second button is shown here; the first still gets its text and listener,
            // which take effect only if it is made visible.
            mBottonOne.setVisibility(View.GONE);mBottonTwo.setVisibility(View.VISIBLE);
            mBottonOne.setText("打招呼 直聊高校人才");mBottonTwo.setText("选学校 约宣讲");
            //跳转人才库
            mBottonOne.setOnClickListener(v -> {
                Intent intent=new Intent(PayResultActivity.this, TalentSeaStudentActivity.class);
                startActivity(intent);
                ActivityCollector.finishActivity(PayResultActivity.this);
            });
            //跳转选择学校
            mBottonTwo.setOnClickListener(v -> {//发送事件
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                startActivity(intent);
                MessageEvent event = new MessageEvent("choose");
                event.setID(2);
                EventBus.getDefault().post(event);
                ActivityCollector.finishActivity(PayResultActivity.this);
            });

        }else if ("onlineUnders".equals(type)) {//招聘资质审核
            // Same buttons and order link as "offlineUnders", but with no tip text visible.
            mTvOnlineUnderTips.setVisibility(View.GONE);
            mLLGoToOrderList.setVisibility(View.VISIBLE);

            mTvOfflineUnderTips.setVisibility(View.GONE);

            mBottonOne.setVisibility(View.GONE);mBottonTwo.setVisibility(View.VISIBLE);
            mBottonOne.setText("打招呼 直聊高校人才");mBottonTwo.setText("选学校 约宣讲");
            //跳转人才库
            mBottonOne.setOnClickListener(v -> {
                Intent intent=new Intent(PayResultActivity.this, TalentSeaStudentActivity.class);
                startActivity(intent);
                ActivityCollector.finishActivity(PayResultActivity.this);
            });
            //跳转选择学校
            mBottonTwo.setOnClickListener(v -> {//发送事件
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                startActivity(intent);
                MessageEvent event = new MessageEvent("choose");
                event.setID(2);
                EventBus.getDefault().post(event);
                ActivityCollector.finishActivity(PayResultActivity.this);
            });
        }
    }




}
