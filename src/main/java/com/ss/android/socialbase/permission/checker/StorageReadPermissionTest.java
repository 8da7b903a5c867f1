/*
 * Treats external storage as readable when its root directory exists, is readable, has a positive
 * modification time and can be listed; if any of these checks fails, the result stays false.
 */
package com.ss.android.socialbase.permission.checker;

import android.os.Environment;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;

public class StorageReadPermissionTest implements IPermissionStrictTest {

    public static ChangeQuickRedirect changeQuickRedirect;

    StorageReadPermissionTest() {
    }

    @Override
    public boolean test() throws Throwable {
        boolean z = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9419);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        File file = Environment.getExternalStorageDirectory();
        if (file.exists() && file.canRead()) {
            long lastModified = file.lastModified();
            String[] listFiles = file.list();
            // Both a positive modification time and a non-null listing are required. list() returns null
            // when the directory cannot be read.
            if (lastModified > 0 && listFiles != null) {
                z = true;
            }
        }
        return z;
    }
}
