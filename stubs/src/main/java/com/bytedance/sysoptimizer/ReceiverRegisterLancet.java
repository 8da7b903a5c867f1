// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): the handler thread that
// receivers registered through the optimizer run on.
package com.bytedance.sysoptimizer;

import android.os.Handler;
import android.os.HandlerThread;

public final class ReceiverRegisterLancet {
    public static volatile Handler sReceiverHandler;

    private ReceiverRegisterLancet() {
    }

    public static synchronized void initHandler() {
        if (sReceiverHandler == null) {
            HandlerThread thread = new HandlerThread("receiver-register");
            thread.start();
            sReceiverHandler = new Handler(thread.getLooper());
        }
    }

    /** Logs a receiver being registered (true) or unregistered (false) through the optimizer. */
    public static void loge(android.content.BroadcastReceiver receiver, boolean register) {
        android.util.Log.d("ReceiverRegister", (register ? "register " : "unregister ") + receiver);
    }
}
