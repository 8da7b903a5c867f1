/*
 * Checks permissions by exercising each one rather than by asking the platform's grant state. Both
 * public overloads walk their permissions in order and stop at the first failure. They do this
 * through a private overload that maps a permission name to a dedicated test class and runs its
 * test(). Any throwable from a test is caught there and read as denial, while GET_ACCOUNTS and
 * unrecognised names pass. Each static helper builds a fresh test object per call, so no state is
 * kept between checks.
 */
package com.ss.android.socialbase.permission.checker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.List;

public class StrictPermissionChecker implements IPermissionChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    StrictPermissionChecker() {
    }

    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 9421);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // An empty array passes. Given CAMERA then RECORD_AUDIO, a failing camera test returns
        // false before the audio test runs.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 9423);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Same rule as the array form: empty input yields true, and later permissions are not
        // tested once one fails.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls with a single String argument resolve here rather than to the varargs form, because
     * Java prefers a fixed-arity match.
     */
    private boolean hasPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 9426);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            // A null permission makes the string switch throw NullPointerException, which the
            // catch below turns into false.
            switch (permission) {
                case "android.permission.WRITE_SETTINGS":
                    return checkWriteSettings(context);
                case "android.permission.CAMERA":
                    return checkCamera(context);
                // Both location names share one test, so fine and coarse location always give the
                // same answer.
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_FINE_LOCATION":
                    return checkLocation(context);
                case "android.permission.RECORD_AUDIO":
                    return checkRecordAudio();
                case "android.permission.READ_PHONE_STATE":
                    return checkReadPhoneState(context);
                case "android.permission.READ_EXTERNAL_STORAGE":
                    return checkReadStorage();
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    return checkWriteStorage();
                case "android.permission.GET_ACCOUNTS":
                    // GET_ACCOUNTS passes without any test being run.
                    return true;
                // This custom key routes to the notification test.
                case "permission_notification":
                    return checkNotification(context);
                default:
                    return true;
            }
        } catch (Throwable th) {
            return false;
        }
    }

    private static boolean checkWriteSettings(Context context) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9424);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new WriteSettingsTest(context).test();
    }

    private static boolean checkCamera(Context context) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9425);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new CameraPermissionTest(context).test();
    }

    private static boolean checkLocation(Context context) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9430);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new LocationPermissionTest(context).test();
    }

    private static boolean checkRecordAudio() throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9428);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new AudioRecordPermissionTest().test();
    }

    private static boolean checkReadPhoneState(Context context) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9429);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The phone state test reads device and subscriber ids, so true means at least one of them
        // was non-empty.
        return new PhoneStatePermissionTest(context).test();
    }

    private static boolean checkReadStorage() throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9427);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new StorageReadPermissionTest().test();
    }

    private static boolean checkWriteStorage() throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9431);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new StorageWritePermissionTest().test();
    }

    private static boolean checkNotification(Context context) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9422);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return new NotificationPermissionTest(context).test();
    }
}
