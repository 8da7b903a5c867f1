/*
 * One shared instance keeps the requests still waiting for the system's answer.
 * requestPermissionsIfNecessaryForResult either calls onGranted at once or queues the request and
 * asks the Activity. notifyPermissionsChange then takes the answer and completes every waiting
 * request whose permissions all appear in it. Each completed request gets one callback: onGranted,
 * or onDenied with its first refused permission. A request whose permissions never appear together
 * in an answer stays queued.
 */
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions and tells the action the outcome. Permissions already held
 * answer at once; otherwise the Activity's permission request is made and the answer arrives
 * through notifyPermissionsChange, which the Activity calls from onRequestPermissionsResult.
 */
public final class PermissionsManager {
    /**
     * Every request uses this one code, and notifyPermissionsChange takes no code, so answers are
     * matched to waiting requests only by permission names.
     */
    private static final int REQUEST_CODE = 0x7e57;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /**
     * Waiting requests in the order they were made, guarded by locking on the list itself.
     */
    private final List<Pending> mPending = new ArrayList<>();

    private static final class Pending {
        final String[] permissions;
        final PermissionsResultAction action;

        Pending(String[] permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        // Before API 23 permissions are granted at install time, so all of them count as held.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        if (activity == null || permissions == null || action == null) {
            return;
        }
        if (hasAllPermissions(activity, permissions)) {
            action.onGranted();
            return;
        }
        // The request is queued before asking, so the answer handed back later finds its entry.
        synchronized (mPending) {
            mPending.add(new Pending(permissions, action));
        }
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Hands the system's answer to the actions waiting for these permissions. */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // Finished requests are gathered under the lock, and their actions run only after the lock
        // is released.
        List<Pending> done = new ArrayList<>();
        synchronized (mPending) {
            if (permissions.length == 0) {
                // An empty answer cancels the latest request only; an earlier one may still be shown.
                if (!mPending.isEmpty()) {
                    done.add(mPending.remove(mPending.size() - 1));
                }
            }
            // For example, an answer for CAMERA and RECORD_AUDIO completes a waiting CAMERA
            // request and a waiting CAMERA plus RECORD_AUDIO request, but leaves a CAMERA plus
            // CONTACTS request queued.
            for (Iterator<Pending> it = mPending.iterator(); it.hasNext(); ) {
                Pending pending = it.next();
                if (covers(permissions, pending.permissions)) {
                    it.remove();
                    done.add(pending);
                }
            }
        }
        for (Pending pending : done) {
            String denied = null;
            for (String wanted : pending.permissions) {
                if (!granted(wanted, permissions, grantResults)) {
                    denied = wanted;
                    break;
                }
            }
            if (denied == null) {
                pending.action.onGranted();
            } else {
                pending.action.onDenied(denied);
            }
        }
    }

    /**
     * True when every wanted name is in the answer, so an empty wanted list is always covered.
     */
    private static boolean covers(String[] answered, String[] wanted) {
        for (String w : wanted) {
            boolean found = false;
            for (String a : answered) {
                if (w.equals(a)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static boolean granted(String permission, String[] permissions, int[] results) {
        // Results are matched by position, up to the shorter array. A name missing from the answer
        // counts as refused, so after an empty answer the cancelled request is denied its first
        // permission.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (permission.equals(permissions[i])) {
                return results[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
