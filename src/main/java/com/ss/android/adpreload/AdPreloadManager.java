/*
 * Public entry point of the preload SDK. init stores the settings, the application context and the
 * network implementation, and sizes the shared executor. After that, preload, read, removal and
 * cache calls are forwarded to the AdWebViewPreloadRuntime singleton; before init they return at
 * once, with null or -1 where a value is expected. The class also routes log messages to an
 * optional listener and lazily builds the response headers that adjustResponseHeaders puts on
 * preloaded WebView responses.
 */
package com.ss.android.adpreload;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.IntRange;

import com.ss.android.adpreload.api.AbWebViewResponseHeaderSettings;
import com.ss.android.adpreload.api.IAdPreloadNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class AdPreloadManager {

    private volatile static boolean sIsInited = false;

    private volatile static AdPreloadLogListener logListener;

    private static JSONObject mPreloadSettings;

    private AdPreloadManager(){

    }

    public static void init(Context context, IAdPreloadNetwork adPreloadNetwork){
        init(context, adPreloadNetwork, 1, null);
    }

    public static void init(Context context, IAdPreloadNetwork adPreloadNetwork, JSONObject preloadSettings){
        init(context, adPreloadNetwork, 1, preloadSettings);
    }


    /**
     * maxPoolSize becomes the executor's core pool size. The pool's maximum is 6, so a larger
     * value makes ThreadPoolExecutor throw.
     */
    public static void init(Context context, IAdPreloadNetwork adPreloadNetwork,
                                         @IntRange(from = 1, to = 6) int maxPoolSize, JSONObject preloadSettings){
        sIsInited = true;
        mPreloadSettings = preloadSettings;
        AdPreloadGlobal.setApplicationContext(context.getApplicationContext());
        AdPreloadGlobal.setAdPreloadNetwork(adPreloadNetwork);
        AdPreloadExecutor.init(maxPoolSize);
    }

    public static void setLogListener(AdPreloadLogListener listener){
        logListener =listener;
    }


    /**
     * The call is logged even before init, and in that case nothing else happens.
     */
    public static void preload(String siteId, long id, AdPreloadStatusListener listener){
        log("preload called, siteId:" + siteId + ", adId:" + id);
        if(!sIsInited){
            return;
        }
        AdWebViewPreloadRuntime.inst().requestPreload(siteId, id, listener);
    }

    public static AdWebViewPreload readPreload(String siteId, long id){
        if(!sIsInited){
            return null;
        }
        return AdWebViewPreloadRuntime.inst().readPreload(siteId, id);
    }


    public static void removePreload(long id){
        log("preload cancel, adId:" + id);
        if(!sIsInited){
            return;
        }
        AdWebViewPreloadRuntime.inst().removePreload(id);
    }


    public static long getCacheSize(){
        if(!sIsInited){
            // -1 marks the not-initialised state, distinct from a real size of 0.
            return -1;
        }
        return AdWebViewPreloadRuntime.inst().getCacheSize();
    }

    public static void clearCache(){
        if(!sIsInited){
            return;
        }
        AdWebViewPreloadRuntime.inst().clearCache();
    }

    /**
     * Messages are dropped when no listener is set.
     */
    protected static void log(String message){
        if(logListener != null){
            logListener.onLogInfo("AdPreloadSDK", message);
        }
    }

    private volatile static AbWebViewResponseHeaderSettings mAbWebViewResponseHeaderSettings;


    /**
     * The response's existing headers are replaced by the configured map, not merged with it.
     */
    @TargetApi(21)
    protected static WebResourceResponse adjustResponseHeaders(WebResourceResponse webResourceResponse) {
        // 构造默认的Response Header map
        Map<String, String> responseHeaders = new HashMap<>();

        // 读取Response HeaderSettings
        if (null == mAbWebViewResponseHeaderSettings) {
            // Built on the first call only. Later calls reuse the stored settings, so a later init
            // with new settings does not change these headers.
            constructResponseHeaders();
        }

        if (isAbWebViewResponseHeaderReady()) {
            Map<String, String> settingResponseHeaders = mAbWebViewResponseHeaderSettings.getResponseHeaders();
            responseHeaders.putAll(settingResponseHeaders);
        }

        webResourceResponse.setResponseHeaders(responseHeaders);

        return webResourceResponse;
    }

    /**
     * Each key of the response_headers_settings object becomes a header:
     * {"Cache-Control":"no-cache"} yields only that header. Without the key, the single header
     * Access-Control-Allow-Origin: * is used. If parsing throws, for example because optJSONObject
     * returns null when the value is not an object, the headers gathered so far are kept.
     */
    private static void constructResponseHeaders(){
        final Map<String,String> headers = new HashMap<>();
        try {
            if (mPreloadSettings != null && mPreloadSettings.has("response_headers_settings")) {
                JSONObject setting = mPreloadSettings.optJSONObject("response_headers_settings");
                Iterator<String> keys = setting.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    headers.put(key, setting.getString(key));
                }
            } else {
                headers.put("Access-Control-Allow-Origin", "*");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAbWebViewResponseHeaderSettings = new AbWebViewResponseHeaderSettings() {
            @Override
            public Map<String, String> getResponseHeaders() {
                return headers;
            }
        };
    }

    private static boolean isAbWebViewResponseHeaderReady() {
        return null != mAbWebViewResponseHeaderSettings && null != mAbWebViewResponseHeaderSettings.getResponseHeaders();
    }


}
