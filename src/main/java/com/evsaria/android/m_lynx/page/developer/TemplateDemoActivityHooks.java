/*
 * Supplies a replacement onStop for TemplateDemoActivity, declared against android.app.Activity at
 * leaf scope. It first runs the activity's stopActivity. Then, when EnterTransitionCrashOptimizer
 * has a context and the device runs API 21 or higher, it dispatches one pre-draw pass on the decor
 * view's ViewTreeObserver.
 */
package com.evsaria.android.m_lynx.page.developer;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class TemplateDemoActivityHooks {

    /**
     * 先执行原有的onStop，再分发一次pre-draw
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void preDrawOnStop(TemplateDemoActivity instance) {
        instance.stopActivity();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Any throwable from the dispatch is caught, so the stop path does not fail on it.
                try {
                    ((Activity) instance).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable throwable) {
                }
            }
        }

    }
}
