/*
 * Delivers a routed intent as a normal broadcast through Context.sendBroadcast.
 */
package com.bytedance.router.handler;

import android.content.Context;
import android.content.Intent;

public class BroadcastRouteHandler extends RouteHandler {

    @Override
    public void dispatch(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
