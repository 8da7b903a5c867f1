package com.evsaria.android.utils;

import android.os.Handler;
import android.os.Message;

import com.evsaria.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks off the calling thread on a shared worker pool. Tasks committed under a TaskKey can be
 * cancelled together; a Callable's result (or the exception it threw) is sent to the given handler
 * as a Message with the given what.
 */
public final class CancelableTaskManager {
    private static final String TAG = "CancelableTaskManager";
    private static volatile CancelableTaskManager sInstance;

    /** Identifies a group of tasks that cancel(key) stops together. */
    public static final class TaskKey {
        private static final AtomicInteger NEXT = new AtomicInteger();
        private final int id = NEXT.incrementAndGet();

        @Override
        public String toString() {
            return "TaskKey#" + id;
        }
    }

    private final ExecutorService executor;
    private final Map<TaskKey, List<Future<?>>> running = new HashMap<>();

    private CancelableTaskManager() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "cancelable-task-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static CancelableTaskManager inst() {
        if (sInstance == null) {
            synchronized (CancelableTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new CancelableTaskManager();
                }
            }
        }
        return sInstance;
    }

    public TaskKey generateKey() {
        return new TaskKey();
    }

    public void commit(Runnable runnable) {
        commit((TaskKey) null, runnable);
    }

    /** Same as commit(runnable); the priority is not used by this pool. */
    public void commit(int priority, Runnable runnable) {
        commit((TaskKey) null, runnable);
    }

    public void commit(final TaskKey key, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        submit(key, new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Logger.e(TAG, "task failed", t);
                }
            }
        });
    }

    /**
     * Runs the callable and sends its result to the handler (Message.obj, with what); a thrown
     * exception is sent as obj instead. A null handler drops the result.
     */
    public <T> void commit(final TaskKey key, final Handler handler, final Callable<T> callable, final int what) {
        if (callable == null) {
            return;
        }
        submit(key, new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = callable.call();
                } catch (Throwable t) {
                    Logger.e(TAG, "task failed", t);
                    result = t;
                }
                if (handler != null && !Thread.currentThread().isInterrupted()) {
                    Message msg = handler.obtainMessage(what, result);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void submit(TaskKey key, Runnable task) {
        Future<?> future = executor.submit(task);
        if (key != null) {
            synchronized (running) {
                List<Future<?>> list = running.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    running.put(key, list);
                }
                for (Iterator<Future<?>> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().isDone()) {
                        it.remove();
                    }
                }
                list.add(future);
            }
        }
    }

    /** Cancels the tasks committed under key that have not finished (interrupting running ones). */
    public void cancel(TaskKey key) {
        if (key == null) {
            return;
        }
        List<Future<?>> list;
        synchronized (running) {
            list = running.remove(key);
        }
        if (list != null) {
            for (Future<?> future : list) {
                future.cancel(true);
            }
        }
    }
}
