/*
 * Shows the area chosen on the map screen and lets the user edit the detailed address. Submit
 * posts a SelectGDMapEvent carrying the ad code, the area and the edited detail, then closes this
 * screen. Tapping the area row reopens the map picker and closes this screen so the picker's Next
 * starts a fresh one.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Event.SelectGDMapEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;

public class InputCompanyAddressActivity extends BaseActivity {
    private ImageView mIvBack;
    private LinearLayout llCompanyAddress;
    private TextView tvCompanyAddress;
    private EditText companyAddressDetailsEt;
    private String adCode = "", area = "", detail = "";
    private TextView mTvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_company_address);
        // getStringExtra returns null when an extra is missing. These values go into the posted
        // event unchanged.
        adCode = getIntent().getStringExtra("adCode");
        area = getIntent().getStringExtra("area");
        detail = getIntent().getStringExtra("detail");
        initView();
        initData();
    }

    private void initData() {
        mIvBack.setOnClickListener(v -> finish());
        tvCompanyAddress.setText(area);
        companyAddressDetailsEt.setText(detail);
        mTvSubmit.setOnClickListener(v -> {
            // The check trims, so whitespace-only input is rejected, but the untrimmed text is
            // what gets posted.
            if (TextUtils.isEmpty(companyAddressDetailsEt.getText().toString().trim())) {
                showMessage("请输入详细地址");
                return;
            }
            EventBus.getDefault().post(new SelectGDMapEvent(adCode, area, companyAddressDetailsEt.getText().toString()));
            finish();
        });
        llCompanyAddress.setOnClickListener(v -> {
            startActivity(new Intent(InputCompanyAddressActivity.this, GDMapSelectAddressActivity.class));
            finish();
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        llCompanyAddress = (LinearLayout) findViewById(R.id.ll_company_address);
        tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        companyAddressDetailsEt = (EditText) findViewById(R.id.company_address_details_et);
        mTvSubmit = (TextView) findViewById(R.id.mTvSubmit);
    }
}
