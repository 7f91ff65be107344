/*
 * Reads this app's own package information from the PackageManager. If the package cannot be
 * found, the version code is 0 and the version name is an empty string.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前APP的版本号和版本名
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
