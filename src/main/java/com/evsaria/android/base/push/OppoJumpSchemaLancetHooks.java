/*
 * Runs OppoJumpSchemaActivity's deferred super.onStop. Then, only when
 * EnterTransitionCrashOptimizer has a context and the device is on API 21 or later, it forces a
 * pre-draw dispatch on the window's decor view and swallows any error.
 */
package com.evsaria.android.base.push;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class OppoJumpSchemaLancetHooks {
    /**
     * Passed to PatchProxy with a null target because dispatchPreDraw is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(OppoJumpSchemaActivity oppoJumpSchemaActivity) {
        if (PatchProxy.proxy(new Object[]{oppoJumpSchemaActivity}, null, changeQuickRedirect, true, 10571).isSupported) {
            return;
        }
        // Must stay first, because the activity's onStop calls only this hook to reach
        // super.onStop.
        oppoJumpSchemaActivity.callSuperOnStop();
        // 如果不打开Crash优化开关Hook就不生效
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) oppoJumpSchemaActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Throwables are caught here, so a failing pre-draw dispatch does not propagate
                // out of onStop.
                try {
                    final View decorView = activity.getWindow().getDecorView();
                    decorView.getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}
