/*
 * Marked as a proxy for PackageManager.getLaunchIntentForPackage. It logs each call and returns
 * null while the privacy hook is enabled; callers such as AppInstallUtils then treat the package
 * as having no launch intent.
 */
package com.bytedance.gamecenter.base;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchIntentHook {

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent queryLaunchIntent(PackageManager packageManager, String packageName) {
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        }

        return packageManager.getLaunchIntentForPackage(packageName);
    }
}
