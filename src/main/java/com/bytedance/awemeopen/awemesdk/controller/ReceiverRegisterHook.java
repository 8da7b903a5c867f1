/*
 * Its Proxy and TargetClass annotations have it take the place of Context.registerReceiver calls
 * within the app's own classes. Switches on ReceiverRegisterCrashOptimizer decide whether it
 * registers with a dedicated Handler or plainly. When fixedOpen() is on, a failed registration
 * goes through the optimizer instead of being rethrown.
 */
package com.bytedance.awemeopen.awemesdk.controller;

import android.app.Application;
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
    @TargetClass(scope = Scope.ALL_SELF, value = "android.content.Context")
    static Intent registerReceiverSafely(Application context, BroadcastReceiver receiver,
                                         IntentFilter filter) {
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }
        try {
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                // 使用带 Handler 的注册方式
                ReceiverRegisterLancet.initHandler();
                // With a null permission and this Handler, onReceive runs on the Handler's looper
                // instead of the main thread.
                return ((Context) context).registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            } else {
                return context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }
}
