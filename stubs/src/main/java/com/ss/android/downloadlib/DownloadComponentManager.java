// Stand-in for the ad download SDK (com.ss.android.downloadlib.DownloadComponentManager): its background executor.
package com.ss.android.downloadlib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadComponentManager {
    private static final DownloadComponentManager INSTANCE = new DownloadComponentManager();
    private final ExecutorService cpuExecutor = Executors.newSingleThreadExecutor();

    public static DownloadComponentManager getInstance() {
        return INSTANCE;
    }

    public void submitCPUTask(Runnable task) {
        if (task != null) {
            cpuExecutor.execute(task);
        }
    }
}
