/*
 * Shows one ad banner inside a detail item, using either the top or the lower container and
 * divider depending on `isTop`. A visibility tracker on the container logs a show event each time
 * it becomes visible while an ad model is set. Download callbacks pass state and progress to the
 * Lynx holder under "ad_download_model", sending only values that changed. Lynx actions either
 * route a click (live room, detail jump or button click log) or open the dislike menu, and
 * `hideBannerAd` empties and hides the slot.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxActionListener
import com.evsaria.android.module.i_lynx.LynxLottieHolder
import com.evsaria.android.superb.i_ad.interfaces.AdHideable
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadStateListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.DislikeMenuController
import com.evsaria.android.superb.m_ad.widget.AdActionButtonController
import com.evsaria.android.utils.VisibilityTracker
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext

class DetailBannerAdViewHolder(private val itemView: View, private val isTop: Boolean) : LynxActionListener,
        AdHideable {
    companion object {
        private val TAG = DetailBannerAdViewHolder::class.java.simpleName
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Must be assigned before `onActionWithTag` reaches `openLiveRoom` or `onAdClick`; reading it
     * earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var context: DockerContext
        protected set
    private var adFeedCell: AdFeedCell? = null
    var adModel: AdModel? = null
        private set
    var absFeedCell: AbsFeedCell? = null
        private set
    private var lynxAdHolder: LynxLottieHolder? = null
    private var isBannerShown = false
    private var adHelper: DislikeMenuController? = null
    /**
     * The last state and progress sent to Lynx. Both start null, so the first non-null value is
     * always sent.
     */
    private var downloadState: AdDownloadState? = null
    private var downloadProgress: Int? = null
    /**
     * May be null if the layout lacks the id, which is why `hideBannerAd` uses a safe call.
     */
    private val dividerView: View? = if (isTop) {
        itemView.findViewById<View>(R.id.detail_item_top_banner_ad_divider)
    } else {
        itemView.findViewById<View>(R.id.detail_item_banner_ad_divider)
    }
    /**
     * Non-null type: if the layout lacks the chosen container id, the null from `findViewById`
     * fails the Kotlin null check and construction throws.
     */
    private val adContainer: FrameLayout = if (isTop) {
        itemView.findViewById(R.id.detail_item_top_banner_ad_container)
    } else {
        itemView.findViewById(R.id.detail_item_banner_ad_container)
    }

    private val adView = AdActionButtonController(itemView.context)

    /**
     * Both active and paused callbacks forward the percent, so progress stays current while
     * paused. Duplicates are filtered in the update methods, not here.
     */
    private val downloadCallback = object : AdDownloadStateListener() {
        override fun onStateChanged(adDownloadState: AdDownloadState) {
            if (PatchProxy.proxy(arrayOf(adDownloadState), this, changeQuickRedirect, false, 23610).isSupported) {
                return
            }
            updateDownloadState(adDownloadState)
        }

        override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
            if (PatchProxy.proxy(arrayOf(shortInfo, percent), this, changeQuickRedirect, false, 23611).isSupported) {
                return
            }
            updateDownloadProgress(percent)
            super.onDownloadActive(shortInfo, percent)
        }

        override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
            if (PatchProxy.proxy(arrayOf(shortInfo, percent), this, changeQuickRedirect, false, 23612).isSupported) {
                return
            }
            updateDownloadProgress(percent)
            super.onDownloadPaused(shortInfo, percent)
        }

    }

    /**
     * Dismissing the dislike menu removes the banner for good by calling `hideBannerAd`.
     */
    private val visibilityCallback = object : DislikeMenuController.DislikeCallback {

        override fun onDismiss() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23609).isSupported) {
                return
            }
            hideBannerAd()
        }
    }

    private val lynxService: ILynxService? by lazy { ServiceManager.getService(ILynxService::class.java) }
    /**
     * Must stay declared after `adContainer`, because property initializers run in order and the
     * tracker needs the container already assigned. Once `hideBannerAd` clears `adModel`,
     * visibility changes still log but report no show event.
     */
    private val visibilityTracker = VisibilityTracker(adContainer, null, false, false, object : VisibilityTracker.VisibilityListener {
        override fun onVisibilityChanged(view: View, isVisible: Boolean) {
            if (PatchProxy.proxy(arrayOf(view, isVisible), this, changeQuickRedirect, false, 23616).isSupported) {
                return
            }
            Logger.d(TAG, "onVisibilityChange: view = ${view.hashCode()}, isVisible = $isVisible, cell = ${FeedCellUtils.getAuthorInfo(absFeedCell)?.name}")
            if (adModel != null && isVisible) {
                adModel?.let {
                    AdEventReporter.logShowEvent(it, "detail_banner_ad", "detail_banner")
                }
            }
        }

    })

    /**
     * Sends the enum ordinal, so the Lynx template depends on the declaration order of
     * `AdDownloadState`. A repeated or null state is dropped.
     */
    private fun updateDownloadState(adDownloadState: AdDownloadState?) {
        if (PatchProxy.proxy(arrayOf(adDownloadState), this, changeQuickRedirect, false, 23626).isSupported) {
            return
        }
        if (adDownloadState != null && downloadState != adDownloadState) {
            downloadState = adDownloadState
            sendLynxEvent(mutableMapOf("download_state" to adDownloadState.ordinal))
        }
    }

    /**
     * For example, percents 40, 40, 55 send 40 and then 55. The cache is updated even when
     * `lynxAdHolder` is null, so a value dropped then is not resent when it repeats.
     */
    private fun updateDownloadProgress(adDownloadProgress: Int?) {
        if (PatchProxy.proxy(arrayOf(adDownloadProgress), this, changeQuickRedirect, false, 23631).isSupported) {
            return
        }
        if (adDownloadProgress != null && downloadProgress != adDownloadProgress) {
            downloadProgress = adDownloadProgress
            sendLynxEvent(mutableMapOf("download_progress" to adDownloadProgress))
        }
    }

    /**
     * Nests the payload, e.g. {"ad_download_model": {"download_progress": 55}}. Nothing is sent
     * while `lynxAdHolder` is null.
     */
    private fun sendLynxEvent(downloadModel: Map<String, Any?>) {
        if (PatchProxy.proxy(arrayOf(downloadModel), this, changeQuickRedirect, false, 23624).isSupported) {
            return
        }
        lynxAdHolder?.bindData(mutableMapOf("ad_download_model" to downloadModel))
    }

    /**
     * Resets the tracker before removing the views and nulls `adModel`, so later visibility
     * changes log no show event. The cached download state and progress are kept.
     */
    fun hideBannerAd() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23625).isSupported) {
            return
        }
        isBannerShown = false
        visibilityTracker.reset()
        adContainer.removeAllViews()
        adContainer.visibility = View.GONE
        dividerView?.visibility = View.GONE
        adModel = null
    }

    /**
     * A live ad whose room opens logs the click and stops. If opening fails, handling falls
     * through to the normal paths. Refer "banner_button" only logs a button click. Any other refer
     * jumps to the detail page with the fixed refer "detail_banner_not_button". Nothing happens
     * while `adFeedCell` is null.
     */
    override fun onActionWithTag(refer: String) {
        if (PatchProxy.proxy(arrayOf(refer), this, changeQuickRedirect, false, 23629).isSupported) {
            return
        }
        adFeedCell?.also {
            val adModel = it.adInfo?.adModel
            if (adModel != null && AdModel.isLiveAd(adModel)) {
                val success = AdCellHelper.openLiveRoom(context, adModel)
                if (success) {
                    AdEventReporter.logClickEvent(adModel, getEventTag(), refer)
                    return
                }
            }
            if (refer != "banner_button") {
                val jumpConfig = JumpConfig(it).apply {
                    eventTag = "detail_banner_ad"
                    this.refer = "detail_banner_not_button"
                    goDetail = true
                }
                AdJumpHelper.onAdClick(context, jumpConfig)
            } else {
                adView.logClick(null)
            }
        }
    }

    /**
     * Shows the dislike menu anchored to the Lynx lottie view. Nothing happens unless the holder,
     * its lottie view and `adHelper` all exist.
     */
    override fun onAction() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23627).isSupported) {
            return
        }
        lynxAdHolder?.getLottieView()?.let {
            adHelper?.showDislikeMenu(itemView, it, adFeedCell)
        }
    }

    /**
     * Same literal as the `eventTag` set on the jump config in `onActionWithTag`.
     */
    private fun getEventTag(): String {
        return "detail_banner_ad"
    }
}
