/*
 * Lancet proxy hooks send calls to Settings.Secure.getString and TelephonyManager.getDeviceId
 * through this class. While PrivacyManager reports the privacy hook enabled, they return an empty
 * string for the Android ID and the device ID, and they pass every other call on to the real
 * source.
 */
package com.alipay.sdk.privacy;

import android.content.ContentResolver;
import android.telephony.TelephonyManager;

import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SettingsApiHooks {
    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getStringHook(ContentResolver contentResolver, String name) {
        boolean androidIdBool = "android_id".equals(name);
        Logger.d("LogApiLancet", "android.provider.Settings.Secure#getString: "+name);
        // Only the android_id key is blanked; any other name, and android_id while the hook is
        // off, is read through SettingsDataProvider, and every requested name is logged first.
        if (androidIdBool && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            String secureString = SettingsDataProvider.getSecureString(contentResolver, name);
            return secureString;
        }
    }

    //TelephonyManager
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
