// Stand-in for the APM SDK's frame-rate monitor (FpsMonitor): counts frames between start and
// stop with Choreographer and logs the average rate for the scene; no upload.
package com.bytedance.framwork.core.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

public final class FpsMonitor {
    private static String scene;
    private static long startTime;
    private static int frames;
    private static boolean running;

    private static final Choreographer.FrameCallback CALLBACK = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;
            frames++;
            // asked for 1 ms on, which still lands on the next frame; a callback posted for at once makes a
            // paused test clock run frame after frame without end
            Choreographer.getInstance().postFrameCallbackDelayed(this, 1);
        }
    };

    private FpsMonitor() {
    }

    /** Starts counting frames for the scene; must run on the main thread. */
    public static void start(String sceneName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("FpsMonitor.start off the main thread");
        }
        if (running) stop();
        scene = sceneName;
        frames = 0;
        startTime = SystemClock.elapsedRealtime();
        running = true;
        Choreographer.getInstance().postFrameCallback(CALLBACK);
    }

    /** Stops counting and logs the scene's average frame rate. */
    public static void stop() {
        if (!running) return;
        running = false;
        Choreographer.getInstance().removeFrameCallback(CALLBACK);
        long cost = SystemClock.elapsedRealtime() - startTime;
        if (cost > 0) {
            Log.d("FpsMonitor", scene + " fps " + (frames * 1000f / cost));
        }
    }
}
