/*
 * Converts between dp and pixel units and reads the screen size and density. Most functions read
 * the Context's display metrics. getScreenWidth instead queries the window manager's default
 * display.
 */
package com.custom.baselib.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

/**
 * @Description: 像素单位转换
 */
object DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    fun dp2px(ctx: Context, dpValue: Float): Int {
        // applyDimension multiplies by the density, and toInt then truncates the result, so 3dp at
        // density 1.5 gives 4.5 and returns 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, ctx.resources.displayMetrics).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2Dp(ctx: Context, pxValue: Float): Float {
        // This divides rather than multiplies and keeps the fraction, so 300px at density 3.0
        // gives 100.0.
        val scale: Float = ctx.resources.displayMetrics.density
        return pxValue / scale
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(ctx: Context): Int {
        return ctx.resources.displayMetrics.heightPixels
    }

    /**
     * 获取屏幕密度
     */
    fun getDensity(ctx: Context): Float {
        return ctx.resources.displayMetrics.density
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

}
