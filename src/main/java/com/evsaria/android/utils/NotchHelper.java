package com.evsaria.android.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * How the window is laid out around a display cutout (notch). MainActivity puts the window back
 * to the default mode when a full-screen splash is dismissed.
 */
public final class NotchHelper {
    /** The system default: content avoids the cutout in portrait unless it is full screen. */
    public static final int DEFAULT_MODE = 0;
    /** Content may extend into the cutout on the short edges. */
    public static final int SHORT_EDGES_MODE = 1;

    private NotchHelper() {
    }

    public static final class NotchRects {
        private NotchRects() {
        }

        /** Sets the window's cutout mode; before API 28 windows have no such mode. */
        public static void apply(Window window, int mode) {
            if (window == null || Build.VERSION.SDK_INT < 28) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes.layoutInDisplayCutoutMode != mode) {
                attributes.layoutInDisplayCutoutMode = mode;
                window.setAttributes(attributes);
            }
        }
    }
}
