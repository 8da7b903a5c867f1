/*
 * Handler that forwards messages to a listener held only through a weak reference, so queued
 * messages do not keep the listener alive. After the listener is collected, messages are dropped.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler2 extends Handler {
    WeakReference<WeakHandler2.MessageListener> listener;

    public WeakHandler2(WeakHandler2.MessageListener listener) {
        // Uses the calling thread's looper, or the main looper when the thread has none.
        this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), listener);
    }

    public WeakHandler2(Looper looper, WeakHandler2.MessageListener listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandler2.MessageListener listener = this.listener.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }

    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
