/*
 * Calls onStopCompat on the given ShortPlayAdActivity. Then, when EnterTransitionCrashOptimizer
 * holds a context and the device runs API 21 or above, it forces a pre-draw dispatch on the
 * window's decor view and ignores anything that dispatch throws.
 */
package com.evsaria.android.superb.m_ad.short_play.ui;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityPreDrawHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDraw(ShortPlayAdActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 26258).isSupported) {
            return;
        }
        // onStopCompat always runs first, whatever the optimizer state or API level.
        activity.onStopCompat();
        boolean hasOptimizerContext = EnterTransitionCrashOptimizer.getContext() != null;
        if (hasOptimizerContext && Build.VERSION.SDK_INT >= 21) {
            // Any throwable from the forced pre-draw is swallowed, so this step cannot end the
            // call with an exception.
            try {
                ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }

}
