// Stand-in for the ad Lynx API's shake callback (com.ss.android.ad.lynx.api.IShakeListener).
package com.ss.android.ad.lynx.api;

/** Told on the main thread each time the phone is shaken. */
public interface IShakeListener {
    void onShake();
}
