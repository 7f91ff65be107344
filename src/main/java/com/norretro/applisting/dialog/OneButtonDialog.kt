/*
 * Shows a centered dialog with a title and a single confirm button. It supplies its layout to
 * BaseDialogFragment, which inflates it and then calls initView to bind the title and the click
 * handler.
 */
package com.norretro.applisting.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.norretro.applisting.R
import com.norretro.applisting.dialog.base.BaseDialogFragment

/**
 * @Description: 适用仅有一个按钮的
 */

class OneButtonDialog(var title: String = "", var listener: OnOneButtonListener? = null) :
    BaseDialogFragment() {
    override fun onCreateView(): Int {
        return R.layout.listing_dialog_one_btn
    }

    override fun initView(mView: View) {
        val tvDialogTitle = mView.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = title
        val tvDialogSubmit = mView.findViewById<TextView>(R.id.tvDialogSubmit)
        // Dismisses first, then notifies. onSubmit always receives null, and with no listener the
        // tap only closes the dialog.
        tvDialogSubmit.setOnClickListener {
            dismiss()
            listener?.onSubmit(null)
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    /**
     * Overrides the base default of bottom placement; the width stays full-screen from the base
     * class.
     */
    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    interface OnOneButtonListener {
        fun onSubmit(any: Any?)
    }

}
