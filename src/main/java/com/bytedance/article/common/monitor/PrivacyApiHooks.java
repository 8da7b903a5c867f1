/*
 * Replacement calls for two device-identifier reads. When PrivacyManager reports that privacy
 * hooking is enabled, each returns an empty string instead of calling the platform; otherwise each
 * passes through to the platform call.
 */
package com.bytedance.article.common.monitor;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PrivacyApiHooks {

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getSecureString(ContentResolver cr, String name) {
        // Every requested name is logged, but only ANDROID_ID is blanked; other settings always
        // pass through.
        Logger.d("LogApiLancet", "android.provider.Settings.Secure#getString" +": " + name);
        if (Settings.Secure.ANDROID_ID.equals(name) && PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            return Settings.Secure.getString(cr, name);
        }
    }

    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getDeviceIdSafe(TelephonyManager tm) {
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return "";
        } else {
            return tm.getDeviceId();
        }
    }
}
