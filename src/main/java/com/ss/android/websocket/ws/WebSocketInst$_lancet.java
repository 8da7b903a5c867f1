/*
 * Routes Context.startService calls through a push-delay gate. When the PushDelayController has
 * delaying enabled and agrees to intercept the intent, the service is not started and null is
 * returned; otherwise the call falls through to Context.startService. WebSocketInst sends every
 * service start through this method.
 */
package com.ss.android.websocket.ws;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsaria.android.base.optimizecodestart.PushDelayController;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class WebSocketInst$_lancet {
    private WebSocketInst$_lancet() {}

    /**
     * Returning null marks a start that was held back, so callers get no ComponentName in that
     * case.
     */
    @Proxy("startService")
    @TargetClass("android.content.Context")
    static ComponentName com_evsaria_android_base_privacy_PrivacyAopImpl_startService(Context context,
                                                                                  Intent intent) {
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && context instanceof Context ) {
            Context context1 = context;
            if (PushDelayController.getInstance().interceptStartService(context1, intent)) {
                Log.d("PrivacyAopImpl", "startService interceptor");
                return null;
            }
            else {
                Log.d("PrivacyAopImpl", "startService no interceptor");
            }
        }

        return context.startService(intent);
    }
}
