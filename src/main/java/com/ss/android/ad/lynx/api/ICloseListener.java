package com.ss.android.ad.lynx.api;

/** Closes the ad page a Lynx view sits in (IJs2NativeListener.remove). */
public interface ICloseListener {
    void close();
}
