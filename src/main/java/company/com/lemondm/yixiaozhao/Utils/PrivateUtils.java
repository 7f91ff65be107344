package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;

/**
 * Records the user's answer to the privacy agreement (pref "isAgree"), which the start-up code
 * reads before it sets up the services that collect personal data.
 */
public class PrivateUtils {

    public static void init(Context context, boolean agreed) {
        PrefUtils.setBoolean(context, "isAgree", agreed);
    }
}
