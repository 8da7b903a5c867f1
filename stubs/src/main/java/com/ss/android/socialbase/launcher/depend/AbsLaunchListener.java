// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): callbacks around a task's run.
package com.ss.android.socialbase.launcher.depend;

import com.ss.android.socialbase.launcher.core.LaunchTask;

public abstract class AbsLaunchListener {
    /** Failure kinds passed to onLaunchFailed. */
    public static final int FAIL_RUN_EXCEPTION = 1;

    public void onBeforeRun(LaunchTask task) {
    }

    /** runStart and runEnd are uptime milliseconds around the runnable. */
    public void onAfterRun(LaunchTask task, long runStart, long runEnd) {
    }

    public void onLaunchFailed(LaunchTask task, Exception e, int failType) {
    }

    /** enqueuedAt: when enqueue() was called; readyAt: when its pre-tasks and barrier were done. */
    public void onLaunchSucceed(LaunchTask task, long runStart, long runEnd, long enqueuedAt, long readyAt) {
    }
}
