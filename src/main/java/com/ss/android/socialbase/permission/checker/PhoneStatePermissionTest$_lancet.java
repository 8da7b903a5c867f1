/*
 * Replaces calls to TelephonyManager.getDeviceId and getSubscriberId with static proxies, as the
 * Proxy and TargetClass annotations mark. Each proxy first lets a hotfix patch answer through
 * PatchProxy. It then returns an empty string when PrivacyManager reports the privacy hook
 * enabled, and otherwise reaches the real TelephonyManager. The subscriber id path also keeps a
 * timestamped value in PrivacyManager's static fields, which every caller of that proxy shares.
 */
package com.ss.android.socialbase.permission.checker;

import android.telephony.TelephonyManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PhoneStatePermissionTest$_lancet {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getDeviceIdProxy(TelephonyManager instance) {
        // When the patch result reports it is supported, that result replaces the whole body,
        // privacy check included.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, null, changeQuickRedirect, true, 9414);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            return instance.getDeviceId();
        }
    }

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSubscriberIdProxy(TelephonyManager instance) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance}, null, changeQuickRedirect, true, 9413);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            // The subscriber id is reused while the cached value is still fresh
            long currentTimeMillis = System.currentTimeMillis();
            // With cacheTtlMillis 60000 and cacheTimestamp 1000, a call at 50000 gives 49000,
            // which is within the limit, so the stored text is returned without querying the
            // system.
            if (currentTimeMillis - PrivacyManager.cacheTimestamp <= PrivacyManager.cacheTtlMillis) {
                return PrivacyManager.cachedStatusText;
            }
            // The timestamp is set before the query, and whatever getSubscriberId returns, null
            // included, is stored and served until the limit passes.
            PrivacyManager.cacheTimestamp = currentTimeMillis;
            PrivacyManager.cachedStatusText = instance.getSubscriberId();
            return PrivacyManager.cachedStatusText;
        }
    }
    private PhoneStatePermissionTest$_lancet() {
    }
}
