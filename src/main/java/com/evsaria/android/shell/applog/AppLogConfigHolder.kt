/*
 * Supplies one lazily created AppInfo2 whose getters forward app metadata from AppConfig and the
 * application context from ContextSupplier, while region, language, device model and OS version
 * come back empty and install time as zero. getConfig uses double-checked locking on a volatile
 * field so that concurrent first callers share one instance. AppLogInitializer's callback hands
 * this instance to the logging service as its app info.
 */
package com.evsaria.android.shell.applog

import android.content.Context

import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.config.AppInfo2
import com.evsaria.android.utils.ContextSupplier

object AppLogConfigHolder {
    /**
     * Volatile so that a thread skipping the lock in getConfig sees an instance fully assigned by
     * another thread.
     */
    @Volatile
    private var config: AppInfo2? = null

    /**
     * The outer null check avoids locking once the instance is set. The inner check under the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    fun getConfig(): AppInfo2 {
        if (config == null) {
            synchronized(AppLogConfigHolder::class.java) {
                if (config == null) {
                    config = AppLogConfigImpl()
                }
            }
        }
        return config!!
    }

    /**
     * Each getter reads its value at call time rather than caching it, so later changes in
     * AppConfig show through.
     */
    class AppLogConfigImpl : AppInfo2 {

        override fun getRegion(): String {
            return ""
        }

        override fun getInstallTime(): Long {
            return 0
        }

        override fun getContext(): Context {
            return ContextSupplier.getApplicationContext()
        }

        override fun getAid(): Int {
            return AppConfig.getAID()
        }

        override fun getUpdateVersionCode(): Int {
            return AppConfig.getUpdateVersionCode()
        }

        override fun getVersionCode(): Int {
            return AppConfig.getSSVersionCode()
        }

        override fun getAppVersion(): String {
            return AppConfig.getSSVersionName()
        }

        override fun getManifestVersion(): String {
            return AppConfig.getManifestVersionName()
        }

        override fun getSdkVersion(): Int {
            return AppConfig.getManifestVersionCode()
        }

        override fun getAppId(): String {
            return AppConfig.getStringAppName()
        }

        override fun getLanguage(): String {
            return ""
        }

        override fun getDeviceModel(): String {
            return ""
        }

        /**
         * Returns the same AppConfig channel value as getChannel.
         */
        override fun getUpdateVersion(): String {
            return AppConfig.getChannel()
        }

        override fun getAppKey(): String {
            return AppConfig.getFeedbackAppkey()
        }

        override fun getOsVersion(): String {
            return ""
        }

        override fun getAppName(): String {
            return AppConfig.getAppName()
        }

        override fun getChannel(): String {
            return AppConfig.getChannel()
        }
    }
}
