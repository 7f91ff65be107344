// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.EMValueCallBack), an outside IM service that cannot run here; not the library's code.
package com.hyphenate;

/** Result of an IM operation that yields a value. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
