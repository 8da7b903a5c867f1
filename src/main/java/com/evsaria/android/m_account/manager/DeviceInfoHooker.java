/*
 * Lancet's @Proxy and @TargetClass annotations redirect calls to
 * TelephonyManager.getSimSerialNumber in woven code to getSimSerialNumberSafe. That method returns
 * an empty string while PrivacyManager.isPrivacyHookEnabled() is true. Otherwise it returns a
 * value cached in PrivacyManager's static fields, calling the real method only when the cache is
 * older than cacheTtlMillis.
 */
package com.evsaria.android.m_account.manager;

import android.telephony.TelephonyManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DeviceInfoHooker {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSimSerialNumberSafe(TelephonyManager mgr) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mgr}, null, changeQuickRedirect, true, 12407);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String profileText;
        if(PrivacyManager.isPrivacyHookEnabled()){
            profileText = "";
        }else{
            // Example: with lastUpdateTime 1000 and a TTL of 60000, a call at 30000 (difference
            // 29000) reuses the cache, while a call at 62000 (difference 61000) refreshes it.
            long now = System.currentTimeMillis();
            if (now - PrivacyManager.lastUpdateTime > PrivacyManager.cacheTtlMillis) {
                PrivacyManager.lastUpdateTime = now;
                // The timestamp is advanced before this call, so if it throws, the exception
                // propagates and the next refresh still waits a full TTL.
                PrivacyManager.cachedProfileText = mgr.getSimSerialNumber();
            }
            profileText = PrivacyManager.cachedProfileText;
        }
        return profileText;
    }
}
