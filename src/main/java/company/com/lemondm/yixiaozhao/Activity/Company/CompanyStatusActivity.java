/*
 * Shows the company's certification state from the "status" extra. "1" shows 已认证 with the checked
 * icon and hides mLl2Public. Any other value, such as the "3" sent after a license upload, shows
 * 审核中 with the certification icon and shows mLl2Public. The button only closes the screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

/**
 * 审核中和已认证
 */
public class CompanyStatusActivity extends BaseActivity {
    private Button mChooseSchool;
    private TextView mTitle;
    private TextView mMore;
    private TextView mTips;
    private ImageView mState;
    private LinearLayout mLl2Public;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_status);
        // Callers must supply the "status" extra, because initData calls equals on it.
        status = getIntent().getStringExtra("status");
        initView();
        initData();
    }

    private void initView() {
        mChooseSchool = findViewById(R.id.mChooseSchool);
        mTitle = findViewById(R.id.mTitle);
        mMore = findViewById(R.id.mMore);
        mTips = findViewById(R.id.mTips);
        mState = findViewById(R.id.mState);
        mLl2Public = findViewById(R.id.mLl2Public);
    }

    private void initData() {
        mChooseSchool.setOnClickListener(v -> finish());
        mTitle.setText("");
        mMore.setVisibility(View.GONE);

        // Only the exact string "1" counts as certified; every other value falls into the
        // under-review branch.
        if (status.equals("1")) {
            mTips.setText("已认证");
            mLl2Public.setVisibility(View.GONE);
            mState.setImageDrawable(getResources().getDrawable(R.drawable.title_checked));
        }else {
            mTips.setText("审核中");
            mLl2Public.setVisibility(View.VISIBLE);
            mState.setImageDrawable(getResources().getDrawable(R.drawable.title_certification));
        }
    }
}
