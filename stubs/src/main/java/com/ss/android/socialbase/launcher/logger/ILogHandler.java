// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): receives the launcher's log lines.
package com.ss.android.socialbase.launcher.logger;

public interface ILogHandler {
    void log(int level, String tag, String msg);
}
