/*
 * Handles confirmation in SensitivePermissionsDialog for camera plus storage access. It requests
 * CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE together, and a denial shows
 * ToApplyPermissionsDialog, which leads to the app settings page.
 */
package com.norretro.applisting.sensitive

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

/**
 * @Description: 申请权限监听回调
 */
class CheckCameraSDCardListener(private val context: FragmentActivity) :
    SensitivePermissionsDialog.OnSensitivePermissionsListener {
    /**
     * Cancelling does nothing beyond the dialog's own dismissal.
     */
    override fun onCancel() {

    }

    override fun onSubmit() {
        XXPermissions.with(context).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermission {
                // A grant, full or partial, triggers nothing; isAll is not checked and no result
                // listener is called.
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {

                }

                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    ToApplyPermissionsDialog("点击“确定”去APP权限设置页面").show(
                        context.supportFragmentManager,
                        "ToApplyPermissionsDialog"
                    )
                }
            })
    }
}
