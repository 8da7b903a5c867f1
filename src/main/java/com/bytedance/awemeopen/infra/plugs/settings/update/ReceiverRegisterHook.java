/*
 * Routes each Context.registerReceiver and Context.unregisterReceiver call in the classes Lancet
 * weaves into these static methods. The register path checks ReceiverRegisterCrashOptimizer flags
 * to choose the registration style and to decide whether a failure is retried or rethrown. The
 * unregister path logs the receiver first and then unregisters it unchanged.
 */
package com.bytedance.awemeopen.infra.plugs.settings.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ReceiverRegisterHook {

    @Proxy("registerReceiver")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    static Intent hookRegisterReceiver(Context origin, BroadcastReceiver receiver, IntentFilter filter) {
        // When fixedOpen is true, doHWReceiverFix runs before every registration, not only after a
        // failure.
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        Context context = origin;
        try {
            // With a handler, the four-argument overload delivers onReceive on that handler's
            // thread; initHandler runs first so sReceiverHandler is read only after it.
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler();
                return context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            }
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // The retry goes through the optimizer's own registerReceiver, which is not given the
            // original context; with the flag off, the exception propagates unchanged.
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            }
            throw e;
        }
    }

    @Proxy("unregisterReceiver")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    static void hookUnregisterReceiver(Context origin, BroadcastReceiver receiver) {
        ReceiverRegisterLancet.loge(receiver, false);
        origin.unregisterReceiver(receiver);
    }
}
