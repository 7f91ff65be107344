/*
 * WebView from the com.tencent.smtt.sdk library. Each of its six constructors passes the incoming
 * context through getFixedContext before handing it to the superclass. That way the context change
 * applies whether the view is inflated from XML or created in code.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class CustomWebview extends WebView {

    public CustomWebview(Context context, boolean privateBrowsing) {
        super(getFixedContext(context), privateBrowsing);
    }

    public CustomWebview(Context context) {
        super(getFixedContext(context));
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, javascriptInterfaces, privateBrowsing);
    }

    /**
     * On API 21 and 22 (LOLLIPOP up to but not including M) this returns a context built from an
     * empty Configuration; on every other version it returns the argument unchanged. For example,
     * SDK 22 gets the new context and SDK 23 gets the original.
     */
    public static Context getFixedContext(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? context.createConfigurationContext(new Configuration())
                : context;
    }
}
