/*
 * Shows one switch that mirrors a privacy flag stored on the server. getPrivacySetting loads the
 * flag at start. The switch listener sends a change through setPrivacy only when the new state
 * differs from isOpen, so setting the switch from code to isOpen's value sends nothing. start
 * launches the screen from a SettingActivity.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PrivacyBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

public class PrivacyActivity extends BaseActivity {

    private SwitchCompat mSwitchPrivacy;
    /**
     * Last privacy value loaded from or set on the server.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("隐私管理");

        mSwitchPrivacy = (SwitchCompat) findViewById(R.id.mSwitchPrivacy);

        // Comparing with isOpen keeps the setChecked calls made from code (on load and on
        // rollback) from sending a request, since those calls set the switch to isOpen's value.
        mSwitchPrivacy.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked != isOpen) {
                setPrivacy(isChecked);
            }
        });



    }

    private void initData() {
        getPrivacySetting();
    }

    private void getPrivacySetting() {
        NetApi.getPrivacySetting(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PrivacyBean privacyBean = new Gson().fromJson(result, PrivacyBean.class);

                // isOpen is assigned before setChecked, so the listener sees equal values and does
                // not call setPrivacy.
                isOpen = privacyBean.isResult();
                mSwitchPrivacy.setChecked(privacyBean.isResult());


            }

            // If loading fails, the switch keeps its layout default and isOpen stays false.
            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onNetError(String msg) {
            }
        }));
    }

    /**
     * Sends the new switch state. A confirmation appears only when the result is true; faults and
     * network errors show the error and return the switch to the last server value.
     */
    private void setPrivacy(boolean status) {
        NetApi.setPrivacy(status, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PrivacyBean privacyBean = new Gson().fromJson(result, PrivacyBean.class);
                // On a false result, isOpen is not updated and no message is shown.
                if (privacyBean.isResult()) {
                    isOpen = status;
                    showMessage("设置成功");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                // Setting the switch back to isOpen fires the listener, which sees equal values
                // and sends nothing.
                mSwitchPrivacy.setChecked(isOpen);
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
                mSwitchPrivacy.setChecked(isOpen);
            }
        }));
    }

    /**
     * The launching context must be a SettingActivity.
     */
    public static void start(SettingActivity settingActivity) {
        settingActivity.startActivity(new Intent(settingActivity, PrivacyActivity.class));
    }
}
