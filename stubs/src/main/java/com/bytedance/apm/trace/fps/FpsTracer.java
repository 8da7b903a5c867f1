// Stand-in for the APM SDK's frame-rate tracer (com.bytedance.apm.trace.fps.FpsTracer): counts the frames drawn
// between start() and stop() on the main thread's Choreographer and keeps the last rate measured for the scene.
package com.bytedance.apm.trace.fps;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

public class FpsTracer {
    private final String scene;
    private final Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (running) {
                frames++;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };
    private boolean running;
    private long frames;
    private long startedAt;
    private float lastFps;

    public FpsTracer(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void start() {
        if (running || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        running = true;
        frames = 0;
        startedAt = SystemClock.uptimeMillis();
        Choreographer.getInstance().postFrameCallback(callback);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(callback);
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        lastFps = elapsed > 0 ? frames * 1000f / elapsed : 0f;
    }

    /** Frames per second of the last start()..stop() span, 0 before one ended. */
    public float getLastFps() {
        return lastFps;
    }
}
