/*
 * Holds what one route binding works on. bind stores the RouteIntent, its URL, the parsed Uri and
 * the resolver; subclasses read them through getRouteIntent and resolveUrl.
 */
package com.bytedance.router.handler;

import android.net.Uri;

import com.bytedance.router.RouteIntent;
import com.bytedance.router.UrlResolver;

public abstract class BaseRouteBinder implements RouteBinding {

    private String url;
    private Uri uri;
    private RouteIntent routeIntent;
    private UrlResolver resolver;

    /**
     * Must run before getRouteIntent or resolveUrl, which otherwise see null.
     */
    @Override
    public void bind(RouteIntent routeIntent, UrlResolver urlResolver) {
        this.routeIntent = routeIntent;
        this.url = routeIntent.getUrl();
        this.uri = Uri.parse(url);
        this.resolver = urlResolver;
    }

    protected RouteIntent getRouteIntent() {
        return routeIntent;
    }

    //<editor-fold desc="current url operations">
    protected String resolveUrl() {
        // Resolves the URL captured at bind time, not any later value on the RouteIntent.
        return resolver.resolve(url);
    }
    //</editor-fold>
}
