// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.system.XCheckPermissionV2Method): the XBridge method that checks a permission. Only the lancet origin
// accessor access$10100 is called: the Settings.Secure.getString call that the android-id hook wraps.
package com.bytedance.sdk.xbridge.cn.system;

import android.content.ContentResolver;
import android.provider.Settings;

public class XCheckPermissionV2Method {
    public static String access$10100(ContentResolver contentResolver, String name) {
        return Settings.Secure.getString(contentResolver, name);
    }
}
