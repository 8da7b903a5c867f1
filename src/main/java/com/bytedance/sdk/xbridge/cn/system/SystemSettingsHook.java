/*
 * Lancet proxy for Settings.Secure.getString that logs every key. While PrivacyManager's hook is
 * enabled, it returns an empty string for android_id.
 */
package com.bytedance.sdk.xbridge.cn.system;

import android.content.ContentResolver;

import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemSettingsHook {

  @TargetClass(value = "android.provider.Settings$Secure")
  @Proxy("getString")
  static String getSecureString(ContentResolver contentResolver, String name) {
    boolean isAndroidIdCall = "android_id".equals(name);
    Logger.d("LogApiLancet","android.provider.Settings.Secure#getString: " + name);
    if (isAndroidIdCall && PrivacyManager.isPrivacyHookEnabled()) {
      return "";
    }

    // All other reads go through XCheckPermissionV2Method.access$10100.
    return XCheckPermissionV2Method.access$10100(contentResolver, name);
  }
}
