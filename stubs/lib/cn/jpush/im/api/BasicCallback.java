// Local stand-in for JiGuang JMessage (cn.jpush.im.api.BasicCallback), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.api;

/** Result of a JMessage call: code 0 is success. */
public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
