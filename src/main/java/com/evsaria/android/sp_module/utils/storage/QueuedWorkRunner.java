/*
 * Runs submitted Runnables on one background looper thread, in submission order. addWork appends
 * to delayedTasks under queueLock and sends message 1, either at once or after 100 ms;
 * LooperHandler turns message 1 into flushWork, which drains the whole list in one go and runs it.
 * pendingTasks is a separate list kept by addPendingTask and removePendingTask under the same
 * lock.
 */
package com.evsaria.android.sp_module.utils.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.LinkedList;

public class QueuedWorkRunner {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "c";

    /**
     * Guards pendingTasks, delayedTasks and the lazy creation of handler.
     */
    private static final Object queueLock = new Object();
    /**
     * Held across a whole flush, so concurrent callers of flushWork run their snapshots one after
     * another.
     */
    private static Object flushLock = new Object();
    private static final LinkedList<Runnable> pendingTasks = new LinkedList();
    private static Handler handler = null;
    private static final LinkedList<Runnable> delayedTasks = new LinkedList();
    private static boolean delayEnabled = true;
    private static int pendingCount = 0;

    private static Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 22618);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        synchronized (queueLock) {
            if (handler == null) {
                // The looper thread is created once, on first use; getLooper blocks until the
                // started thread's looper is ready, so the handler never gets a null looper.
                HandlerThread thread = new HandlerThread("queued-work-looper", -2);
                thread.start();
                handler = new QueuedWorkRunner.LooperHandler(thread.getLooper());
            }

            return handler;
        }
    }

    public static void addPendingTask(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, null, quickRedirect, true, 22613).isSupported) {
            return;
        }
        synchronized (queueLock) {
            pendingTasks.add(task);
        }
    }

    public static void removePendingTask(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, null, quickRedirect, true, 22620).isSupported) {
            return;
        }
        synchronized (queueLock) {
            // Removes the first equal element; a task that is not in the list is ignored.
            pendingTasks.remove(task);
        }
    }

    public static void addWork(Runnable task, boolean delayed) {
        if (PatchProxy.proxy(new Object[]{task, new Byte(delayed ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 22616).isSupported) {
            return;
        }
        // Fetched before taking queueLock; getHandler takes the same lock itself.
        Handler workHandler = getHandler();
        synchronized (queueLock) {
            delayedTasks.add(task);
            // Each call sends its own message, but flushes coalesce: three delayed calls within
            // 100 ms queue three messages, the first to fire runs all three tasks, and
            // removeMessages drops the other two. A non-delayed call drains at once, running
            // earlier delayed tasks too.
            if (delayed && delayEnabled) {
                workHandler.sendEmptyMessageDelayed(1, 100L);
            } else {
                workHandler.sendEmptyMessage(1);
            }
        }
    }

    private static void flushWork() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 22614).isSupported) {
            return;
        }
        synchronized (flushLock) {
            LinkedList<Runnable> tasks;
            synchronized (queueLock) {
                // Copying and clearing under queueLock lets other threads keep adding work while
                // the snapshot runs outside that lock; their new messages trigger a later flush.
                // An exception from one task skips the rest of the snapshot, which is already gone
                // from delayedTasks.
                tasks = (LinkedList<Runnable>) delayedTasks.clone();
                delayedTasks.clear();
                getHandler().removeMessages(1);
            }

            if (tasks.size() > 0) {
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        }
    }

    static void access$10100() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 22619).isSupported) {
            return;
        }
        flushWork();
    }

    private static class LooperHandler extends Handler {
        public static ChangeQuickRedirect quickRedirect;

        LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 22612).isSupported) {
                return;
            }
            // Only message code 1 triggers a flush; other codes are ignored.
            if (message.what == 1) {
                QueuedWorkRunner.access$10100();
            }
        }
    }
}
