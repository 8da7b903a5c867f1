/*
 * Wraps one mediation native ad object so the feed can use it through the app's own ad-model
 * interface. Each getter reads the wrapped ad when it is called and converts it into the app's
 * types: text, images, video models, click and dislike handling, and ranking data. Many of those
 * conversions branch on getAdnType(), which maps the winning network's SDK name to a small integer
 * code. Listener wiring flows both ways. Callers hand in app callbacks, and the wrapper registers
 * SDK listeners that forward each event to them. The live flag, live data and video listener are
 * plain mutable fields set by callers.
 */
package com.evsaria.android.superb.m_gromore.nativead

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bykv.vk.openvk.TTNtObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfObject
import com.bykv.vk.openvk.mediation.ad.MediationViewBinder
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdPangolinLiveData
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinBindHelper
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadController
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinModelRenderCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoController
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoListener
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.superb.i_ad.interfaces.AdEnabledProvider
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.view.AdImmersiveLongPressDialog
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.m_feedui_common.widget.OptionFragment

/**
 * Every value this class reports is read from nativeAd when asked for; apart from the few mutable
 * fields below, the wrapper caches nothing.
 */
class GroMoreNativeAdModel(private val nativeAd: TTVfObject) : IPangolinAdModel, AdEnabledProvider {

    /**
     * The SDK video listener reads this field through getVideoListener() each time an event fires,
     * so events always go to the listener stored most recently.
     */
    private var videoListener: IPangolinVideoListener? = null

    /**
     * Only stored and returned by isLivePangolin(); nothing in this class changes its behaviour
     * based on it.
     */
    private var livePangolin = false

    fun setLivePangolin(livePangolin: Boolean) {
        this.livePangolin = livePangolin
    }

    fun getVideoListener(): IPangolinVideoListener? {
        return videoListener
    }

    // getAdnType() 为 0 时注册一个空的 FrameLayout
    fun registerEmptyView() {
        // For adn type 0 this registers a brand-new, empty FrameLayout built on the top activity,
        // with no click views and null for the last two arguments. For every other type the call
        // does nothing.
        if (getAdnType() == 0) {
            nativeAd.registerViewForInteraction(FrameLayout(ActivityStackManager.getTopActivity()), arrayListOf(), null, null)
        }
    }

    override fun getAdAvatarUrl(): String? {
        return nativeAd.icon?.imageUrl
    }

    override fun getAdSource(): String? {
        // An empty or null source falls back to another field. Types 13 and 14 use the description
        // and the rest use the title, the opposite of getAdTitle(). For example, type 0 with no
        // source reports its title as the source and its description as the title.
        var source = nativeAd.source
        if (source.isNullOrEmpty()) {
            source = when (getAdnType()) {
                13, 14 -> nativeAd.description
                else -> nativeAd.title
            }
        }
        return source
    }

    override fun getAdTitle(): String? {
        return when (getAdnType()) {
            13, 14 -> nativeAd.title
            else -> nativeAd.description
        }
    }

    override fun getAdType(): String? {
        // Interaction types 2 and 3 both map to "web". Any code outside 2 to 5 reports "unknown".
        return when (nativeAd.interactionType) {
            4 -> "app"
            2,
            3 -> "web"
            5 -> "action"
            else -> "unknown"
        }
    }

    override fun getAdImageList(): List<ImageModel>? {
        // Returns an empty list, never null, when the ad has no image list. Each entry keeps the
        // SDK image's URL, width and height unchanged.
        val list = ArrayList<ImageModel>()
        val ttImageList = nativeAd.imageList
        ttImageList?.forEach {
            val url = it.imageUrl
            val w = it.width
            val h = it.height
            val imageModel = ImageModel(url, w, h)
            list.add(imageModel)
        }
        return list
    }

    /**
     * Each call builds a new wrapper object. Every report call is skipped silently when the ad has
     * no customVideo, and both error reports pass -1 as their last argument.
     */
    override fun getAdVideoModel(): IPangolinVideoModel {
        return object : IPangolinVideoModel {
            override fun getVideoUrl(): String {
                return nativeAd.customVideo?.videoUrl ?: ""
            }
            override fun getVideoModel(): VideoModel? {
                return buildVideoModel()
            }
            override fun sendVideoStart() {
                nativeAd.customVideo?.reportVideoStart()
            }
            override fun sendVideoAutoStart() {
                nativeAd.customVideo?.reportVideoAutoStart()
            }
            override fun sendVideoPause(duration: Long) {
                nativeAd.customVideo?.reportVideoPause(duration)
            }
            override fun sendVideoContinue(duration: Long) {
                nativeAd.customVideo?.reportVideoContinue(duration)
            }
            override fun sendVideoBreak(duration: Long) {
                nativeAd.customVideo?.reportVideoBreak(duration)
            }
            override fun sendVideoFinish() {
                nativeAd.customVideo?.reportVideoFinish()
            }
            override fun sendVideoError(frameNum: Long, errorCode: Int) {
                nativeAd.customVideo?.reportVideoError(frameNum, errorCode, -1)
            }
            override fun sendVideoStartError(errorCode: Int) {
                nativeAd.customVideo?.reportVideoStartError(errorCode, -1)
            }
        }
    }

