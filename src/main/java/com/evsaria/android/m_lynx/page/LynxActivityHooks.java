/*
 * Supplies a replacement onStop for LynxActivity, declared against android.app.Activity at leaf
 * scope. It runs the activity's own stop logic first. Then, when EnterTransitionCrashOptimizer has
 * a context and the device runs API 21 or higher, it dispatches one pre-draw pass on the decor
 * view's ViewTreeObserver and swallows any throwable from that dispatch.
 */
package com.evsaria.android.m_lynx.page;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class LynxActivityHooks {

    /**
     * 先执行原有的onStop，再分发一次pre-draw
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void preDrawOnStop(LynxActivity lynxActivity) {
        lynxActivity.onStopInternal();
        // Without an optimizer context the method does nothing beyond onStopInternal.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    ((Activity) lynxActivity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable throwable) {
                }
            }
        }
    }

}
