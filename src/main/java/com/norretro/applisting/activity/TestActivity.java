package com.norretro.applisting.activity;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.norretro.applisting.R;
import com.norretro.applisting.dialog.PrivateAgreementDialog;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.norretro.applisting.utils.PrefUtils;

public class TestActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_activity_test);
        initViews();

    }

    private void initViews(){

        // 点击按钮时，未同意过则弹出隐私协议弹窗
        startSplash();

        // 申请单个权限，自定义提示内容 dialog
        startPermissionsDialog();

    }

    /**
     * 隐私协议
     */
    private void startSplash() {
        TextView btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener((v)->{


            if (!PrefUtils.getBoolean(this,"isAgree",false)) {
                PrivateAgreementDialog dialog = new PrivateAgreementDialog(this);
                dialog.show(() -> {});
            }
        });

    }

    /**
     * 申请权限，自定义提示
     */
    private void startPermissionsDialog(){
        findViewById(R.id.btnStartPermissionsDialog).setOnClickListener((v)->{

            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this,"需要申请相机权限用于扫一扫",()->{}, Manifest.permission.CAMERA);

        });
    }


}
