/*
 * Replaces, through Lancet @Proxy, six platform reads of the IP address, Wi-Fi connection info,
 * secure settings, telephony device id, host address and network interfaces. A PatchProxy result
 * that reports isSupported is returned first. After that, PrivacyManager.isPrivacyHookEnabled()
 * decides between a blank result and the real call, or a call to PrivacyAccessor. For secure
 * settings, only android_id is blanked, and every requested name is logged.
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

public class DeviceIdentifierHooks {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getIpAddress")
    @TargetClass(value = "android.net.wifi.WifiInfo")
    static int getMaskedIpAddress(WifiInfo wifiInfo) {
        // Any result that PatchProxy reports as supported replaces the whole method body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{wifiInfo}, null, changeQuickRedirect, true, 26861);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // While the flag is on, the real address is never read and 0 is returned.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    @Proxy("getConnectionInfo")
    @TargetClass(value = "android.net.wifi.WifiManager")
    static WifiInfo getMaskedConnectionInfo(WifiManager wifiManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{wifiManager}, null, changeQuickRedirect, true, 26858);
        if (proxy.isSupported) {
            return (WifiInfo) proxy.result;
        }
        if (PrivacyManager.isPrivacyHookEnabled()) {
            // Below API 30 there is no WifiInfo.Builder, so null is returned there; from API 30 an
            // empty WifiInfo is built instead.
            if (Build.VERSION.SDK_INT >= 30) {
                return new WifiInfo.Builder().build();
            }
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    @Proxy("getString")
    @TargetClass(value = "android.provider.Settings$Secure")
    static String getMaskedSecureString(ContentResolver cr, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cr, name}, null, changeQuickRedirect, true, 26859);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Masking applies to android_id alone; every other setting name is forwarded to
        // PrivacyAccessor unchanged.
        boolean is= "android_id".equals(name);
        // Logged ahead of the masking check, so masked reads appear in the log too.
        Logger.d("LogApiLancet", "android.provider.Settings.Secure#getString: " + name);
        if (is && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        return PrivacyAccessor.getSecureString(cr, name);
    }

    @Proxy("getDeviceId")
    @TargetClass(value = "android.telephony.TelephonyManager")
    static String getMaskedDeviceId(TelephonyManager telephonyManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{telephonyManager}, null, changeQuickRedirect, true, 26863);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns an empty string, not null, while masking is on.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        return telephonyManager.getDeviceId();
    }

    @Proxy("getHostAddress")
    @TargetClass(value = "java.net.InetAddress")
    static String getMaskedHostAddress(InetAddress inetAddress) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inetAddress}, null, changeQuickRedirect, true, 26862);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Logged even when the address is masked right after.
        Logger.d("LogApiLancet", "getHostAddress");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        return inetAddress.getHostAddress();
    }

    @Proxy("getNetworkInterfaces")
    @TargetClass(value = "java.net.NetworkInterface")
    static Enumeration getMaskedNetworkInterfaces() throws Throwable {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26860);
        if (proxy.isSupported) {
            return (Enumeration) proxy.result;
        }
        // An empty enumeration keeps loops over the result working; they just see no interfaces.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return Collections.enumeration(new ArrayList());
        }
        return PrivacyAccessor.getNetworkInterfaces();
    }
}
