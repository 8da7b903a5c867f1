/*
 * Lancet proxy for PackageManager.getLaunchIntentForPackage. Each call is logged at debug level.
 * While PrivacyManager reports its privacy hook enabled, the call is answered with null; otherwise
 * it is forwarded to the real method with the same package name.
 */
package com.evsaria.android.safemode;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

//通过lancet代理PackageManager#getLaunchIntentForPackage，隐私开关打开时返回null
public class LaunchIntentHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent getLaunchIntentSafely(PackageManager that, String packageName) {
        // If the PatchProxy dispatch reports it handled the call, its Intent is returned and
        // nothing is logged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{that, packageName}, null, changeQuickRedirect, true, 20051);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        // Callers must already handle null here, as the platform method also returns null for a
        // package with no launch activity.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        }
        return that.getLaunchIntentForPackage(packageName);
    }
}
