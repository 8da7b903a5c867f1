/*
 * Event object carried by EventBus. enqueue and dequeue choose whether subscribers are called on
 * the main thread or the worker thread, stamp lastUpdate, and post the entry through the singleton
 * bus. EventBus.dispatch calls markStart before each subscriber, which fixes enqueueTime only
 * once, and toString reports enqueueTime minus lastUpdate.
 */
package com.evsaria.android.sp_module.shortplay.eventbus;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Locale;

public class QueueEntry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 为true时事件在主线程分发，否则在工作线程直接分发 */
    private boolean enqueued = true;
    
    /** 最近一次发送到事件总线的时间 */
    private long lastUpdate = 0;
    
    /** 首次开始分发的时间 */
    private long enqueueTime = 0;

    /**
     * 标记开始时间
     * 
     * 记录事件首次开始处理的时间戳。
     */
    void markStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21061).isSupported) {
            return;
        }
        // Zero means not yet stamped, so every later call keeps the first time.
        if (enqueueTime == 0) {
            enqueueTime = System.currentTimeMillis();
        }
    }

    /**
     * 检查是否在主线程分发
     * 
     * @return true表示在主线程分发，false表示在工作线程分发
     */
    public boolean isEnqueued() {
        return enqueued;
    }

    /**
     * 标记为在主线程分发，并发送事件到事件总线。
     */
    public void enqueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21064).isSupported) {
            return;
        }
        // EventBus.dispatch reads this flag on the worker thread to decide whether to post to the
        // main looper.
        enqueued = true;
        lastUpdate = System.currentTimeMillis();
        EventBus.getInstance().post(this);
    }

    /**
     * 标记为在工作线程直接分发，并发送事件到事件总线。
     */
    public void dequeue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21060).isSupported) {
            return;
        }
        enqueued = false;
        lastUpdate = System.currentTimeMillis();
        EventBus.getInstance().post(this);
    }

    /**
     * 返回事件在队列中等待时间的字符串表示。
     * 
     * @return 包含队列时间信息的字符串
     */
    @NonNull
    @Override
    public String toString() {
        // Example: lastUpdate 1000 and a first dispatch at 1030 give "(:IN-QUEUE 30)".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21063);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // 格式化字符串，显示队列等待时间
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", enqueueTime - lastUpdate);
    }
}
