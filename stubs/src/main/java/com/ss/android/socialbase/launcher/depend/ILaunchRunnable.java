// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): the body of a launch task.
package com.ss.android.socialbase.launcher.depend;

public interface ILaunchRunnable {
    void run();
}
