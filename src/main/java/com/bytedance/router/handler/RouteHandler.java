package com.bytedance.router.handler;

import android.content.Context;
import android.content.Intent;

import com.bytedance.router.RouteIntent;
import com.bytedance.router.util.Logger2;
import com.bytedance.router.util.UriUtils;

import java.util.Map;

/**
 * Turns a bound route into an explicit Intent for its target class and hands it to dispatch,
 * which starts it as its kind of component (Activity, Service, broadcast).
 */
public abstract class RouteHandler extends BaseRouteBinder {

    public abstract void dispatch(Context context, Intent intent);

    public void open(Context context) {
        String target = resolveUrl();
        if (target == null) {
            Logger2.error("No route for " + getRouteIntent().getUrl());
            return;
        }
        RouteIntent routeIntent = getRouteIntent();
        // The caller's params, flags and action travel in the route's extra Intent.
        Intent intent = new Intent(routeIntent.getExtra());
        intent.setClassName(context, target);
        // Query params of the url become string extras; a param the caller set itself wins.
        for (Map.Entry<String, String> param : UriUtils.getQueryParams(routeIntent.getUrl()).entrySet()) {
            if (!intent.hasExtra(param.getKey())) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        Logger2.debug("Open " + routeIntent.getUrl() + " -> " + target);
        dispatch(context, intent);
    }
}
