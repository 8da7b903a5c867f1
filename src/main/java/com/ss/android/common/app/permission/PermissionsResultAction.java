package com.ss.android.common.app.permission;

/**
 * Told once whether the permissions asked for through PermissionsManager were all granted.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    /** The first permission found refused. */
    public void onDenied(String permission) {
    }
}
