/*
 * Asks the user, in a centered dialog, whether to go ahead with a permission request. mTips is
 * shown as the title, and each button dismisses the dialog and then calls the matching listener
 * method. SensitivePermissionsUtils shows it with one of the permission listeners when a check
 * fails.
 */
package com.norretro.applisting.sensitive

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.norretro.applisting.R
import com.norretro.applisting.dialog.base.BaseDialogFragment

/**
 * @Description: 询问是否要去获取权限
 */
class SensitivePermissionsDialog(
    var mTips: String? = null,
    var listener: OnSensitivePermissionsListener? = null
) :
    BaseDialogFragment() {
    override fun onCreateView(): Int {
        return R.layout.listing_dialog_sensitive_permissions
    }

    override fun initView(mView: View) {
        val tvDialogTitle = mView.findViewById<TextView>(R.id.tvDialogTitle)
        // A null mTips leaves the title empty.
        tvDialogTitle.text = mTips
        val tvDialogCancel = mView.findViewById<TextView>(R.id.tvDialogCancel)
        tvDialogCancel.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        val tvDialogSubmit = mView.findViewById<TextView>(R.id.tvDialogSubmit)
        tvDialogSubmit.setOnClickListener {
            dismiss()
            listener?.onSubmit()
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * The callbacks take no arguments, so implementations hold their own context and permissions.
     */
    interface OnSensitivePermissionsListener {
        fun onCancel()
        fun onSubmit()
    }

}
