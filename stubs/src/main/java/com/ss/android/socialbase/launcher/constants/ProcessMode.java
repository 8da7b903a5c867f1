// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): in which processes a task runs.
package com.ss.android.socialbase.launcher.constants;

public enum ProcessMode {
    ALL,
    MAIN
}
