/*
 * Lancet proxy for Settings.Secure.getString that logs each requested key. When the privacy hook
 * is enabled, it answers android_id with an empty string.
 */
package com.bytedance.sdk.xbridge.cn.permission.idl_bridge;

import android.content.ContentResolver;

import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class AndroidIdPermissionHook {
    @TargetClass(value = "android.provider.Settings$Secure")
    @Proxy("getString")
    static String getSecureString(ContentResolver contentResolver, String name) {
        boolean isAndroidIdCall = "android_id".equals(name);
        Logger.d("LogApiLancet","android.provider.Settings.Secure#getString: " + name);
        if (isAndroidIdCall && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }

        // Other keys, and android_id while the hook is off, are read through
        // XRequestPermissionMethod.access$10100.
        return XRequestPermissionMethod.access$10100(contentResolver, name);
    }
}
