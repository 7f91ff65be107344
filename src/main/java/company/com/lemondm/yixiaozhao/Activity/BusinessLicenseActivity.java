/*
 * Static screen that shows the business-license layout; its back button at ivBack closes the
 * activity.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.os.Bundle;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

public class BusinessLicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license2);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }

}
