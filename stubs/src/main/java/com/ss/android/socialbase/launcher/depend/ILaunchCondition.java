// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): a task runs its body only when this holds.
package com.ss.android.socialbase.launcher.depend;

public interface ILaunchCondition {
    boolean canLaunch();
}
