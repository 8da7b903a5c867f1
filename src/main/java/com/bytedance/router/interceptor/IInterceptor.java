package com.bytedance.router.interceptor;

import android.content.Context;

import com.bytedance.router.RouteIntent;

/**
 * Sees a route before it is resolved. When matchInterceptRules says yes, onInterceptRoute runs:
 * it may change the route (url, extras, flags) and returns true to stop the route there.
 */
public interface IInterceptor {

    boolean matchInterceptRules(RouteIntent routeIntent);

    boolean onInterceptRoute(Context context, RouteIntent routeIntent);
}
