/*
 * Wraps an activity's dispatchPreDraw: the original body runs first, then, when
 * EnterTransitionCrashOptimizer has a context, a pre-draw pass is dispatched on the window's decor
 * view. A hotfix patch that reports itself supported replaces the whole body.
 */
package com.evsaria.android.share.ui;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class PreDrawDispatchHook {
    public static ChangeQuickRedirect patchRedirect;

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDraw(DownloadShareActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 20255).isSupported) {
            return;
        }
        // The original logic runs before the extra pass, so any forced pre-draw comes after it.
        activity.callOriginal();

        // Once the optimizer is active, force a pre-draw pass on the decor view; failures are ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            // The forced pass is limited to API level 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                }
            }
        }

    }
}
