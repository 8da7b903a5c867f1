// Stand-in for the in-house splash ad SDK's lifecycle entry (com.ss.android.ad.splashapi.SplashAdLifecycleHandler):
// the app tells the SDK when it comes to the foreground, goes to the background, or its last page goes.
package com.ss.android.ad.splashapi;

public interface SplashAdLifecycleHandler {
    void onAppForeground();

    void onAppBackground();

    void onAppDestroy();
}
