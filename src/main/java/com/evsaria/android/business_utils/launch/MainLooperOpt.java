package com.evsaria.android.business_utils.launch;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the main looper through the cold start: between startWatch and stopWatch (when the looper
 * monitor is on) each main-thread message is timed, and those slower than a frame are kept with the
 * start phase they ran in (activity, window focus, measure, draw). A watched view moves the phase
 * to WATCH_ON_DRAW when it first draws.
 */
public final class MainLooperOpt {
    public enum WatchState {
        WATCH_ACTIVITY,
        WATCH_WINDOW_FOCUS_CHANGE,
        WATCH_ON_MEASURE,
        WATCH_ON_DRAW
    }

    /** A main-thread message slower than this is kept (one frame at 60 Hz). */
    private static final long SLOW_MS = 16L;
    private static final MainLooperOpt INSTANCE = new MainLooperOpt();

    private volatile boolean looperMonitorEnabled;
    private volatile boolean optEnabled;
    private volatile WatchState state = WatchState.WATCH_ACTIVITY;
    private volatile boolean watching;
    private final List<String> slowMessages = new ArrayList<>();
    private long dispatchStart;

    private final Printer printer = new Printer() {
        @Override
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(">>>>>")) {
                dispatchStart = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<<") && dispatchStart > 0) {
                long cost = SystemClock.uptimeMillis() - dispatchStart;
                dispatchStart = 0;
                if (cost >= SLOW_MS) {
                    synchronized (slowMessages) {
                        slowMessages.add(state + ":" + cost);
                    }
                }
            }
        }
    };

    private MainLooperOpt() {
    }

    public static MainLooperOpt getInstance() {
        return INSTANCE;
    }

    public void setLooperMonitorEnabled(boolean enabled) {
        looperMonitorEnabled = enabled;
    }

    public void setOptEnabled(boolean enabled) {
        optEnabled = enabled;
    }

    public boolean isOptEnabled() {
        return optEnabled;
    }

    public void setWatchState(WatchState watchState) {
        if (watchState != null) {
            state = watchState;
        }
    }

    public WatchState getWatchState() {
        return state;
    }

    public void startWatch(WatchState watchState) {
        setWatchState(watchState);
        if (!looperMonitorEnabled || watching) {
            return;
        }
        watching = true;
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        Looper.getMainLooper().setMessageLogging(null);
    }

    /** The view's first draw moves the phase to WATCH_ON_DRAW. */
    public void watchView(View view) {
        if (view == null) {
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setWatchState(WatchState.WATCH_ON_DRAW);
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public List<String> getSlowMessages() {
        synchronized (slowMessages) {
            return new ArrayList<>(slowMessages);
        }
    }
}
