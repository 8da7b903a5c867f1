/*
 * Answers the page's app.config call with a result whose code is 1 or 0, sent either at once or
 * later from a network callback. config delegates to handleClientConfig. That method gives code 0
 * to a missing client id, a missing page URL or a non-http(s) URL, and code 1 to a URL that
 * DomainWhitelist accepts. Otherwise it asks WebRequestManager about the page host. Its boolean
 * return tells config whether the shared result object is ready now or will be sent by the
 * registered RequestCallback.
 */
package com.evsaria.android.m_web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.m_web.auth.DomainWhitelist;
import com.evsaria.android.web.request.WebRequestManager;
import com.evsaria.android.web.request.WebRequestResult;

import org.json.JSONObject;

public class AppConfigModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeMethod(privilege = "public", value = "app.config")
    public void config(@BridgeContext IBridgeContext context, @BridgeParam("__all_params__") JSONObject params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, changeQuickRedirect, false, 17831).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        if (context != null && (context instanceof com.bytedance.sdk.bridge.js.spec.c)) {
            com.bytedance.sdk.bridge.js.spec.c jsContext = (com.bytedance.sdk.bridge.js.spec.c) context;
            try {
                // A false return means no reply yet; the RequestCallback added in
                // handleClientConfig sends it instead.
                if (handleClientConfig(jsContext, params, result)) {
                    context.callback(BridgeResult.Companion.createSuccessResult(result, "success"));
                }
            } catch (Exception e) {
                // Any exception while filling result yields an error reply carrying whatever keys
                // were already put.
                context.callback(BridgeResult.Companion.createErrorResult("error", result));
            }
        }
    }

    /**
     * True means result holds its final code and config replies now; false leaves the reply to the
     * WebRequestManager callback.
     */
    private boolean handleClientConfig(final com.bytedance.sdk.bridge.js.spec.c jsContext, JSONObject params, final JSONObject result) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsContext, params, result}, this, changeQuickRedirect, false, 17832);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        String host = null;
        // client_id wins whenever that key exists, even with an empty value; clientID is read only
        // when it is absent, so {"clientID":"abc"} gives abc. Null params give a null id and so
        // code 0.
        String clientId = params != null ? params.has("client_id") ? params.optString("client_id") : params.optString("clientID") : null;
        if (StringUtils.isEmpty(clientId)) {
            result.put("code", 0);
            return true;
        }
        WebView webView = jsContext.a();
        String url = webView != null ? webView.getUrl() : null;
        if (StringUtils.isEmpty(url) || webView == null) {
            result.put("code", 0);
            return true;
        }
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception ignored) {
        }
        // Checked on the full URL before the scheme test, so a whitelisted URL gets code 1
        // whatever its scheme.
        if (DomainWhitelist.isWhitelisted(url)) {
            result.put("code", 1);
            return true;
        } else if (!isHttpUrl(url)) {
            result.put("code", 0);
            return true;
        } else {
            final String callbackHost = host;
            // Added before request() is issued and under the same host key, so a later answer for
            // that host can reach it.
            WebRequestManager.getInstance(jsContext.getActivity(), NetworkConstants.getHttpsBaseServiceHost(true)).addCallback(host, new WebRequestManager.RequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean success, WebRequestResult requestResult) {
                    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), requestResult}, this, changeQuickRedirect, false, 17830).isSupported) {
                        return;
                    }
                    if (success) {
                        jsContext.callback(BridgeResult.Companion.createSuccessResult(result, "success"));
                    } else {
                        jsContext.callback(BridgeResult.Companion.createErrorResult());
                    }
                    // Removes this callback by host after one reply, so the next app.config for
                    // the same host registers afresh.
                    WebRequestManager.getInstance(jsContext.getActivity(), NetworkConstants.getHttpsBaseServiceHost(true)).removeCallback(callbackHost);
                }
            });
            WebRequestResult requestResult = WebRequestManager.getInstance(jsContext.getActivity(), NetworkConstants.getHttpsBaseServiceHost(true)).request(host, clientId);
            // A null answer while the network is down is settled at once as code 0; any non-null
            // answer is settled as code 1 without waiting for the callback.
            if (requestResult == null && !BaseNetworkUtils.isNetworkAvailable(jsContext.getActivity())) {
                result.put("code", 0);
                return true;
            } else if (requestResult != null) {
                result.put("code", 1);
                return true;
            } else {
                // the answer arrives later through the registered callback
                return false;
            }
        }
    }

    private boolean isHttpUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17833);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        return false;
    }
}
