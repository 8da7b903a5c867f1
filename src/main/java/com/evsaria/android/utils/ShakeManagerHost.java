package com.evsaria.android.utils;

/**
 * Marks the main screen. Feed cells reach the screen's shared ShakeManager through it (shake
 * ads share one accelerometer listener).
 */
public interface ShakeManagerHost {
    ShakeManager getShakeManager();
}
