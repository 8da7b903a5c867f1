// Stand-in for the Lynx renderer SDK (com.lynx): a handler that passes its messages to a callback it holds weakly (obfuscated name).
package com.lynx.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class d extends Handler {
    public interface a {
        void handleMsg(Message msg);
    }

    private final WeakReference<a> target;

    public d(Looper looper, a target) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        a callback = target.get();
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}
