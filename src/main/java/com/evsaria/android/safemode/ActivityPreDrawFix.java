/*
 * Lancet hook aimed at leaf Activity subclasses. It first runs the activity's superOnStop. Then,
 * once EnterTransitionCrashOptimizer has a context and the device runs API 21 or later, it makes
 * the decor view's pre-draw listeners fire.
 */
package com.evsaria.android.safemode;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityPreDrawFix {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(SafeModeActivity that) {
        if (PatchProxy.proxy(new Object[]{that}, null, changeQuickRedirect, true, 19961).isSupported) {
            return;
        }
        // Runs before the checks below, so it happens even when the pre-draw dispatch is skipped.
        that.superOnStop();
        // Both conditions must hold. Any Throwable from the dispatch is swallowed, so a failing
        // listener never propagates to the caller.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ((Activity) that).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }

}
