package com.evsaria.android.shell.statusbar;

/** The status bar height once looked up, kept for the whole process; 0 until it is known. */
public final class StatusBarHeightCache {
    public static int cachedHeight;

    private StatusBarHeightCache() {
    }
}
