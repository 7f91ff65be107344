// Local stand-in for Tencent TBS/X5 (com.tencent.smtt.sdk.WebView), an outside browser engine that cannot run here; not the library's code.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * The X5 web view. The X5 engine is native code that the TBS SDK downloads from Tencent's
 * servers at run time, which cannot happen here, so this is the system android.webkit.WebView
 * (what the TBS SDK itself falls back to without the X5 core). The privateBrowsing flag and
 * the JavaScript-interface map of the longer constructors are not used.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context, boolean privateBrowsing) {
        super(context);
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces,
                   boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
    }
}
