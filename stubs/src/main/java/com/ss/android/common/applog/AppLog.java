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

    /** Told when a log session starts or ends and of each batch of events sent within it. */
    public interface ILogSessionHook {
        void onLogSessionStart(long sessionId);

        void onLogSessionTerminate(long sessionId, String session, org.json.JSONObject json);

        void onLogSessionBatchEvent(long sessionId, String session, org.json.JSONObject json);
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

    // --- configuration the app's AppLog front (AppLogServiceGlobalImpl) sets before init ---
    private static volatile com.ss.android.common.AppContext appContext;
    private static volatile String channel;
    private static volatile int appId;
    private static volatile String spName;
    private static volatile String dbName;
    private static volatile String encryptCountSpName;
    private static volatile boolean anonymous;
    private static volatile boolean useGoogleAdId;
    private static volatile String releaseBuild;
    private static volatile String language;
    private static volatile String region;
    private static volatile UrlConfig urlConfig;
    private static volatile boolean inited;
    private static volatile String sessionKey;
    private static volatile android.accounts.Account account;
    private static final java.util.List<String> miscLogs = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void setAppContext(com.ss.android.common.AppContext context) {
        appContext = context;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    /** Appends the common params (device_id, iid) to a url being built, with '?' or '&' as needed. */
    public static void appendCommonParams(StringBuilder sb, boolean isApi) {
        if (sb == null) {
            return;
        }
        String url = addCommonParams(sb.toString(), isApi);
        sb.setLength(0);
        sb.append(url);
    }

    /**
     * A v1 event: handed on as a v3 event named tag with its category, label, value, ext_value and
     * the extra JSON's fields.
     */
    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, boolean instantOnly, org.json.JSONObject extJson) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (extJson != null) {
                java.util.Iterator<String> keys = extJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, extJson.opt(key));
                }
            }
            params.put("category", category);
            params.put("label", label);
            params.put("value", value);
            params.put("ext_value", extValue);
        } catch (org.json.JSONException ignored) {
            // keys are plain strings; put only fails on non-finite numbers, which longs are not
        }
        com.ss.android.common.lib.AppLogNewUtils.onEventV3(tag, params);
    }

    public static void setSPName(String name) {
        spName = name;
    }

    public static void setDBNamme(String name) {
        dbName = name;
    }

    public static void setEncryptCountSPName(String name) {
        encryptCountSpName = name;
    }

    public static void setAnonymous(boolean a) {
        anonymous = a;
    }

    public static void setUseGoogleAdId(boolean use) {
        useGoogleAdId = use;
    }

    public static void setReleaseBuild(String build) {
        releaseBuild = build;
    }

    public static void setAppLanguageAndRegion(String lang, String reg) {
        language = lang;
        region = reg;
    }

    public static void setAccount(Context context, android.accounts.Account a) {
        account = a;
    }

    /** Starts the log: a new session; the ids are the local ones. */
    public static synchronized void init(Context context, boolean autoActiveUser, UrlConfig config) {
        urlConfig = config;
        inited = true;
        sessionKey = java.util.UUID.randomUUID().toString();
        if (autoActiveUser) {
            activeUser(context);
        }
    }

    public static boolean isInited() {
        return inited;
    }

    /** Waits for the device register; the ids are made locally, so they are there at once. */
    public static void tryWaitDeviceInit() {
        getServerDeviceId();
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /** The session ends. */
    public static synchronized void onQuit() {
        sessionKey = null;
    }

    public static void onActivityCreate(Context context) {
        if (sessionKey == null && inited) {
            sessionKey = java.util.UUID.randomUUID().toString();
        }
    }

    public static void recordMiscLog(Context context, String type, org.json.JSONObject log) {
        miscLogs.add(type + ":" + (log != null ? log.toString() : ""));
    }

    public static String getClientId() {
        return id("client_udid");
    }

    public static String getUserId() {
        return id("user_unique_id");
    }

    /** Fills the device's ids: device_id, install_id, openudid, clientudid. */
    public static void getSSIDs(java.util.Map<String, String> ids) {
        if (ids == null) {
            return;
        }
        ids.put("device_id", getServerDeviceId());
        ids.put("install_id", getInstallId());
        ids.put("openudid", id("openudid"));
        ids.put("clientudid", getClientId());
    }

    /** An empty id, or one of zeros, is not a real device id. */
    public static boolean isBadDeviceId(String deviceId) {
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return true;
        }
        return deviceId.trim().replace("0", "").isEmpty();
    }
}
