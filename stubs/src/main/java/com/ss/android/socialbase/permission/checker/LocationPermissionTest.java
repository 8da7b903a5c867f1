// Stand-in for the socialbase permission SDK's location probe (com.ss.android.socialbase.permission.checker.LocationPermissionTest).
package com.ss.android.socialbase.permission.checker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class LocationPermissionTest implements IPermissionStrictTest {
    private final Context context;

    LocationPermissionTest(Context context) {
        this.context = context;
    }

    /** Whether the app holds fine or coarse location. */
    @Override
    public boolean test() {
        if (context == null) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
