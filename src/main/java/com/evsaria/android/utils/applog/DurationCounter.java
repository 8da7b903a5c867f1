package com.evsaria.android.utils.applog;

import android.os.SystemClock;

/**
 * Times one visible span: startCount marks the start, stopCount returns the elapsed
 * milliseconds and ends the span. stopCount without a running span returns -1.
 */
public class DurationCounter {
    private long startTime = -1L;

    public void startCount() {
        startTime = SystemClock.elapsedRealtime();
    }

    public boolean isCountingDuration() {
        return startTime >= 0L;
    }

    public long stopCount() {
        if (startTime < 0L) {
            return -1L;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = -1L;
        return duration;
    }
}
