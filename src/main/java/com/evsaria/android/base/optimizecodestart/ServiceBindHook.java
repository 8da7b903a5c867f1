/*
 * Lancet proxy for Context.bindService. While push delay is on, it asks PushDelayController to
 * queue the bind and reports success to the caller. Otherwise, or if nothing was queued, it
 * performs the real bind. Replayed binds come back through this method after the flag is off, so
 * they pass straight through.
 */
package com.evsaria.android.base.optimizecodestart;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ServiceBindHook {

    public static ChangeQuickRedirect quickRedirect;

    @Proxy("bindService")
    @TargetClass("android.content.Context")
    static boolean hookBindService(Context context, Intent service, ServiceConnection conn, int flags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, service, conn, new Integer(flags)}, null, quickRedirect, true, 10247);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // getInstance here also creates the controller on first use, which reads the saved flag.
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && context instanceof Context) {
            Context realContext = context;
            if (PushDelayController.getInstance().interceptBindService(realContext, service, conn, flags)) {
                Log.d("PrivacyAopImpl", "bindService interceptor");
                // true makes the caller treat the bind as accepted, although conn gets no callback
                // until the queue is flushed.
                return true;
            } else {
                Log.d("PrivacyAopImpl", "bindService no interceptor");
            }
        }
        return context.bindService(service, conn, flags);
    }
}
