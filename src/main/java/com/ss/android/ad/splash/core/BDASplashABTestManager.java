/*
 * Lazily created singleton that hands A/B test work on to other singletons: requesting splash data
 * goes to the preload manager and loading local data to the local data loader.
 */
package com.ss.android.ad.splash.core;

import androidx.annotation.WorkerThread;

/**
 *
 * ABTest 管理器
 *
 */
public class BDASplashABTestManager {

    private volatile static BDASplashABTestManager sInstance;

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance
     * once it is assigned.
     */
    public static BDASplashABTestManager getInstance() {
        if (sInstance == null) {
            synchronized (BDASplashABTestManager.class) {
                if (sInstance == null) {
                    sInstance = new BDASplashABTestManager();
                }
            }
        }
        return sInstance;
    }


    @WorkerThread
    public void doRequestSplashMessage() {
        SplashAdPreloadManager.getInstance().doAbRequestSplashMessage();
    }

    void loadLocalSplashData() {
        SplashAdLocalDataLoader.getInstance().abLoadLocalSplashData();
    }
}
