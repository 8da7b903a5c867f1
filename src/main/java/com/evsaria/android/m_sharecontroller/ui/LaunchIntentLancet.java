/*
 * Stands in for PackageManager.getLaunchIntentForPackage calls, as its Lancet @TargetClass and
 * @Proxy annotations declare. It logs each call, and while PrivacyManager reports the privacy hook
 * as enabled it answers null instead of querying the package manager.
 */
package com.evsaria.android.m_sharecontroller.ui;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchIntentLancet {
    public static ChangeQuickRedirect patchRedirect;

    @TargetClass(value = "android.content.pm.PackageManager")
    @Proxy(value = "getLaunchIntentForPackage")
    /**
     * 获取和查询getLaunchIntentForPackage的调用点
     */
    static Intent getLaunchIntent(PackageManager packageManager, String packageName) {
        // When PatchProxy reports the patchRedirect result as supported, that result is returned
        // in place of everything below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageManager, packageName}, null, patchRedirect, true, 17508);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }

        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        // Callers must already handle null, since the platform call also returns null for a
        // package with no launchable activity.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        }
        return packageManager.getLaunchIntentForPackage(packageName);
    }
}
