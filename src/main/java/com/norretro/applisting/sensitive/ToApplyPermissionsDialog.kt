/*
 * Tells the user, in a centered dialog, that the permission must be granted in system settings.
 * Confirming opens this app's details page in settings, and cancelling only dismisses. The
 * permission listeners show it after XXPermissions reports a denial.
 */
package com.norretro.applisting.sensitive

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.norretro.applisting.R
import com.norretro.applisting.dialog.base.BaseDialogFragment

/**
 * @Description: 继续申请权限之前告诉用户
 */
class ToApplyPermissionsDialog(var mTips: String? = null) :
    BaseDialogFragment() {
    override fun onCreateView(): Int {
        return R.layout.listing_dialog_to_apply_permissions
    }

    override fun initView(mView: View) {
        val tvDialogTitle = mView.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = mTips
        val tvDialogCancel = mView.findViewById<TextView>(R.id.tvDialogCancel)
        tvDialogCancel.setOnClickListener {
            dismiss()
        }
        val tvDialogSubmit = mView.findViewById<TextView>(R.id.tvDialogSubmit)
        tvDialogSubmit.setOnClickListener {
            // context is null once the fragment is detached, and in that case the tap only
            // dismisses.
            context?.let { it1 -> goToAppInfo(it1) }
            dismiss()
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    private fun goToAppInfo(context: Context) {
        // The package-scheme URI built from this app's package name tells the settings screen
        // which app to show.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        context?.startActivity(intent)
    }

    interface OnSensitivePermissionsListener {
        fun onCancel()
        fun onSubmit()
    }

}
