/*
 * Wraps Context.startService so a push-delay controller can hold service starts back. The @Proxy
 * and @TargetClass annotations mark this method as the replacement for startService calls on
 * Context.
 */
package com.bytedance.router.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsaria.android.base.optimizecodestart.PushDelayController;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ServiceStarter {

    @Proxy("startService")
    @TargetClass("android.content.Context")
    static ComponentName startServiceIntercepted(Context context, Intent service) {
        // The controller is asked only when delay is enabled and the context is non-null. A null
        // return then means the start was held back, which a caller cannot tell from
        // startService's own null.
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && context instanceof Context){
            Context contextExt= context;
            if (PushDelayController.getInstance().interceptStartService(contextExt,service)){
                Log.d("PrivacyAopImpl","startService interceptor");
                return null;
            }
            Log.d("PrivacyAopImpl","startService no interceptor");
        }
        return context.startService(service);
    }

}
