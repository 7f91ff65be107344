// Local stand-in for MobTech ShareSDK (cn.sharesdk.framework.PlatformActionListener), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of a platform action (sign-in or share). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
