/*
 * Lets a web page issue HTTP requests through the app via "app.fetch". The bridge method starts a
 * ThreadPlus worker that turns the params JSON into a map and the header JSON into HttpHeader
 * objects. It then branches on the method. POST goes to sendPost, which merges the body into the
 * params, may attach the body as a header and posts through HttpService. Every other method goes
 * to prefetch, which hands the request to PrefetchManager and replies from its listener. Any
 * throwable raised on the worker thread becomes an error result.
 */
package com.evsaria.android.m_web.bridge;

import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.evsaria.android.m_web.prefetch.PrefetchManager;
import com.evsaria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FetchModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod("app.fetch")
    public void fetch(@BridgeContext IBridgeContext context,
                      @BridgeParam("url") String url,
                      @BridgeParam("method") String method,
                      @BridgeParam("params") JSONObject params,
                      @BridgeParam("data") JSONObject data,
                      @BridgeParam("header") JSONObject header) {
        if (PatchProxy.proxy(new Object[]{context, url, method, params, data, header},
                this, changeQuickRedirect, false, 17932).isSupported) return;

        // Network work runs off the calling thread; replies come from this worker or from the
        // prefetch listener.
        new ThreadPlus() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17926).isSupported) {
                    return;
                }
                try {
                    HashMap<String, String> urlParams = AppUtils.jsonToMap(params);
                    List<HttpHeader> headers = new ArrayList<>();
                    if (header != null) {
                        Iterator<String> keys = header.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Each header value is read as a string; a null or key-less header
                            // object leaves the list empty.
                            headers.add(new HttpHeader(key, header.getString(key)));
                        }
                    }
                    // The comparison ignores case, so "post" and "Post" take the POST path, while
                    // null or any other verb, PUT included, goes to prefetch.
                    if ("POST".equalsIgnoreCase(method)) {
                        sendPost(url, headers, data, urlParams, context, header);
                    } else {
                        prefetch(url, headers, urlParams, context);
                    }
                } catch (Throwable t) {
                    // Catches failures from param conversion, header building and the whole of
                    // sendPost, including an unparsable response body.
                    context.callback(BridgeResult.Companion.createErrorResult());
                }
            }
        }.start();
    }

    /**
     * Sends the request as form parameters. The body JSON's entries are merged into the query map,
     * so a body key replaces a query key of the same name; for example, params {a:1} and data
     * {a:2} send a=2.
     */
    private void sendPost(String url, List<HttpHeader> headers, JSONObject postData, Map<String, String> params,
                          IBridgeContext context, JSONObject header) throws Exception {
        if (PatchProxy.proxy(new Object[]{url, headers, postData, params, context, header},
                this, changeQuickRedirect, false, 17930).isSupported) return;

        // When either value is null, no merge happens; otherwise the caller's map is changed in
        // place.
        if (postData != null && params != null) {
            params.putAll(AppUtils.jsonToMap(postData));
        }
        // This must run before doPost, because the header list is handed to HttpService in the
        // chain below.
        addBodyHeader(header, headers, postData);

        String resXml = HttpService.with(url)
                .headers(headers)
                .params(params)
                .doPost();

        // A null or empty response gives an error result. A non-empty one must parse as a JSON
        // object; otherwise the JSONException propagates to run's catch, which sends the error
        // result.
        if (!TextUtils.isEmpty(resXml)) {
            context.callback(BridgeResult.Companion.createSuccessResult(new JSONObject(resXml)));
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    /**
     * Attaches the serialized body as an extra header under the local label only when the page's
     * Content-Type starts with application/json; form-style requests add nothing.
     */
    private void addBodyHeader(JSONObject header, List<HttpHeader> headers, JSONObject postData) {
        if (PatchProxy.proxy(new Object[]{header, headers, postData},
                this, changeQuickRedirect, false, 17933).isSupported) return;

        if (header == null) return;
        // optString returns an empty string for a missing key, so an absent Content-Type fails the
        // check below.
        String contentType = header.optString("Content-Type");

        if (contentType != null && !contentType.isEmpty() && contentType.startsWith("application/json")) {
            headers.add(new HttpHeader("____local_hook_post_body_label", postData.toString()));
        }
    }

    /**
     * Hands non-POST requests to PrefetchManager with the fourth argument set to true; the page
     * gets its reply later, from the listener's success or failure method.
     */
    private void prefetch(String url, List<HttpHeader> headers, Map<String, String> param, IBridgeContext context) {
        if (PatchProxy.proxy(new Object[]{url, headers, param, context},
                this, changeQuickRedirect, false, 17931).isSupported) return;

        PrefetchManager.request(
                url,
                headers,
                param,
                true,
                new IPrefetchResultListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSucceed(JSONObject response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17928).isSupported) return;

                        JSONObject rawData = new JSONObject();
                        try {
                            // Parses the response's raw field as the reply body and copies
                            // prefetch_hit in as a string, with "0" when it is absent. A missing
                            // raw field yields an empty string, which fails to parse and sends an
                            // error result.
                            rawData = new JSONObject(response.optString("raw"));
                            rawData.put("prefetch_hit", response.optString("prefetch_hit", "0"));
                        } catch (Exception exception) {
                            context.callback(BridgeResult.Companion.createErrorResult());
                            return;
                        }
                        context.callback(BridgeResult.Companion.createSuccessResult(rawData));
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 17927).isSupported) return;

                        context.callback(BridgeResult.Companion.createErrorResult());
                    }
                }
        );
    }
}
