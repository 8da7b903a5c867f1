/*
 * Serves as the single object behind IAdService. It starts the ad SDKs and registers the feed,
 * comment, in-stream, pangle and qian_chuan dockers, then passes the rest of its calls on to
 * helper objects such as PangolinAdUtil, AdSettings, AdJumpHelper, AdCellHelper and
 * MultiSplashAdManager. Each method first calls PatchProxy.proxy with its own id; if the result
 * reports isSupported, the method returns that result instead of running its body. Start-up has
 * two steps: init, which starts the pangle SDK now or after privacy consent, and initComponent,
 * which starts the other SDKs and dockers. ensureInit runs whichever step has not finished, and a
 * lazily built SplashVisibleObserver holds the splash visibility that onSplashShow and
 * onSplashDismiss set.
 */
package com.evsaria.android.superb.m_ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bykv.vk.openvk.TTCustomController
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.mediation.init.MediationConfig
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.io.IOUtils
import com.bytedance.crash.Npth
import com.bytedance.gamecenter.bridge.H5AppDownloadModule
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.js.b_2
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.excitingvideo.model.BaseAd
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.bean.AdBrowserFragmentArgumentBean
import com.evsaria.android.superb.i_ad.interfaces.AdDownloadInfo
import com.evsaria.android.superb.i_ad.interfaces.IAdDownloadListener
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService
import com.evsaria.android.superb.i_ad.interfaces.ITouttiaoSplashListener
import com.evsaria.android.superb.i_ad.interfaces.AdPreloadListener
import com.evsaria.android.superb.i_ad.interfaces.AdSwitchListener
import com.evsaria.android.superb.i_ad.interfaces.AdDataProvider
import com.evsaria.android.superb.i_ad.interfaces.AdExtrasHolder
import com.evsaria.android.superb.i_ad.interfaces.AdMetaHolder
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener
import com.evsaria.android.superb.i_ad.interfaces.AdRecyclable
import com.evsaria.android.superb.i_ad.interfaces.AdTimingProvider
import com.evsaria.android.superb.i_ad.interfaces.AdTouchHandler
import com.evsaria.android.superb.i_ad.interfaces.AdVideoHost
import com.evsaria.android.superb.i_ad.interfaces.AdHideable
import com.evsaria.android.superb.m_ad.ad_personal.AdPersonalInfo
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.AdDetailItemDocker
import com.evsaria.android.superb.m_ad.docker.AdImmersiveVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLiveImmersiveVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLiveVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLynxImmersiveNormalVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLynxImmersiveVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLynxNoteDocker
import com.evsaria.android.superb.m_ad.docker.AdLynxQianChuanVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdLynxVideoDocker
import com.evsaria.android.superb.m_ad.docker.AdNoteDocker
import com.evsaria.android.superb.m_ad.docker.AdSimpleCommentDocker
import com.evsaria.android.superb.m_ad.docker.AdVideoDocker
import com.evsaria.android.superb.m_ad.docker.CommentAdDocker
import com.evsaria.android.superb.m_ad.docker.CommentLiveAdDocker
import com.evsaria.android.superb.m_ad.docker.DetailBannerAdViewHolder
import com.evsaria.android.superb.m_ad.docker.InStreamAdDocker
import com.evsaria.android.superb.m_ad.docker.PangolinCommentAdDocker
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.docker.adcell.AdCommentDataProvider
import com.evsaria.android.superb.m_ad.docker.provider.AdDetailBannerDataProvider
import com.evsaria.android.superb.m_ad.docker.adcell.AdSimpleCommentDataProvider
import com.evsaria.android.superb.m_ad.docker.adcell.InStreamAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdShakeVideoViewHolder
import com.evsaria.android.superb.m_ad.initializer.AdSdkInitializer
import com.evsaria.android.superb.m_ad.initializer.SplashAdInitializer
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.multi_splash_ads.SplashAdAnimator
import com.evsaria.android.superb.m_ad.multi_splash_ads.AdInsideSplashUtil
import com.evsaria.android.superb.m_ad.multi_splash_ads.MultiSplashAdManager
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdImmersiveLiveDocker
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdImmersiveVideoDocker
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdLiveDocker
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdNoteDocker
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdSelfVideoDocker
import com.evsaria.android.superb.m_ad.pangolin.docker.PangolinAdVideoDocker
import com.evsaria.android.superb.m_ad.rifle.RifleInitializer
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHandler
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.InStreamAdManager
import com.evsaria.android.superb.m_ad.util.AdModelCache
import com.evsaria.android.superb.m_ad.util.AdModelConverter
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdVideoHotRegionHelper
import com.evsaria.android.superb.m_ad.util.CommentAdLoader
import com.evsaria.android.superb.m_ad.util.DislikeDialogHelper
import com.evsaria.android.superb.m_ad.util.ActivityLifecycleTracker
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.util.ShareBannerController
import com.evsaria.android.superb.m_ad.util.SplashAdLoader
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.superb.m_ad.util.UserAgentHelper
import com.evsaria.android.superb.m_ad.util.AdModelPreparer
import com.evsaria.android.superb.m_ad.view.AdBrowserFragment
import com.evsaria.android.superb.m_ad.view.AdDetailFragment
import com.evsaria.android.superb.m_ad.view.SplashAdActivity
import com.evsaria.android.superb.m_ad.wc_miniapp.WcMiniAppLauncher
import com.evsaria.android.superb.m_ad.widget.AdDownloadListCardView
import com.evsaria.android.superb.m_ad.widget.videolayer.AdInStreamVideoLayer
import com.evsaria.android.superb.m_ad.widget.videolayer.AdFeedTopBottomOverlayLayer
import com.evsaria.android.superb.m_gromore.GroMoreService
import com.evsaria.android.supvideoview.controller.VideoController
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.DockerFactory
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_teenager.ITeenagerService
import com.evsaria.superb.video.videoview.CommonVideoView
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * As a Kotlin object this has exactly one instance per process. All state below (the init flags,
 * the lazies and pangolinInitSuccess) is therefore shared by every caller.
 */
object AdService : IAdService {
    /**
     * Resolves to the simple class name, AdService. The init warnings and the SDK error log use it
     * as their tag.
     */
    internal val TAG = AdService::class.java.simpleName

