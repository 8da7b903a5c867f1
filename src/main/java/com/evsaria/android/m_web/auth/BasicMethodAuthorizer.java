/*
 * Grants bridge calls whose subscriberMethod.b() value is one of two fixed names, and hands every
 * other call to the next authorizer in the chain.
 */
package com.evsaria.android.m_web.auth;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.web.auth.IWebAuthorizer;
import com.evsaria.android.web.auth.WebAuthorizerChain;

import java.util.ArrayList;
import java.util.List;

public class BasicMethodAuthorizer implements IWebAuthorizer {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Double-brace initializer that creates an anonymous ArrayList subclass; contains() does a
     * linear scan, which is cheap with two entries.
     */
    private List<String> allowedMethods = new ArrayList<String>(){{
        add("getAppInfo");
        add("getSystemBrightness");
    }};

    @Override
    public boolean isAuthorized(String url, com.bytedance.sdk.bridge.e subscriberMethod, WebAuthorizerChain chain) {
        // A supported patch result replaces the whole check; otherwise a name match returns true
        // without consulting any later authorizer.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, subscriberMethod, chain}, this, changeQuickRedirect, false, 17786);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (allowedMethods.contains(subscriberMethod.b()))
            return true;
        return chain.proceed(url, subscriberMethod);
    }
}
