// Stand-in for the AppLog (event log and device register) SDK (com.ss.android.common.applog.AppLog):
// no register server, so the device id and install id are made on the device once (random numbers
// kept in SharedPreferences "applog_stand_in") and read back from there. Only the id calls callers
// use are here.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaria.android.utils.ContextSupplier;

import java.security.SecureRandom;

public final class AppLog {
    private static final String SP_NAME = "applog_stand_in";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppLog() {
    }

    private static String id(String key) {
        Context context = ContextSupplier.getApplicationContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            synchronized (AppLog.class) {
                value = sp.getString(key, null);
                if (value == null) {
                    // a positive 16-digit number, the shape the app's ids have
                    value = String.valueOf(1_000_000_000_000_000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000_000L);
                    sp.edit().putString(key, value).apply();
                }
            }
        }
        return value;
    }

    public static String getServerDeviceId() {
        return id("device_id");
    }

    public static String getInstallId() {
        return id("install_id");
    }

    /** Told when the register config changes; the enhanced form also gets the config itself. */
    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(org.json.JSONObject config);
    }

    private static final java.util.List<ConfigUpdateListener> configListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static volatile long waitDidMs;
    private static volatile boolean touristMode;
    private static volatile boolean activeUser;
    private static volatile String abSdkVersion;
    private static volatile android.os.Bundle customHeader;

    public static void setWaitDid(long ms) {
        waitDidMs = ms;
    }

    public static void setTouristMode(boolean tourist) {
        touristMode = tourist;
    }

    public static boolean isTouristMode() {
        return touristMode;
    }

    public static void activeUser(Context context) {
        activeUser = true;
    }

    public static void setAbSDKVersion(String version) {
        abSdkVersion = version;
    }

    public static String getAbSDKVersion() {
        return abSdkVersion;
    }

    public static void setCustomerHeader(android.os.Bundle header) {
        customHeader = header;
    }

    public static android.os.Bundle getCustomerHeader() {
        return customHeader;
    }

    /** Registers the listener and, the ids being made locally at once, tells it the config is there. */
    public static void setConfigUpdateListener(ConfigUpdateListener listener) {
        if (listener == null) {
            return;
        }
        configListeners.add(listener);
        listener.onRemoteConfigUpdate(true);
        listener.onConfigUpdate();
    }

    /** Appends the device's common params (device_id, iid) that the url does not carry yet. */
    public static String addCommonParams(String url, boolean isApi) {
        if (url == null) {
            return null;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        android.net.Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter("device_id") == null) {
            builder.appendQueryParameter("device_id", getServerDeviceId());
        }
        if (uri.getQueryParameter("iid") == null) {
            builder.appendQueryParameter("iid", getInstallId());
        }
        return builder.build().toString();
    }
}
