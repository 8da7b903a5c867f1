// Stand-in for the common utility library's NetworkUtils (com.bytedance.common.utility): network
// state from ConnectivityManager.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
    public enum NetworkType {
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5), MOBILE_5G(6);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkType.MOBILE_2G;
            default:
                return NetworkType.MOBILE;
        }
    }

    /** "wifi", "5g", "4g", "3g", "2g", "mobile" or "" (no network). */
    public static String getNetworkAccessType(Context context) {
        switch (getNetworkType(context)) {
            case WIFI: return "wifi";
            case MOBILE_5G: return "5g";
            case MOBILE_4G: return "4g";
            case MOBILE_3G: return "3g";
            case MOBILE_2G: return "2g";
            case MOBILE: return "mobile";
            default: return "";
        }
    }

    /** The hardware address is not readable by apps; answers the platform's placeholder. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    /** URL-encodes the pairs as a query / form string: a=1&b=2. */
    public static String format(java.util.List<android.util.Pair<String, String>> pairs, String encoding) {
        StringBuilder sb = new StringBuilder();
        if (pairs == null) {
            return "";
        }
        try {
            for (android.util.Pair<String, String> p : pairs) {
                if (p == null || p.first == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(java.net.URLEncoder.encode(p.first, encoding)).append('=')
                        .append(java.net.URLEncoder.encode(p.second != null ? p.second : "", encoding));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
