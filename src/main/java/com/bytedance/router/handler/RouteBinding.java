package com.bytedance.router.handler;

import com.bytedance.router.RouteIntent;
import com.bytedance.router.UrlResolver;

/**
 * A handler is bound to one route and the resolver that finds its target.
 */
public interface RouteBinding {

    void bind(RouteIntent routeIntent, UrlResolver urlResolver);
}
