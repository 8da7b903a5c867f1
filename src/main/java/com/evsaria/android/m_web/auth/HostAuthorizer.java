/*
 * Grants a bridge call when the app runs in the local-test channel, when the page URL is on
 * DomainWhitelist, when subscriberMethod.c() equals "public", or when a remote lookup for the page
 * host lists the call's subscriberMethod.b() value. The checks run in that order and the first
 * match returns true; if none matches, the call passes to the next authorizer.
 */
package com.evsaria.android.m_web.auth;

import android.content.Context;
import android.net.Uri;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.web.auth.IWebAuthorizer;
import com.evsaria.android.web.auth.WebAuthorizerChain;
import com.evsaria.android.web.request.WebRequestManager;
import com.evsaria.android.web.request.WebRequestResult;

public class HostAuthorizer implements IWebAuthorizer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isAuthorized(String url, com.bytedance.sdk.bridge.e subscriberMethod, WebAuthorizerChain chain) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, subscriberMethod, chain}, this, changeQuickRedirect, false, 17787);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (ChannelUtil.isLocalTest()) {
            return true;
        }

        if (DomainWhitelist.isWhitelisted(url)) {
            return true;
        }

        if ("public".equals(subscriberMethod.c())) {
            return true;
        }

        // A failure while parsing the URL or querying the host is reported with the URL and
        // treated as no match, so the chain still proceeds.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isHostAllowed(host, subscriberMethod.b())) {
                return true;
            }
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e, url);
        }

        return chain.proceed(url, subscriberMethod);
    }

    /**
     * Returns false for an empty host or jsbName, such as a URL with no host, before any lookup is
     * made. Otherwise it queries WebRequestManager for the host against the HTTPS base service
     * host; a null result also gives false.
     */
    private boolean isHostAllowed(String host, String jsbName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{host, jsbName}, this, changeQuickRedirect, false, 17788);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(jsbName)) {
            return false;
        }
        WebRequestResult result = WebRequestManager.get((Context) null, NetworkConstants.getHttpsBaseServiceHost(true))
                .query(host, "");
        return result != null && result.methodList.contains(jsbName);
    }
}
