// Stand-in for the socialbase permission SDK's camera probe (com.ss.android.socialbase.permission.checker.CameraPermissionTest).
package com.ss.android.socialbase.permission.checker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class CameraPermissionTest implements IPermissionStrictTest {
    private final Context context;

    CameraPermissionTest(Context context) {
        this.context = context;
    }

    /** Whether the app holds the camera permission. */
    @Override
    public boolean test() {
        return context != null && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
