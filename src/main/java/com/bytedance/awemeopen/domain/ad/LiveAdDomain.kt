/*
 * Gives access to an optional live-ad service. It decides whether an Aweme should show a live ad,
 * makes ad views wrapped as AdInfo2, and converts the service's owner info into a
 * LiveAdOwnerModel. Without the service, the check returns false and both factories return null.
 */
package com.bytedance.awemeopen.domain.ad

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.ad.serviceapi.AoAdModel
import com.bytedance.awemeopen.ad.serviceapi.AoAdView
import com.bytedance.awemeopen.ad.serviceapi.AoLiveAdService
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.AdMarker
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.bdp.bdpbase.manager.BdpManager

class LiveAdDomain {
    private val domainName = "LiveAdDomain"
    /**
     * Resolved once when the domain is built, so availability does not change afterwards.
     */
    private val liveAdService: AoLiveAdService? = BdpManager.getInst().getService(AoLiveAdService::class.java)

    fun shouldShowLiveAd(aweme: Aweme): Boolean {
        if (!isAvailable()) {
            return false
        }

        // Requires aweme type 101 and raw ad data that is neither null nor empty.
        return aweme.getAwemeType() == 101 && !aweme.getRawAdData().isNullOrEmpty()
    }

    fun isAvailable(): Boolean {
        return liveAdService != null
    }

    fun createAdView(): AdInfo2? {
        // Each call wraps a new view from the service; nothing is cached.
        return liveAdService?.createAdView()?.let {
            LiveAdViewWrapper(it)
        }
    }

    fun getAdInfo(openPlatformUniqueDeviceId: String?): LiveAdOwnerModel? {
        // The device id is passed through as given, and a null result from the service gives null
        // here. The LiveAdOwnerModel arguments are positional: owner id, nickname, avatar, then
        // room id.
        return liveAdService?.getAdInfo(openPlatformUniqueDeviceId)?.let {
            LiveAdOwnerModel(
                it.getOwnerId(),
                it.getOwnerNickname(),
                it.getOwnerAvatar(),
                it.getRoomId()
            )
        }
    }

    /**
     * Forwards the same calls as CsjAdViewWrapper, but always reports not attached and ignores
     * listeners.
     */
    private class LiveAdViewWrapper(
        private val realAdView: AoAdView
    ) : AdInfo2 {

        override fun createView(context: Context): View {
            return realAdView.createView(context)
        }

        override fun prepare() {
            realAdView.prepare()
        }

        override fun bindView(convertView: View, model: FitContainerAdModel) {
            // Uses the same field mapping as CsjAdViewWrapper: cellRoomRawData goes into
            // cellRawData, and extra is set afterwards.
            val realAdModel = AoAdModel(
                aid = model.aid,
                desc = model.desc,
                userName = model.userName,
                rawAdData = model.rawAdData,
                cellRawData = model.cellRoomRawData,
                imprId = model.imprId,
                bottomOffset = model.bottomOffset
            ).apply {
                setExtra(model.extra)
            }
            realAdView.bindView(convertView, realAdModel)
        }

        override fun start() {
            realAdView.start()
        }

        override fun pause() {
            realAdView.pause()
        }

        override fun stop() {
            realAdView.stop()
        }

        override fun resume() {
            realAdView.resume()
        }

        override fun release() {
            realAdView.release()
        }

        override fun reset() {
            // 空实现
        }

        override fun isPlaying(): Boolean {
            return realAdView.isPlaying()
        }

        override fun isPaused(): Boolean {
            return realAdView.isPaused()
        }

        override fun isAttached(): Boolean {
            // Always false, while CsjAdViewWrapper always returns true.
            return false
        }

        /**
         * The listener is dropped, and nothing is registered on the real view.
         */
        override fun addListener(adEventListener: AdMarker) {
            // 暂不支持
        }

        override fun removeListener(adEventListener: AdMarker) {
            // 暂不支持
        }

    }

}
