/*
 * Declares an ad service contract covering splash, feed, in-stream, banner, comment, download and
 * landing-page ad calls, plus companion helpers that need no service instance. Most members only
 * fix signatures, but the default values on several parameters are part of the contract. The two
 * companion helpers share the intent extra bundle_ad_skip_splash_ad: handleLaunchIntent sets or
 * clears it, and shouldSkipSplash consumes it. For feed pages, shouldSkipSplash then falls back to
 * detecting a push launch. Both helpers first offer the call to PatchProxy and return early when
 * it reports the call handled.
 */
package com.evsaria.android.superb.i_ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import com.evsaria.android.superb.i_ad.bean.AdBrowserFragmentArgumentBean
import com.evsaria.android.superb.i_ad.interfaces.AdContainerHost
import com.evsaria.android.superb.i_ad.interfaces.AdDataProvider
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener
import com.evsaria.android.superb.i_ad.interfaces.AdExtrasHolder
import com.evsaria.android.superb.i_ad.interfaces.AdHideable
import com.evsaria.android.superb.i_ad.interfaces.AdLayoutController
import com.evsaria.android.superb.i_ad.interfaces.AdMetaHolder
import com.evsaria.android.superb.i_ad.interfaces.AdPreloadListener
import com.evsaria.android.superb.i_ad.interfaces.AdRecyclable
import com.evsaria.android.superb.i_ad.interfaces.AdSwitchListener
import com.evsaria.android.superb.i_ad.interfaces.AdTimingProvider
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener
import com.evsaria.android.superb.i_ad.interfaces.AdTouchHandler
import com.evsaria.android.superb.i_ad.interfaces.AdVideoHost
import com.evsaria.android.superb.i_ad.interfaces.AdVideoItemController
import com.evsaria.android.superb.i_ad.interfaces.IAdDownloadListener
import com.evsaria.android.superb.i_ad.interfaces.ITouttiaoSplashListener
import com.evsaria.android.supvideoview.controller.VideoController
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.IDockerDependency

import org.json.JSONObject

/**
 * Implementations must supply every member except createVideoEventLogger, which has a body here.
 * adVideoHotRegionHelper has to be provided as a getter, because an interface holds no state.
 */
interface IAdService : IService {
    fun init(application: Application)

    fun getTopViewManager(): AdDataProvider

    /**
     * Nothing is returned, so any outcome reaches the caller only through listener. extra and
     * adModel default to null, and isEncrypted is a nullable Boolean that defaults to false, so
     * null may also be passed explicitly.
     */
    fun decryptData(
            adKey: String,
            data: String,
            listener: AdEventListener,
            extra: String? = null,
            adModel: AdModel? = null,
            isEncrypted: Boolean? = false
    )

    fun getBannerAdManager(): AdContainerHost

    fun getAdSettings(): AdTimingProvider

    fun getInStreamAdManager(): AdLayoutController

    val adVideoHotRegionHelper: AdTouchHandler

    fun getAdInStreamVideoLayer(context: Context): AdVideoItemController

    fun createAdSideOverlayLayer(
            context: Context,
            controller: DependencyContainer
    ): AdVideoHost

    fun registerShowSplashResult(listener: AdToggleListener)

    fun unRegisterShowSplashResult(listener: AdToggleListener)

    fun isSplashShowing(): Boolean

    fun hasSplashAdNow(): Boolean

    fun getAdSplashFragment(): Fragment

    fun getAdDownloadListCardView(context: Context): AdRecyclable

    fun isEnableAppDownloadManager(): Boolean

    fun preSaveAdModelForDownloadManager(adModel: AdModel)

    fun showAdDislike(activity: Activity, anchorView: View, callback: DislikeInteractionCallback)

    fun showAdDislikeBottom(
            activity: Activity, callback: DislikeInteractionCallback
    )

    fun openUrlOrWeb(context: Context, adModel: AdModel, tag: String, refer: String, forceWeb: Boolean)

    fun openWebListener(
            context: Context,
            openUrl: String,
            webUrl: String,
            baseAd: Any,
            tag: String,
            refer: String
    )

    fun createAdImmersiveVideo(context: Context): View

    fun isMultiSplashAds(): Boolean

    /**
     * The observer is typed Observer<Boolean?> and so must cope with a null value. Removal takes
     * only the observer, not the owner it was added with.
     */
    fun addAdPersonalSwitchObserver(owner: LifecycleOwner, observer: Observer<Boolean?>)

    fun removeAdPersonalSwitchObserver(observer: Observer<Boolean?>)

    fun notifyPersonalizeAdSwitch(isEnable: Boolean)

