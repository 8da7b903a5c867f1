/*
 * Replaces Context.registerReceiver calls with a guarded version. That version may apply a
 * receiver fix first and may register on a dedicated handler. When the fix is enabled, it recovers
 * from a failed registration through ReceiverRegisterCrashOptimizer.
 */
package com.evsaria.android.m_pushui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ReceiverRegisterHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("registerReceiver")
    @TargetClass(scope = Scope.ALL_SELF, value = "android.content.Context")
    static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, receiver, filter}, null, changeQuickRedirect, true, 17084);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }

        Intent intent = null;
        try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                // initHandler runs first so that sReceiverHandler is set; onReceive then runs on
                // that handler's thread instead of the main thread.
                ReceiverRegisterLancet.initHandler();
                intent = context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            } else {
                intent = context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            // With the fix off, the original exception propagates unchanged. With it on, the
            // fallback registration's result is returned instead.
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            } else {
                intent = ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            }
        }
        // This is the sticky broadcast intent matching the filter, or null if there is none.
        return intent;
    }
}
