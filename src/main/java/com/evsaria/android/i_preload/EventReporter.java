package com.evsaria.android.i_preload;

/** Where the preload service reports its failures (tag, message, cause). */
public interface EventReporter {
    void report(String tag, String message, Throwable error);
}
