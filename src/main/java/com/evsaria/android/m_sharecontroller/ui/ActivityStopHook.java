/*
 * Runs the activity's own stop logic through the twin method, then, when
 * EnterTransitionCrashOptimizer has a context and the SDK level is at least 21, forces one
 * pre-draw pass on the window's view tree, so registered pre-draw listeners run during stop.
 */
package com.evsaria.android.m_sharecontroller.ui;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityStopHook {
    public static ChangeQuickRedirect quickRedirect;

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDrawOnStop(CollectionAlbumGuideAct act) {
        // A supported patch takes over the whole call, so neither the stop logic nor the pre-draw
        // dispatch runs.
        if (PatchProxy.proxy(new Object[]{act}, null, quickRedirect, true, 17384).isSupported) {
            return;
        }
        act.CollectionAlbumGuideAct__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        Activity activity = (Activity) act;
        if (Build.VERSION.SDK_INT >= 21) {
            // 停止时主动派发一次 onPreDraw
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable throwable) {
                //ignore all exception
            }
        }
    }
}
