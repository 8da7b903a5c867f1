// Stand-in for the socialbase permission SDK's storage write probe (com.ss.android.socialbase.permission.checker.StorageWritePermissionTest).
package com.ss.android.socialbase.permission.checker;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

class StorageWritePermissionTest implements IPermissionStrictTest {

    StorageWritePermissionTest() {
    }

    /** Writes and removes a scratch file in external storage. */
    @Override
    public boolean test() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return false;
        }
        File probe = new File(dir, ".permission_probe_" + System.nanoTime());
        try {
            boolean created = probe.createNewFile();
            return created && probe.exists();
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            probe.delete();
        }
    }
}
