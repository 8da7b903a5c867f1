/*
 * A Lancet hook for HistoryActivity, declared against android.app.Activity at leaf scope. It
 * unregisters the activity's monitor. Then, when EnterTransitionCrashOptimizer has a context and
 * the device runs Lollipop or later, it forces a pre-draw pass on the window's decor view.
 */
package com.evsaria.android.sp_module.sp_feed.view.acts;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class HistoryPreDrawHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(HistoryActivity target) {
        if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 21435).isSupported) {
            return;
        }
        // The monitor is unregistered on every call that is not redirected, even when the pre-draw
        // dispatch below is skipped.
        target.unregisterMonitor();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) target;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any throwable from the window, the decor view or a pre-draw listener is
                // swallowed, so the call still returns normally.
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
