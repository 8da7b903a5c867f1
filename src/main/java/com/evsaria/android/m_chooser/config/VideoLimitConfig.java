package com.evsaria.android.m_chooser.config;

/**
 * Limits a chosen video must meet: 3 s to 5 min (the bounds PublishMediaAdapter starts from), and
 * a short side of at least 240 px with an aspect ratio no wider than 1:3.
 */
public final class VideoLimitConfig {
    private static final int MIN_DURATION_MS = 3 * 1000;
    private static final int MAX_DURATION_MS = 5 * 60 * 1000;
    private static final int MIN_SHORT_SIDE = 240;

    private VideoLimitConfig() {
    }

    public static int getMinDuration() {
        return MIN_DURATION_MS;
    }

    public static int getMaxDuration() {
        return MAX_DURATION_MS;
    }

    public static boolean isSizeValid(int width, int height) {
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        return shortSide >= MIN_SHORT_SIDE && longSide <= shortSide * 3;
    }
}
