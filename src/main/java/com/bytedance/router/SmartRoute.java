package com.bytedance.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route being built: SmartRouter.buildRoute(context, url).withParam(...).open(). The params and
 * flags go into the started component's Intent.
 */
public class SmartRoute {

    private final Context context;
    private final RouteIntent routeIntent;

    SmartRoute(Context context, String url) {
        this.context = context;
        this.routeIntent = new RouteIntent(url);
    }

    public SmartRoute withParam(String key, String value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, int value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, long value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, boolean value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, Serializable value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, Parcelable value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    public SmartRoute withParam(String key, Bundle value) {
        routeIntent.getExtra().putExtra(key, value);
        return this;
    }

    /** A list travels as a Serializable ArrayList (null stays null). */
    public SmartRoute withParam(String key, List<?> value) {
        routeIntent.getExtra().putExtra(key, value == null ? null : (Serializable) new ArrayList<Object>(value));
        return this;
    }

    /** Every entry of the bundle becomes an extra of its own. */
    public SmartRoute withParam(Bundle params) {
        if (params != null) {
            routeIntent.getExtra().putExtras(params);
        }
        return this;
    }

    public SmartRoute addFlags(int flags) {
        routeIntent.getExtra().addFlags(flags);
        return this;
    }

    public void open() {
        SmartRouter.route(context, routeIntent);
    }

    /** Starts the target Activity for a result; only an Activity context can receive it. */
    public void open(int requestCode) {
        routeIntent.setRequestCode(requestCode);
        SmartRouter.route(context, routeIntent);
    }
}
