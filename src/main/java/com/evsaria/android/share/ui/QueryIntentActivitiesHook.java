/*
 * Stands in for PackageManager.queryIntentActivities calls. Each call is logged, and while the
 * privacy hook is enabled the package manager is not queried at all and an empty list is returned
 * instead.
 */
package com.evsaria.android.share.ui;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class QueryIntentActivitiesHook {
    public static ChangeQuickRedirect patchRedirect;

    @Proxy("queryIntentActivities")
    @TargetClass("android.content.pm.PackageManager")
    static List queryIntentActivities(PackageManager packageManager, Intent intent, int flags) {
        // The flags int is boxed to fit the argument array; a supported patch's result is returned
        // as the list.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, intent, new Integer(flags)}, null, patchRedirect, true, 20258);
        if (result.isSupported) {
            return (List) result.result;
        }
        Logger.d("LogApiLancet", "queryIntentActivities");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            // A new list is built on each call, so callers may add to it.
            return new ArrayList<>();
        } else {
            return packageManager.queryIntentActivities(intent, flags);
        }
    }
}
