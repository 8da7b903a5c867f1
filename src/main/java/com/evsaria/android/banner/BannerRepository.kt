/*
 * Fetches a banner model for each display position from the banner endpoint and keeps it in
 * memory. loadBanner reads a per-position loaded flag and either posts the cached model at once or
 * submits a background task through CancelableTaskManager. That task runs fetchBanner under a
 * lock, and fetchBanner stores non-empty results and records success in the flag. The callback is
 * then posted to the main looper with whatever the cache holds. clearPosition drops both entries
 * and forces a reload, while getBanner only reads the cache. Each public method first asks
 * PatchProxy and, when the call is reported as supported, returns early or returns the proxy's
 * result instead.
 */
package com.evsaria.android.banner

import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.util.SparseBooleanArray
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.callback.BannerCallback
import com.evsaria.android.mi.feed.repo.bean.cell.BannerModel
import com.evsaria.android.utils.CancelableTaskManager
import kotlin.jvm.JvmOverloads

object BannerRepository : WeakHandler.IHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val API_URL = "${NetworkConstants.API_HOST_WITH_HTTPS}bds/banner/?api_version=1"

    private val lock = Object()
    // Guards loadedFlags and bannerCache; held only for short reads and writes, never during a request.
    private val dataLock = Object()
    /**
     * True only after a fetch for that position succeeded; a position never fetched or deleted
     * reads as false, so it is fetched on the next load.
     */
    private val loadedFlags = SparseBooleanArray(2)
    /**
     * Holds the last model whose bannerData was non-empty; a failed or empty fetch leaves an
     * earlier entry in place.
     */
    private val bannerCache = SparseArray<BannerModel>(2)
    private val handler: WeakHandler

    init {
        // Built on the main looper, so every posted callback runs on the main thread; handleMsg
        // stays empty because only post is used.
        handler = WeakHandler(Looper.getMainLooper(), this)
    }

    @JvmOverloads
    fun loadBanner(position: Int, callback: BannerCallback? = null, forceReload: Boolean = false) {
        if (PatchProxy.proxy(arrayOf(position, callback, forceReload), this, changeQuickRedirect, false, 9483).isSupported) {
            return
        }
        // Example: the first load of position 1 finds the flag false and submits a task; after a
        // successful fetch, a second load without forceReload takes the else branch and posts the
        // cached model with no request.
        if (forceReload || !synchronized(dataLock) { loadedFlags.get(position) }) {
            // Clears the flag so later loads fetch again, even if an earlier load succeeded
            // (forceReload).
            synchronized(dataLock) { loadedFlags.put(position, false) }
            CancelableTaskManager.inst().commit(object : Runnable {
                @Override
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9478).isSupported) {
                        return
                    }
                    // Serializes fetches. A second non-forced task queued for the same position sees
                    // the flag set by the first success and only delivers the cache, without a second
                    // request.
                    synchronized(lock) {
                        if (forceReload || !synchronized(dataLock) { loadedFlags.get(position) }) {
                            // The returned result is not used here: the callback reads the cache,
                            // so after a failed fetch it gets the earlier cached model or null.
                            fetchBanner(position)
                            callback?.run {
                                handler.post(object : Runnable {
                                    @Override
                                    override fun run() {
                                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9477).isSupported) {
                                            return
                                        }
                                        callback.onBannerLoaded(synchronized(dataLock) { bannerCache.get(position) })
                                    }
                                })
                            }
                        } else {
                            callback?.run {
                                handler.post(object : Runnable {
                                    @Override
                                    override fun run() {
                                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9476).isSupported) {
                                            return
                                        }
                                        callback.onBannerLoaded(synchronized(dataLock) { bannerCache.get(position) })
                                    }
                                })
                            }
                        }
                    }
                }
            })
        } else {
            callback?.run {
                handler.post(object : Runnable {
                    @Override
                    override fun run() {
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9475).isSupported) {
                            return
                        }
                        callback.onBannerLoaded(synchronized(dataLock) { bannerCache.get(position) })
                    }
                })
            }
        }

    }

    fun fetchBanner(position: Int): ModelResult<BannerModel> {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 9482)
        if (proxyResult.isSupported) {
            return proxyResult.result as ModelResult<BannerModel>
        }
        // The position is sent as the show_position query value, in decimal text.
        val httpRequest = HttpService.with(API_URL).params(mapOf("show_position" to "$position"))
        val bannerModelModelResult = NetworkSender.doGet<BannerModel>(ModelParser(BannerModel::class.java), httpRequest)
                ?: ModelResult.getNetworkError()
        if (bannerModelModelResult.isSuccess) {
            bannerModelModelResult.data?.run {
                // A successful response with an empty or null bannerData is not cached, yet the
                // flag below still becomes true, so later non-forced loads skip the request and
                // get null or an older model.
                if (this.bannerData != null && this.bannerData!!.isNotEmpty()) {
                    synchronized(dataLock) { bannerCache.put(position, bannerModelModelResult.data!!) }
                }
            }
        }
        // Written after the cache update, so a reader that sees true already finds any new model
        // in the cache.
        synchronized(dataLock) { loadedFlags.put(position, bannerModelModelResult.isSuccess) }
        return bannerModelModelResult
    }

    public fun clearPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 9485).isSupported) {
            return
        }
        synchronized(dataLock) {
            loadedFlags.delete(position)
            bannerCache.delete(position)
        }
        // Forced reload with no callback; until the new fetch stores a model, getBanner returns
        // null for this position.
        loadBanner(position, null, true)
    }

    fun getBanner(position: Int): BannerModel? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 9484)
        if (proxyResult.isSupported) {
            return proxyResult.result as BannerModel?
        }
        // Never triggers a request; returns null when nothing was cached for the position.
        return synchronized(dataLock) { bannerCache.get(position) }
    }

    override fun handleMsg(msg: Message) {
    }
}
