// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.EMError), an outside IM service that cannot run here; not the library's code.
package com.hyphenate;

/** Error codes the local IM stand-in reports; the numbers are the SDK's. */
public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_NOT_FOUND = 204;

    private EMError() {
    }
}