    /**
     * With LazyThreadSafetyMode.NONE the first read is not synchronized, and whatever it resolves
     * to stays fixed. If nothing has set initApplication by then, the value falls back to
     * ContextSupplier's context cast to Application and stays that way even if init assigns
     * initApplication later.
     */
    private val applicationLazy = lazy(LazyThreadSafetyMode.NONE) { initApplication ?: ContextSupplier.applicationContext as Application }
    /**
     * init assigns this before its first read of application, so a normal start resolves
     * applicationLazy to the Application handed to init.
     */
    internal var initApplication: Application? = null
    /**
     * Uses the default synchronized lazy, so concurrent first calls to getSplashVisibleObserver
     * still build only one SplashVisibleObserver.
     */
    private val splashVisibleObserverLazy = lazy { SplashVisibleObserver() }
    /**
     * Built only on the first read of wcMiniAppDeepLinkManager; nothing in this object touches it
     * otherwise.
     */
    private val wcMiniAppDeepLinkManagerLazy = lazy { WcMiniAppLauncher() }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getInst(): AdService = this

    private fun getSplashVisibleObserver(): SplashVisibleObserver {
        // Every method below uses the same check: when the proxied result isSupported, its value
        // is cast to the method's return type and returned, and the normal body (here the lazy
        // observer) never runs.
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23356)
        if (result.isSupported) {
            return result.result as SplashVisibleObserver
        }

