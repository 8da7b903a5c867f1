package com.evsaria.android.sp_module.shortplay.eventbus;

/**
 * 事件订阅者接口，用于监听事件总线中的事件
 * 
 * 实现该接口的类可以通过注册到EventBus来接收事件通知。
 */
public interface EventSubscriber {
    /**
     * 当接收到事件时调用
     * 
     * 该方法在注册了该订阅者的EventBus分发事件时被调用。
     * 
     * @param queueEntry 事件条目
     */
    void onEvent(QueueEntry queueEntry);
}
