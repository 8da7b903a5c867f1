// Stand-in for the privacy SDK's device-data reader (com.alipay.sdk.privacy.PrivacyDataProvider):
// the plain platform reads that the privacy hooks make once reading is allowed.
package com.alipay.sdk.privacy;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class PrivacyDataProvider {
    private PrivacyDataProvider() {
    }

    /** The device serial; unknown when the app may not read it. */
    public static String getSerialValue() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getSecureString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    public static Enumeration<NetworkInterface> getNetworkInterfacesValue() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
