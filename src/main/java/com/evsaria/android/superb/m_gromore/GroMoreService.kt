/*
 * Keeps the GroMoreDepend handed to init, registers the feed_ad placeholder docker and its data
 * provider, and forwards token, feed-ad, draw-ad and splash-ad requests to GroMoreADUtil. Each
 * overridden entry point except getGMDepend and monitor first calls PatchProxy.proxy, and when the
 * result isSupported it returns at once, using the proxied result where a value is expected. init
 * must run before getDepend or getGMDepend return anything but null and before the feed_ad
 * registrations exist. Errors thrown by GroMoreADUtil are caught and logged; getToken, getNativeAd
 * and loadSplashAd also report the failure to their caller, while loadAd only logs.
 */
package com.evsaria.android.superb.m_gromore

import android.annotation.SuppressLint
import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_gromore.IGroMoreService
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo
import com.evsaria.android.superb.i_gromore.model.SplashAdParams
import com.evsaria.android.superb.i_gromore.GroMoreDepend
import com.evsaria.android.superb.i_gromore.listener.SplashAdListener
import com.evsaria.android.superb.i_gromore.monitor.AdMonitor
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_gromore.monitor.GroMoreMonitor
import com.evsaria.android.superb.m_gromore.docker.GroMoreEmptyDocker
import com.evsaria.android.superb.m_gromore.docker.provider.GroMoreDockerDataProvider
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.DockerFactory
import kotlin.jvm.JvmStatic

/**
 * As an object, GroMoreService holds depend in a static field for as long as the class stays
 * loaded.
 */
@SuppressLint("CI_StaticFieldLeak")
object GroMoreService : IGroMoreService {
    /**
     * Passed to every PatchProxy.proxy call in this object; it starts as null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val TAG = "GroMoreService"
    /**
     * Null until init runs; calling init(null) clears it again.
     */
    private var depend : GroMoreDepend? = null

    fun getDepend(): GroMoreDepend? = depend

    /**
     * Returns the same singleton, so Java callers get the one instance without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getInst() = GroMoreService

    override fun init(depend: GroMoreDepend?) {
        if (PatchProxy.proxy(arrayOf(depend), this, changeQuickRedirect, false, 28042).isSupported) {
            return
        }
        // depend is stored before initDocker, so it is already readable while the registrations
        // run.
        GroMoreService.depend = depend
        // Registration runs on every init call, not only the first one.
        initDocker()
    }

    override fun getGMDepend(): GroMoreDepend? {
        return depend
    }

    override fun configSuccess():Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28046)
        if (result.isSupported) {
            // The proxied result is cast to Boolean, so any other type throws ClassCastException
            // here.
            return result.result as Boolean
        }
        // GroMore counts as configured exactly when AdService's pangolinInitSuccess flag is set.
        return AdService.pangolinInitSuccess.get()
    }

    private fun initDocker() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28047).isSupported) {
            return
        }
        // Both registrations use the "feed_ad" key, so the placeholder docker and its data
        // provider sit in the same feed.
        DockerFactory.Provider.get("feed_ad").registerDocker(GroMoreEmptyDocker())
        DockerDataFactory.Provider.get("feed_ad").registerProvider(GroMoreDockerDataProvider())
    }

    override fun monitor(): AdMonitor {
        return GroMoreMonitor
    }

    override fun getToken(
        prepare: Boolean,
        listId: String?,
        ritId: String?,
        callback: (Boolean, String?, Any?) -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf((if (prepare) 1 else 0).toByte(), listId, ritId, callback),
                this,
                changeQuickRedirect,
                false,
                28045
            ).isSupported
        ) {
            return
        }
        // A thrown error is logged and reported back through callback(false, null, null).
        try {
            GroMoreADUtil.loadNativeAdToken(prepare, listId, ritId, callback)
        } catch (e: Throwable) {
            Logger.e(TAG,"getToken error: ${e.message}", e)
            callback.invoke(false, null, null)
        }
    }

    override fun loadAd(requestInfo: AdRequestInfo?, cellCache: AdCellCache?) {
        if (PatchProxy.proxy(arrayOf(requestInfo, cellCache), this, changeQuickRedirect, false, 28043).isSupported) {
            return
        }
        // loadAd has no callback, so a thrown error reaches the caller only through the log.
        try {
            GroMoreADUtil.loadNativeAdByAdm(requestInfo, cellCache)
        } catch (e: Throwable) {
            Logger.e(TAG,"loadAd error: ${e.message}", e)
        }
    }

    override fun getNativeAd(
        count: Int,
        listId: String?,
        rit: String?,
        callback: ((Boolean, ArrayList<AdModel>?) -> Unit)?
    ) {
        if (PatchProxy.proxy(
                arrayOf(count, listId, rit, callback),
                this,
                changeQuickRedirect,
                false,
                28041
            )
                .isSupported
        ) {
            return
        }
        // As in getToken, a thrown error is reported back through callback(false, null), so
        // callers always get an answer on this path.
        try {
            GroMoreADUtil.loadDrawAd(count, listId, rit, callback)
        } catch (e: Throwable) {
            // The callback is nullable, so when it is null a failure is only logged.
            callback?.invoke(false, null)
            Logger.e(TAG,"getNativeAd error: ${e.message}", e)
        }
    }

    override fun loadSplashAd(
        activity: Activity?,
        splashParams: SplashAdParams,
        splashAdListener: SplashAdListener?
    ) {
        if (PatchProxy.proxy(
                arrayOf(activity, splashParams, splashAdListener),
                this,
                changeQuickRedirect,
                false,
                28044
            )
                .isSupported
        ) {
            return
        }

        try {
            GroMoreADUtil.loadSplashAd(activity, splashParams, splashAdListener)
        } catch (e: Throwable) {
            Logger.e(TAG,"loadSplashAd error: ${e.message}", e)
            // A thrown error is turned into onShowFailed with code -1 and the exception message.
            splashAdListener?.onShowFailed(-1, "unknown error: ${e.message}")
        }
    }
}
