// Stand-in for the APM SDK's frame-rate tracer (com.bytedance.apm.trace.fps.FpsTracer): a plain stand-in that keeps the
// scene and the span between start() and stop(); no frames are counted and nothing is reported.
package com.bytedance.apm.trace.fps;

import android.os.SystemClock;

public class FpsTracer {
    private final String scene;
    private boolean running;
    private long startedAt;
    private long lastSpanMs;

    public FpsTracer(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        lastSpanMs = SystemClock.uptimeMillis() - startedAt;
    }

    /** Length of the last start()..stop() span in ms, 0 before one ended. */
    public long getLastSpanMs() {
        return lastSpanMs;
    }
}
