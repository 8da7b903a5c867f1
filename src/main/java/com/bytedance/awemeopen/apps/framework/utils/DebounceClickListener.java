/*
 * Click listener that lets at most one click through per interval, 500 ms by default. An accepted
 * click clears the flag, posts a runnable on the clicked view that sets it again after the
 * interval, and then calls the subclass hook.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.view.View;

public abstract class DebounceClickListener implements View.OnClickListener {
    private boolean clickable = true;
    private final long intervalMillis;
    private final Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    public DebounceClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public DebounceClickListener() {
        this(500L);
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            clickable = false;
            // Only this posted runnable re-enables clicks, so the interval counts from the
            // accepted click and not from later taps.
            v.postDelayed(enableClickRunnable, intervalMillis);
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
