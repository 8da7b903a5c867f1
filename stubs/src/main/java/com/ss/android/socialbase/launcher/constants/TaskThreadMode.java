// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): where a task's runnable runs.
package com.ss.android.socialbase.launcher.constants;

public enum TaskThreadMode {
    /** Runs as soon as it is enqueued and its pre-tasks are done, without waiting for Launcher.launch(). */
    RUN_WITHOUT_LAUNCHER,
    /** Runs on the main thread at once when dispatched from the main thread, else posted to it. */
    MAIN_RIGHT_NOW,
    /** Posted to the main thread's queue. */
    MAIN_POST,
    /** Runs on the launcher's CPU executor. */
    CPU_INTENSIVE,
    /** Runs on the launcher's IO executor. */
    IO_INTENSIVE
}
