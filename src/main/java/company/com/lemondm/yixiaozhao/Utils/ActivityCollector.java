/*
 * Static list of live activities that lets any code close one activity or all of them at once.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类，BaseActivity创建时加入，销毁时移除
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭一个Activity
    public static void finishActivity(Activity activity) {
        activities.remove(activity);
        // The activity is dropped from the list even if it is already finishing; a null argument
        // is tolerated.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    //关闭所有Activity
    public static void finishAllActivity() {
        // The loop runs over a copy, so a removal from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once instead of waiting for each onDestroy to remove its own
        // entry.
        activities.clear();
    }
}
