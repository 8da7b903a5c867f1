// Stand-in for the in-house splash ad SDK's wipe-button callback (the splash's wipe-to-open button).
package com.ss.android.ad.splash.core.ui.compliance.button.wipe;

public interface WipeButtonCallBack {
    /** The finger left the button: wiped is true after a wipe gesture, false after a plain tap. */
    void swipeOrClick(boolean wiped);
}
