/*
 * Replaces a stop call on DiggDialogActivity by running DiggDialogActivity__onStop$___twin___
 * first. Then, only when EnterTransitionCrashOptimizer holds a context and the device runs API 21
 * or later, it forces a pre-draw dispatch on the window's decor view, discarding any Throwable
 * that dispatch throws.
 */
package com.evsaria.android.m_mine.view;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet hook: after onStop, dispatches a pre-draw pass while the enter-transition crash optimizer is active.
 */
public class DiggDialogStopHook {
    public static ChangeQuickRedirect patchRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void hookDiggDialogOnStop(DiggDialogActivity activity) {
        // When the patch proxy reports this call as supported, the method returns at once and none
        // of the stop logic below runs.
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 16163).isSupported) {
            return;
        }
        activity.DiggDialogActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activityReal = (Activity) activity;
            // The decor-view pre-draw dispatch is attempted only from API level 21 upward.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    activityReal.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                }
            }
        }
    }
}
