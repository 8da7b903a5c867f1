/*
 * Singleton entry point that runs a bridge call through a fixed sequence of authorizers and
 * reports whether the call is allowed. auth casts the incoming object to a String URL and
 * delegates to isAuthorized, which runs the shared chain and then resets it.
 */
package com.evsaria.android.m_web.auth;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.web.auth.DefaultAuthorizer;
import com.evsaria.android.web.auth.WebAuthorizerChain;

public class WebAuthChain implements com.bytedance.sdk.bridge.js.spec.a {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One chain instance, built once in the constructor and shared by every call on the singleton.
     */
    private WebAuthorizerChain chain = new WebAuthorizerChain();

    /**
     * A non-String argument makes the cast throw ClassCastException.
     */
    @Override
    public boolean auth(Object o, com.bytedance.sdk.bridge.e subscriberMethod) {
        return isAuthorized((String) o, subscriberMethod);
    }

    /**
     * Each authorizer shown here either returns a verdict or calls chain.proceed to pass the call
     * on, so an earlier entry such as HttpSchemeAuthorizer can end a check before HostAuthorizer
     * is reached.
     */
    private WebAuthChain() {
        // authorizers are consulted in this order
        chain.add(new PrimaryAuthorizer())
                .add(new HttpSchemeAuthorizer())
                .add(new DefaultAuthorizer())
                .add(new HostAuthorizer())
                .add(new BasicMethodAuthorizer())
                .add(new BridgeMethodWhitelist());
    }
    public static WebAuthChain getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17784);
        if (result.isSupported) {
            return (WebAuthChain) result.result;
        }return SingletonHolder2.INSTANCE;
    }

    public boolean isAuthorized(String url, com.bytedance.sdk.bridge.e subscriberMethod) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, subscriberMethod}, this, changeQuickRedirect, false, 17783);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isAuthorized = chain.proceed(url, subscriberMethod);
        chain.reset();
        return isAuthorized;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, through JVM class
     * initialization.
     */
    private static class SingletonHolder2 {
        private static WebAuthChain INSTANCE = new WebAuthChain();
    }
}
