// Local stand-in for XXPermissions 6.5-9.2 (com.hjq.permissions.XXPermissions, OnPermission API); not the library's code.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions through the platform: granted ones are answered at
 * once with hasPermission(granted, true); the rest are asked for with the system dialog (and the
 * "install unknown apps" settings page for REQUEST_INSTALL_PACKAGES), and the outcome is reported
 * to the OnPermission.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) add(p);
        }
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        if (groups != null) {
            for (String[] group : groups) permission(group);
        }
        return this;
    }

    private void add(String permission) {
        if (permission != null && !permissions.contains(permission)) permissions.add(permission);
    }

    public void request(OnPermission callback) {
        if (allGranted(activity, permissions)) {
            if (callback != null) callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.start(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return permissions == null || allGranted(context, Arrays.asList(permissions));
    }

    public static boolean hasPermission(Context context, String[]... groups) {
        if (groups == null) return true;
        for (String[] group : groups) {
            if (!hasPermission(context, group)) return false;
        }
        return true;
    }

    /** Opens the system settings page of this app, where the user can grant permissions by hand. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static boolean allGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || context.getPackageManager().canRequestPackageInstalls();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
