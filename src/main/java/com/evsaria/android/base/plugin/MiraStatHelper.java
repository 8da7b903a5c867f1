/*
 * On the local_test channel only, reads two version numbers for a plugin package and logs them
 * with the given version code. It makes one further call when those two agree with each other but
 * not with the version code.
 */
package com.evsaria.android.base.plugin;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.utils.log.Logger;

public final class MiraStatHelper {

    public static ChangeQuickRedirect patchRedirect;

    public static void logVersionInfo(String pluginPackageName, int versionCode) {
        if (PatchProxy.proxy(new Object[]{pluginPackageName, new Integer(versionCode)}, null, patchRedirect, true, 10314).isSupported) {
            return;
        }

        if ("local_test".equals(AppConfig.getChannel())) {
            int minVersion = com.bytedance.mira.core.c.a().a(pluginPackageName, versionCode);
            int maxVersion = com.bytedance.mira.core.c.a().b(pluginPackageName, versionCode);
            Logger.i("MiraStatHelper", "minVersion=" + minVersion + "|maxVersion=" + maxVersion + "|versionCode=" + versionCode);
            // Example: minVersion 5, maxVersion 5 and versionCode 6 trigger the call, while 5 and
            // 7, or 6 and 6 with versionCode 6, do not.
            if (maxVersion == minVersion && maxVersion != versionCode) {
                com.bytedance.mira.core.c.a().a(pluginPackageName, versionCode, AppConfig.getUpdateVersionCode(), maxVersion);
            }
        }
    }
}
