/*
 * Drives the WebSocketService by sending it intents. open and close build an intent whose KEY_TYPE
 * extra names the action, and init starts the service once and creates the shared instance that
 * holds the retry and heartbeat policies. Connection callbacks and per-type message listeners live
 * in static registries exposed through getters. State changes passed to onWebSocketStatusChanged
 * are kept per URL and read back by getWSConnectState. open runs init itself when needed, but
 * close does not.
 */
package com.ss.android.websocket.ws;

import android.content.Context;
import android.content.Intent;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.websocket.internal.WebSocketService;
import com.ss.android.websocket.ws.input.CloseParams;
import com.ss.android.websocket.ws.input.OpenParams;
import com.ss.android.websocket.ws.polices.DefaultFailRetryPolicy;
import com.ss.android.websocket.ws.polices.DefaultHeartBeatPolicy;
import com.ss.android.websocket.ws.polices.DefaultLimitFailRetryPolicy;
import com.ss.android.websocket.ws.polices.FailRetryPolicy;
import com.ss.android.websocket.ws.polices.HeartBeatPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebSocketInst {
    public static final String KEY_TYPE = "type";
    public static final String KEY_OPEN_URL = "open_url";
    public static final String KEY_OPEN_EXTRA_PARAMS = "open_extra_params";
    /**
     * Values for the KEY_TYPE extra: open sends TYPE_OPEN and close sends TYPE_CLOSE.
     */
    public final static int TYPE_OPEN = 1;
    public final static int TYPE_CLOSE = 2;
    public static final int TYPE_SEND_MSG = 3;
    private static final String ACCESS_SALT = "YOUR_ACCESS_SALT";
    /**
     * Set by init and null until init has run. A failed init still leaves a fresh instance here,
     * because it is created before the service start is tried, even though sInit stays false.
     */
    public static WebSocketInst inst;
    private static final List<WebSocketCallback> sCallbacks = new ArrayList<>();
    /**
     * Keyed by message type, so each type has one listener, and registering another listener for a
     * type replaces the previous one.
     */
    private static final ConcurrentHashMap<Integer, WebSocketCallback.IWSMsgListener> sWSMsgListeners = new ConcurrentHashMap<>();
    private static boolean isBoeEnable;
    /**
     * True only after the service start in init returned without throwing; open retries init while
     * this is false.
     */
    private static boolean sInit;
    private final Map<String, WebSocketStatus.ConnectState> mUrlConnectStateMap = new HashMap<>();
    private final WebSocketConfig mConfig;

    private WebSocketInst(WebSocketConfig config) {
        mConfig = config;
    }

    public static void registerCallback(WebSocketCallback callback) {
        sCallbacks.add(callback);
    }

    public static void unregisterCallback(WebSocketCallback callback) {
        sCallbacks.remove(callback);
    }

    public static List<WebSocketCallback> getCallbacks() {
        return sCallbacks;
    }

    public static void registerWSMsgListener(WebSocketCallback.IWSMsgListener listener, int... msgTypes){
        for (int type:msgTypes){
            // A listener given several types is stored once per type, e.g. types 1 and 2 give two
            // map entries pointing at the same listener.
            sWSMsgListeners.put(type, listener);
        }
    }

    /**
     * Removes whatever listener holds each type, not one particular listener.
     */
    public static void unregisterSMsgListener(int... msgTypes){
        for (int type:msgTypes){
            sWSMsgListeners.remove(type);
        }
    }

    public static ConcurrentHashMap<Integer, WebSocketCallback.IWSMsgListener> getWSMsgListeners() {
        return sWSMsgListeners;
    }

    public static void setBoeEnable(boolean boeEnable) {
        isBoeEnable = boeEnable;
    }

    public static boolean isBoeEnable() {
        return isBoeEnable;
    }


    /**
     * Does nothing once sInit is true, so later calls cannot replace the config or the instance.
     */
    public static void init(Context context) {
        if (!sInit) {
            WebSocketConfig config = new WebSocketConfig();
            config.setDefaultFailRetryPolicy(new DefaultFailRetryPolicy(context));
            config.setDefaultLimitFailRetryPolicy(new DefaultLimitFailRetryPolicy(context));
            inst = new WebSocketInst(config);
            // A start held back by the push-delay gate returns normally, so sInit still becomes
            // true in that case.
            try {
                WebSocketInst$_lancet.com_evsaria_android_base_privacy_PrivacyAopImpl_startService(
                        context,
                        new Intent(context, WebSocketService.class)
                );
                sInit = true;
            } catch (Throwable e) {
                sInit = false;
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }
    }

    public static void open(Context context, OpenParams params) {
        // init is tried first and sInit checked again, so a service start that threw makes open
        // return without sending anything.
        if (!sInit) {
            init(context);
        }

        if (!sInit) {
            Logger.d("WebSocket", "init fail when try open websocket");
            return;
        }

        if (null == context || params == null) {
            Logger.d("WebSocket", "open params is null");
            return;
        }

        Intent intent = new Intent(context, WebSocketService.class);
        intent.putExtra(KEY_TYPE, TYPE_OPEN);
        intent.putExtra(KEY_OPEN_URL, params.getUrl());
        // getUrl may rewrite the host when isBoeEnable is set, so the service receives the
        // rewritten URL.
        intent.putExtra(KEY_OPEN_EXTRA_PARAMS, params.getExtraParams());

        try {
            WebSocketInst$_lancet.com_evsaria_android_base_privacy_PrivacyAopImpl_startService(
                    context,
                    intent
            );
        } catch (Throwable e) {
            ExceptionMonitor.ensureNotReachHere(e, "Url : " + params.getUrl());
        }
    }

    /**
     * Unlike open, this does not call init, so the close intent is sent even if init never
     * succeeded.
     */
    public static void close(Context context, CloseParams params) {
        if (null == context || params == null) {
            Logger.d("WebSocket", "close params is null");
            return;
        }
        Intent intent = new Intent(context, WebSocketService.class);
        intent.putExtra(KEY_TYPE, TYPE_CLOSE);
        intent.putExtra(KEY_OPEN_URL, params.getUrl());
        try {
            WebSocketInst$_lancet.com_evsaria_android_base_privacy_PrivacyAopImpl_startService(
                    context,
                    intent
            );
        } catch (Throwable e) {
            ExceptionMonitor.ensureNotReachHere(e, "Url : " + params.getUrl());

        }
    }

    /**
     * The key is the MD5 hex of did, areaCode, token and ACCESS_SALT joined in that order with no
     * separator.
     */
    public static String getAccessKey(String did, String areaCode, String token) {
        StringBuilder builder = new StringBuilder(did);
        builder.append(areaCode);
        builder.append(token);
        builder.append(ACCESS_SALT);
        return DigestUtils.md5Hex(builder.toString());
    }

    private WebSocketConfig getConfig() {
        return mConfig;
    }

    public FailRetryPolicy getFailRetryPolicy() {
        return getConfig().getFailRetryPolicy();
    }

    public FailRetryPolicy getLimitFailRetryPolicy(){ return getConfig().getLimitFailRetryPolicy();}

    public HeartBeatPolicy getHeartBeatPolicy() {
        return getConfig().getHeartBeatPolicy();
    }

    public void setFailRetryPolicy(FailRetryPolicy policy) {
        getConfig().setFailRetryPolicy(policy);
    }

    public void setHeartBeatPolicy(HeartBeatPolicy policy) {
        getConfig().setHeartBeatPolicy(policy);
    }

    /**
     * URLs never reported, or last reported with a null state, read as CLOSED.
     */
    public WebSocketStatus.ConnectState getWSConnectState(String url) {
        WebSocketStatus.ConnectState state = mUrlConnectStateMap.get(url);
        return state == null ? WebSocketStatus.ConnectState.CLOSED : state;
    }

    /**
     * A null state removes the entry instead of storing null, and getWSConnectState turns the
     * missing entry into CLOSED.
     */
    public void onWebSocketStatusChanged(String url, WebSocketStatus.ConnectState state) {
        if (state != null) {
            mUrlConnectStateMap.put(url, state);
        } else {
            mUrlConnectStateMap.remove(url);
        }
    }

    /**
     * Holds the policies. A policy that has been set wins over the default, and with nothing set
     * the retry policy falls back to the defaults made in init.
     */
    public static class WebSocketConfig {
        private FailRetryPolicy mFailRetryPolicy;
        private HeartBeatPolicy mHeartBeatPolicy;
        private FailRetryPolicy mDefaultFailRetryPolicy;
        private FailRetryPolicy mDefaultLimitFailRetryPolicy;

        public void setDefaultFailRetryPolicy(FailRetryPolicy policy) {
            mDefaultFailRetryPolicy = policy;
        }

        public FailRetryPolicy getFailRetryPolicy() {
            // Setting null restores the fallback to the default from init.
            return mFailRetryPolicy == null ? mDefaultFailRetryPolicy : mFailRetryPolicy;
        }

        public void setDefaultLimitFailRetryPolicy(FailRetryPolicy policy){
            mDefaultLimitFailRetryPolicy = policy;
        }

        /**
         * No override setter exists for this policy, so it always returns the default from init.
         */
        public FailRetryPolicy getLimitFailRetryPolicy(){
            return mDefaultLimitFailRetryPolicy;
        }

        public void setFailRetryPolicy(FailRetryPolicy policy) {
            mFailRetryPolicy = policy;
        }

        public HeartBeatPolicy getHeartBeatPolicy() {
            // With no policy set, each call builds a new DefaultHeartBeatPolicy, so callers never
            // share one instance.
            return mHeartBeatPolicy == null ? new DefaultHeartBeatPolicy() : mHeartBeatPolicy;
        }

        public void setHeartBeatPolicy(HeartBeatPolicy policy) {
            mHeartBeatPolicy = policy;
        }
    }
}
