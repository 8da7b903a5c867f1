/*
 * Runs preload work on a lazily created, process-wide thread pool and lets callers drop pending
 * work by an ad id. Each posted Runnable is wrapped in an AdPreloadTask that carries the id. Task
 * equality compares only ids, so a probe task with no body can find and remove queued tasks for
 * that id. All three entry points synchronize on the class, so init, postTask and removeTasks
 * never interleave.
 */
package com.ss.android.adpreload;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class AdPreloadExecutor {
    final static int MAX_POOL_SIZE = 6;
    final static int DEFAULT_CORE_POOL_SIZE = 1;

    private static AdPreloadExecutor sInstance = null;

    private final ExecutorService mExecutorService;
    private BlockingQueue<Runnable> mTasksQueue;
    private static final String TAG = AdPreloadExecutor.class.getName();

    private AdPreloadExecutor(int corePoolSize){
        // ThreadPoolExecutor throws IllegalArgumentException for a corePoolSize below 0 or above
        // MAX_POOL_SIZE. Idle threads above the core count end after 60 seconds.
        mExecutorService = new ThreadPoolExecutor(
            corePoolSize,
            MAX_POOL_SIZE,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new AdPreloadThreadFactory()
        );
        mTasksQueue = ((ThreadPoolExecutor)mExecutorService).getQueue();
    }

    public static synchronized void init(int poolSize){
        // Replaces the singleton, so later posts and removals reach only the newest pool.
        sInstance = new AdPreloadExecutor(poolSize);
    }

    public static synchronized void postTask(long id, Runnable run){
        if(run == null)
            return;
        if(sInstance == null)
            init(DEFAULT_CORE_POOL_SIZE);
        sInstance.mExecutorService.execute(new AdPreloadTask(id, run));
    }

    public static synchronized void removeTasks(long id){
        if(sInstance == null)
            init(DEFAULT_CORE_POOL_SIZE);
        AdPreloadTask task = new AdPreloadTask(id, null);
        // LinkedBlockingDeque.remove asks the probe's equals and removes one match per call, so
        // the loop clears every queued task with this id. For queued ids 5, 7, 5, removeTasks(5)
        // removes both 5s and stops when remove returns false. Tasks already running are not
        // touched.
        while (sInstance.mTasksQueue.remove(task)){}
    }

    private static final class AdPreloadTask implements Runnable{
        long mId ;
        Runnable mRealTask ;

        AdPreloadTask(long id, Runnable run){
            mId = id;
            mRealTask = run;
        }

        @Override
        public void run() {
            Log.d(TAG, "start execute task");
            // Catching Throwable keeps a failing task from killing the worker thread. A null body,
            // as in removal probes, is skipped.
            try {
                if(mRealTask != null)
                    mRealTask.run();
            } catch (Throwable t) {
                Log.w(TAG, "task threw", t);
            }
            Log.d(TAG, "finish execute task");
        }

        @Override
        public boolean equals(Object obj) {
            if(!(obj instanceof AdPreloadTask)){
                return false;
            }
            if(((AdPreloadTask)obj).mId == mId)
                return true;
            return false;
        }
    }

    private class AdPreloadThreadFactory implements ThreadFactory {
        private final AtomicInteger mPreloadThreadIndex = new AtomicInteger();
        private static final String AD_PRELOAD_THREAD_NAME_PREFIX = "AD_PRELOAD_THREAD_";

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread result = new Thread(runnable, AD_PRELOAD_THREAD_NAME_PREFIX + mPreloadThreadIndex.getAndIncrement());
            // New threads inherit daemon status and priority from the creating thread, so both are
            // forced here: daemon threads do not keep the process alive. Names run
            // AD_PRELOAD_THREAD_0, _1 and so on.
            if (!result.isDaemon()) {
                result.setDaemon(true);
            }
            if (result.getPriority() != Thread.NORM_PRIORITY) {
                result.setPriority(Thread.NORM_PRIORITY);
            }
            return result;
        }
    }
}