    fun getAdFeedEventTag(): String

    /**
     * callback defaults to null, and createVideoEventLogger relies on this when it passes only
     * tag.
     */
    fun createAdLogEvent(
            tag: String,
            callback: VideoFeedCallback? = null,
    ): VideoFeedCallback.EmptyVideoFeedCallback

    /** The ad feed's video event logger, as createAdLogEvent(tag) gives it. */
    fun createVideoEventLogger(tag: String): VideoFeedCallback.EmptyVideoFeedCallback = createAdLogEvent(tag)

    /**
     * listId is nullable, so implementations must give an answer for a null channel id too.
     */
    fun isMuteForChannelIds(listId: String?): Boolean

    fun logMuteBtnClicked(adModel: AdModel, toMute: Boolean, isLandingVideo: Boolean)

    fun registerJsBridgeWithLifeCycle(context: Context, webView: WebView, lifecycle: Lifecycle)

    fun getAdUserAgent(): String

    /**
     * extras defaults to null, so a response can be reported with listId alone.
     */
    fun monitorPangolinBidAdResponse(listId: String, extras: JSONObject? = null)

    fun monitorPangolinBidAdEliminate(decodeSuccess: Boolean, listId: String)

    fun getAdDetailFragment(adFeedCell: AdFeedCell, scene: Int): AbsFragment

    /**
     * Defaults are isFromDetail false, refer "video", isMuted false and delay 0. Overrides cannot
     * restate defaults, so these values apply to every implementation whenever the arguments are
     * left out.
     */
    fun gotoVideoLandingPage(
            context: Context,
            videoInfo: VideoController?,
            cell: AdFeedCell?,
            view: SupVideoView?,
            isFromDetail: Boolean = false,
            refer: String = "video",
            isMuted: Boolean = false,
            delay: Long = 0
    ): Boolean

    fun handleAdVideoClickOpen(context: DockerContext?, cell: AdFeedCell, controller: DependencyContainer?, refer: String? = null)

