/*
 * Replaces app calls to PackageManager.getLaunchIntentForPackage, as the Lancet annotations
 * direct, with a version that logs each call and answers null while the privacy hook is enabled,
 * without asking the system.
 */
package com.evsaria.android.m_web.bridge;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchIntentHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass(value = "android.content.pm.PackageManager")
    static Intent launchIntentForPackageGuarded(PackageManager packageManager, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, packageName}, null, changeQuickRedirect, true, 17996);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        // Callers must handle a null intent, which the system also returns when a package has no
        // launch activity.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        } else {
            return packageManager.getLaunchIntentForPackage(packageName);
        }
    }
}
