package com.bytedance.awemeopen.apps.framework.feed.profile;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class ProfileFeedPreDrawHelper {

    /**
     * callSuperOnStop always runs first. The early pre-draw dispatch runs only with an optimizer
     * context on Lollipop or later, and anything it throws is dropped.
     */
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDraw(AosUserProfileFeedActivity activity) {
        activity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
