package com.evsaria.android.superb.m_ad.util;

import android.content.ContentResolver;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The unhooked device-identifier reads the privacy hooks (DeviceIdentifierGuard,
 * DeviceIdentifierHooks) fall back to when masking is off: the original platform calls.
 */
public final class PrivacyAccessor {

    private PrivacyAccessor() {
    }

    public static String getSecureString(ContentResolver cr, String name) {
        return Settings.Secure.getString(cr, name);
    }

    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