    /**
     * Returns null when there is no video URL, except for getAdnType() 13 with imageMode 5 or 15, which
     * gets a model holding only the first image's size.
     */
    private fun buildVideoModel(): VideoModel? {
        // Assigned exactly once on each path that does not return early, so every returned model
        // is fully built before the return.
        val videoModel: VideoModel
        val videoUrl = nativeAd.customVideo?.videoUrl
        if (videoUrl.isNullOrEmpty()) {
            when {
                // 无视频地址时，仅用首图尺寸构建
                getAdnType() == 13 && (nativeAd.imageMode == 5 || nativeAd.imageMode == 15) -> {
                    videoModel = VideoModel()
                    val ttImageList = nativeAd.imageList
                    videoModel.width = ttImageList?.firstOrNull()?.width?:0
                    videoModel.height = ttImageList?.firstOrNull()?.height?:0
                }
                else -> {
                    Logger.d("GroMoreNativeAdModel", "getVideo videoUrl isNullOrEmpty")
                    return null
                }
            }
        } else {
            // The video model always carries exactly one URL entry.
            val videoUrlList = arrayListOf<VideoModel.VideoUrl>()
            val videoUrlModel = VideoModel.VideoUrl()
            videoUrlModel.url = videoUrl
            videoUrlList.add(videoUrlModel)
            // The ad view size takes priority. A side that is 0 is replaced by the first image's
            // matching side; for example, adViewWidth 0, adViewHeight 480 and a first image of
            // 640x360 give a 640x480 model.
            var width = nativeAd.adViewWidth
            var height = nativeAd.adViewHeight
            videoModel = VideoModel()
            var imageModel: ImageModel? = null
            val ttImageList = nativeAd.imageList
            // With no images, coverImage stays null and the size is whatever the ad view reports,
            // which may be 0.
            if (!ttImageList.isNullOrEmpty()) {
                imageModel = ImageModel()
                val adViewWidth = ttImageList.firstOrNull()?.width?:0
                if (width == 0) {
                    width = adViewWidth
                }
                imageModel.width = adViewWidth
                val adViewHeight = ttImageList.firstOrNull()?.height?:0
                if (height == 0) {
                    height = adViewHeight
                }
                imageModel.height = adViewHeight
                // The cover takes its size from the first image only, but its URL list holds the
                // URLs of every image in order.
                val imageUrlList = ttImageList.map { ImageUrlModel(it.imageUrl) }
                imageModel.setUrlList(imageUrlList)
            }
            videoModel.width = width
            videoModel.height = height
            videoModel.setUrlList(videoUrlList)
            videoModel.coverImage = imageModel
        }
        return videoModel
    }

    override fun getAdButtonText(): String? {
        // A null or empty button text falls back to a fixed default label.
        return nativeAd.buttonText.let {
            if (it.isNullOrEmpty()) {
                "查看详情"
            } else {
                it
            }
        }
    }

