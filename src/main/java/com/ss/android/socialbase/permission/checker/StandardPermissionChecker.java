/*
 * Checks permissions through the platform's grant state combined with the app-op mode. The varargs
 * overload wraps its array into a list and defers to the list overload. That overload returns true
 * below API 23; otherwise it walks each permission and stops at the first denied grant or
 * non-allowed op.
 */
package com.ss.android.socialbase.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.List;

public class StandardPermissionChecker implements IPermissionChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    StandardPermissionChecker() {
    }

    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 9417);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 9418);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // An empty list reaches the final return and yields true.
        for (String permission : permissions) {
            // WRITE_SETTINGS is skipped entirely, so a list holding only that permission passes
            // here.
            if (!permission.equals("android.permission.WRITE_SETTINGS")) {
                int result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
                // A granted result is then checked against app ops, where any mode but allowed
                // denies and a permission with no op passes.
                if (result == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
                if (result == PackageManager.PERMISSION_GRANTED) {
                    String op = AppOpsManager.permissionToOp(permission);
                    // The op is noted for this app's own package name, taken from the context.
                    if (!TextUtils.isEmpty(op) && context.getSystemService(AppOpsManager.class).noteProxyOp(op, context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                        return false;
                    }
                } else {
                    // Any result other than denied or granted leaves the permission unjudged and
                    // moves on to the next one.
                    continue;
                }
            }
        }
        return true;
    }
}
