/*
 * Lancet proxy for Context.startService, following the same rules as ServiceBindHook. While push
 * delay is on, a matching start is queued and reported as not started. Otherwise the real
 * startService runs, and that includes replays after the flag is cleared.
 */
package com.evsaria.android.base.optimizecodestart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ServiceStartHook {

    public static ChangeQuickRedirect quickRedirect;

    @Proxy("startService")
    @TargetClass("android.content.Context")
    static ComponentName hookStartService(Context context, Intent service) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, service}, null, quickRedirect, true, 10245);
        if (proxyResult.isSupported) {
            return (ComponentName) proxyResult.result;
        }
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && context instanceof Context) {
            Context realContext = context;
            if (PushDelayController.getInstance().interceptStartService(realContext, service)) {
                Log.d("PrivacyAopImpl", "startService interceptor");
                // null is returned as if no service had been started; the real start happens when
                // the queue is flushed.
                return null;
            } else {
                Log.d("PrivacyAopImpl", "startService no interceptor");
            }
        }
        return context.startService(service);
    }
}
