/*
 * Static hook for BrandJumpActivity that first runs its callSuperOnStop and then, only when
 * EnterTransitionCrashOptimizer has a context and the device runs API 21 or later, dispatches a
 * pre-draw pass on the activity's decor view.
 */
package com.evsaria.android.base.brand;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class BrandActivityHook {
    public static ChangeQuickRedirect redirect;

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDraw(BrandJumpActivity brandJumpActivity) {
        if (PatchProxy.proxy(new Object[]{brandJumpActivity}, null, redirect, true, 9864).isSupported) {
            return;
        }
        brandJumpActivity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        Activity activity = (Activity) brandJumpActivity;
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Any throwable from the dispatch is caught and dropped, so the stop call above stays done
        // and nothing reaches the caller.
        try {
            activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable e) {
        }
    }
}
