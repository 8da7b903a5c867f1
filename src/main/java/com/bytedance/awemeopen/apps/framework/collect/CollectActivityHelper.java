/*
 * Holds a static hook, annotated for Lancet against android.app.Activity. For an
 * AosUserCollectActivity it calls stopSuper and then, when EnterTransitionCrashOptimizer has a
 * context and the API level is 21 or higher, forces a pre-draw dispatch on the decor view,
 * discarding any Throwable.
 */
package com.bytedance.awemeopen.apps.framework.collect;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class CollectActivityHelper {

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void forceDispatchPreDraw(AosUserCollectActivity that) {
        that.stopSuper();
        if(EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) that;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                }
            }
        }
    }
}
