/*
 * Hook for NotificationSettingsActivity's stop handling: onStopTwin runs first, then, if the
 * transition optimizer holds a context and the API level is at least Lollipop, pre-draw listeners
 * on the decor view's tree are dispatched and any throwable is dropped.
 */
package com.evsaria.android.m_pushui.view;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class NotificationSettingsActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void onStopPreDraw(NotificationSettingsActivity activity) {
        // When a patch redirect supports this call it takes over the whole method, including
        // onStopTwin.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 17126).isSupported) {
            return;
        }
        activity.onStopTwin();

        //workaround for transition anim exception
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activityDirectly = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activityDirectly.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                }
            }
        }
    }

}
