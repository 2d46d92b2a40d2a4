// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: checks the
// current grant state with the system (no prompt) and reports it to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the current grant state to the callback without prompting, unlike XXPermissions, which
 * asks the user for missing permissions.
 */
public final class XXPermissions {
    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<String>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<String>();
        for (String name : permissions) {
            if (activity == null || !isGranted(activity, name)) {
                denied.add(name);
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<String>(permissions), true);
        } else {
            // never is always false here, unlike the library, which reports permanent denial.
            callback.onDenied(denied, false);
        }
    }

    public static boolean isGranted(Context context, String name) {
        if (MANAGE_EXTERNAL_STORAGE.equals(name)) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    // Same check as isExternalStorageManager(), on the primary external volume.
                    return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
                } catch (RuntimeException e) {
                    return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
                }
            }
            for (String legacy : Arrays.asList("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                if (!isGranted(context, legacy)) {
                    return false;
                }
            }
            return true;
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }
}
