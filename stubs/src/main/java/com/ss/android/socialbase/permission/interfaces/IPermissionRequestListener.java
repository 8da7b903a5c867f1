// Stand-in for the socialbase permission SDK's IPermissionRequestListener (runtime permission result).
package com.ss.android.socialbase.permission.interfaces;

public interface IPermissionRequestListener {
    void onPermissionsGrant(String... permissions);

    void onPermissionDenied(String... permissions);
}
