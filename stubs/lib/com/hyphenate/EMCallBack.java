// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.EMCallBack), an outside IM service that cannot run here; not the library's code.
package com.hyphenate;

/** Result of an IM operation without a value. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
