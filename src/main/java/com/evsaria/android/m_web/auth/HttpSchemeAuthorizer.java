package com.evsaria.android.m_web.auth;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.web.auth.IWebAuthorizer;
import com.evsaria.android.web.auth.WebAuthorizerChain;

public class HttpSchemeAuthorizer implements IWebAuthorizer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isAuthorized(String url, com.bytedance.sdk.bridge.e subscriberMethod, WebAuthorizerChain chain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, subscriberMethod, chain}, this, changeQuickRedirect, false, 17789);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false here ends the chain, so no later authorizer can grant a call from a
        // non-web URL.
        if (!this.isHttpUrl(url)) {
            return false;
        }
        return chain.proceed(url, subscriberMethod);

    }

    private boolean isHttpUrl(String uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 17790);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (StringUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith("http://") || uri.startsWith("https://");
    }
}
