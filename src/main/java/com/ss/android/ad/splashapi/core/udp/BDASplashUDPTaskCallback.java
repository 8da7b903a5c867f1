package com.ss.android.ad.splashapi.core.udp;

/**
 * Told the outcome of a splash UDP probe task.
 */
public interface BDASplashUDPTaskCallback {
    void onSuccess(String response);

    void onFail(int errorCode, String message);
}
