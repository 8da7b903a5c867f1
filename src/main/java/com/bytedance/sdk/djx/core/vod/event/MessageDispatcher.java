/*
 * Moves EventPayload objects onto the main thread. dispatch wraps a payload in a message with what
 * code 111 and sends it through a WeakHandler2 bound to the main looper. That handler calls
 * onMessage, which hands the payload to the one registered PayloadCallback. Instances come only
 * from newInstance, and setListener replaces any earlier callback.
 */
package com.bytedance.sdk.djx.core.vod.event;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.reflect.WeakHandler2;

public final class MessageDispatcher implements WeakHandler2.MessageCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final WeakHandler2 handler;
    private PayloadCallback listener;

    public interface PayloadCallback {
        void onPayload(EventPayload payload);
    }

    private MessageDispatcher() {
        // Passes itself as the handler's MessageCallback, so messages sent by dispatch come back
        // to onMessage.
        handler = new WeakHandler2(Looper.getMainLooper(), this);
    }

    public static MessageDispatcher newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3390);
        if (result.isSupported) {
            return (MessageDispatcher) result.result;
        }
        return new MessageDispatcher();
    }

    public void setListener(@NonNull PayloadCallback listener) {
        this.listener = listener;
    }

    public void dispatch(EventPayload payload) {
        if (PatchProxy.proxy(new Object[]{payload}, this, changeQuickRedirect, false, 3388).isSupported) {
            return;
        }
        // Delivery goes through the handler's queue, and the listener is read when the message
        // runs, not when it is sent.
        handler.sendMessage(handler.obtainMessage(111, payload));
    }

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3389).isSupported) {
            return;
        }
        // Messages are dropped silently when no listener is set, when what is not 111, or when obj
        // is not an EventPayload, which includes a null payload.
        if (listener != null && msg.what == 111 && msg.obj instanceof EventPayload) {
            listener.onPayload((EventPayload) msg.obj);
        }
    }
}
