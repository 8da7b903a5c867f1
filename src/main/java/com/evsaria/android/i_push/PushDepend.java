package com.evsaria.android.i_push;

/** What the push UI module asks of the app, given to IPushUIService.init. */
public interface PushDepend {
    /** Whether the OPPO in-app push window may be shown. */
    boolean isOppoPushWindowEnabled();

    /** Whether the app runs in basic-function mode (no personalised push UI). */
    boolean isBasicFunctionMode();
}
