package com.bytedance.platform.thread;

import android.os.HandlerThread;

/**
 * Makes the platform's handler threads: each is started before it is handed out, so its looper
 * can be used at once.
 */
public final class HandlerThreads {
    private HandlerThreads() {
    }

    public static HandlerThread create(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
