/*
 * Reads and clears the system clipboard through the application context, so it can be called
 * without an activity.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import company.com.lemondm.yixiaozhao.Global.MyApplication;

/**
 * 剪切板工具类
 */
public class ClipBoardUtil {

    //读取剪切板的文字，没有时为""
    public static String paste() {
        ClipboardManager manager = (ClipboardManager) MyApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null && manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {
            // Only the first item is read; coerceToText turns items that are not text, such as a
            // URI, into text.
            CharSequence text = manager.getPrimaryClip().getItemAt(0).coerceToText(MyApplication.mContext);
            return text == null ? "" : text.toString();
        }
        return "";
    }

    //清空剪切板
    public static void clear() {
        ClipboardManager manager = (ClipboardManager) MyApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Replacing the clip with empty text, rather than removing it, works on every API
            // level; later calls to paste then return "".
            manager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }
}
