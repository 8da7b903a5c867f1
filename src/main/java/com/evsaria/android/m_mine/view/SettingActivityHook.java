/*
 * Same stop hook as for the personalized settings screen, here for SettingActivity.
 * SettingActivity__onStop$___twin___ always runs first, and the pre-draw dispatch follows only
 * when EnterTransitionCrashOptimizer has a context on API 21 or later.
 */
package com.evsaria.android.m_mine.view;

import android.app.Activity;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class SettingActivityHook {
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void onStopPreDraw(SettingActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 16248).isSupported) {
            return;
        }
        activity.SettingActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Any Throwable from reaching the window or dispatching the pre-draw pass is
                    // caught so that stopping still completes.
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }

    public static ChangeQuickRedirect quickRedirect;
}
