/*
 * Size helpers: dp to px from the screen density, and the status bar height from the system
 * dimension.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;

/**
 * 尺寸工具类
 */
public class UIUtils {

    //dp转px
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest px: 3 dp at density 2.625 gives 7.875 + 0.5, which is 8
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    //状态栏高度
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
