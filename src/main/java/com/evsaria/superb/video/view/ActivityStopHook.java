/*
 * Stop handling for a BlackLightVideoActivity, bound by the annotation to Activity at leaf scope:
 * it first runs the activity's own stop logic through its twin method, then dispatches a pre-draw
 * pass on the window's decor view tree, but only while EnterTransitionCrashOptimizer holds a
 * context and the device runs API 21 or later.
 */
package com.evsaria.superb.video.view;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityStopHook {
    public static ChangeQuickRedirect patchRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void onStopDispatchPreDraw(BlackLightVideoActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 37243).isSupported) {
            return;
        }
        activity.BlackLightVideoActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Any throwable from the window lookup or the pre-draw dispatch is swallowed,
                    // so it does not escape the stop call.
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}
