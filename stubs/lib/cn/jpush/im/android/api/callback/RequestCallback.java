// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.callback.RequestCallback), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.callback;

/** Result of a JMessage call with a value: code 0 is success. */
public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