    override fun getAdBindHelper(): IPangolinBindHelper? {
        return object : IPangolinBindHelper {
            /**
             * Every view id left null in viewIds, or a null viewIds, is passed to the binder as 0,
             * and missing extras become an empty map.
             */
            override fun registerViewForInteract(container: ViewGroup?, clickViews: List<View?>?, creativeViews: List<View?>?, directDownloadViews: List<View?>?, callback: IPangolinInteractCallback?, viewIds: ViewIds?) {
                // The source is read once, at registration, and that same string is passed to
                // every later show and click callback.
                val source = nativeAd.source ?: ""
                val viewBinder = MediationViewBinder.Builder(viewIds?.layoutId ?: 0)
                        .titleId(viewIds?.titleId ?: 0)
                        .mainImageId(viewIds?.mainImageId ?: 0)
                        .logoLayoutId(viewIds?.logoLayoutId ?: 0)
                        .groupImage1Id(viewIds?.groupImage1Id ?: 0)
                        .groupImage2Id(viewIds?.groupImage2Id ?: 0)
                        .groupImage3Id(viewIds?.groupImage3Id ?: 0)
                        .sourceId(viewIds?.sourceId ?: 0)
                        .mediaViewIdId(viewIds?.mediaViewId ?: 0)
                        .descriptionTextId(viewIds?.descriptionTextId ?: 0)
                        .callToActionId(viewIds?.callToActionId ?: 0)
                        .iconImageId(viewIds?.iconImageId ?: 0)
                        .addExtras(viewIds?.extras ?: mapOf())
                        .build()
                val adInterActionListener: TTNtObject.AdInteractionListener = object : TTNtObject.AdInteractionListener {
                    override fun onShow(ad: TTNtObject?) {
                        Logger.d("GroMoreNativeAdModel", "gromore ad onShow")
                        callback?.onShow(source)
                    }
                    override fun onClicked(view: View?, ad: TTNtObject?) {
                        Logger.d("GroMoreNativeAdModel", "gromore ad onClicked")
                        callback?.onClick(source)
                    }
                    override fun onCreativeClick(view: View?, ad: TTNtObject?) {
                        Logger.d("GroMoreNativeAdModel", "gromore ad onCreativeClick")
                        callback?.onCreativeClick(source)
                    }
                }
                // The cast requires container to be non-null and its context to be an Activity.
                // The SDK gets the click, creative and download view lists unchanged, with the
                // forwarding listener and the binder built above.
                nativeAd.registerViewForInteraction(
                        container?.context as Activity,
                        container,
                        clickViews,
                        creativeViews,
                        directDownloadViews,
                        adInterActionListener,
                        viewBinder
                )
            }

            override fun setActivityForDownloadApp(activity: Activity?) {
            }

            override fun bindDownloadListener(listener: IPangolinDownloadListener?) {
            }

            override fun getDownloadController(): IPangolinDownloadController? {
                return null
            }

            override fun showDislikeDialog(callback: DislikeInteractionCallback?, anchorView: View?) {
                // Prefers the anchor view's Activity and otherwise uses the top activity. The
                // result is cast again below, so a non-Activity top context reaches the dialog
                // code as null.
                var context: Context? = anchorView?.context as? Activity
                if (context == null) {
                    context = ContextSupplier.getTopActivity()
                }
                // Only getAdnType() 12 uses the SDK's own dislike dialog. All others show the app's
                // long-press dialog.
                if (getAdnType() == 12) {
                    // The SDK dialog's callbacks reach the app callback through
                    // DislikeCallbackAdapter. Both calls are skipped when the SDK returns no
                    // dialog.
                    val dislikeDialog = nativeAd.getDislikeDialog(context as? Activity)
                    dislikeDialog?.setDislikeInteractionCallback(DislikeCallbackAdapter(callback))
                    dislikeDialog?.showDislikeDialog()
                } else {
                    showLongPressDislikeDialog(context as? Activity, callback)
                }
            }
        }
    }

    /**
     * Options come from DislikeOptionManager with a null argument. Without a given activity it
     * falls back to the valid top activity, and if both are null no dialog is shown and the
     * callback is never called.
     */
    private fun showLongPressDislikeDialog(activity: Activity?, callback: DislikeInteractionCallback?) {
        val controllers = DislikeOptionManager.createOptions().buildOptions(null)
        val dislikeOptionListener = DislikeOptionListener(callback)
        val targetActivity = activity ?: ActivityStackManager.getValidTopActivity()
        targetActivity?.let {
            AdImmersiveLongPressDialog(it, controllers, dislikeOptionListener).show()
        }
    }

    /**
     * Passes the SDK's dislike events on one to one, except that the enforce flag from onSelected
     * is dropped.
     */
    class DislikeCallbackAdapter(private val callback: DislikeInteractionCallback?) : TTVfDislike.DislikeInteractionCallback {
        override fun onCancel() {
            callback?.onCancel()
        }

        override fun onShow() {
            callback?.onShow()
        }

        override fun onSelected(index: Int, value: String?, enforce: Boolean) {
            callback?.onSelected(index, value)
        }
    }

    /**
     * A selection becomes onSelected(index, null) and a deselection becomes onCancel(); optionId
     * is ignored either way.
     */
    class DislikeOptionListener(private val callback: DislikeInteractionCallback?): OptionFragment.OnOptionSelectListener {
        override fun onOptionSelect(isSelect: Boolean, index: Int, optionId: Int) {
            if (isSelect) {
                callback?.onSelected(index, null)
            } else {
                callback?.onCancel()
            }
        }
    }

