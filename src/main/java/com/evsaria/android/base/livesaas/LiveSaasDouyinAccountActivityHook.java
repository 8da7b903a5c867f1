/*
 * Runs the activity's own stop logic through the twin onStop, then forces a pre-draw pass on the
 * window's decor view when EnterTransitionCrashOptimizer has a context.
 */
package com.evsaria.android.base.livesaas;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class LiveSaasDouyinAccountActivityHook {

    public static ChangeQuickRedirect patchRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDrawOnStop(LiveSaasDouyinAccountActivity liveSaasDouyinAccountActivity) {

        // When PatchProxy reports isSupported, the patched path replaces the whole body, including
        // the stop logic.
        if (PatchProxy.proxy(new Object[]{liveSaasDouyinAccountActivity}, null, patchRedirect, true, 10013).isSupported) {
            return;
        }

        liveSaasDouyinAccountActivity.LiveSaasDouyinAccountActivity__onStop$___twin___();
        final Context context = EnterTransitionCrashOptimizer.getContext();
        // The context is only null-checked; without it no pre-draw is dispatched.
        if (context == null) {
            return;
        }
        Activity activity = (Activity) liveSaasDouyinAccountActivity;
        if (Build.VERSION.SDK_INT >= 21) {
            // Any failure reaching the window or dispatching is swallowed, so nothing thrown here
            // escapes after onStop has already run.
            try {
                final ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
                observer.dispatchOnPreDraw();
            } catch (Throwable t) {
                //ignore
            }
        }
    }
}
