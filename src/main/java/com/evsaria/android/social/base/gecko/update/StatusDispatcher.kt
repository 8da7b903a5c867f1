/*
 * Receives update callbacks from the GeckoClient, remembers the newest status per channel and fans
 * it out to GeckoStatusListener instances. Listeners attach in one of two ways: with a
 * LifecycleOwner, through a per-channel MutableLiveData, or without one, through a plain list that
 * is never pruned. Only activation success and failure change a status; the other callbacks log.
 * onLocalNewestVersion also records the local package that GeckoUpdater.getChannelPath reads.
 * Statuses stay in a map, so a list listener added late is told the latest one at once.
 */
package com.evsaria.android.social.base.gecko.update

import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.model.LocalPackageModel
import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.logger.Logger
import com.evsaria.android.social.base.gecko.GeckoStatusListener

class StatusDispatcher : GeckoUpdateListener() {
    /**
     * Each getter returns its private constant, 1 to 4, unless the proxy result reports
     * isSupported and supplies another Int. GeckoStatusListener compares codes against these
     * getters.
     */
    companion object StatusCodes {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        private val statusIdle = 1
        private val statusDownloading = 2
        private val statusSuccess = 3
        private val statusFailed = 4

        val idle: Int
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20646)
                if (result.isSupported) {
                    return result.result as Int
                }
                return statusIdle
            }

        val downloading: Int
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20647)
                if (result.isSupported) {
                    return result.result as Int
                }
                return statusDownloading
            }

        val success: Int
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20650)
                if (result.isSupported) {
                    return result.result as Int
                }
                return statusSuccess
            }

        val failed: Int
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20648)
                if (result.isSupported) {
                    return result.result as Int
                }
                return statusFailed
            }
    }
    class Status(val code: Int)
    private val statuses = HashMap<String?, Status>() // 不为null
    private val listeners = arrayListOf<GeckoStatusListener>()
    /**
     * Filled by onLocalNewestVersion with one entry per channel, where a newer package replaces
     * the older one; read by GeckoUpdater.getChannelPath.
     */
    val localPackages = hashMapOf<String, LocalPackageModel>()
    /**
     * Entries come from registerChannels or from observe with an owner; a channel without an entry
     * gets no LiveData update.
     */
    private val liveData = hashMapOf<String?, MutableLiveData<Status>>()
    private val tag = "GeckoStatusDispatcher"
    fun observe(owner: LifecycleOwner?, channel: String, listener: GeckoStatusListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, channel, listener), this, quickRedirect, false, 20663).isSupported) {
            return
        }
        // With an owner, LiveData delivers the current value once the owner is at least started
        // and drops the observer when the owner is destroyed.
        if (owner != null) {
            ensureLiveData(channel)
            liveData[channel]?.let {
                it.observe(owner, listener)
                return
            }
        }
        // Without an owner, the listener stays in the list for the dispatcher's lifetime and gets
        // the last stored status, if any, right away.
        listeners.add(listener)
        statuses[channel]?.let { listener.dispatchStatus(it) }
    }

    override fun onLocalNewestVersion(localPackage: LocalPackageModel?) {
        if (PatchProxy.proxy(arrayOf<Any?>(localPackage), this, quickRedirect, false, 20651).isSupported) {
            return
        }
        super.onLocalNewestVersion(localPackage)
        // A null package is only logged; otherwise it replaces any earlier entry for its channel.
        localPackage?.let {
            localPackages.put(it.channel, it)
        }
        Logger.w(
            tag,
            "onLocalNewestVersion, channel ${localPackage?.channel}," +
                " path ${localPackage?.channelPath}," +
                " version ${localPackage?.latestVersion}"
        )
    }

    override fun onCheckServerVersionFail(
        requestMap: Map<String, List<Pair<String, Long>>>,
        e: Throwable?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestMap, e), this, quickRedirect, false, 20655).isSupported) {
            return
        }
        // A failed server check changes no status, so listeners hear nothing about it.
        super.onCheckServerVersionFail(requestMap, e)
        Logger.w(
            tag,
            "onCheckServerVersionFail errMsg = ${e?.message}"
        )
    }

    override fun onCheckServerVersionSuccess(
        requestMap: Map<String, List<Pair<String, Long>>>,
        responseMap: Map<String, List<UpdatePackage>>
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestMap, responseMap), this, quickRedirect, false, 20654).isSupported) {
            return
        }
        super.onCheckServerVersionSuccess(requestMap, responseMap)
        Logger.i(
            tag,
            "onCheckServerVersionSuccess"
        )
    }

    override fun onUpdateStart(updatePackage: UpdatePackage?) {
        if (PatchProxy.proxy(arrayOf<Any?>(updatePackage), this, quickRedirect, false, 20652).isSupported) {
            return
        }
        super.onUpdateStart(updatePackage)
        Logger.i(
            tag,
            "onUpdateStart," + updatePackage?.channel
        )
    }

    override fun onActivateFail(updatePackage: UpdatePackage?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(updatePackage, e), this, quickRedirect, false, 20658).isSupported) {
            return
        }
        super.onActivateFail(updatePackage, e)
        // Failure is stored as code 4, which GeckoStatusListener turns into onReady.
        updatePackage?.let {
            updateStatus(it.channel, statusFailed)
        }
        Logger.i(
            tag,
            "onActivateFail," + updatePackage?.channel + ",error " + e?.message
        )
    }

    override fun onUpdateFinish() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20662).isSupported) {
            return
        }
        super.onUpdateFinish()
        Logger.i(
            tag,
            "onUpdateFinish"
        )
    }

    override fun onActivateSuccess(updatePackage: UpdatePackage?) {
        if (PatchProxy.proxy(arrayOf<Any?>(updatePackage), this, quickRedirect, false, 20660).isSupported) {
            return
        }
        super.onActivateSuccess(updatePackage)
        updatePackage?.let {
            // Success is stored as code 3, which GeckoStatusListener turns into onUpdating.
            updateStatus(it.channel, statusSuccess)
        }
        Logger.i(
            tag,
            "onActivateSuccess," + updatePackage?.channel
        )
    }

    /**
     * Stores the status first, so a listener added later replays it. It then calls the list
     * listeners whose channel matches and finally sets the channel's LiveData. A channel with no
     * LiveData entry reaches only list listeners.
     */
    private fun updateStatus(channel: String, code: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(channel, code), this, quickRedirect, false, 20656).isSupported) {
            return
        }
        val status = Status(code)
        statuses[channel] = status
        listeners.filter { channel == it.channel }.forEach { it.dispatchStatus(status) }
        liveData[channel]?.value = status
    }

    private fun ensureLiveData(channel: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(channel), this, quickRedirect, false, 20661).isSupported) {
            return
        }
        // Keeps an existing MutableLiveData, so observers already attached are not lost when this
        // is called again.
        if (!liveData.containsKey(channel)) {
            liveData[channel] = MutableLiveData()
        }
    }

    fun registerChannels(channels: ArrayList<String>) {
        if (PatchProxy.proxy(arrayOf<Any?>(channels), this, quickRedirect, false, 20653).isSupported) {
            return
        }
        // Called from GeckoUpdater.init with every channel added so far.
        channels.forEach { ensureLiveData(it) }
    }
}
