package com.evsaria.android.m_feedback.feedback

import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * The feedback list's stop, as the other screens' stop hooks do it: the page's own stop first,
 * then, while the enter-transition crash optimizer is active, a pre-draw pass on the decor view.
 */
internal object FeedbackListActivityStopHook {
    fun onStop(activity: FeedbackListActivity) {
        activity.callSuperOnStop()
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }
}
