/*
 * Gives web pages a general HTTP request. The bridge call moves onto a new thread and turns the
 * page's params and header objects into a map and a header list. POST requests then go directly
 * through the HTTP service, and every other method goes through the prefetch manager. Both paths
 * end in buildPrefetchResult, which packs status, headers and body into one JSON object sent to
 * the page as a success result, so the page must read "status" to spot an HTTP failure. Only a
 * failed prefetch or an exception not caught along the way reaches the page as an error result.
 */
package com.evsaria.android.m_web.bridge;

import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup;
import com.evsaria.android.m_web.prefetch.PrefetchManager;
import com.evsaria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用请求接口，非 POST 请求经预加载接口发出
 */
public class AppRequestBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "protected", value = "app.request")
    public void request(@BridgeContext IBridgeContext context,
                        @BridgeParam("url") String url,
                        @BridgeParam("method") String method,
                        @BridgeParam("params") JSONObject params,
                        @BridgeParam("data") JSONObject data,
                        @BridgeParam("header") JSONObject header) {
        if (PatchProxy.proxy(new Object[]{context, url, method, params, data, header},
                this, changeQuickRedirect, false, 18025).isSupported) {
            return;
        }

        // The work runs on its own thread, so the bridge call returns at once and the answer
        // arrives later through context.callback.
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18022).isSupported) {
                    return;
                }
                try {
                    Map<String, String> urlParams = AppUtils.jsonToMap(params);
                    List<HttpHeader> headers = jsonToHeaders(header);

                    // The comparison ignores case and accepts a null method, so "post" takes the
                    // direct path and a missing method falls to the prefetch path.
                    if ("POST".equalsIgnoreCase(method)) {
                        sendPostRequest(url, data, headers, urlParams, context);
                    } else {
                        prefetchRequest(url, headers, urlParams, context);
                    }
                } catch (Throwable throwable) {
                    context.callback(BridgeResult.Companion.createErrorResult(throwable.getMessage(), new JSONObject()));
                }
            }
        }.start();
    }

    /**
     * 通过 POST 接口直发请求并获取结果
     */
    private void sendPostRequest(String url, JSONObject params,
                                 List<HttpHeader> headers, Map<String, String> urlParams,
                                 IBridgeContext context) throws Exception {
        if (PatchProxy.proxy(new Object[]{url, params, headers, urlParams, context},
                this, changeQuickRedirect, false, 18032).isSupported) {
            return;
        }

        // Body fields are merged into the URL parameter map, and a body field overwrites a URL
        // parameter of the same name; e.g. params {a:1} and data {a:2, b:3} send a=2 and b=3.
        if (params != null && urlParams != null) {
            Map<String, String> bodyParams = AppUtils.jsonToMap(params);
            urlParams.putAll(bodyParams);
        }

        HttpRequest httpRequest = HttpService
                .with(url)
                .headers(headers)
                .params(urlParams);

        String content = null;
        // Status stays 200 unless doPost throws one of the two exceptions below; then content and
        // headers stay null and the page gets only that status code.
        int status = 200;
        JSONObject responseHeaders = null;
        try {
            content = httpRequest.doPost();
            responseHeaders = extractResponseHeaders(httpRequest);
        } catch (HttpException e) {
            status = e.getStatusCode();
        } catch (CronetIOException e) {
            status = e.getStatusCode();
        }

        // The POST path passes no hit value, so its result never carries "prefetch_hit".
        context.callback(buildPrefetchResult(status, content, responseHeaders, null));
    }

    /**
     * 利用预加载接口发出非 POST 请求
     */
    private void prefetchRequest(String url, List<HttpHeader> headers,
                                 Map<String, String> urlParams, IBridgeContext context) {
        if (PatchProxy.proxy(new Object[]{url, headers, urlParams, context},
                this, changeQuickRedirect, false, 18028).isSupported) {
            return;
        }

        PrefetchManager.request(
                url, headers, urlParams, true, new IPrefetchResultListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSucceed(JSONObject jsonObject) {
                        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 18024).isSupported) {
                            return;
                        }
                        String content = null;
                        JSONObject headers = null;
                        int status = 200;
                        String hit = "0";
                        try {
                            // optString gives "" for a missing "raw", and optInt gives 0 for a
                            // missing or unparsable "status_code", so the 200 above survives only
                            // if jsonObject is null and this first call throws; a missing
                            // "prefetch_hit" becomes "0".
                            content = jsonObject.optString("raw");
                            headers = jsonObject.optJSONObject("headers");
                            status = jsonObject.optInt("status_code");
                            hit = jsonObject.optString("prefetch_hit", "0");
                        } catch (Exception e) {
                        }

                        context.callback(buildPrefetchResult(status, content, headers, hit));
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 18023).isSupported) {
                            return;
                        }
                        // The throwable's details are not passed on; the page receives a bare
                        // error result.
                        context.callback(BridgeResult.Companion.createErrorResult());
                    }
                });
    }

    /**
     * Builds one header per key of the page's header object, turning each value into a string with
     * optString; a null object yields an empty list.
     */
    private List<HttpHeader> jsonToHeaders(JSONObject alljson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alljson}, this, changeQuickRedirect, false, 18026);
        if (proxyResult.isSupported) {
            return (List<HttpHeader>) proxyResult.result;
        }

        List<HttpHeader> result = new ArrayList<>();
        if (alljson != null) {
            Iterator<String> iterator = alljson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                HttpHeader header = new HttpHeader(key, alljson.optString(key));
                result.add(header);
            }
        }
        return result;
    }

    /**
     * 提取response headers
     */
    private JSONObject extractResponseHeaders(HttpRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 18031);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        if (request == null) {
            return null;
        }
        // A missing request, header group or header array returns null, which leaves "headers" out
        // of the page's result.
        HttpHeaderGroup headerGroup = request.getHeaderGroup();
        if (headerGroup == null) {
            return null;
        }
        HttpHeader[] headers = headerGroup.getAllHeaders();
        if (headers == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        for (HttpHeader header : headers) {
            try {
                // put overwrites, so when a name repeats only the last value is kept; e.g. two
                // Set-Cookie headers end up as the second one. A header whose put fails is
                // skipped.
                result.put(header.getName(), header.getValue());
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    /**
     * 构造返回给 H5 的结构数据
     */
    private BridgeResult buildPrefetchResult(int code, String content, JSONObject headers, String hit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), content, headers, hit}, this, changeQuickRedirect, false, 18030);
        if (proxyResult.isSupported) {
            return (BridgeResult) proxyResult.result;
        }

        // The result has the form {status, headers, response, prefetch_hit}; put with a null value
        // removes the key, so null headers or an empty body simply leave those keys out.
        JSONObject result = new JSONObject();
        try {
            result.put("status", code);
            result.put("headers", headers);

            // Content that is not a JSON object is passed on as the raw string.
            Object resJson = null;
            // For example, "{\"ok\":true}" is nested as an object, while JSON array text such as
            // "[1]" is not a JSON object and stays a string.
            if (!TextUtils.isEmpty(content)) {
                try {
                    resJson = new JSONObject(content);
                } catch (JSONException e) {
                    resJson = content;
                }
            }
            result.put("response", resJson);

            if (!TextUtils.isEmpty(hit)) {
                result.put("prefetch_hit", hit);
            }
        } catch (JSONException e) {
        }
        // A JSONException while filling the object is ignored, and whatever was put so far is
        // still returned as success.
        return BridgeResult.Companion.createSuccessResult(result);
    }
}
