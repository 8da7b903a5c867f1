// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.system.XOpenPermissionSettingsMethod): the XBridge method that opens the app's permission settings page. Only the lancet origin
// accessor access$10100 is called: the Settings.Secure.getString call that the android-id hook wraps.
package com.bytedance.sdk.xbridge.cn.system;

import android.content.ContentResolver;
import android.provider.Settings;

public class XOpenPermissionSettingsMethod {
    public static String access$10100(ContentResolver contentResolver, String name) {
        return Settings.Secure.getString(contentResolver, name);
    }
}
