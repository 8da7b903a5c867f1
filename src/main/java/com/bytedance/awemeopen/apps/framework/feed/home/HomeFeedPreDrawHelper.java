/*
 * Static helper for AosHomeFeedActivity, marked with a Lancet TargetClass annotation scoped to
 * leaf android.app.Activity classes. It calls the activity's callSuperOnStop and then, when
 * EnterTransitionCrashOptimizer has a context and the device runs API 21 or later, forces a
 * pre-draw dispatch on the window's decor view tree.
 */
package com.bytedance.awemeopen.apps.framework.feed.home;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class HomeFeedPreDrawHelper {
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(AosHomeFeedActivity aosHomeFeedActivity) {
        aosHomeFeedActivity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any Throwable from the forced pre-draw is swallowed, so it cannot escape this
                // stop path.
                aosHomeFeedActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable t) {
            }
        }
    }
}
