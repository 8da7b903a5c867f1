/*
 * Starts a routed service through ServiceStarter, so the push-delay check applies first.
 */
package com.bytedance.router.handler;

import android.content.Context;
import android.content.Intent;

public class ServiceRouteHandler extends RouteHandler {

    @Override
    public void dispatch(Context context, Intent intent) {
        ServiceStarter.startServiceIntercepted(context, intent);
    }
    
}
