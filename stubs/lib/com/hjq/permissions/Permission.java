// Local stand-in for XXPermissions 6.5-9.2 (com.hjq.permissions.Permission); not the library's code.
package com.hjq.permissions;

/** Permission names the app asks for. */
public final class Permission {
    private Permission() {
    }

    public static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    public static final class Group {
        private Group() {
        }

        public static final String[] STORAGE = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
