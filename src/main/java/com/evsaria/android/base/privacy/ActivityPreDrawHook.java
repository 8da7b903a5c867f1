/*
 * Replaces an activity's stop step. It runs the activity's own stop through superOnStop, then
 * forces a pre-draw pass on the window's view tree. The pre-draw pass happens only when
 * EnterTransitionCrashOptimizer has a context and the device runs Lollipop or later.
 */
package com.evsaria.android.base.privacy;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityPreDrawHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(MiniFunctionSettingActivity activity) {
        // When PatchProxy reports a supported patch for this call, the patch replaces the whole
        // body, including the stop itself.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10355);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The real stop runs first, so the pre-draw dispatch below always comes after it.
        activity.superOnStop();
        if(EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity2 = (Activity) activity;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any exception from the pre-draw listeners is swallowed, so stopping the
                    // activity continues regardless.
                    activity2.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                }
                catch (Throwable throwable) {
                }
            }
        }
    }
}
