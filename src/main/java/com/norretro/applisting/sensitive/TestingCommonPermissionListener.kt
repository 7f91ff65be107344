package com.norretro.applisting.sensitive

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

/**
 * @Description: 申请权限监听回调
 */
class TestingCommonPermissionListener(private val context: FragmentActivity, private val permissions: Array<out String>, private val listener: SensitivePermissionsUtils.OnPermissionResultListener?) :
    SensitivePermissionsDialog.OnSensitivePermissionsListener {
    /**
     * Cancel adds nothing to the dialog's own dismiss.
     */
    override fun onCancel() {

    }

    /**
     * Requests the exact array checked in testingCommonPermission. Only a grant of every
     * permission runs the user's action (listener); any denial offers the system settings page.
     */
    override fun onSubmit() {
        XXPermissions.with(context).permission(permissions)
            .request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                    if (isAll) {
                        listener?.onResult()
                    }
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