    override fun getPangolinView(): View? {
        return nativeAd.adView
    }

    override fun isLivePangolin(): Boolean {
        return livePangolin
    }

    override fun getVideoController(): IPangolinVideoController? {
        return object : IPangolinVideoController {
            override fun startVideo() {
            }

            override fun stopVideo() {
            }

            override fun pauseVideo() {
            }

            override fun resumeVideo() {
            }

            override fun releaseVideo() {
            }
        }
    }

    override fun setVideoListener(videoListener: IPangolinVideoListener?) {
        this.videoListener = videoListener
        // Each call registers a new SDK listener on the ad. Load and progress events are ignored,
        // and extraCode is converted to a string for onVideoError.
        nativeAd.setVideoListener(object : TTVfObject.VideoVfListener {
            override fun onVideoLoad(ttVfObject: TTVfObject?) {
            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
                getVideoListener()?.onVideoError(errorCode, extraCode.toString())
            }

            override fun onVideoStartPlay(ttVfObject: TTVfObject?) {
                getVideoListener()?.onVideoStart()
            }

            override fun onVideoPaused(ttVfObject: TTVfObject?) {
                getVideoListener()?.onVideoPause()
            }

            override fun onVideoContinuePlay(ttVfObject: TTVfObject?) {
                getVideoListener()?.onVideoResume()
            }

            override fun onVideoComplete(ttVfObject: TTVfObject?) {
                getVideoListener()?.onVideoCompleted()
            }

            override fun onProgressUpdate(current: Long, duration: Long) {
            }
        })
    }

    override fun getAdnType(): Int {
        // The code comes from the best-eCPM entry's SDK name. Two names map to 0 and two map to
        // 13, and any unlisted name or null anywhere in the chain falls through to the interface
        // default. Title, source, dislike dialog, shake support, video model and empty-view
        // registration all branch on this value.
        val adnName = nativeAd.mediationManager?.bestEcpm?.sdkName
        adnName?.let {
            when (it) {
                "ad_toutiao" -> return 0
                "pangle" -> return 12
                "ks" -> return 15
                "489" -> return 0
                "546" -> return 13
                "ylh" -> return 13
                "baidu" -> return 14
            }
        }
        return super.getAdnType()
    }

    override fun getEcpm(): Double? {
        // The SDK gives eCPM as a string, and it is parsed and divided by 100, so "1250" becomes
        // 12.5. A missing value returns null. A non-numeric value is logged and also returns null,
        // so callers cannot tell the two cases apart.
        val pangolinEcpm = nativeAd.mediationManager?.bestEcpm?.ecpm ?: return null
        return try {
            pangolinEcpm.toDouble() / 100
        } catch (e: NumberFormatException) {
            AppUtils.localTestLog("GroMoreNativeAdModel", "${e.message}, pangolinEcpm=${pangolinEcpm} is not a number")
            null
        }
    }

    override val isEnabled: Boolean
        get() = nativeAd.mediationManager?.isReady == true

    override fun isSupportShake(): Boolean {
        // Only adn type 12 reports shake support, the same type that uses the SDK dislike dialog.
        return getAdnType() == 12
    }

    override fun getLiveData(): AdPangolinLiveData? {
        return liveData
    }

    fun setLiveData(item: AdPangolinLiveData?) {
        this.liveData = item
    }

    /**
     * Set from outside through setLiveData() and only returned by getLiveData(); this class never
     * reads it.
     */
    private var liveData: AdPangolinLiveData? = null

    override fun getSlotId(): String {
        // Falls back to an empty string when the mediation manager or the best-eCPM entry is
        // missing.
        return nativeAd.mediationManager?.bestEcpm?.slotId ?: ""
    }

    override fun getAdButtonStyle(): Int {
        // The button style and the three timing values below are constants that do not depend on
        // the wrapped ad.
        return AdModel.BUTTON_STYLE_ACTION_PROGRESS
    }

    override fun getAdCanInteract(): Boolean {
        return false
    }

    override fun getAdShowCardSeconds(): Long {
        return 9000L
    }

    override fun getAdShowColorButtonSeconds(): Long {
        return 3000L
    }

    override fun getAdShowSideButtonTime(): Long {
        return 3000L
    }

    override fun getPangolinAdLogo(): Bitmap? {
        return null
    }

    override fun setLiveDislikeCallback(callback: DislikeInteractionCallback) {
    }

    override fun setLiveRenderCallback(callback: IPangolinModelRenderCallback) {
    }

    override fun shouldHandleJump(): Boolean {
        return false
    }
}
