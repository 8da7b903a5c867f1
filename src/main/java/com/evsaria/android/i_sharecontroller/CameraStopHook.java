/*
 * Carries out CameraActivity's stop. It first runs the base onStop through superStop. Then, from
 * Lollipop on and only when EnterTransitionCrashOptimizer has a context, it forces a pre-draw
 * dispatch on the activity's decor view. Any Throwable from that dispatch is caught and dropped,
 * so it does not propagate out of onStop.
 */
package com.evsaria.android.i_sharecontroller;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class CameraStopHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchActivityStop(CameraActivity activity) {
        // When the redirect handles the call, not even the base onStop runs.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11898).isSupported) {
            return;
        }
        // Must stay here: CameraActivity.onStop does not call super itself, so this is the only
        // place the base stop happens.
        activity.superStop();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity act = activity;
            try {
                View decorView = act.getWindow().getDecorView();
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                viewTreeObserver.dispatchOnPreDraw();
            } catch (Throwable throw0) {
                // handle nothing

            }
        }
    }
}
