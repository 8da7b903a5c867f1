/*
 * Adapts a TTRdVideoObject reward-video ad to the IPangolinAdModel interface. Most display getters
 * return null, zero or false, so the model carries no feed content of its own. The real work runs
 * through BindHelper, which wraps app listener interfaces in adapters and installs them on the
 * wrapped ad, so SDK download and video events reach app callbacks. getEcpm and getSlotId read the
 * mediation manager's best ecpm entry, and showReward displays the same ad object those listeners
 * were attached to. If ad is null, every call that uses it quietly does nothing or returns null or
 * an empty string.
 */
package com.evsaria.android.superb.m_ad.bean

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.bykv.vk.openvk.TTAppDownloadListener
import com.bykv.vk.openvk.TTRdVideoObject
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinBindHelper
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadController
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinExcitingInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinModelRenderCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.utils.AppUtils
import java.io.Serializable

/**
 * The wrapped ad may be null, and every use of it goes through safe calls.
 */
class AdPanglinExcitingModel(val ad: TTRdVideoObject?) : IPangolinAdModel,
        Serializable {

    /**
     * Keeps only a reference to its model and reads model.ad on each call, so it has no state of
     * its own.
     */
    private class BindHelper(private val model: AdPanglinExcitingModel) : IPangolinBindHelper {
        override fun registerViewForInteract(container: ViewGroup?,
                                             clickViews: List<View?>?,
                                             creativeViews: List<View?>?,
                                             directDownloadViews: List<View?>?,
                                             callback: IPangolinInteractCallback?,
                                             viewIds: ViewIds?) {

        }

        override fun bindDownloadListener(listener: IPangolinDownloadListener?) {
            // A null listener installs nothing; a non-null one is wrapped so SDK download events
            // reach it.
            listener?.let { model.ad?.setDownloadListener(DownloadListenerAdapter(it)) }
        }

        override fun getDownloadController(): IPangolinDownloadController? {
            return null
        }

        override fun setActivityForDownloadApp(activity: Activity?) {}

        override fun setExcitingListener(listener: IPangolinExcitingInteractCallback?) {
            // Unlike bindDownloadListener, this always installs an adapter, even for a null
            // callback; the adapter's safe calls then drop every event.
            model.ad?.setRdVrInteractionListener(ExcitingListenerAdapter(listener))
        }

        override fun showDislikeDialog(callback: DislikeInteractionCallback?,
                                       anchorView: View?) {
        }

        /**
         * Forwards each SDK download callback to the same-named listener method, passing byte
         * counts, file name and app name through unchanged.
         */
        private class DownloadListenerAdapter(private val listener: IPangolinDownloadListener) : TTAppDownloadListener {
            override fun onIdle() {
                listener.onIdle()
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadActive(totalBytes, currBytes, fileName, appName)
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadPaused(totalBytes, currBytes, fileName, appName)
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadFailed(totalBytes, currBytes, fileName, appName)
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                listener?.onDownloadFinished(totalBytes, fileName, appName)
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                listener?.onInstalled(fileName, appName)
            }
        }

        /**
         * Maps SDK reward-video events to the callback, passing an empty string as the first
         * argument each time. onRdVerify forwards the verify flag, amount, name, code and message
         * as they are.
         */
        class ExcitingListenerAdapter(private val callback: IPangolinExcitingInteractCallback?) : TTRdVideoObject.RdVrInteractionListener {

            override fun onShow() {
                callback?.onShow("")
            }

            override fun onVideoBarClick() {
                callback?.onClick("")
            }

            override fun onClose() {
                callback?.onAdClose("")
            }

            override fun onVideoComplete() {
                callback?.onVideoComplete("")
            }

            override fun onVideoError() {
                callback?.onVideoError("")
            }

            override fun onRdVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, message: String?) {
                callback?.onRewardVerify("", rewardVerify, rewardAmount, rewardName, code, message)
            }

            override fun onSkippedVideo() {
                callback?.onSkippedVideo("")
            }

            override fun onRewardArrived(rewardVerify: Boolean, rewardAmount: Int, extras: android.os.Bundle?) {

            }
        }
    }

    /**
     * The card, color-button and side-button timings all report 0 for this ad type.
     */
    override fun getAdShowCardSeconds(): Long {
        return 0
    }

    override fun getAdShowColorButtonSeconds(): Long {
        return 0
    }

    override fun getAdShowSideButtonTime(): Long {
        return 0
    }

    override fun shouldHandleJump(): Boolean {
        return false
    }

    override fun isLivePangolin(): Boolean {
        return false
    }

    override fun setLiveDislikeCallback(callback: DislikeInteractionCallback) {

    }

    override fun setLiveRenderCallback(callback: IPangolinModelRenderCallback) {

    }

    /**
     * Builds a new helper on every call; because helpers hold only the model reference, separate
     * instances all bind to the same ad.
     */
    override fun getAdBindHelper(): IPangolinBindHelper? {
        return BindHelper(this)
    }

    /**
     * The title, avatar, source, images, video, view and button text getters all return null,
     * because this model offers no feed display data.
     */
    override fun getAdType(): String? {
        return null
    }

    override fun getAdTitle(): String? {
        return null
    }

    override fun getAdAvatarUrl(): String? {
        return null
    }

    override fun getAdSource(): String? {
        return null
    }

    override fun getAdCanInteract(): Boolean {
        return false
    }

    override fun getPangolinAdLogo(): Bitmap? {
        return null
    }

    override fun getAdVideoModel(): IPangolinVideoModel? {
        return null
    }

    override fun getAdImageList(): List<ImageModel>? {
        return null
    }

    override fun getAdButtonText(): String? {
        return null
    }

    override fun getAdButtonStyle(): Int {
        return AdModel.BUTTON_STYLE_DEFAULT
    }

    override fun getPangolinView(): View? {
        return null
    }

    override fun getEcpm(): Double? {
        // Returns null at once if the ad, its mediation manager, the best ecpm entry or its ecpm
        // value is missing.
        val pangolinEcpm = ad?.mediationManager?.bestEcpm?.ecpm ?: return null
        var ecpm: Double? = null
        try {
            // Scales the raw value down by 100; for example, a raw value of 1250 gives 12.5.
            ecpm = pangolinEcpm.toDouble() / 100f
        } catch (e: NumberFormatException) {
            AppUtils.localTestLog(TAG, "${e.message}, pangolinEcpm=$pangolinEcpm is not a number")
        }
        return ecpm
    }

    override fun showReward(activity: Activity?) {
        // Passes the activity straight to the SDK; with a null ad nothing is shown.
        ad?.showRdVideoVr(activity)
    }

    override fun getSlotId(): String {
        // Falls back to an empty string when any link in the mediation chain is missing.
        return ad?.mediationManager?.bestEcpm?.slotId ?: ""
    }

    companion object {
        private const val TAG = "AdPanglinExcitingModel"
    }
}
