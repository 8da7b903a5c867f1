/*
 * Hook for AcquireAuthActivity's stop handling: it calls originalOnStop on the activity, then,
 * when the transition optimizer holds a context and the API level is at least Lollipop, dispatches
 * pre-draw listeners on the window's decor view.
 */
package com.evsaria.android.m_pushui.view;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class AcquireAuthActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void onStopPreDraw(AcquireAuthActivity activity) {
        // A patch redirect that supports this call replaces the whole method, so neither the stop
        // logic nor the pre-draw dispatch runs.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 17108).isSupported) {
            return;
        }
        activity.originalOnStop();

        //workaround for transition anim exception
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activityDirectly = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any throwable from the dispatch is discarded, so it cannot make stopping
                    // fail.
                    activityDirectly.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                }
            }
        }
    }
}
