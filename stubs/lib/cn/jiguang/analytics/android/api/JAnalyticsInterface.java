// Local stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.JAnalyticsInterface), an outside analytics service that cannot run here; not the library's code.
package cn.jiguang.analytics.android.api;

import android.content.Context;

/** Analytics reporting. There is no analytics service here: nothing is counted or sent. */
public class JAnalyticsInterface {
    private JAnalyticsInterface() {
    }

    public static void onEvent(Context context, CountEvent event) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
