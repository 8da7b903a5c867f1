/*
 * Launches the activity for a route. It chooses between startActivityForResult and startActivity,
 * and applies an optional transition taken from the RouteIntent.
 */
package com.bytedance.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.router.RouteIntent;
import com.bytedance.router.util.Logger2;

public class ActivityRouteHandler extends RouteHandler {

    @Override
    public void dispatch(Context context, Intent intent) {
        RouteIntent routeIntent = getRouteIntent();
        // The route's data URI is copied only when set, so a null leaves any data already on the
        // intent.
        if (routeIntent.getData() != null) {
            intent.setData(routeIntent.getData());
        }
        // 如果有requestCode，就用startActivityForResult，否则就用startActivity
        if (context instanceof Activity) {
            if (routeIntent.hasRequestCode()) {
                ((Activity) context).startActivityForResult(intent, routeIntent.getRequestCode());
            } else {
                context.startActivity(intent);
            }
            // 有进退场动画就使用
            if (routeIntent.getEnterAnim() != -1 || routeIntent.getExitAnim() != -1) {
                ((Activity) context).overridePendingTransition(getRouteIntent().getEnterAnim(), getRouteIntent().getExitAnim());
            }
        } else {
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Without an Activity there is no result callback or transition, so a request code or
            // animation is dropped and only logged. Logger2.error logs even when logging is
            // disabled.
            if (routeIntent.hasRequestCode()) {
                Logger2.error("SmartRoute.open(int requestCode):" + "the context must be Activity !!!");
            }
            if (routeIntent.getEnterAnim() != -1 || routeIntent.getExitAnim() != -1) {
                Logger2.error("SmartRoute.withAnimation(int enterAnim, int exitAnim):" + "the context must be Activity !!!");
            }
        }
    }
}