    fun createFeedAdVideoLynxDocker(adFeedCell: AdFeedCell, lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>?

    fun createImmersiveAdVideoLynxDocker(adFeedCell: AdFeedCell, lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>?

    fun getPangolinLibraABVids(): IntArray

    /**
     * This overload takes a Long? id and the next takes a String. A literal null for pangolinRitId
     * can only match this one, since the String parameter is non-null.
     */
    fun getPangolinAdToken(isImmersiveChannel: Boolean, pangolinRitId: Long?, listId: String): String

    fun getPangolinAdToken(isImmersiveChannel: Boolean, pangolinRitId: String, listId: String): String

    fun startDemoActivity()

    fun getPangolinSDKInitData(): String

    fun getFeedCanUseMsdk(): Boolean

    fun createCommentAdLoader(extras: AdExtrasHolder.AdExtras): AdExtrasHolder?

    fun createDetailBannerAdLoader(meta: AdMetaHolder.AdMeta2): AdMetaHolder?

    fun initComponent()

    fun addSplashAdVisibilityChangeListener(listener: AdPreloadListener)

    fun removeSplashAdVisibilityChangeListener(listener: AdPreloadListener)

    fun registerSplashVisibleChangeListener(listener: AdSwitchListener)

    fun unRegisterSplashVisibleChangeListener(listener: AdSwitchListener)

    fun handleAdVideoLiveClick(
            context: DockerContext,
            adFeedCell: AdFeedCell,
            refer: String
    )

    fun getLiveTemplateUrl(isImmersiveChannel: Boolean, feedCell: LiveSaasFeedCell): String

    fun createFeedAdNoteLynxDocker(lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>?

    fun gameCpDownloadAction(context: Context, params: JSONObject, extra: JSONObject)

    fun gameCpDownloadSubscribe(
            context: Context,
            params: JSONObject,
            extra: JSONObject,
            listener: IAdDownloadListener
    )

    fun gameCpDownloadUnSubscribe(context: Context, params: JSONObject, extra: JSONObject)

    fun initPangleAdSDK(application: Application)

    fun getAdBrowserFragment(params: AdBrowserFragmentArgumentBean): Fragment

    fun onAdEventV3(event: String, params: JSONObject)

    fun interceptorEnterLiveGame(context: Context, adModel: AdModel): Boolean

    fun shouldShowTwoActivityClickEyeAnim(): Boolean

    fun tryShowTwoActivityClickEyeAnim(activity: Activity, container: ViewGroup)

    fun getCommentFeatureConfig(): IDockerDependency?

    fun isCommentEventFix(): Boolean

    fun loadToutiaoSplash(listener: ITouttiaoSplashListener)

    fun onAdEvent(adId: Long, logExtra: String,
                  tag: String, label: String,
                  refer: String, logExtraJson: JSONObject)

    /**
     * 更新短剧的模板URL
     */
    fun updateShortPlayLynxUrl(hostId: String)

    fun shouldShowLiveAdFooterPart(): Boolean

    fun setLastMiniAppLifecycle(miniAppLifecycle: String)

    fun isSupportDrawInDetail(absFeedCell: AbsFeedCell): Boolean

    fun detailPageBannerAdType(): Int

    fun createDetailBannerAdViewHolder(parent: View, isLoginUser: Boolean): AdHideable

    fun isSplashAdShowing(): Boolean

    fun adVideoHasPlayed(adDataHashCode: Int, adInfo: AdInfo?): Boolean

    /**
     * quickRedirect starts null and is the hook passed to both helpers' PatchProxy.proxy calls.
     * The DOCKER_ values are compile-time string constants.
     */
    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
        const val DOCKER_QIAN_CHUAN_AD = "qian_chuan_ad"
        const val DOCKER_LYNX_AD = "lynx_ad"
        const val DOCKER_IN_STREAM_AD = "in_stream_ad"
        const val DOCKER_PANGLE_AD = "pangle_ad"
        const val DOCKER_COMMENT_AD = "comment_ad"
        const val DOCKER_FEED_AD = "feed_ad"

        /**
         * When show is true the skip extra is set to true; otherwise it is removed. A null intent
         * makes both branches do nothing. show goes to the proxy as a Byte, 1 or 0.
         */
        fun handleLaunchIntent(intent: Intent?, show: Boolean) {
            if (!PatchProxy.proxy(arrayOf<Any?>(intent, if (show) 1.toByte() else 0.toByte()), this, quickRedirect, false, 23215).isSupported) {
                if (show) {
                    intent?.putExtra("bundle_ad_skip_splash_ad", true)
                } else {
                    intent?.removeExtra("bundle_ad_skip_splash_ad")
                }
            }
        }

        /**
         * Returns true in three cases, checked in order. First, the one-shot skip extra is set.
         * Second, on a feed page, the intent data is an app-scheme URI with source=push. Third, on
         * a feed page, an intent with a non-blank action carries such a URI in open_url. With
         * isFeedPage at its default of false, only the first case can apply.
         */
        fun shouldSkipSplash(activity: Activity?, isFeedPage: Boolean = false): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(activity, if (isFeedPage) 1.toByte() else 0.toByte()), this, quickRedirect, false, 23214)
            // A handled proxy call returns its result cast to Boolean and skips every check below.
            if (result.isSupported) {
                return result.result as Boolean
            } else if (activity != null && activity.getIntent() != null) {
                if (activity.getIntent().getBooleanExtra("bundle_ad_skip_splash_ad", false)) {
                    // The extra is removed before returning, so the skip is used up. A second call
                    // on the same intent no longer takes this branch unless
                    // handleLaunchIntent(intent, true) runs again.
                    activity.getIntent()?.removeExtra("bundle_ad_skip_splash_ad")
                    return true
                }
            }

            // Reached when the skip extra is absent or false, or when the activity or its intent
            // is null.
            if (isFeedPage) {
                var uri: Uri? = null
                val data = activity?.intent?.data
                var value: String?

                // A push launch carries the app scheme with source=push, either as data or as "open_url"
                if (data != null && data.scheme == AppConfig.getAppScheme() && data.getQueryParameter("source") == "push") {
                    return true
                } else {
                    if (activity != null) {
                        var intent: Intent? = activity.intent
                        value = intent?.action
                        // An intent whose action is null or blank is dropped, so its open_url is
                        // never read. For example, action "android.intent.action.VIEW" passes,
                        // while "" or "  " leads to false below.
                        if (value == null || value.isBlank()) {
                            intent = null
                        }

                        if (intent != null) {
                            value = intent.getStringExtra("open_url")
                            if (value != null) {
                                uri = Uri.parse(value)
                            }
                            // For example, an open_url whose scheme equals
                            // AppConfig.getAppScheme() and whose query has source=push returns
                            // true. The same link with source=share, or with another scheme, falls
                            // through to false.
                            if (uri != null && uri.scheme == AppConfig.getAppScheme() && uri.getQueryParameter("source") == "push") {
                                return true
                            }
                        }
                    }

                    // Reached on a feed page when there is no push data, the activity is null, the
                    // intent was dropped, or open_url is missing or not a push link.
                    return false
                }
            } else {
                return false
            }
        }
    }
}
