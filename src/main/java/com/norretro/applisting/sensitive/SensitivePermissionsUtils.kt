package com.norretro.applisting.sensitive

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions

/**
 * @Description: 检查敏感权限，未授权时先弹窗询问再申请
 */
object SensitivePermissionsUtils {

    /**
     * If CAMERA is already granted, calls listener at once. Otherwise it shows the rationale
     * dialog, whose confirm button requests CAMERA through CheckCameraListener.
     */
    fun checkCamera(
        context: FragmentActivity,
        tips: String?,
        listener: OnPermissionResultListener?
    ) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Every method uses the same tag. Calling again while a dialog is showing adds a
            // second one rather than reusing it.
            SensitivePermissionsDialog(tips, CheckCameraListener(context)).show(
                context.supportFragmentManager,
                "SensitivePermissionsDialog"
            )
        } else
            listener?.onResult()
    }

    /**
     * Same flow as checkCamera, but it checks CAMERA and both storage permissions, and confirming
     * goes through CheckCameraSDCardListener.
     */
    fun checkCameraSDCard(
        context: FragmentActivity, tips: String?,
        listener: OnPermissionResultListener?
    ) {
        if (!XXPermissions.hasPermission(
                context,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            SensitivePermissionsDialog(tips, CheckCameraSDCardListener(context)).show(
                context.supportFragmentManager,
                "SensitivePermissionsDialog"
            )
        } else
            listener?.onResult()
    }

    /**
     * Calls listener when XXPermissions reports the given permissions granted. Otherwise the
     * dialog requests that same array on confirm, and a grant of all of them calls listener then.
     */
    fun testingCommonPermission(
        context: FragmentActivity,
        tips: String?,
        listener: OnPermissionResultListener?,
        vararg permissions: String
    ) {
        if (permissions.let { XXPermissions.hasPermission(context, it) }) {
            listener?.onResult()
        } else {
            SensitivePermissionsDialog(
                tips,
                TestingCommonPermissionListener(context, permissions, listener)
            ).show(
                context.supportFragmentManager,
                "SensitivePermissionsDialog"
            )
        }
    }

    interface OnPermissionResultListener {
        fun onResult()
    }

}