        // isSplashShowing and the splash listener methods all reach the observer through this
        // getter, so they share one instance.
        return splashVisibleObserverLazy.value
    }

    /**
     * The same "feed_ad" string is the docker key in initDocker and the event tag that
     * handleAdVideoClickOpen and logMuteBtnClicked send.
     */
    override fun getAdFeedEventTag(): String = "feed_ad"

    val application: Application get() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23311)
        if (result.isSupported) {
            return result.result as Application
        }

        // Reading this for the first time fixes which Application the whole object uses; see
        // applicationLazy.
        return applicationLazy.value
    }

    val wcMiniAppDeepLinkManager: WcMiniAppLauncher get() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23326)
        if (result.isSupported) {
            return result.result as WcMiniAppLauncher
        }

        return wcMiniAppDeepLinkManagerLazy.value
    }

    /**
     * preSaveAdModelForDownloadManager calls this so the cache is ready even when the launcher
     * tasks have not run yet. Both flags are read without the lock, but init and initComponent are
     * synchronized and check their flag again, so two racing callers still run each step once.
     */
    internal fun ensureInit() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23300).isSupported) {
            return
        }

        if (!inited) {
            Logger.w(TAG, "AdService.ensureInit: launcher task too slow, init now")
            // Reading application here performs the lazy first read. If init has never run, the
            // Application therefore comes from ContextSupplier.
            init(application)
        }

        if (!componentInited) {
            Logger.w(TAG, "AdService.ensureInit: launcher task too slow, init component now")
            initComponent()
        }
    }

    /**
     * Volatile, so the unlocked read in ensureInit sees the true value written inside the
     * synchronized init.
     */
    @Volatile
    private var inited = false

    @Synchronized
    override fun init(initApplication: Application) {
        if (PatchProxy.proxy(arrayOf<Any?>(initApplication), this, changeQuickRedirect, false, 23351).isSupported) {
            return
        }

        // A second call returns here. The SDK start, the lifecycle registration and the listeners
        // are not repeated.
        if (inited) {
            return
        }

        // Without a pending privacy dialog the pangle SDK starts at once. Otherwise a listener
        // starts it when the user confirms, which can be well after inited has become true.
        if (!PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            initPangleAdSDK(initApplication)
        } else {
            PrivacyDialogHelper.addPrivacyConfirmListener(
                    object : PrivacyDialogHelper.PrivacyConfirmListener {

                        override fun privacyConfirmed() {
                            initPangleAdSDK(initApplication)
                        }
                    }
            )
        }

        // Must be stored before application is called on the next line, so a first read here
        // resolves to the Application passed in.
        this.initApplication = initApplication
        // Only the registrations below need the Application; the SDK branch above uses the
        // parameter directly.
        ActivityLifecycleTracker.registerLifecycleCallbacks(application)
        AdJumpHandler.registerInterceptor()
        AdPersonalInfo.registerListener()
        // Set last, so if any registration above throws, inited stays false and a later ensureInit
        // tries init again.
        inited = true
    }

    /**
     * Volatile for the same reason as inited: ensureInit reads it outside the lock.
     */
    @Volatile
    private var componentInited = false

    @Synchronized
    override fun initComponent() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23375).isSupported) {
            return
        }

        if (componentInited) {
            return
        }

        // Any Exception from these initializers ends the block early. The remaining initializers
        // are skipped, but initDocker and the flag below still run, so a failed start is not
        // retried.
        try {
            AdSdkInitializer.init(application)
            RifleInitializer.initialize()
            SplashAdInitializer.init(application)
            AdModelCache.init()
            // Either service may be missing from ServiceManager; the safe calls then skip it
            // without error.
            val excitingService = ServiceManager.getService(IExcitingService::class.java)
            excitingService?.init()
            // The short-play mid-roll ads' cache preload (nothing else calls its init).
            ServiceManager.getService(IShortPlayAdService::class.java)?.init(application)
        } catch (e: Exception) {
            Logger.e(TAG, "AD SDK init error", e)
            // The toast appears only when ChannelUtil reports a debug-enabled channel. Release
            // channels get only the log and the ExceptionMonitor report.
            if (ChannelUtil.isDebugEnable(application)) {
                ToastManager.showSystemToast(application, "!!! AD SDK init error: $e", 10000)
            }

            ExceptionMonitor.ensureNotReachHere(e)
        }

        // Runs whether or not the SDK block threw, so the docker factories are always filled once
        // initComponent has run.
        initDocker()
        componentInited = true
    }

    override fun getAdUserAgent(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23324)
        if (result.isSupported) {
            return result.result as String
        }

        // Gives an empty string instead of null when UserAgentHelper has no user agent.
        return UserAgentHelper.loadUserAgent() ?: ""
    }

    /**
     * The steps run in this order: tag crash reports with the plugin version, check that starting
     * is allowed and on the main thread, skip if the SDK is already up, report the attempt, build
     * the config, call init then start, and report how long the call took.
     */
    @MainThread
    override fun initPangleAdSDK(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any?>(application), this, changeQuickRedirect, false, 23365).isSupported) {
            return
        }

        // Empty when the SDK manager is null or has no version, and then no crash tag is added.
        var pluginVersion = TTVfSdk.getVfManager()?.pluginVersion ?: ""
        if (pluginVersion.isNotEmpty()) {
            Npth.addTag("csj_plugin_version", pluginVersion)
        }

        // The check fails when PangolinAdUtil forbids the SDK or when this runs off the main
        // looper. Both cases report a false init and start nothing.
        if (!checkPangolinShouldInit()) {
            PangolinAdUtil.reportSdkInit(false)
            return
        }

        // Guards against a second start, for example when the privacy listener fires after an
        // earlier start. This path returns without reporting.
        if (TTVfSdk.isInitSuccess()) {
            return
        }

        PangolinAdUtil.reportSdkInit(true)
        PangolinAdUtil.markInitStart()
        // Taken before the config is built, so the callback and the init_func report measure from
        // the same moment. If it reads 1000 here and 1180 after start returns, init_func reports
        // 180.
        val startTime = SystemClock.elapsedRealtime()
        val pangleInitCallback = PangleInitCallback(startTime)
        val sdkInitData = PangolinAdUtil.getPangolinSdkInitData()
        // setAgeGroup is 1 in teenager mode and 0 otherwise. useMediation falls back to true when
        // GroMoreService has no dependency, so mediation is on unless a dependency turns it off.
        val configBuilder = TTVfConfig.Builder()
                .appId("PANGLE_APP_ID")
                .appName(AppConfig.getAppName())
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(getCustomController())
                .data(sdkInitData)
                .setAgeGroup(if (isTeenager()) 1 else 0)
                .useMediation(GroMoreService.getDepend()?.isEnabled()
                        ?: true)
        // The local config is null when the asset cannot be read or parsed. The publisher DID is
        // an empty string when AppLogService or its deviceId is missing.
        val mediationConfig = MediationConfig.Builder()
                .setCustomLocalConfig(getGMLocalConfig(application))
                .setOpenAdnTest(false)
                .setPublisherDid(AppLogService.get()?.deviceId ?: "")
                .build()
        // The mediation config has to be attached to the builder before build(), and init must
        // come before start, which receives the callback built with startTime.
        TTVfSdk.init(application, configBuilder.setMediationConfig(mediationConfig).build())
        TTVfSdk.start(pangleInitCallback)
        PangolinAdUtil.reportSdkInitDetail("init_func", SystemClock.elapsedRealtime() - startTime)
    }

    private fun checkPangolinShouldInit(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23329)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (!PangolinAdUtil.isPangolinAllowed()) {
            return false
        }

        // Compares the main looper with the calling thread's looper; a thread without a looper
        // gets null and fails the check.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * Starts false. As an AtomicBoolean it can be read and set from any thread without taking this
     * object's lock.
     */
    val pangolinInitSuccess = AtomicBoolean(false)

    /**
     * 读取打包在 assets 中的聚合本地配置，读取失败时返回 null
     */
    private fun getGMLocalConfig(context: Context): JSONObject? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23360)
        if (result.isSupported) {
            return result.result as JSONObject?
        }

        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null

        try {
            val stringBuilder = StringBuilder()
            // Opens the named asset from the context's AssetManager. A missing asset throws here
            // and ends in the catch below.
            inputStream = context.assets.open("site_config_5450872.json")
            var line: String?
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            do {
                // readLine strips line breaks and the parts are joined without separators. JSON
                // permits newlines only as whitespace between tokens, so the joined text parses
                // the same way.
                line = bufferedReader.readLine()
                if (line == null) {
                    break
                }
                stringBuilder.append(line)

            } while (true)

            // A malformed document makes JSONObject throw, and the catch turns that into null as
            // well.
            return JSONObject(stringBuilder.toString())
        } catch (e: Exception) {
            return null
        } finally {
            // The finally closes both readers on every exit, including the return of the parsed
            // object.
            IOUtils.close(inputStream)
            IOUtils.close(bufferedReader)
        }
    }

    private fun isTeenager(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23335)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // With no teenager service registered, teenager mode counts as off and the age group
        // passed to the SDK is 0.
        val teenagerService = ServiceManager.getService(ITeenagerService::class.java)
        return teenagerService?.isInTeenagerMode() ?: false
    }

    private fun getCustomController(): TTCustomController {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23378)
        if (result.isSupported) {
            return result.result as TTCustomController
        }

        // Builds a new controller on every call. initPangleAdSDK and notifyPersonalizeAdSwitch
        // each get their own instance rather than a shared one.
        return PangleCustomController()
    }

    private fun delayInitAdDownloadConfig() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23321).isSupported) {
            return
        }

        // Constructs DelayedAdDownloadConfigInit 500 ms later through AppUtils.postDelayed rather
        // than in the caller's frame.
        AppUtils.postDelayed(500) { DelayedAdDownloadConfigInit() }
    }

    private fun initEC() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23312).isSupported) {
            return
        }

        // Registers a new LiveAdConfig with the manager that TTVfSdk.getVfManager returns.
        TTVfSdk.getVfManager().register(LiveAdConfig())
    }

    /**
     * Private and called only from initComponent, whose componentInited flag ensures each
     * registration happens once per process. Each key gets its view dockers from DockerFactory and
     * its data providers from DockerDataFactory under the same string.
     */
    private fun initDocker() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23385).isSupported) {
            return
        }

        // "feed_ad" has three dockers and FeedAdDataProvider. Feed cells looked up under
        // getAdFeedEventTag use these.
        DockerFactory.Provider.get("feed_ad").apply {
            registerDocker(AdNoteDocker())
            registerDocker(AdVideoDocker())
            registerDocker(AdImmersiveVideoDocker())
        }
        DockerDataFactory.Provider.get("feed_ad").apply {
            registerProvider(FeedAdDataProvider())
        }
        // "comment_ad" registers five dockers against three data providers, so more than one
        // docker reads data from the same provider set.
        DockerFactory.Provider.get("comment_ad").apply {
            registerDocker(CommentAdDocker())
            registerDocker(PangolinCommentAdDocker())
            registerDocker(AdDetailItemDocker())
            registerDocker(AdSimpleCommentDocker())
            registerDocker(CommentLiveAdDocker())
        }
        DockerDataFactory.Provider.get("comment_ad").apply {
            registerProvider(AdCommentDataProvider())
            registerProvider(AdDetailBannerDataProvider())
            registerProvider(AdSimpleCommentDataProvider())
        }

        DockerFactory.Provider.get("in_stream_ad").apply {
            registerDocker(InStreamAdDocker())
        }
        DockerDataFactory.Provider.get("in_stream_ad").apply {
            registerProvider(InStreamAdDataProvider())
        }

        // "pangle_ad" has six dockers, all backed by the single PangolinAdData provider.
        DockerFactory.Provider.get("pangle_ad").apply {
            registerDocker(PangolinAdNoteDocker())
            registerDocker(PangolinAdVideoDocker())
            registerDocker(PangolinAdImmersiveVideoDocker())
            registerDocker(PangolinAdLiveDocker())
            registerDocker(PangolinAdImmersiveLiveDocker())
            registerDocker(PangolinAdSelfVideoDocker())
        }
        DockerDataFactory.Provider.get("pangle_ad").apply {
            registerProvider(PangolinAdData())
        }

        /**
         * 注册千川广告数据处理类
         */
        DockerDataFactory.Provider.get("qian_chuan_ad")
                .registerProvider(AdLiveDataProvider())
        /**
         * 注册千川广告 Docker
         */
        DockerFactory.Provider.get("qian_chuan_ad")
                .apply {
                    // For "qian_chuan_ad" the data provider is registered before these two live
                    // dockers.
                    registerDocker(AdLiveVideoDocker())
                    registerDocker(AdLiveImmersiveVideoDocker())
                }
        DockerFactory.Provider.get("lynx_ad")
    }

    /**
     * Returns the AdSettings object itself and skips the proxy check.
     */
    override fun getAdSettings(): AdTimingProvider {
        return AdSettings
    }

    /**
     * Starts SplashAdActivity from the given context and logs the start through AppLogDebugUtil
     * first.
     */
    internal fun startAdSplashActivity(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23353).isSupported) {
            return
        }
        AppLogDebugUtil.log("SPLASH_AD_ACTIVITY", "startAdSplashActivity")
        val intent = Intent(context, SplashAdActivity::class.java).apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the Application. An Activity context starts it in its own task
            // without the flag.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }

    override fun getAdSplashFragment(): Fragment {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23354)
        if (result.isSupported) {
            return result.result as Fragment
        }

        // Returns an empty Fragment when MultiSplashAdManager has no splash fragment, so callers
        // always receive a non-null Fragment.
        return MultiSplashAdManager.getSplashFragment() ?: Fragment()
    }

    override fun hasSplashAdNow(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23327)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Reads AdInsideSplashUtil. Note that the three splash checks here have different sources:
        // this one, SplashAdInitializer for isSplashAdShowing, and the observer for
        // isSplashShowing.
        return AdInsideSplashUtil.hasSplashAd()
    }

    override fun isSplashAdShowing(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23361)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Comes from SplashAdInitializer, not from the SplashVisibleObserver that onSplashShow and
        // onSplashDismiss update.
        return SplashAdInitializer.isAdShowing()
    }

    override fun addSplashAdVisibilityChangeListener(listener: AdPreloadListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23325).isSupported) {
            return
        }

        // Listeners are kept by SplashAdInitializer. To remove one, pass the same object to
        // removeSplashAdVisibilityChangeListener.
        SplashAdInitializer.addListener(listener)
    }

    override fun removeSplashAdVisibilityChangeListener(listener: AdPreloadListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23369).isSupported) {
            return
        }

        SplashAdInitializer.removeListener(listener)
    }

    override fun createCommentAdLoader(commentDataHandler: AdExtrasHolder.AdExtras): AdExtrasHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(commentDataHandler), this, changeQuickRedirect, false, 23314)
        if (result.isSupported) {
            return result.result as AdExtrasHolder
        }

        // Each call returns a new CommentAdLoader bound to the given extras, so loaders are never
        // shared between callers.
        return CommentAdLoader(commentDataHandler)
    }

    override fun createDetailBannerAdLoader(detailBannerDataHandler: AdMetaHolder.AdMeta2): AdMetaHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(detailBannerDataHandler), this, changeQuickRedirect, false, 23322)
        if (result.isSupported) {
            return result.result as AdMetaHolder
        }

        // A new AdModelPreparer wraps the given banner handler on each call.
        return AdModelPreparer(detailBannerDataHandler)
    }

    override fun registerJsBridgeWithLifeCycle(context: Context, webView: WebView, lifecycle: Lifecycle) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, webView, lifecycle), this, changeQuickRedirect, false, 23367).isSupported) {
            return
        }

        b_2.a(H5AppDownloadModule(context, webView, lifecycle), lifecycle)
    }

    override fun getCommentFeatureConfig(): IDockerDependency {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23345)
        if (result.isSupported) {
            return result.result as IDockerDependency
        }

        // Returns a fresh AdCommentCallback each time instead of a cached dependency.
        return AdCommentCallback()
    }

    override fun openUrlOrWeb(context: Context, adModel: AdModel, tag: String, refer: String, forceWeb: Boolean) {
        // Boolean arguments go into the proxy array as the byte 1 or 0. The same packing is used
        // for every Boolean parameter in this object.
        if (PatchProxy.proxy(arrayOf<Any?>(context, adModel, tag, refer, (if (forceWeb) 1 else 0).toByte()), this, changeQuickRedirect, false, 23382).isSupported) {
            return
        }

        AdJumpHelper.jumpToAd(context, adModel, tag, refer, forceWeb)
    }

    override fun getBannerAdManager(): ShareBannerController {
        // Returns the ShareBannerController object directly, with no proxy check.
        return ShareBannerController
    }

    override fun getTopViewManager(): AdDataProvider {
        // The top-view manager here is the SplashAdManager2 object, returned without a proxy
        // check.
        return SplashAdManager2
    }

    override fun getAdDetailFragment(adFeedCell: AdFeedCell, scene: Int): AbsFragment {
        val result = PatchProxy.proxy(arrayOf<Any?>(adFeedCell, scene), this, changeQuickRedirect, false, 23323)
        if (result.isSupported) {
            return result.result as AbsFragment
        }

        return AdDetailFragment().apply {
            // The fragment reads its jump settings from arguments built from the cell and scene,
            // so it must be created through this method or given the same arguments.
            arguments = AdDetailFragment.createArguments(JumpConfig.fromFeedCell(adFeedCell, scene))
        }
    }

    override fun isSupportDrawInDetail(absFeedCell: AbsFeedCell): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(absFeedCell), this, changeQuickRedirect, false, 23328)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Non-ad cells give false at once. For an AdFeedCell, a missing adInfo, adModel or
        // actionCtrl makes its flag false through the elvis default.
        var isAdFeedCell = absFeedCell is AdFeedCell
        var isCanInteract = isAdFeedCell && (absFeedCell as AdFeedCell).adInfo?.adModel?.canInteract ?: false
        var isShowInnerAd = isAdFeedCell && (absFeedCell as AdFeedCell).adInfo?.actionCtrl?.isShowInnerAd ?: false
        var isLiveAd = AdCellHelper.isLiveAd(absFeedCell)
        // Example: canInteract true, the fallback setting off, isShowInnerAd true and not a live
        // ad gives true. The same cell as a live ad gives false.
        return (isCanInteract && (AdSettings.isOpenAppInterceptFallbackH5() || isShowInnerAd) && !isLiveAd)
    }

    override fun isCommentEventFix(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23374)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The answer comes straight from the AdSettings switch.
        return AdSettings.isCommentButtonEventFix()
    }

    override fun setLastMiniAppLifecycle(miniAppLifecycle: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(miniAppLifecycle), this, changeQuickRedirect, false, 23341).isSupported) {
            return
        }

        // The lifecycle string is handed on as-is to ActivityLifecycleTracker.
        ActivityLifecycleTracker.onMiniAppLifecycle(miniAppLifecycle)
    }

    override fun getInStreamAdManager(): InStreamAdManager {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23368)
        if (result.isSupported) {
            return result.result as InStreamAdManager
        }

        // Every call creates a new InStreamAdManager, so state held by one manager is not visible
        // through another.
        return InStreamAdManager()
    }

    override fun getAdInStreamVideoLayer(context: Context): AdInStreamVideoLayer {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23344)
        if (result.isSupported) {
            return result.result as AdInStreamVideoLayer
        }

        // A new video layer is created for the given context on every call.
        return AdInStreamVideoLayer(context)
    }

    override fun getAdDownloadListCardView(context: Context): AdRecyclable {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23358)
        if (result.isSupported) {
            return result.result as AdRecyclable
        }

        // Returns a new AdDownloadListCardView typed as AdRecyclable.
        return AdDownloadListCardView(context)
    }

    override fun preSaveAdModelForDownloadManager(adModel: AdModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(adModel), this, changeQuickRedirect, false, 23340).isSupported) {
            return
        }

        // AdModelCache.init runs inside initComponent, so ensureInit makes sure the cache is set
        // up before the save.
        ensureInit()
        AdModelCache.save(adModel)
    }

    override fun isEnableAppDownloadManager(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23342)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Comes from the AdSettings switch for the download manager.
        return AdSettings.isAppDownloadManagerEnabled()
    }

    override fun getPangolinAdToken(isImmersiveChannel: Boolean, pangolinRitId: Long?, listId: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (isImmersiveChannel) 1 else 0).toByte(), pangolinRitId, listId), this, changeQuickRedirect, false, 23352)
        if (result.isSupported) {
            return result.result as String
        }

        // The Long overload, whose rit id may be null, goes to getBiddingTokenByLong.
        return PangolinAdUtil.getBiddingTokenByLong(isImmersiveChannel, pangolinRitId, listId)
    }

    override fun getPangolinAdToken(isImmersiveChannel: Boolean, pangolinRitId: String, listId: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (isImmersiveChannel) 1 else 0).toByte(), pangolinRitId, listId), this, changeQuickRedirect, false, 23362)
        if (result.isSupported) {
            return result.result as String
        }

        // The String overload goes to getBiddingToken2. The two overloads use different helper
        // paths.
        return PangolinAdUtil.getBiddingToken2(isImmersiveChannel, pangolinRitId, listId)
    }

    override fun decryptData(listId: String, data: String, callback: AdEventListener, ext: String?, adModel: AdModel?, isLive: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listId, data, callback, ext, adModel, isLive), this, changeQuickRedirect, false, 23315).isSupported) {
            return
        }

        // loadAd takes its arguments in a different order: ext and adModel come before the
        // callback.
        PangolinAdUtil.loadAd(listId, data, ext, adModel, callback, isLive)
    }

    override fun addAdPersonalSwitchObserver(owner: LifecycleOwner, observer: Observer<Boolean?>) {
        if (PatchProxy.proxy(arrayOf<Any?>(owner, observer), this, changeQuickRedirect, false, 23346).isSupported) {
            return
        }

        // The observer and its owner go to AdPersonalInfo, which holds the subscription.
        AdPersonalInfo.addObserver(owner, observer)
    }

    override fun removeAdPersonalSwitchObserver(observer: Observer<Boolean?>) {
        if (PatchProxy.proxy(arrayOf<Any?>(observer), this, changeQuickRedirect, false, 23377).isSupported) {
            return
        }

        // Pass the same Observer instance that was added with addAdPersonalSwitchObserver.
        AdPersonalInfo.removeObserver(observer)
    }

    override fun notifyPersonalizeAdSwitch(isEnable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isEnable) 1 else 0).toByte()), this, changeQuickRedirect, false, 23359).isSupported) {
            return
        }

        // Observers hear the new state first. Only turning the switch off also calls disable;
        // turning it on calls no matching method here.
        AdPersonalInfo.dispatchStateChanged(isEnable)
        if (!isEnable) {
            AdPersonalInfo.disable()
        }
        // Runs for both states, with a newly built controller, and calls getMediationManager
        // directly.
        TTVfSdk.getMediationManager().updatePrivacyConfig(getCustomController())
    }

    override fun isMultiSplashAds(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23301)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // MultiSplashAdManager decides whether multiple splash ads are in use.
        return MultiSplashAdManager.isMultiSplashAds()
    }

    override fun registerShowSplashResult(showResultListener: AdToggleListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(showResultListener), this, changeQuickRedirect, false, 23336).isSupported) {
            return
        }

        // Result listeners are held by MultiSplashAdManager until unRegisterShowSplashResult
        // removes the same object.
        MultiSplashAdManager.registerShowResultListener(showResultListener)
    }

    override fun unRegisterShowSplashResult(showResultListener: AdToggleListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(showResultListener), this, changeQuickRedirect, false, 23370).isSupported) {
            return
        }

        MultiSplashAdManager.unregisterShowResultListener(showResultListener)
    }

    override fun monitorPangolinBidAdResponse(listId: String, extras: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listId, extras), this, changeQuickRedirect, false, 23303).isSupported) {
            return
        }

        // Hands the raw bid response extras, which may be null, to PangolinAdUtil with the list
        // id.
        PangolinAdUtil.reportRawResponse(listId, extras)
    }

    override fun monitorPangolinBidAdEliminate(decodeSuccess: Boolean, listId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (decodeSuccess) 1 else 0).toByte(), listId), this, changeQuickRedirect, false, 23386).isSupported) {
            return
        }

        // Reports the decode outcome and list id through PangolinAdUtil.reportDeduplicate.
        PangolinAdUtil.reportDeduplicate(decodeSuccess, listId)
    }

    override fun shouldShowTwoActivityClickEyeAnim(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23355)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The answer comes from consumePending on the SplashAdAnimator singleton, so it depends on
        // that animator's state when called.
        return SplashAdAnimator.getInstance().consumePending()
    }

    override fun tryShowTwoActivityClickEyeAnim(activity: Activity, container: ViewGroup) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, container), this, changeQuickRedirect, false, 23371).isSupported) {
            return
        }

        // If the decor view is not a ViewGroup, the safe cast passes null to show.
        SplashAdAnimator.getInstance().show(activity.window.decorView as? ViewGroup, container)
    }

    override fun getFeedCanUseMsdk(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23348)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The setting defaults to 1, so an absent value gives true; a stored 0, or any value other
        // than 1, gives false.
        return SettingService.getInstance().getValue("bds_feed_ad_load_can_use_msdk", 1, "bds_ad_settings") == 1
    }

    override fun loadToutiaoSplash(listener: ITouttiaoSplashListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23347).isSupported) {
            return
        }

        // SplashAdLoader loads the splash and reports through the given listener.
        SplashAdLoader.loadSplashAd(listener)
    }

    override fun showAdDislike(activity: Activity, anchorView: View, callback: DislikeInteractionCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, anchorView, callback), this, changeQuickRedirect, false, 23364).isSupported) {
            return
        }

        // Shows the dislike dialog anchored to anchorView.
        DislikeDialogHelper.showDislikeAt(activity, anchorView, callback)
    }

    override fun showAdDislikeBottom(activity: Activity, callback: DislikeInteractionCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, callback), this, changeQuickRedirect, false, 23330).isSupported) {
            return
        }

        // Same callback type as showAdDislike, but no anchor; the dialog is placed by
        // DislikeDialogHelper.showDislike.
        DislikeDialogHelper.showDislike(activity, callback)
    }

    override fun getPangolinSDKInitData(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23383)
        if (result.isSupported) {
            return result.result as String
        }

        // Gives the same string that initPangleAdSDK passes as the config data.
        return PangolinAdUtil.getPangolinSdkInitData()
    }

    override fun getPangolinLibraABVids(): IntArray {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23334)
        if (result.isSupported) {
            return result.result as IntArray
        }

        // The AB vids come from PangolinAdUtil.getAbVids.
        return PangolinAdUtil.getAbVids()
    }

    override fun createFeedAdVideoLynxDocker(adFeedCell: AdFeedCell, lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(adFeedCell, lynxTemplateUrl), this, changeQuickRedirect, false, 23349)
        if (result.isSupported) {
            return result.result as IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>
        }

        // Cell type 27 picks the qian chuan Lynx docker; every other type gets the plain Lynx
        // video docker. Either way a new docker is built for the template URL.
        return if (adFeedCell.cellType == 27) {
            AdLynxQianChuanVideoDocker(lynxTemplateUrl)
        } else {
            AdLynxVideoDocker(lynxTemplateUrl)
        }
    }

    override fun createImmersiveAdVideoLynxDocker(adFeedCell: AdFeedCell, lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(adFeedCell, lynxTemplateUrl), this, changeQuickRedirect, false, 23305)
        if (result.isSupported) {
            return result.result as IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>
        }

        // Here cell type 2 picks the normal immersive docker, and any other type gets
        // AdLynxImmersiveVideoDocker.
        return if (adFeedCell.cellType == 2) {
            AdLynxImmersiveNormalVideoDocker(lynxTemplateUrl)
        } else {
            AdLynxImmersiveVideoDocker(lynxTemplateUrl)
        }
    }

    override fun createFeedAdNoteLynxDocker(lynxTemplateUrl: String): IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(lynxTemplateUrl), this, changeQuickRedirect, false, 23331)
        if (result.isSupported) {
            return result.result as IDocker<out IDockerViewHolder<out IDockerData<*>>, out IDockerData<*>>
        }

        // Each call builds a new note docker for the template URL.
        return AdLynxNoteDocker(lynxTemplateUrl)
    }

    override fun createAdLogEvent(tag: String, videoContext: VideoFeedCallback?): VideoFeedCallback.EmptyVideoFeedCallback {
        val result = PatchProxy.proxy(arrayOf<Any?>(tag, videoContext), this, changeQuickRedirect, false, 23307)
        if (result.isSupported) {
            return result.result as VideoFeedCallback.EmptyVideoFeedCallback
        }

        // Returns an AdVideoPlayTracker for the tag and the optional video context, typed as the
        // empty callback.
        return AdVideoPlayTracker(tag, videoContext)
    }

    override val adVideoHotRegionHelper: AdTouchHandler
        get() = AdVideoHotRegionHelper

    override fun adVideoHasPlayed(adDataHashCode: Int, adInfo: AdInfo?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(adDataHashCode, adInfo), this, changeQuickRedirect, false, 23316)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The answer comes from AdVideoHotRegionHelper.shouldIntercept with the same hash code and
        // ad info.
        return AdVideoHotRegionHelper.shouldIntercept(adDataHashCode, adInfo)
    }

    override fun handleAdVideoClickOpen(context: DockerContext?, adFeedCell: AdFeedCell, dependencyCenter: DependencyContainer?, refer: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, adFeedCell, dependencyCenter, refer), this, changeQuickRedirect, false, 23308).isSupported) {
            return
        }

        // With no docker context nothing happens, not even the entry log or the shake change.
        if (context == null) {
            return
        }

        // Shake is turned off before the click is handled, on both the intercept and the jump
        // paths.
        adFeedCell.adInfo?.setShakeEnable(false)
        // Defaults to "video" when no refer is given. All three log events and the jump use this
        // value.
        val refer = refer ?: "video"
        AdCellHelper.logAdEvent(adFeedCell, "AdHandleAdVideoClickOpen", "entry", refer)
        var invoked = false
        (context.getDockerDependency(AdClickHandler::class.java))?.let {
            // An AdClickHandler in the docker context gets the first chance to handle the click; a
            // true result means it handled it. Without a handler, invoked stays false.
            invoked = it.handleAdClick(3, getAdFeedEventTag(), refer)
        }
        // After the entry event, exactly one of "handle" or "intercept" is logged, depending on
        // whether the default jump runs.
        if (!invoked) {
            AdCellHelper.logAdEvent(adFeedCell, "AdHandleAdVideoClickOpen", "handle", refer)
            val jumpConfig = JumpConfig(adFeedCell)
            jumpConfig.setRefer(refer)
            jumpConfig.setEventTag(getAdFeedEventTag())
            AdJumpHelper.onAdClick(context, jumpConfig)
        } else {
            AdCellHelper.logAdEvent(adFeedCell, "AdHandleAdVideoClickOpen", "intercept", refer)
        }
    }

    override fun handleAdVideoLiveClick(context: DockerContext, adFeedCell: AdFeedCell, refer: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, adFeedCell, refer), this, changeQuickRedirect, false, 23384).isSupported) {
            return
        }

        // The method returns silently if the cell is not an AdFeedLiveCell, is not a live ad cell,
        // or has no adModel.
        val liveCell = adFeedCell as? AdFeedLiveCell
        if (liveCell == null) {
            return
        }

        if (!AdCellHelper.isLiveAdCell(liveCell)) {
            return
        }

        val adModel = liveCell.adInfo?.adModel ?: return

        val refer = refer ?: "content"
        // The anchor open id and room id come from liveInfo and may be null when it is missing.
        AdEventReporter.logRealtimeClick(adModel, "click", refer, liveCell.liveInfo?.anchorOpenId, liveCell.liveInfo?.roomId)
        val jumpContext = context ?: ContextSupplier.applicationContext
        // The live room opens only after the realtime click has been logged.
        AdCellHelper.openLiveRoom(jumpContext, adModel)
    }

    override fun gotoVideoLandingPage(context: Context, hostVideoContext: VideoController?, adFeedCell: AdFeedCell?, videoView: SupVideoView?, isLandingPage: Boolean, refer: String, adVideoAutoPlay: Boolean, continuePlayPosition: Long): Boolean {
        // Returns whatever AdShakeVideoViewHolder.openLandingPage returns.
        val result = PatchProxy.proxy(arrayOf<Any?>(context, hostVideoContext, adFeedCell, videoView, (if (isLandingPage) 1 else 0).toByte(), refer, (if (adVideoAutoPlay) 1 else 0).toByte(), continuePlayPosition), this, changeQuickRedirect, false, 23339)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // 续播位置未透传，使用默认值
        return AdShakeVideoViewHolder.openLandingPage(context, hostVideoContext, adFeedCell, videoView, isLandingPage, refer, adVideoAutoPlay)
    }

    override fun logMuteBtnClicked(adModel: AdModel, toMute: Boolean, isLandingVideo: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(adModel, (if (toMute) 1 else 0).toByte(), (if (isLandingVideo) 1 else 0).toByte()), this, changeQuickRedirect, false, 23304).isSupported) {
            return
        }

        // Example: toMute true on a landing video logs "mute" under "landing_ad". Unmuting a feed
        // video logs "vocal" under "feed_ad".
        AdEventReporter.logVideoProgress(adModel, if (isLandingVideo) "landing_ad" else getAdFeedEventTag(), if (toMute) "mute" else "vocal")
    }

    override fun createAdSideOverlayLayer(context: Context, dependencyCenter: DependencyContainer): AdVideoHost {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, dependencyCenter), this, changeQuickRedirect, false, 23387)
        if (result.isSupported) {
            return result.result as AdVideoHost
        }

        // Built with null attributes and a default style of 0, sharing the caller's
        // DependencyContainer.
        return AdFeedTopBottomOverlayLayer(context, null, 0, dependencyCenter)
    }

    override fun isSplashShowing(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23332)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Reflects only what onSplashShow and onSplashDismiss last set on the shared observer.
        return getSplashVisibleObserver().isVisible()
    }

    override fun registerSplashVisibleChangeListener(listener: AdSwitchListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23363).isSupported) {
            return
        }

        // Listeners live in the shared observer, so they survive across calls until removed with
        // the same object.
        getSplashVisibleObserver().addListener(listener)
    }

    override fun unRegisterSplashVisibleChangeListener(listener: AdSwitchListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 23343).isSupported) {
            return
        }

        getSplashVisibleObserver().removeListener(listener)
    }

    override fun detailPageBannerAdType(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23337)
        if (result.isSupported) {
            return result.result as Int
        }

        // The banner type comes straight from AdSettings.
        return AdSettings.getDetailPageBannerAdType()
    }

    override fun createDetailBannerAdViewHolder(itemView: View, enabled: Boolean): AdHideable {
        val result = PatchProxy.proxy(arrayOf<Any?>(itemView, (if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 23338)
        if (result.isSupported) {
            return result.result as AdHideable
        }

        // A new view holder wraps itemView; the enabled flag is passed through.
        return DetailBannerAdViewHolder(itemView, enabled)
    }

    override fun openWebListener(context: Context, openUrl: String, webUrl: String, baseAd: Any, tag: String, refer: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, openUrl, webUrl, baseAd, tag, refer), this, changeQuickRedirect, false, 23313).isSupported) {
            return
        }

        // Because baseAd is typed Any, only BaseAd instances lead to a jump; any other value is
        // ignored silently.
        if (baseAd is BaseAd) {
            // fromBaseAd takes webUrl before openUrl, the reverse of this method's parameter
            // order.
            AdJumpHelper.jumpToAd(context, AdModelConverter.fromBaseAd(webUrl, openUrl, baseAd), tag, refer)
        }
    }

    /**
     * Not part of IAdService. The splash code must pair this with onSplashDismiss, or
     * isSplashShowing keeps reporting true.
     */
    fun onSplashShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23350).isSupported) {
            return
        }

        getSplashVisibleObserver().setVisible(true)
    }

    fun onSplashDismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23317).isSupported) {
            return
        }

        // Sets the shared observer back to not visible.
        getSplashVisibleObserver().setVisible(false)
    }

    override fun onAdEvent(adId: Long, logExtra: String, tag: String, label: String, refer: String, logExtraJson: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(adId, logExtra, tag, label, refer, logExtraJson), this, changeQuickRedirect, false, 23357).isSupported) {
            return
        }

        // Builds a throwaway AdModel that carries only the id and logExtra, so AdEventReporter
        // sees no other fields.
        AdEventReporter.sendAdEventWithExtras(AdModel().apply { id = adId; this.logExtra = logExtra }, tag, label, refer, logExtraJson)
    }

    override fun onAdEventV3(event: String, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, params), this, changeQuickRedirect, false, 23379).isSupported) {
            return
        }

        AdEventReporter.sendJsonEvent(event ?: return, params ?: JSONObject())
    }

    override fun shouldShowLiveAdFooterPart(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23380)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The footer answer comes from AdCellHelper.isLiveVideoFooterShown.
        return AdCellHelper.isLiveVideoFooterShown()
    }

    override fun getAdBrowserFragment(params: AdBrowserFragmentArgumentBean): Fragment {
        val result = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 23302)
        if (result.isSupported) {
            return result.result as Fragment
        }

        // The fragment's arguments are built from the bean, so the bean's fields decide what the
        // browser shows.
        return AdBrowserFragment().apply { arguments = AdBrowserFragment.createArgsFromBean(params) }
    }

    override fun gameCpDownloadSubscribe(context: Context, params: JSONObject, extra: JSONObject, listener: IAdDownloadListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, params, extra, listener), this, changeQuickRedirect, false, 23310).isSupported) {
            return
        }

        // The bind work is committed to CancelableTaskManager instead of running on the caller's
        // thread.
        CancelableTaskManager.inst().commit(AdDownloadBindRunnable(params, context, extra, listener))
    }

    fun handDownLoadInfo(iDownloadListener: IAdDownloadListener?, shortInfo: DownloadShortInfo?, status: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(iDownloadListener, shortInfo, status), this, changeQuickRedirect, false, 23372).isSupported) {
            return
        }

        // Does nothing when either the listener or the short info is null.
        if (shortInfo != null && iDownloadListener != null) {
            iDownloadListener.downloadStateChange(AdDownloadInfo().apply {
                // The status comes from the parameter, not from shortInfo; the remaining fields
                // are copied from shortInfo into a new AdDownloadInfo.
                this.status = status

                totalBytes = shortInfo.totalBytes
                //设置下载字节数
                currentBytes = shortInfo.currentBytes
                //设置文件名
                fileName = shortInfo.fileName
                failStatus = shortInfo.failStatus
                onlyWifi = shortInfo.onlyWifi
            })
        }
    }

    override fun gameCpDownloadUnSubscribe(context: Context, params: JSONObject, extra: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, params, extra), this, changeQuickRedirect, false, 23376).isSupported) {
            return
        }

        // Writes a test log and then commits the unbind task; extra is not passed to
        // AdDownloadUnbindRunnable.
        AppUtils.localTestLog("tester", "gameCpDownloadUnSubscribe call")
        CancelableTaskManager.inst().commit(AdDownloadUnbindRunnable(params, context))
    }

    override fun gameCpDownloadAction(context: Context, params: JSONObject, extra: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, params, extra), this, changeQuickRedirect, false, 23373).isSupported) {
            return
        }

        if (params == null || extra == null) {
            return
        }

        // The runnable receives extra before params, the reverse of this method's order.
        CancelableTaskManager.inst().commit(LiveAdDownloadRunnable(extra, params, context))
    }

    override fun interceptorEnterLiveGame(context: Context, adModel: AdModel): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, adModel), this, changeQuickRedirect, false, 23309)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The answer comes from AdCellHelper.canEnterLiveRoomFor with the same context and model.
        return AdCellHelper.canEnterLiveRoomFor(context, adModel)
    }

    override fun isMuteForChannelIds(listId: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(listId), this, changeQuickRedirect, false, 23366)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // A null listId is passed unchanged to AdSettings.isAdMuteChannel.
        return AdSettings.isAdMuteChannel(listId)
    }

    override fun getLiveTemplateUrl(isImmersiveChannel: Boolean, feedCell: LiveSaasFeedCell): String {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (isImmersiveChannel) 1 else 0).toByte(), feedCell), this, changeQuickRedirect, false, 23318)
        if (result.isSupported) {
            return result.result as String
        }

        // The cell's own templateUrl wins. Otherwise the bds_live_ad_lynx_url setting is used, and
        // when that is absent too, a default built from NetworkConstants.API_HOST_WITH_HTTPS plus
        // the feed_direct_live template path. isImmersiveChannel only goes into the proxy
        // arguments.
        return feedCell?.adInfo?.templateUrl
                ?: SettingService.getInstance().getValue("bds_live_ad_lynx_url",
                        "${NetworkConstants.API_HOST_WITH_HTTPS}dynamic_template/feed_direct_live/template.js", "bds_ad_settings")
    }

    override fun createAdImmersiveVideo(context: Context): View {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 23306)
        if (result.isSupported) {
            return result.result as View
        }

        // Returns a new CommonVideoView for the context.
        return CommonVideoView(context)
    }

    override fun startDemoActivity() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23320).isSupported) {
            return
        }

        val applicationContext = ContextSupplier.applicationContext
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is always needed
        // to start ShortPlayAdActivity.
        val intent = Intent(applicationContext, ShortPlayAdActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        applicationContext.startActivity(intent)
    }

    override fun updateShortPlayLynxUrl(hostId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(hostId), this, changeQuickRedirect, false, 23319).isSupported) {
            return
        }

        // The path is appended directly to hostId. For example, hostId "abc" gives
        // "abc/dynamic_template/mid_inster_ad_group/template.js", so hostId should not end in a
        // slash.
        val shortPlayLynxUrl = "$hostId${"/dynamic_template/mid_inster_ad_group/template.js"}"
        // Written into the bds_ad_settings group, the same group getFeedCanUseMsdk and
        // getLiveTemplateUrl read from.
        SettingService.getInstance().setValue("bds_short_play_ad_lynx_url", shortPlayLynxUrl, "bds_ad_settings")
    }
}
