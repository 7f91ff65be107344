/*
 * Shows a centered dialog with a title and both cancel and confirm buttons. It supplies its layout
 * to BaseDialogFragment, which inflates it and calls initView to bind the title and both handlers.
 */
package com.norretro.applisting.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.norretro.applisting.R
import com.norretro.applisting.dialog.base.BaseDialogFragment

/**
 * @Description: 适用有两个按钮的
 */
class TwoButtonDialog(var title: String = "", var listener: OnTwoButtonListener? = null) :
    BaseDialogFragment() {
    override fun onCreateView(): Int {
        return R.layout.listing_dialog_two_btn
    }

    override fun initView(mView: View) {
        val tvDialogTitle = mView.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = title
        val tvDialogCancel = mView.findViewById<TextView>(R.id.tvDialogCancel)
        // Each button dismisses the dialog before calling its listener method with null. With a
        // null listener, the tap only dismisses.
        tvDialogCancel.setOnClickListener {
            dismiss()
            listener?.onCancel(null)
        }
        val tvDialogSubmit = mView.findViewById<TextView>(R.id.tvDialogSubmit)
        tvDialogSubmit.setOnClickListener {
            dismiss()
            listener?.onSubmit(null)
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
     * This dialog passes null to both callbacks.
     */
    interface OnTwoButtonListener {
        fun onCancel(any: Any?)
        fun onSubmit(any: Any?)
    }
}
