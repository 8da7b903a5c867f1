/*
 * Holds integer codes for handler messages and operation errors, plus the HTTPS base addresses and
 * full endpoint URLs that other code requests. Host names feed the prefix constants. The helper
 * methods append a path to a prefix. The endpoint fields at the bottom are built with those
 * helpers when the class is initialized.
 */
package com.ss.android.common.util;

public class CommonConstants {

    /**
     * The general result codes 10 and 11 sit just below the error codes 12 to 23, and the specific
     * results start at 10001, so no two codes shown here share a value.
     */
    public static final int MSG_OK = 10;
    public static final int MSG_ERROR = 11;

    public static final int MSG_POST_FEEDBACK_OK = 10001;
    public static final int MSG_POST_FEEDBACK_ERROR = 10002;

    public static final int MSG_APP_ALERT_OK = 10003;
    public static final int MSG_APP_ALERT_ERROR = 10004;

    public static final int MSG_SEND_SETTING_OK = 10005;
    public static final int MSG_SEND_SETTING_ERROR = 10006;

    public static final int MSG_COMPRESS_OK = 10007;

    public static final int MSG_GET_SETTING_OK = 10008;
    public static final int MSG_GET_SETTING_ERROR = 10009;

    public static final int MSG_SAVE_MESSAGEID_NOW = 10010;
    public static final int MSG_BLOCK_WEBVIEW_NETWORK = 10011;
    public static final int MSG_QUERY_NETWORK = 10012;

    /**
     * The error codes run without gaps from 12 to 23, one per failure kind.
     */
    public static final int OP_ERROR_NO_CONNECTION = 12;
    public static final int OP_ERROR_CONNECT_TIMEOUT = 13;
    public static final int OP_ERROR_NETWORK_TIMEOUT = 14;
    public static final int OP_ERROR_NETWORK_ERROR = 15;
    public static final int OP_ERROR_SERVER_ERROR = 16;
    public static final int OP_ERROR_API_ERROR = 17;
    public static final int OP_ERROR_UNKNOWN = 18;
    public static final int OP_ERROR_SERVICE_UNAVAILABLE = 19;
    public static final int OP_ERROR_RESPONSE_LENGTH_EXCEED = 20;
    public static final int OP_ERROR_SSL = 21;
    public static final int OP_ERROR_INTERUPTED = 22;
    public static final int OP_ERROR_HIJACK_DATA = 23;

    public static final String API_HOST_API_SNSSDK = "api.service.example";
    public static final String API_HOST_II_SNSSDK = "ii.service.example";
    public static final String API_HOST_I_SNSSDK = "i.service.example";
    public static final String API_HOST_SRV_SNSSDK = "srv.service.example";
    public static final String API_HOST_SI_SNSSDK = "si.service.example";


    /**
     * Each prefix is a compile-time constant built from constants, so the endpoint fields below
     * can use it during class initialization in any declaration order.
     */
    public static final String API_URL_PREFIX_API = "https://" + API_HOST_API_SNSSDK;
    public static final String API_URL_PREFIX_II = "https://" + API_HOST_II_SNSSDK;
    public static final String API_URL_PREFIX_I = "https://" + API_HOST_I_SNSSDK;
    public static final String API_URL_PREFIX_SRV = "https://" + API_HOST_SRV_SNSSDK;
    public static final String API_URL_PREFIX_SI = "https://" + API_HOST_SI_SNSSDK;

    public static String i(final String head) {
        return API_URL_PREFIX_I + head;
    }

    /**
     * Protected, like api(), so outside this package only subclasses can call it, while i() and
     * srv() are public.
     */
    protected static String si(String head) {
        return API_URL_PREFIX_SI + head;
    }

    protected static String api(final String head) {
        return API_URL_PREFIX_API + head;
    }

    public static String srv(final String head) {
        return API_URL_PREFIX_SRV + head;
    }

    /**
     * These endpoints come from method calls, so they are not compile-time constants: they are
     * computed at class load and read at runtime rather than inlined into callers.
     */
    public static final String LOCATION_UPLOAD_URL = i("/location/suloin/");
    public static final String USER_CITY_UPLOAD_URL = i("/location/suusci/");
    public static final String USER_CITY_CANCEL_URL = i("/location/cancel/");
    public static final String APP_AD_URL = i("/service/14/app_ad/");
    public static final String SHARE_AD_URL = i("/api/ad/share/v1/");
    public static final String PULL_REFRESH_AD_URL = i("/api/ad/refresh/v1/");
    public static final String AD_PRELOAD_URL = i("/api/ad/preload_ad/v2/");

    public static final String AD_IMMERSIVE_PRELOAD_URL_V3 = i("/api/ad/preload_ad/v3");
}
