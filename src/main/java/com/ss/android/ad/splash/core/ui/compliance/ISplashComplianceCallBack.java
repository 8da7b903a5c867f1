/*
 * Callback contract for compliance UI: implementers send click and common events, finish the
 * splash manually and report interactive results, and the default methods are built on those
 * calls.
 */
package com.ss.android.ad.splash.core.ui.compliance;

import androidx.annotation.Nullable;

import com.ss.android.ad.splash.utils.SplashAdUtils;

import java.util.HashMap;

public interface ISplashComplianceCallBack {

    void sendClickEvent(String refer, float x, float y, @Nullable HashMap<String, Object> extras);

    void sendCommonEvent(String tag, HashMap<String, Object> label, HashMap<String, Object> extra);

    void manualFinishSplash();

    /**
     * Sends a click event with no extras, then reports success with interactive event 0 at the
     * same point.
     */
    default void onButtonClick(@Nullable String tag, float x, float y) {
        sendClickEvent(tag, x, y, null);
        onInteractiveSuccess(0, x, y);
    }

    void onInteractiveSuccess(int interactiveEvent, float x, float y);

    /**
     * Does nothing unless overridden.
     */
    default void onInteractiveFailed(float x, float y) {

    }

    /**
     * Sends an "otherclick" common event carrying the tap position and the screen size, taking the
     * width from index 0 and the height from index 1 of getScreenSize.
     */
    default void innerSendOtherClickEvent(float x, float y) {
        HashMap<String, Object> label = new HashMap<>();
        label.put("refer", "otherclick");
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("click_x", x);
        extras.put("click_y", y);
        int[] screenSize = SplashAdUtils.getScreenSize();
        extras.put("screen_width", screenSize[0]);
        extras.put("screen_height", screenSize[1]);
        sendCommonEvent("otherclick", label, extras);
    }
}
