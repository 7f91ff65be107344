/*
 * Provides a template for dialog fragments. A subclass supplies a layout id and init hooks; this
 * class inflates the layout and runs initView, initData and initListener in that order. It then
 * sizes and positions the window in onStart. Subclasses tune the window by overriding getGravity,
 * getWidth, getHeight, isBGTransparent and getStyle, and callers can observe dismissal through
 * setOnDismissListener.
 */
package com.norretro.applisting.dialog.base

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    private var dismissListener: OnDismissListener? = null

    private lateinit var mView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null style is applied together with style 0, DialogFragment's normal style. A null
        // style keeps the default theme.
        getStyle()?.let { setStyle(0, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requests no title bar before inflating, because window features must be requested before
        // content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // attachToRoot is false because the DialogFragment places the returned view itself.
        mView = inflater.inflate(onCreateView(), container, false)
        initView(mView)
        initData()
        initListener()
        return mView
    }

    /**
     * 透明窗口背景，按子类设置位置、宽高与阴影度
     * {@link #getHeight()} 与 {@link #getWidth()} 根据不同情况进行调节,建议定值为好
     */
    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the settings apply to the shown dialog. If there is no
        // dialog or window, this block is skipped.
        dialog?.window?.run {
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            setBackgroundDrawable(ColorDrawable(0))
            attributes.gravity = getGravity()
            attributes.width = getWidth()
            attributes.height = getHeight()
            /**
             * 背景透明时阴影度为0.0，否则为0.5
             */
            attributes.dimAmount = if (isBGTransparent()) {
                0.0f
            } else {
                0.5f
            }
            // Reassigning calls setAttributes, which pushes the changed fields to the window.
            // Editing the returned object alone does not apply them.
            attributes = attributes
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including the button taps in subclasses that call dismiss().
        dismissListener?.onDismiss()
    }

    fun setOnDismissListener(dismissListener: OnDismissListener) {
        this.dismissListener = dismissListener
    }

    protected abstract fun initView(mView: View)
    protected abstract fun initData()
    protected abstract fun initListener()

    protected open fun getStyle(): Int? = null
    protected open fun getGravity(): Int = Gravity.BOTTOM
    protected open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT //占满屏幕
    protected open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT //自适应

    protected open fun isBGTransparent(): Boolean = false

    protected abstract fun onCreateView(): Int //布局Id

    interface OnDismissListener {
        fun onDismiss()
    }
}
