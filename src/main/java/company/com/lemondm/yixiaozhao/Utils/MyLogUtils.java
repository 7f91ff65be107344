/*
 * Logs an error under a tag, writing a null message as "null".
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class MyLogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
