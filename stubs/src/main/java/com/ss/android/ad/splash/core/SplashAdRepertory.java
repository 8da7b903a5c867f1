// Stand-in for the in-house splash ad SDK's resource store (com.ss.android.ad.splash.core.SplashAdRepertory).
package com.ss.android.ad.splash.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which splash resources have been downloaded, and to which local path. */
public class SplashAdRepertory {

    private static final SplashAdRepertory INSTANCE = new SplashAdRepertory();

    private final Map<String, String> downloaded = new ConcurrentHashMap<>();

    public static SplashAdRepertory getInstance() {
        return INSTANCE;
    }

    public void markResourceDownloaded(String key, String localPath) {
        if (key != null && localPath != null) {
            downloaded.put(key, localPath);
        }
    }

    public String getResourceLocalPath(String key) {
        return key == null ? null : downloaded.get(key);
    }
}
