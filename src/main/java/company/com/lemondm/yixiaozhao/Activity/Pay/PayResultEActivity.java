/*
 * Fixed payment-result screen that reads no extras: a back arrow plus two buttons, one opening the
 * job list and one opening the talent pool. Each button starts its target first and then finishes
 * this screen through ActivityCollector.
 */
package company.com.lemondm.yixiaozhao.Activity.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;

public class PayResultEActivity extends BaseActivity {

    private ImageView mIvBack;//题头返回

    private TextView mBottonOne,mBottonTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_resulte);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = findViewById(R.id.mIvBack);//题头返回
        mIvBack.setOnClickListener(v -> {
            finish();
        });//题头返回
        mBottonOne=findViewById(R.id.mBottonOne);
        mBottonTwo=findViewById(R.id.mBottonTwo);
    }

    private void initData() {
        // Sets the back listener again; it replaces the one from initView and has the same action.
        mIvBack.setOnClickListener(v -> {
            finish();
        });//题头返回
        mBottonOne.setOnClickListener(v -> {
            // The target is started before this screen is finished, so the user lands on the job
            // list rather than the previous screen.
            startActivity(new Intent(PayResultEActivity.this, JobListActivity.class));
            ActivityCollector.finishActivity(PayResultEActivity.this);
        });
        mBottonTwo.setOnClickListener(v -> {
            startActivity(new Intent(PayResultEActivity.this, TalentSeaStudentActivity.class));
            ActivityCollector.finishActivity(PayResultEActivity.this);
        });

    }


}
