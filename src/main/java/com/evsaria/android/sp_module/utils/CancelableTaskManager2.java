/*
 * A process-wide task runner. It wraps each Runnable in a FutureTask and hands it to one of three
 * executors, chosen by an integer type. When a group is given, the future is also kept in that
 * group's list. After each task ends, the wrapper logs any failure and prunes finished futures
 * from the list. A HandlerThread running MessageCallback can forward a Runnable and its type to
 * the same executor choice.
 */
package com.evsaria.android.sp_module.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class CancelableTaskManager2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile CancelableTaskManager2 instance;
    private ConcurrentHashMap<TaskGroup, Boolean> activeGroups;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Futures kept per groupId. Every read and write happens while holding this array's own lock,
     * because SparseArray is not thread-safe.
     */
    private final SparseArray<List<FutureTask>> taskListsByGroup = new SparseArray<>();
    private final AtomicInteger counter = new AtomicInteger(0);

    public static CancelableTaskManager2 getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 22281);
        if (proxyResult.isSupported) {
            return (CancelableTaskManager2) proxyResult.result;
        }

        // The unsynchronized check skips the lock once the instance exists. The second check stops
        // two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CancelableTaskManager2.class) {
                if (instance == null) {
                    instance = new CancelableTaskManager2();
                }
            }
        }
        return instance;
    }

    private CancelableTaskManager2() {
        // The thread must be started before getLooper is called, since the handler needs a live
        // looper.
        handlerThread = new HandlerThread("TaskManager-HandlerThread");
        handlerThread.start();
        activeGroups = new ConcurrentHashMap<>();
        this.handler = new Handler(handlerThread.getLooper(), new MessageCallback());
    }


    /**
     * Runs the task on the executor selected by taskType and tracks it under the group, if any.
     */
    public void submit(final TaskGroup group, int taskType, final Runnable cancelableTask) {
        if (PatchProxy.proxy(new Object[]{group, taskType, cancelableTask}, this, changeQuickRedirect, false, 22284).isSupported) {
            return;
        }
        FutureTask<Object> futureTask =
                new FutureTask<>(new Callable<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() { // internal implement of FutureTask

                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22272);
                        if (proxyResult.isSupported) {
                            return proxyResult.result;
                        }

                        // Exceptions are logged and the future completes normally. Other throwables
                        // are logged and rethrown, so the future completes exceptionally.
                        try {
                            cancelableTask.run();
                        } catch (Exception e) {
                            Logger.e("CancelableTaskManager", "task error", e);
                        } catch (Throwable throwable) {
                            Logger.e("CancelableTaskManager", "task error", throwable);
                            throw throwable;
                        } finally {
                            // This runs whether the task returns or throws. The running task is
                            // not done yet at this point, so its own entry stays until a later
                            // prune in the same group.
                            pruneCompleted(group);
                        }
                        return null;
                    }
                });
        // The future is registered before it is handed to a pool, so it can never finish and prune
        // before it has been added to its list.
        registerTask(group, futureTask);
        executeOnPool(futureTask, taskType);
    }

    /**
     * Runs the task on the normal executor.
     */
    public void submitNormal(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 22277).isSupported) {
            return;
        }
        submitTask(1, task);
    }


    /**
     * A null group means the future is never listed, so registerTask and pruneCompleted both
     * return at once.
     */
    public void submitTask(int type, final Runnable cancelableTask) {
        if (PatchProxy.proxy(new Object[]{type, cancelableTask}, this, changeQuickRedirect, false, 22292).isSupported) {
            return;
        }
        submit(null, type, cancelableTask);
    }

    private void registerTask(TaskGroup group, FutureTask task) {
        if (PatchProxy.proxy(new Object[]{group, task}, this, changeQuickRedirect, false, 22282).isSupported) {
            return;
        }
        if (group == null) {
            return;
        }
        synchronized (taskListsByGroup) {
            // The list is created on the first task of a groupId and kept afterwards, even when
            // pruning empties it.
            List<FutureTask> futureTasks = taskListsByGroup.get(group.groupId);
            if (futureTasks == null) {
                futureTasks = new ArrayList<>();
                taskListsByGroup.put(group.groupId, futureTasks);
            }

            futureTasks.add(task);
        }
    }

    private void pruneCompleted(TaskGroup group) {
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 22279).isSupported) {
            return;
        }
        if (group == null) {
            return;
        }
        synchronized (taskListsByGroup) {
            List<FutureTask> futureTasks = taskListsByGroup.get(group.groupId);
            if (futureTasks == null || futureTasks.isEmpty()) {
                return;
            }

            Iterator<FutureTask> iterator = futureTasks.iterator();
            while (iterator.hasNext()) {
                FutureTask task = iterator.next();
                // isDone is true after normal completion, an exception or cancellation, so
                // cancelled futures are dropped as well.
                if (task.isDone()) {
                    iterator.remove();
                }
            }
        }
    }


    private static void executeOnPool(Runnable task, int taskType) {
        if (PatchProxy.proxy(new Object[]{task, taskType}, null, changeQuickRedirect, true, 22287).isSupported) {
            return;
        }
        try {
            // Type 1 goes to the normal executor and 2 to the CPU pool. Every other value, such as
            // 0 or 3, goes to the IO executor.
            switch (taskType) {
                case 1:
                    TTExecutors.getNormalExecutor().execute(task);
                    break;
                case 2:
                    TTExecutors.getCPUThreadPool().execute(task);
                    break;
                default:
                    ThreadPoolHolder.INSTANCE.getIoExecutor().execute(task);
                    break;
            }
        } catch (OutOfMemoryError e) {
            Logger.e("CancelableTaskManager", "execute", e);
        }
    }

    /**
     * A message with what 1 that carries a Runnable is executed using arg1 as its task type. Any
     * other message returns false, which leaves it to the handler's own handleMessage.
     */
    public static class MessageCallback implements Handler.Callback {

        public static ChangeQuickRedirect changeQuickRedirect;

        public MessageCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 22274);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }

            if (msg.what == 1 && msg.obj instanceof Runnable) {
                executeOnPool((Runnable) msg.obj, msg.arg1);
                return true;
            } else {
                return false;
            }
        }
    }

    public static class TaskGroup {
        private int groupId;

    }
}
