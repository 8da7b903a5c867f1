/*
 * Lancet proxy for the two-argument Context.registerReceiver when it is called on an Application.
 * It first applies ReceiverRegisterCrashOptimizer's fix when that fix is switched on. It then
 * registers either with ReceiverRegisterLancet's handler or through
 * SafeModeApplication.registerReceiverBySuper. If registration throws, the optimizer registers the
 * receiver itself when its fix is on; otherwise the exception is rethrown.
 */
package com.evsaria.android.safemode;

import android.app.Application;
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

//通过Lancet代理Context.registerReceiver，注册抛异常且开启修复时改由ReceiverRegisterCrashOptimizer注册
public class ReceiverRegisterHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("registerReceiver")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    static Intent registerReceiverSafely(Application that, BroadcastReceiver receiver, IntentFilter filter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{that, receiver, filter}, null, changeQuickRedirect, true, 20009);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // fixedOpen is checked twice: here before any attempt, and again in the catch block to
        // choose the fallback.
        if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
            ReceiverRegisterCrashOptimizer.doHWReceiverFix();
        }

        try {
            // With a scheduler handler, the receiver's onReceive runs on that handler's thread
            // instead of the main thread. initHandler is called before sReceiverHandler is read.
            if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
                ReceiverRegisterLancet.initHandler();
                return ((Context) that).registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
            }
            return SafeModeApplication.registerReceiverBySuper(that, receiver, filter);
        } catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                // With the fix switched off, the original exception reaches the caller unchanged.
                throw e;
            }
        }
    }
}
