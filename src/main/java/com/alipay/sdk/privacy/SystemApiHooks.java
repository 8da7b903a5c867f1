/*
 * Lancet proxy hooks send system identifier lookups and receiver registration through this class.
 * While PrivacyManager.isPrivacyHookEnabled() is true, the identifier hooks return an empty
 * string, or an empty enumeration for network interfaces; otherwise they read the real value
 * directly or through PrivacyDataProvider. The subscriber ID and SIM serial hooks keep the last
 * value in static fields of PrivacyManager and query TelephonyManager again only once
 * cacheTtlMillis has passed. registerReceiverHook wraps Context.registerReceiver with the crash
 * workarounds from ReceiverRegisterCrashOptimizer.
 */
package com.alipay.sdk.privacy;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.log.Logger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemApiHooks {
    /**
     * ALL_SELF scope applies the proxy to registerReceiver calls made on Context and its
     * subclasses.
     */
    @Proxy("registerReceiver")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    static Intent registerReceiverHook(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                // initHandler must run before sReceiverHandler is read; the four-argument overload
                // with a null permission then delivers broadcasts on that handler.
                ReceiverRegisterLancet.initHandler();
                return context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            }
            return context.registerReceiver(receiver, filter);
        } catch (Exception exception) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                // With the workaround off, the exception is rethrown unchanged; this compiles
                // without a throws clause because the try body can throw only unchecked
                // exceptions.
                throw exception;
            }
        }
    }

    @Proxy("getSerial")
    @TargetClass("android.os.Build")
    static String getSerialHook() {
        // The serial is also blanked when PrivacyDialogHelper reports basic-function use, a
        // condition no other hook here checks.
        if (PrivacyManager.isPrivacyHookEnabled() || PrivacyDialogHelper.INSTANCE.isBasicFuncUsed()) {
            AppUtils.localTestLog("PrivacyAopImpl", "Build getSerial ************* return 空 ");
            return "";
        } else {
            String serialValue = PrivacyDataProvider.getSerialValue();
            AppUtils.localTestLog("PrivacyAopImpl", "Build getSerial ************* return " + serialValue);
            return serialValue;
        }
    }

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getStringHook(ContentResolver contentResolver, String name) {
        boolean androidIdBool = "android_id".equals(name);
        Logger.d("LogApiLancet", "android.provider.Settings.Secure#getString: " + name);
        if (androidIdBool && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            String secureString = PrivacyDataProvider.getSecureString(contentResolver, name);
            return secureString;
        }
    }

    //TelephonyManager
    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSubscriberIdHook(TelephonyManager telephonyManager) {

        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        // Query the system again only once the cached value is older than the TTL
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater than: with a 60000 ms TTL and the last query at 1000, a
        // call at 61000 still returns the cache, while one at 61001 refreshes it.
        if (currentTime - PrivacyManager.lastUpdateTime > PrivacyManager.cacheTtlMillis) {
            PrivacyManager.lastUpdateTime = currentTime;
            // The timestamp is stored before the query, so if getSubscriberId throws, later calls
            // keep returning the old cached value until the TTL passes again.
            PrivacyManager.cachedProfileText = telephonyManager.getSubscriberId();
        }
        return PrivacyManager.cachedProfileText;
    }


    //InetAddress
    @Proxy("getHostAddress")
    @TargetClass("java.net.InetAddress")
    static String getHostAddressHook(InetAddress inetAddress) {
        // Logged on every call, whether or not the address is then blanked.
        Logger.d("LogApiLancet", "getHostAddress");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        String hostAddress = inetAddress.getHostAddress();
        return hostAddress;
    }

    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSimSerialNumberHook(TelephonyManager telephonyManager) {

        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        // Same TTL as the subscriber ID but with its own timestamp, so the two values refresh
        // independently.
        if (currentTime - PrivacyManager.simSerialUpdateTime > PrivacyManager.cacheTtlMillis) {
            PrivacyManager.simSerialUpdateTime = currentTime;
            PrivacyManager.cachedSimSerialNumber = telephonyManager.getSimSerialNumber();
        }
        return PrivacyManager.cachedSimSerialNumber;
    }


    //NetworkInterface
    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net.NetworkInterface")
    static Enumeration getNetworkInterfacesHook() throws Throwable {
        if (PrivacyManager.isPrivacyHookEnabled()) {
            ArrayList emptyList = new ArrayList();
            // Callers get an empty enumeration, not null, so a loop over it simply runs zero
            // times.
            return Collections.enumeration(emptyList);
        }
        return PrivacyDataProvider.getNetworkInterfacesValue();
    }


    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getDeviceIdHook(TelephonyManager telephonyManager) {
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        }
        String deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }
}
