package com.evsaria.android.business_utils.constants;

import com.evsaria.android.social.base.settings.SettingService;

/**
 * Hosts of the app's servers. The API host (which also serves the base services: settings, version
 * check, ...) comes from the local setting "__local__api_host" (a host name, or a full
 * "scheme://host:port" address, e.g. a local server), else DEFAULT_API_HOST; it is read when this
 * class loads, or again on reload(). The other base hosts name the app's web domains.
 */
public final class NetworkConstants {
    public static final String KEY_API_HOST = "__local__api_host";
    public static final String DEFAULT_API_HOST = "api.example";

    public static final String SNSSDK_BASE_HOST = "snssdk.example";
    public static final String RIBAOAPI_BASE_HOST = "ribaoapi.example";
    public static final String TOUTIAO_BASE_HOST = "toutiao.example";
    public static final String BYTEDANCE_BASE_HOST = "bytedance.example";
    public static final String BYTEDANCE_NET_HOST = "bytedance-net.example";
    public static final String H5_BASE_HOST = "h5.example";
    public static final String GAME_CENTER_HOST = "gamecenter.example";
    public static final String TE_MAI_HOST = "temai.example";

    /** The API's address with scheme and a trailing slash, e.g. "https://api.example/". */
    public static String API_HOST_WITH_HTTPS = buildApiHost();

    private NetworkConstants() {
    }

    /** Reads the API host setting again. */
    public static void reload() {
        API_HOST_WITH_HTTPS = buildApiHost();
    }

    private static String buildApiHost() {
        String host = null;
        try {
            host = SettingService.getInstance().getValue(KEY_API_HOST, DEFAULT_API_HOST);
        } catch (RuntimeException ignored) {
            // settings not readable yet: the default host
        }
        if (host == null || host.trim().isEmpty()) {
            host = DEFAULT_API_HOST;
        }
        host = host.trim();
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = "https://" + host;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    private static String withSlash(String url, boolean slash) {
        if (slash) {
            return url.endsWith("/") ? url : url + "/";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The API address, with or without the trailing slash. */
    public static String getHttpsApiHost(boolean withSlash) {
        return withSlash(API_HOST_WITH_HTTPS, withSlash);
    }

    public static String getApiHostWithSlash() {
        return API_HOST_WITH_HTTPS;
    }

    /** The base-service address (same server as the API), with or without the trailing slash. */
    public static String getHttpsBaseServiceHost(boolean withSlash) {
        return withSlash(API_HOST_WITH_HTTPS, withSlash);
    }

    /** The base-service address without the trailing slash. */
    public static String getBaseServiceHost() {
        return withSlash(API_HOST_WITH_HTTPS, false);
    }
}
