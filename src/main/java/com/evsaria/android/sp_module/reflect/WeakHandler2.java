/*
 * Android Handler that passes each delivered Message to a callback held only through a
 * WeakReference, so the handler does not keep the callback reachable. Once the callback has been
 * collected, messages are dropped silently. The one-argument constructor binds to the calling
 * thread's Looper, or to the main Looper when the thread has none.
 */
package com.evsaria.android.sp_module.reflect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

/**
 * 将消息转发给弱引用持有的回调
 */
public class WeakHandler2 extends Handler {

    WeakReference<MessageCallback> listenerRef;
    public static ChangeQuickRedirect quickRedirect;

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    public WeakHandler2(MessageCallback listener) {
        this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), listener);
    }

    public WeakHandler2(Looper looper, MessageCallback listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 22129).isSupported) return;
        MessageCallback listener = listenerRef.get();
        // Null messages are ignored as well.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
