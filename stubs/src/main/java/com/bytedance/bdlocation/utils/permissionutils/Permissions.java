// Stand-in for the ByteDance location SDK's permission utils (com.bytedance.bdlocation.utils.permissionutils.Permissions): reports which permissions are already granted.
package com.bytedance.bdlocation.utils.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class Permissions {
    public interface Callback {
        void onRequestPermissionResult(String[] permissions, int[] grantResults);
    }

    private Permissions() {
    }

    /** No system dialog is shown here: each permission is reported as the app currently holds it. */
    public static void requestPermissions(Activity activity, String[] permissions, Callback callback) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (callback != null) {
            callback.onRequestPermissionResult(permissions, results);
        }
    }
}
