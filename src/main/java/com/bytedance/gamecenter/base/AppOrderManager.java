/*
 * Handles game reservation state keyed by order_id through HTTP calls to URLs supplied in the
 * params object. subscribe asks has_reserve_url for the current state, reports it to the given
 * listener and stores that listener by order_id. toggleReserve asks the same URL, then reserves or
 * cancels, and reports the outcome to the stored listener. Requests run as download-component CPU
 * tasks through GlobalInfo's network factory, and the reservation responses are handled in
 * runnables posted to the main looper. The outcome of toggleReserve reaches a listener only if
 * subscribe was called earlier for the same order_id and unsubscribe has not been called since.
 * submitNum and enableFeature only log the response code.
 */
package com.bytedance.gamecenter.base;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOrderManager {
    /**
     * Holds one listener per order_id; a later subscribe with the same id replaces the earlier
     * one. It is written on the calling thread and read inside runnables posted to the main
     * looper.
     */
    private final Map<String, GDownloadStatusChangeListener> listeners = new HashMap<>();
    /**
     * Bound to the main looper, so reservation responses and listener calls run on the main thread
     * whatever thread the network callback uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void subscribe(JSONObject params, GDownloadStatusChangeListener listener) {
        if (params == null || listener == null) {
            Log.e("GAppOrderManager", "subscribe error, params or listener is null");
            return;
        }

        // optString gives an empty string for a missing key, so missing values fail the check
        // below.
        String orderId = params.optString("order_id");
        String hasReserveUrl = params.optString("has_reserve_url");
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(hasReserveUrl)) {
            Log.e("GAppOrderManager", "subscribe error, orderId or hasReserveUrl is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        argus.put("unified_game_id", orderId);
        // Sends a GET with unified_game_id added to the query; for example, a URL ending in "?a=1"
        // becomes "?a=1&unified_game_id=<orderId>".
        getRequest(appendParams(hasReserveUrl, argus), new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                // Calls the listener captured here, not the one in the map, so it is still
                // notified if unsubscribe runs before the response arrives.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            int code = parseReserveCode(responseJson);
                            JSONObject enableFeature = responseJson.optJSONObject("enable_feature");
                            // parseReserveCode returns only 0 or 1, which means not reserved or
                            // already reserved.
                            switch (code) {
                                case 0:
                                    listener.onReserve(enableFeature);
                                    break;
                                case 1:
                                    listener.onReserved(enableFeature);
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the listener gets no callback at all.
                Log.e("GAppOrderManager", "request hasReserveUrl failed");
            }
        });

        if (!TextUtils.isEmpty(orderId)) {
            // Stored as soon as the request is submitted, whatever its outcome, so later reserve
            // responses for this id can find the listener.
            listeners.put(orderId, listener);
        }
    }

    // Returns 1 when the game is already reserved, otherwise 0
    private int parseReserveCode(JSONObject responseJson) {
        // A missing code reads as -1. Only code 0 with status 1 gives 1; for example, code 0 with
        // status 0, or code 5, gives 0, so an error code takes the reserve branch in
        // toggleReserve.
        int code = responseJson.optInt("code", -1);
        Log.i("GAppOrderManager", "handleHasReserveResponse: code = " + code);
        return code == 0 && responseJson.optInt("status") == 1 ? 1 : 0;
    }

    public void toggleReserve(JSONObject params) {
        if (params == null) {
            Log.e("GAppOrderManager", "action failed, params is null");
            return;
        }

        String orderId = params.optString("order_id");
        String hasReserveUrl = params.optString("has_reserve_url");
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(hasReserveUrl)) {
            Log.e("GAppOrderManager", "action error, orderId or hasReserveUrl is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        argus.put("unified_game_id", orderId);
        getRequest(appendParams(hasReserveUrl, argus), new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            int code = parseReserveCode(responseJson);
                            JSONObject enableFeature = responseJson.optJSONObject("enable_feature");
                            switch (code) {
                                case 0:
                                    reserve(params, enableFeature);
                                    break;
                                case 1:
                                    // Cancelling happens only when the H5 download settings set
                                    // enable_cancel_reserve to 1; otherwise toggling an already
                                    // reserved game does nothing.
                                    if (GameCenterBase.getInstance().getH5DownloadSettings()
                                            .optInt("enable_cancel_reserve", 0) == 1) {
                                        cancelReserve(params, enableFeature);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.e("GAppOrderManager", "request hasReserveUrl failed");
            }
        });
    }

    public void unsubscribe(JSONObject params) {
        if (params == null) {
            Log.e("GAppOrderManager", "unSubscribe failed, params is null");
            return;
        }
        // A missing order_id removes the key "", which subscribe never stores because it rejects
        // empty ids.
        listeners.remove(params.optString("order_id"));
    }

    private void reserve(final JSONObject params, final JSONObject enableFeature) {
        String url = params.optString("reserve_url");
        if (TextUtils.isEmpty(url)) {
            Log.e("GAppOrderManager", "reserve failed, url is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        // order_id is not checked again here, because toggleReserve, the only caller, already
        // rejected an empty one.
        argus.put("unified_game_id", params.optString("order_id"));
        JSONObject extra = params.optJSONObject("extra");
        if (extra != null) {
            // from_group_id is sent only when an extra object exists, and it is an empty string if
            // that field is missing.
            argus.put("from_group_id", extra.optString("from_group_id"));
        }

        postRequest(url, argus, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that is not valid JSON throws in the constructor and is only
                            // printed.
                            handleReserveResponse(params, new JSONObject(response), enableFeature);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.e("GAppOrderManager", "reserve failed");
            }
        });
    }

    private void handleReserveResponse(JSONObject params, JSONObject response, JSONObject enableFeature) {
        // Looked up when the response arrives, so an unsubscribe made in the meantime makes this
        // log and return.
        GDownloadStatusChangeListener listener = listeners.get(params.optString("order_id"));
        if (listener == null || response == null) {
            Log.e("GAppOrderManager", "handle reserve response failed, listener or response is null");
            return;
        }

        // Unlike parseReserveCode, a missing code defaults to 0 here and is treated as success.
        int code = response.optInt("code");
        Log.i("GAppOrderManager", "handleReserveResponse: code = " + code);
        // Code 0 reports success with reserve_info, or with an empty object when it is absent.
        // Code 100 means already reserved and calls onReserved with the earlier enable_feature.
        // Other codes are ignored.
        if (code == 0) {
            JSONObject reserveInfoJson = response.optJSONObject("reserve_info");
            if (reserveInfoJson == null) {
                reserveInfoJson = new JSONObject();
            }
            listener.onReserveSuccess(reserveInfoJson);
        } else if (code == 100) {
            listener.onReserved(enableFeature);
        }
    }

    private void cancelReserve(final JSONObject params, final JSONObject enableFeature) {
        String url = params.optString("cancel_reserve_url");
        if (TextUtils.isEmpty(url)) {
            Log.e("GAppOrderManager", "cancel reserve failed, url is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        argus.put("unified_game_id", params.optString("order_id"));
        postRequest(url, argus, new IHttpCallback() {
            @Override
            public void onResponse(final String response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleCancelReserveResponse(params, new JSONObject(response), enableFeature);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.e("GAppOrderManager", "cancel reserve failed");
            }
        });
    }

    private void handleCancelReserveResponse(JSONObject params, JSONObject response, JSONObject enableFeature) {
        GDownloadStatusChangeListener listener = listeners.get(params.optString("order_id"));
        if (listener == null || response == null) {
            Log.e("GAppOrderManager", "handle cancel reserve response failed, listener or response is null");
            return;
        }
        int code = response.optInt("code");
        Log.i("GAppOrderManager", "handleCancelReserveResponse: code = " + code);
        // A successful cancel moves the listener back to the not-reserved state with the earlier
        // enable_feature; other codes are ignored.
        if (code == 0) {
            listener.onReserve(enableFeature);
        }
    }

    public void submitNum(JSONObject params, String num) {
        if (params == null) {
            Log.e("GAppOrderManager", "submit num failed, params is null");
            return;
        }

        String url = params.optString("submit_num_url");
        if (TextUtils.isEmpty(url)) {
            Log.e("GAppOrderManager", "submit num failed, url is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        argus.put("unified_game_id", params.optString("order_id"));
        argus.put("num", num);
        postRequest(url, argus, new IHttpCallback() {
            @Override
            public void onResponse(final String response) {
                // This response is not posted to the main looper; it is only parsed and logged on
                // the network callback's thread.
                try {
                    int code = new JSONObject(response).optInt("code");
                    Log.i("GAppOrderManager", "submitNum onResponse: code = " + code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("GAppOrderManager", "submit ph failed");
            }
        });
    }

    public void enableFeature(final JSONObject params, boolean enableWifi, boolean enableMsg) {
        if (params == null) {
            Log.e("GAppOrderManager", "enable feature failed, params is null");
            return;
        }

        String url = params.optString("enable_feature_url");
        if (TextUtils.isEmpty(url)) {
            Log.e("GAppOrderManager", "enable feature failed, url is empty");
            return;
        }

        Map<String, Object> argus = new HashMap<>();
        argus.put("unified_game_id", params.optString("order_id"));
        // Built as a nested JSONObject and placed in argus as a value; how it is encoded in the
        // POST is left to the network factory.
        JSONObject configJson = new JSONObject();
        try {
            configJson.put("wifi_auto_download", enableWifi);
            configJson.put("mobile_message", enableMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        argus.put("enable_feature", configJson);
        postRequest(url, argus, new IHttpCallback() {
            @Override
            public void onResponse(final String response) {
                try {
                    int code = new JSONObject(response).optInt("code");
                    Log.i("GAppOrderManager", "enableFeature onResponse: code = " + code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("GAppOrderManager", "enable feature failed");
            }
        });
    }

    private void postRequest(final String url, final Map<String, Object> argus, final IHttpCallback callback) {
        // Runs off the calling thread. With no network factory configured, the request is skipped
        // and the callback is never called.
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadNetworkFactory downloadNetworkFactory = GlobalInfo.getDownloadNetworkFactory();
                    if (downloadNetworkFactory != null) {
                        downloadNetworkFactory.execute("POST", url, argus, callback);
                    }
                } catch (Throwable e) {
                    Log.e("GAppOrderManager", "execute post request failed");
                }
            }
        });
    }

    /**
     * Null or empty params return baseUrl unchanged. Values go through String.valueOf, so a null
     * value becomes the text "null", and any error while building the URL also returns the
     * original URL.
     */
    private String appendParams(String baseUrl, Map<String, Object> params) {
        if (params != null && params.size() != 0) {
            try {
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                baseUrl = builder.build().toString();
            } catch (Throwable e) {
                // ignore
            }
        }
        return baseUrl;
    }

    private void getRequest(final String url, final IHttpCallback listener) {
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadNetworkFactory downloadNetworkFactory = GlobalInfo.getDownloadNetworkFactory();
                    if (downloadNetworkFactory != null) {
                        // The body is null because the parameters were already put into the URL by
                        // appendParams.
                        downloadNetworkFactory.execute("GET", url, null, listener);
                    }
                } catch (Throwable e) {
                    Log.e("GAppOrderManager", "execute get request failed");
                }
            }
        });
    }
}
