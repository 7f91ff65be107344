/*
 * Shows a one-field input dialog set up from an IntentExtras, then hands the typed text back to
 * the caller as a new IntentExtras under "extras". The result code is chosen by the type of the
 * incoming extras. With status "1", the field is disabled and the OK button hidden, so the dialog
 * only displays text. Any click closes the dialog, but a result is set only when the text is
 * non-empty.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.SoftHideKeyBoardUtil;

/**
 * DialogEditTextActivity
 * 输入信息弹出
 */
public class DialogEditTextActivity extends BaseActivity implements View.OnClickListener {
    private EditText mInputText;
    private TextView title;
    private Button mOK;
    private IntentExtras getExtras;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_edit_text);
        SoftHideKeyBoardUtil.assistActivity(this);
        initView();
        initData();
    }

    // 绑定布局
    private void initView() {
        title = (TextView) findViewById(R.id.mTitle);
        mInputText = (EditText) findViewById(R.id.mInputText);
        mOK = (Button) findViewById(R.id.mOK);
        mOK.setOnClickListener(this);

    }

    // 数据初始化
    private void initData() {
        getExtras = (IntentExtras) getIntent().getSerializableExtra("extras");
        // A null hint or title becomes an empty string; existing text is prefilled only when it is
        // non-empty.
        mInputText.setHint(getExtras.getEditHint() != null ? getExtras.getEditHint() : "");
        if (!TextUtils.isEmpty(getExtras.getEditText())) {
            mInputText.setText(getExtras.getEditText());
        }
        title.setText(getExtras.getTitle() != null ? getExtras.getTitle() : "");
        status = getExtras.getStatus();
        // Status "1" turns the dialog into a view-only display.
        if (status != null && status.equals("1")) {
            mOK.setVisibility(View.GONE);
            mInputText.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The reply is built before the emptiness check, but it reaches setResult only when the
        // text is non-empty; otherwise no result is set here.
        Intent intent = new Intent();
        IntentExtras extras = new IntentExtras();
        extras.setEditText(mInputText.getText().toString());
        intent.putExtra("extras", extras);
        if (!TextUtils.isEmpty(mInputText.getText().toString())) {
            switch (v.getId()) {
                case R.id.mOK://确定
                    // Each type maps to its own result code; for example, "companyWebsite" returns
                    // 103, and a type not listed sets no result.
                    switch (getExtras.getType()) {
                        case "companyAllName"://全称
                            setResult(100, intent);
                            break;
                        case "companySimpleName"://简称
                            setResult(101, intent);
                            break;
                        case "companyIntroduce"://简介
                            setResult(102, intent);
                            break;
                        case "companyWebsite"://网址
                            setResult(103, intent);
                            break;
                        case "companyAddress"://地址
                            setResult(104, intent);
                            break;
                        case "companyShortName":
                            setResult(108, intent);
                            break;
                    }
                    break;
            }
        }
        // Runs for every click whatever the input, so empty text closes the dialog as well.
        ActivityCollector.finishActivity(this);
    }
}
