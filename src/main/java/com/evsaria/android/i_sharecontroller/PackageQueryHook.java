/*
 * Stands in for PackageManager.queryIntentActivities, as its @Proxy and @TargetClass annotations
 * name. Each call is logged, and when PrivacyManager reports the privacy hook as enabled, an empty
 * list is returned instead of querying.
 */
package com.evsaria.android.i_sharecontroller;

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

public class PackageQueryHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("queryIntentActivities")
    @TargetClass("android.content.pm.PackageManager")
    static List queryActivities(PackageManager packageManager, Intent intent, int flags) {
        // A redirect result replaces the whole query, including the log line.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, intent, new Integer(flags)}, null, changeQuickRedirect, true, 11895);
        if (result.isSupported) {
            return (List) result.result;
        }
        Logger.d("LogApiLancet", "queryIntentActivities");
        // Returns an empty list, not null, so a caller that loops over it finds no match;
        // CameraActivity then leaves its capture intent without a component.
        if(PrivacyManager.isPrivacyHookEnabled()){
            return new ArrayList();
        }
        return packageManager.queryIntentActivities(intent, flags);
    }
}
