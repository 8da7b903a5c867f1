/*
 * Singleton bus that moves QueueEntry events off the caller's thread. post wraps an entry in a
 * tagged Message for a dedicated HandlerThread, whose handler passes it to dispatch. dispatch then
 * notifies every registered EventSubscriber, either later on the main looper when the entry is
 * enqueued, or right away on the worker thread. The private constructor creates the worker.
 * Subscribers live in one shared deque that register and unregister may change from any thread.
 */
package com.evsaria.android.sp_module.shortplay.eventbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingDeque;

public class EventBus {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workerHandler;
    private HandlerThread workerThread;
    /**
     * asLifoQueue makes add insert at the head, so dispatch reaches the most recently registered
     * subscriber first. The deque's weakly consistent iterator lets register or unregister run
     * during a dispatch without throwing.
     */
    private final Collection<EventSubscriber> subscribers = Collections.asLifoQueue(new LinkedBlockingDeque<>());


    private static volatile EventBus instance;

    private EventBus() {
        startWorker();
    }

    public static EventBus getInstance() {
        // When the patch proxy reports isSupported, its result replaces the method body; each
        // public method and dispatch start this way.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21075);
        if (proxyResult.isSupported) {
            return (EventBus) proxyResult.result;
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }


    public synchronized void startWorker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21069).isSupported) {
            return;
        }
        // Returns early once both are set, so repeated calls never start a second thread.
        if (workerHandler != null && workerThread != null) return;

        workerThread = new HandlerThread("DJXBus", 5);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages on this looper without the event tag or a QueueEntry payload are
                // ignored.
                if (isEventMessage(msg)) {
                    dispatch((QueueEntry) msg.obj);
                }
            }
        };
    }

    private boolean isEventMessage(Message msg) {
        // post stamps this same what value; both checks must hold before dispatch runs.
        return msg.what == 13145200 && msg.obj instanceof QueueEntry;
    }


    public void register(EventSubscriber o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21073).isSupported) {
            return;
        }
        // A subscriber already present, judged by equals, is not added again.
        if (!subscribers.contains(o)) {
            subscribers.add(o);
        }
    }

    public void unregister(EventSubscriber o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21071).isSupported) {
            return;
        }
        try {
            subscribers.remove(o);
        } catch (Throwable ignored) {
        }
    }


    private void dispatch(QueueEntry queueEntry) {
        if (PatchProxy.proxy(new Object[]{queueEntry}, this, changeQuickRedirect, false, 21070).isSupported) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // markStart records a time only on its first call, so the stamp reflects the first
                // subscriber reached. A Throwable from one subscriber is swallowed and the loop
                // moves on to the next.
                for (EventSubscriber subscriber : subscribers) {
                    try {
                        queueEntry.markStart();
                        subscriber.onEvent(queueEntry);
                    } catch (Throwable ignored) {
                    }
                }
            }
        };

        // Enqueued entries are delivered later on the main thread; the others run synchronously
        // here on the worker thread, inside handleMessage.
        if (queueEntry.isEnqueued()) {
            mainHandler.post(run);
        } else {
            run.run();
        }
    }

    /**
     * 将事件发送到工作线程
     *
     * @param queueEntry 待发送事件
     */
    public void post(QueueEntry queueEntry) {
        if (PatchProxy.proxy(new Object[]{queueEntry}, this, changeQuickRedirect, false, 21074).isSupported) {
            return;
        }
        // Message.obtain reuses a pooled message; the worker handler then runs dispatch for each
        // message in send order.
        Message msg = Message.obtain();
        msg.what = 13145200;
        msg.obj = queueEntry;

        workerHandler.sendMessage(msg);
    }
}
