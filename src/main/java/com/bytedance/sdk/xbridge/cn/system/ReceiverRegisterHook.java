/*
 * Lancet proxy for the two-argument Context.registerReceiver, steered by
 * ReceiverRegisterCrashOptimizer switches. It can apply a fix before registering, can register on
 * a dedicated handler, and can fall back to the optimizer's own registration on failure.
 */
package com.bytedance.sdk.xbridge.cn.system;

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
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    @Proxy("registerReceiver")
    static Intent registerReceiver2(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }

        try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler();
                // initHandler prepares sReceiverHandler first; with no permission given,
                // broadcasts are then delivered on that handler.
                return context.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            }
            return context.registerReceiver(receiver, filter);
        } catch(Exception e) {
            // With the fix switch off, the exception is rethrown unchanged; with it on,
            // registration is retried through the optimizer.
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
        }
    }
}
