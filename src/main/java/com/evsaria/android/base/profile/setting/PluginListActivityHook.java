/*
 * Counterpart of the stop hook for PluginListActivity. It runs the activity's real stop through
 * its twin method. Then, when EnterTransitionCrashOptimizer holds a context and the device runs
 * Lollipop or later, it forces the decor view's pre-draw listeners to run.
 */
package com.evsaria.android.base.profile.setting;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class PluginListActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(PluginListActivity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10538);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The real stop must run here, because PluginListActivity.onStop delegates entirely to
        // this hook and never calls super itself.
        activity.PluginListActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity act = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any exception from the listeners is swallowed, so stopping the activity
                    // continues regardless.
                    act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable throwable) {

                }
            }
        }
    }
}
