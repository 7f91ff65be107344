// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.exceptions.HyphenateException), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.exceptions;

/** Thrown by blocking IM calls; carries an {@link com.hyphenate.EMError} code. */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
