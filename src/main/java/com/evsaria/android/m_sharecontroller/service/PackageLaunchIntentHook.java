/*
 * Stands in, through the Lancet proxy annotations, for calls to
 * PackageManager.getLaunchIntentForPackage. The call is first offered to the hotfix PatchProxy. If
 * the patch does not handle it, the call is logged and then either blocked or passed on to the
 * real PackageManager, depending on the privacy switch.
 */
package com.evsaria.android.m_sharecontroller.service;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PackageLaunchIntentHook {

    public static ChangeQuickRedirect changeRedirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent getLaunchIntent(PackageManager packageManager, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, packageName}, null, changeRedirect, true, 17267);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        // With the privacy hook on, callers get null, the same value the platform returns when a
        // package has no launch activity.
        return PrivacyManager.isPrivacyHookEnabled() ? null : packageManager.getLaunchIntentForPackage(packageName);
    }
}
