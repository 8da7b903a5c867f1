/*
 * Behaves like LaunchIntentProxy.queryLaunchIntent, differing only in the number handed to
 * PatchProxy. A supported patch result wins; otherwise the call is logged, and null is returned
 * while PrivacyManager's privacy hook is enabled. In this document it serves copyLinkAndOpen,
 * openDownloadShare and openPlatformApp, so all three fail or do nothing in that mode.
 */
package com.evsaria.android.share.impl.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchIntentProxyCompat {
    public static ChangeQuickRedirect quickRedirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent queryLaunchIntent(PackageManager pm, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pm, packageName}, null, quickRedirect, true, 20218);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");

        // Once this check is reached, it decides between null and the real package manager lookup;
        // the Logger call above runs in either case.
        if (PrivacyManager.isPrivacyHookEnabled())
            return null;

        return pm.getLaunchIntentForPackage(packageName);
    }
}
