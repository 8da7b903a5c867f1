/*
 * Supplies Lancet @Proxy replacements for six platform calls that read network addresses or device
 * identifiers. Each one first lets PatchProxy supply a result. Otherwise, while
 * PrivacyManager.isPrivacyHookEnabled() is true, it returns 0, an empty string, an empty or null
 * WifiInfo, or an empty enumeration instead of calling through. When the flag is false, it
 * forwards to the real method or to PrivacyAccessor. The flag is read at call time, so changing it
 * affects the very next call.
 */
package com.evsaria.android.superb.m_ad.util;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DeviceIdentifierGuard {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getIpAddress")
    @TargetClass(value = "android.net.wifi.WifiInfo")
    static int getGuardedIpAddress(WifiInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 26646);
        // The order matters: a patch result wins, then the privacy flag yields 0, and only
        // otherwise is the real address read.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PrivacyManager.isPrivacyHookEnabled() ? 0 : info.getIpAddress();
    }

    @Proxy("getConnectionInfo")
    @TargetClass(value = "android.net.wifi.WifiManager")
    static WifiInfo getGuardedConnectionInfo(WifiManager manager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager}, null, changeQuickRedirect, true, 26643);
        if (proxy.isSupported) {
            return (WifiInfo) proxy.result;
        }
        if (PrivacyManager.isPrivacyHookEnabled()) {
            // WifiInfo.Builder exists only from API 30, so newer devices get an empty WifiInfo
            // while older ones get null; callers must handle a null result.
            if (Build.VERSION.SDK_INT >= 30) {
                return new WifiInfo.Builder().build();
            }
            return null;
        }
        return manager.getConnectionInfo();
    }

    @Proxy("getString")
    @TargetClass(value = "android.provider.Settings$Secure")
    static String getGuardedSecureString(ContentResolver cr, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cr, name}, null, changeQuickRedirect, true, 26644);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only the android_id entry is masked; any other name, and android_id while the flag is
        // off, goes to PrivacyAccessor.
        boolean is= "android_id".equals(name);
        // The log runs before the check, so every requested name is logged, whether it is masked
        // or not.
        Logger.d("LogApiLancet", "android.provider.Settings.Secure#getString: " + name);
        if (is && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        return PrivacyAccessor.getSecureString(cr, name);
    }

    @Proxy("getDeviceId")
    @TargetClass(value = "android.telephony.TelephonyManager")
    static String getGuardedDeviceId(TelephonyManager telephonyManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{telephonyManager}, null, changeQuickRedirect, true, 26648);
        // Patch result first, then an empty string while the flag is on, otherwise the real device
        // id.
        return proxy.isSupported ? (String) proxy.result : PrivacyManager.isPrivacyHookEnabled() ? "" : telephonyManager.getDeviceId();
    }

    @Proxy("getHostAddress")
    @TargetClass(value = "java.net.InetAddress")
    static String getGuardedHostAddress(InetAddress inetAddress) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inetAddress}, null, changeQuickRedirect, true, 26647);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Logged on every call that gets this far, before the flag is checked.
        Logger.d("LogApiLancet", "getHostAddress");
        return PrivacyManager.isPrivacyHookEnabled() ? "" : inetAddress.getHostAddress();
    }

    @Proxy("getNetworkInterfaces")
    @TargetClass(value = "java.net.NetworkInterface")
    static Enumeration getGuardedNetworkInterfaces() throws Throwable {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26645);
        if (proxy.isSupported) {
            return (Enumeration) proxy.result;
        }
        // An empty enumeration rather than null lets callers loop over the result and simply find
        // no interfaces.
        return PrivacyManager.isPrivacyHookEnabled() ? Collections.enumeration(new ArrayList()) : PrivacyAccessor.getNetworkInterfaces();
    }
}
