// Stand-in for the BDP SDK (com.bytedance.bdp.serviceapi.defaults.thread.BdpThreadService): the host's threads: the
// UI thread and a worker pool.
package com.bytedance.bdp.serviceapi.defaults.thread;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface BdpThreadService extends IBdpService {
    ExecutorService WORKERS = Executors.newCachedThreadPool();

    default void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    default void runOnWorker(Runnable task) {
        WORKERS.execute(task);
    }
}
