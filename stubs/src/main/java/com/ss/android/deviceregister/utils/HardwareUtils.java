// Stand-in for the device-register SDK's hardware helper (com.ss.android.deviceregister.utils.HardwareUtils): Wi-Fi info.
package com.ss.android.deviceregister.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class HardwareUtils {
    private HardwareUtils() {
    }

    /** The current Wi-Fi connection, or null without a context or Wi-Fi service. */
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The Wi-Fi MAC address as the system reports it (a fixed placeholder on modern Android). */
    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? null : info.getMacAddress();
    }
}
