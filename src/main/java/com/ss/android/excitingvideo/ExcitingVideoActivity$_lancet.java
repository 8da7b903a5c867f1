/*
 * Replacement onStop for ExcitingVideoActivity: it runs the activity's own stop logic first. Then,
 * when EnterTransitionCrashOptimizer holds a context and the API level is 21 or higher, it forces
 * a pre-draw pass on the window's decor view and ignores anything that throws.
 */
package com.ss.android.excitingvideo;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ExcitingVideoActivity$_lancet {
    private ExcitingVideoActivity$_lancet() {
    }

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(ExcitingVideoActivity activity) {
        activity.ExcitingVideoActivity__onStop$___twin___();
        android.content.Context context = EnterTransitionCrashOptimizer.getContext();
        if (context != null && Build.VERSION.SDK_INT >= 21) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {}
        }
    }
}
