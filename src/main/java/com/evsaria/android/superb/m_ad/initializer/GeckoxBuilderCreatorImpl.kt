/*
 * Supplies the values a template resource updater asks for: the access key from DynamicAdManager,
 * app id, version name and cached device id from AppConfig, a fixed channel name and the
 * application context. The network getter returns null, online update checks are turned off, and
 * the update listener keeps every default callback.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.content.Context
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.net.INetWork
import com.ss.android.ad.lynx.template.gecko.IGeckoxBuilderCreator
import com.ss.android.excitingvideo.dynamicad.DynamicAdManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.utils.ContextSupplier
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class GeckoxBuilderCreatorImpl : IGeckoxBuilderCreator {

    override fun getAccessKey(): String? {
        return DynamicAdManager.getInstance().geckoAccessKey
    }

    override fun getAppId(): Int {
        return AppConfig.getAID()
    }

    override fun getAppVersion(): String {
        return AppConfig.getSSVersionName()
    }

    override fun getChannel(): String {
        return "exciting_template_pipixia"
    }

    override fun getContext(): Context {
        return ContextSupplier.getApplicationContext()
    }

    override fun getDeviceId(): String {
        return AppConfig.getCachedDeviceId()
    }

    /**
     * The nullable INetWork? return type is what permits returning null here.
     */
    override fun getNetWork(): INetWork? {
        return null
    }

    override fun getGeckoUpdateListener(): GeckoUpdateListener {
        return DefaultGeckoUpdateListener()
    }

    /**
     * Each call creates a new pool, so every caller gets its own executor rather than a shared
     * one.
     */
    override fun getUpdateExecutor(): Executor {
        return Executors.newCachedThreadPool()
    }

    /**
     * Also a fresh executor per call, but single-threaded, so work given to one returned executor
     * runs one task at a time.
     */
    override fun getCheckUpdateExecutor(): Executor {
        return Executors.newSingleThreadExecutor()
    }

    override fun checkUpdateOnline(): Boolean {
        return false
    }

    class DefaultGeckoUpdateListener : GeckoUpdateListener() {

    }
}
