/*
 * Sets up the Lynx rendering stack at app start and exposes settings-driven switches for Lynx
 * search, the settings page and feed ad templates. init3 always registers a default delegate
 * first, then either hands the rest to a scheduled launch task or runs it at once: optional hybrid
 * monitor setup, an optional debug hookup, passing a configurer to b_2, and registering the
 * "ttlynx" kit followed by the "default_bid" kit. The internal create* functions build init
 * config, Lynx config with behaviors and bridges, a resource loader and reporters for other code
 * in the module. The remaining getters read the lynx_settings group, with developer settings
 * taking over in debug local-test builds.
 */
package com.evsaria.android.m_lynx.init

import android.app.Application
import android.util.Log
import com.bytedance.android.monitorV2.HybridMultiMonitor
import com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig
import com.bytedance.ies.bullet.base.bridge.j
import com.bytedance.ies.bullet.core.common.DebugInfo
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.bullet.service.base.IKitConfig
import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.impl.ServiceMap
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.bullet.service.base.o
import com.bytedance.ies.bullet.service.base.p
import com.bytedance.ies.bullet.service.base.q
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.h
import com.bytedance.ies.bullet.service.router.a_2
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.sdk.ttlynx.container.page.g
import com.bytedance.sdk.ttlynx.core.b_2
import com.bytedance.sdk.ttlynx.core.monitor.MonitorReportBulletService
import com.bytedance.sdk.ttlynx.core.c_2
import com.bytedance.sdk.ttlynx.core.d_2
import com.bytedance.sdk.xbridge.cn.XBridge
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.ui.image.LynxImage
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.launch.DelayLevel
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler
import com.evsaria.android.i_developer.IDeveloperService
import com.evsaria.android.m_lynx.bridge.SupLynxBridge
import com.evsaria.android.m_lynx.page.LynxActivity
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.GeckoXBusinessHelper
import com.evsaria.android.utils.AppInfoProvider
import java.util.ArrayList
import java.util.LinkedHashMap

object LynxInitializer {

    /**
     * Created on first access, which is when initDefaultBulletKit hands it to the builder; any
     * later call reuses the same instance.
     */
    private val defaultSettingsConfig: com.bytedance.ies.bullet.service.base.a.d by lazy { BulletConfigFactory() }

    fun isTTLynxAvailable(): Boolean {
        return b_2.b()
    }

    /**
     * With reportEnabled true, only the delegate registration runs now and the rest is left to
     * TtLynxInitTask, scheduled as "init_ttLynx" at the AFTER_FEED_FIRST_REFRESH_6S level.
     * Otherwise all setup runs synchronously on the calling thread.
     */
    fun init3(ctx: Application, reportEnabled: Boolean) {
        // Runs on both branches, so the delegate factory is in place whether setup is immediate or
        // deferred.
        registerDefaultDelegate()
        if (reportEnabled) {
            LaunchTaskScheduler.schedule(
                "init_ttLynx",
                DelayLevel.AFTER_FEED_FIRST_REFRESH_6S,
                TtLynxInitTask,
                true
            )
        } else {
            // The hybrid monitor is configured only when lynx_url_add_bid_enable is on; it is
            // initialised with ctx before its config is applied.
            if (LynxInitializer.isLynxUrlAddBidEnabled()) {
                HybridMultiMonitor.getInstance().init(ctx)
                val builder = HybridSettingInitConfig.Builder()
                builder.setAid(AppConfig.getAID().toString())
                builder.setHost("https://monitor.example")
                // When AppLogService.get() returns null, the device and install ids fall back to
                // an empty string.
                builder.setDeviceId(AppLogService.get()?.getDeviceId() ?: "")
                builder.setInstallId(AppLogService.get()?.getInstallId() ?: "")
                builder.setChannel(AppConfig.getChannel())
                builder.setVersionCode(AppConfig.getSSVersionName())
                builder.setUpdateVersionCode(AppConfig.getUpdateVersionCode().toString())
                builder.setRegion("CN")
                builder.setLanguage("zh")
                val config = builder.build()
                HybridMultiMonitor.getInstance().setConfig(config)
            }
            (ServiceManager.getService(IDeveloperService::class.java))?.lynxDebugImpl()?.let {
                (it as? com.bytedance.sdk.ttlynx.api.a.e)?.let { c_2.a.a(it) }
            }
            // Runs after the optional debug hookup above and before any kit is registered.
            b_2.a(LynxInitConfigurer(ctx))
            LynxEnv.inst().setCheckPropsSetter(false)
            initKits(ctx)
        }
    }

    private fun initKits(context: Application) {
        // Order matters for failures: each kit catches its own registration errors, so a ttlynx
        // failure does not stop default_bid from being registered.
        initTtLynxKit(context)
        initDefaultBulletKit(context)
    }

    /**
     * Shows the debug tag view only in debug builds, unlike the ttlynx kit, which always shows it.
     */
    private fun initDefaultBulletKit(context: Application) {
        val isDebug = AppConfig.DEBUG
        val debugInfo = DebugInfo().apply {
            showDebugTagView = isDebug
            debugTagPrefix = "default_bid"
        }
        val builder = com.bytedance.ies.bullet.base.d(context, "default_bid").also {
            it.a(isDebug)
            it.a(debugInfo)
            // Compares it.l() with "default_bid": on a match the result of schema.a is cast to
            // GlobalSchemaConfig; otherwise schema.b's result is cast and wrapped in a new
            // GlobalSchemaConfig.
            if ("default_bid" == it.l()) {
                it.a(com.bytedance.ies.bullet.service.schema.a(it.l()) as GlobalSchemaConfig)
            } else {
                it.a(GlobalSchemaConfig(com.bytedance.ies.bullet.service.schema.b(it.l()) as com.bytedance.ies.bullet.service.schema.d))
            }
            // Each kit calls createGeckoLoaderConfig separately, so the two kits get distinct
            // config objects built from the same helper values.
            val h = createGeckoLoaderConfig()
            com.bytedance.ies.bullet.kit.resourceloader.i.a(isDebug)
            it.a(h)
            (com.bytedance.ies.bullet.service.a.a(LynxActivity::class.java) as IPageConfig?)?.apply { it.a(this) }
            (LynxGlobalConfigService() as? IBulletService)?.apply { it.a(ILynxGlobalConfigService::class.java, this) }
            (a_2() as? com.bytedance.ies.bullet.service.router.b)?.apply { it.a(this) }
            (j() as IBulletService?)?.apply { it.a(IBridgeService::class.java, this) }
            (BulletKitDelegate() as? com.bytedance.ies.bullet.service.base.f)?.apply { it.a(this) }
            // The class object of q is the registration key for the service built by base.a_2.
            q::class.java.let { clz ->
                (com.bytedance.ies.bullet.service.base.a_2() as IBulletService?)?.apply { it.a(clz, this) }
            }
            MonitorConfig.a().a("bullet").a(true).a().apply { it.a(this) }

            // Added last; this is where the lazy defaultSettingsConfig is first built.
            it.a(defaultSettingsConfig)
        }
        // Only registration is guarded; an exception thrown while building the builder above
        // propagates out of init3. If a step here throws, the steps after it in this block are
        // skipped, the error is logged, and init3 returns normally.
        try {
            com.bytedance.ies.bullet.base.a_2.a(builder)
            ServiceCenter.instance().bind("default_bid", ServiceMap.Builder().build())
            XBridge.init(com.bytedance.sdk.xbridge.cn.b_2())
        } catch (t: Throwable) {
            // Registration failures are logged and startup continues
            Log.e("LynxInitializer", "default_bid kit registration failed", t)
        }
    }

    /**
     * The debug tag view is shown in every build, while the debug flag itself follows
     * AppConfig.DEBUG.
     */
    private fun initTtLynxKit(context: Application) {
        val debugInfo = DebugInfo().apply {
            showDebugTagView = true
            debugTagPrefix = "TTLynx"
        }
        val builder = com.bytedance.ies.bullet.base.d(context, "ttlynx").also {
            it.a(AppConfig.DEBUG)
            it.a(debugInfo)
            val h = createGeckoLoaderConfig()
            it.a(h)
            (com.bytedance.ies.bullet.service.schema.f(com.bytedance.ies.bullet.service.schema.e.a().a() as o) as IBulletService?)?.apply { it.a(p::class.java, this) }
            IPageService::class.java.let { clz ->
                (g(com.bytedance.sdk.ttlynx.container.c.f.a().a(LynxActivity::class.java).b()) as IBulletService?)
                    ?.apply { it.a(clz, this) }
            }
            // The kit config is built from it.k() and the debug flag, wrapped by lynx.h, and
            // registered under ILynxKitService.
            ILynxKitService::class.java.let { clz ->
                (com.bytedance.ies.bullet.lynx.init.d.a(it.k()).a(AppConfig.DEBUG).l() as IKitConfig).let { config -> ((com.bytedance.ies.bullet.lynx.h(config) as IBulletService?)?.apply { it.a(clz, this)})}
            }
        }
        try {
            b_2.a(builder)
            // Reached only if b_2.a succeeds; if it throws, the monitor report service is never
            // bound for "ttlynx".
            ServiceCenter.instance().bind("ttlynx", IMonitorReportService::class.java, MonitorReportBulletService() as IBulletService)
        } catch (t: Throwable) {
            // Registration failures are logged and startup continues
            Log.e("LynxInitializer", "ttlynx kit registration failed", t)
        }
    }

    /**
     * Reads the root dir and access key once and passes the same values to both GeckoConfig and
     * GeckoUpdater. Missing version name or device id become empty strings, and region is fixed to
     * "CN".
     */
    private fun createGeckoLoaderConfig(): h {
        val geckoXRootDir = GeckoXBusinessHelper.getGeckoXRootDir()
        val geckoAccessKey = GeckoXBusinessHelper.getGeckoAccessKey()
        return h(
            GeckoXBusinessHelper.getGeckoXHost(),
            "CN",
            ArrayList(),
            AppConfig.getAppId(),
            AppConfig.getSSVersionName() ?: "",
            AppLogService.get()?.getDeviceId() ?: "",
            GeckoConfig(
                geckoAccessKey,
                geckoXRootDir,
                GeckoUpdater(
                    geckoXRootDir,
                    geckoAccessKey
                )
            ),
            null,
            LynxResourceLoaderConfig()
        )
    }

    /**
     * Unlike createGeckoLoaderConfig, takes the access key and root dir from AppInfoProvider, then
     * sets a true flag and a new ResourceChecker.
     */
    internal fun createInitConfig(): com.bytedance.sdk.ttlynx.api.e.a {
        return com.bytedance.sdk.ttlynx.api.e.a().apply {
            a(AppInfoProvider.getGeckoAccessKey())
            b(AppInfoProvider.getGeckoRootDir())
            a(true)
            a(ResourceChecker())
        }
    }

    /**
     * Bundles the debug flag, the full behavior list and both bridge entries, with b set to false,
     * and casts the built result to ILynxConfig.
     */
    internal fun createLynxConfig(context: Application): ILynxConfig {
        return (com.bytedance.ies.bullet.lynx.init.d.a(context)
            .a(AppConfig.DEBUG)
            .a(createBehaviors())
            .a(createLynxBridges())
            .b(false)
            .l() as ILynxConfig)
    }

    /**
     * Each call builds a new loader around a new GeckoConfigProvider.
     */
    internal fun createResourceLoader(): com.bytedance.sdk.ttlynx.api.a.f {
        return com.bytedance.sdk.ttlynx.gecko.d.a.a(GeckoConfigProvider())
    }

    /**
     * Returns a new LynxMonitorReporter on each call.
     */
    internal fun createKitService(): com.bytedance.sdk.ttlynx.api.a.i {
        return LynxMonitorReporter()
    }

    /**
     * Keeps any factory already present: when d_2.a.a() is non-null nothing is replaced, so
     * repeated init3 calls install TtLynxDelegateFactory at most once.
     */
    private fun registerDefaultDelegate() {
        if (d_2.a.a() != null) return
        d_2.a.a(TtLynxDelegateFactory())
    }

    /**
     * Returns a new LynxEventReporter on each call.
     */
    internal fun createHostBridge(): com.bytedance.sdk.ttlynx.api.a.c {
        return LynxEventReporter()
    }

    /**
     * Builds a new list on each call: the behaviors from LynxImage's bundle come first, followed
     * by 29 custom behaviors, each constructed with its tag name.
     */
    private fun createBehaviors(): List<Behavior> {
        val behaviors = ArrayList<Behavior>()
        behaviors.addAll(LynxImage.imageBehaviorBundle().create())
        behaviors.add(LoadingViewBehavior("loading-view"))
        behaviors.add(DislikeViewBehavior("dislike-view"))
        behaviors.add(FollowButtonBehavior("follow-button"))
        behaviors.add(MultiImageBehavior("multi-image-view"))
        behaviors.add(AdRatingViewBehavior("ad-rating-view"))
        behaviors.add(DownloadBtnBehavior("download_btn_view"))
        behaviors.add(AdActionButtonBehavior("ad-action-button"))
        behaviors.add(AdActionLayoutBehavior("ad-action-layout"))
        behaviors.add(MultiDiggBehavior("digg"))
        behaviors.add(ImmersiveTitleBehavior("immersive-title"))
        behaviors.add(InputBehavior("input"))
        behaviors.add(XInputBehavior("x-input"))
        behaviors.add(SwiperViewBehavior("swiper"))
        behaviors.add(SwiperItemBehavior("swiper-item"))
        behaviors.add(FoldHeaderBehavior("x-foldview-header"))
        behaviors.add(TabbarItemBehavior("x-tabbar-item"))
        behaviors.add(ViewpagerItemBehavior("x-viewpager-item"))
        behaviors.add(TabBarBehavior("x-tabbar"))
        behaviors.add(ViewPagerBehavior("x-viewpager"))
        behaviors.add(SupVideoViewBehavior("sup-video"))
        behaviors.add(AdFeedVideoViewBehavior("sup-feed-ad-video"))
        behaviors.add(RichTextBehavior("sup-rich-text"))
        behaviors.add(EmptyUIBehavior("sup-view"))
        behaviors.add(LottieViewBehavior("lottie-view"))
        behaviors.add(PPXLottieViewBehavior("ppx-lottie-view"))
        behaviors.add(AdLivePlayerBehavior("sup-livePlayer"))
        behaviors.add(BlurViewBehavior("ppx-blur"))
        behaviors.add(ImmersiveVideoBehavior("immersive-video"))
        behaviors.add(ShortPlayDownloadBtnBehavior("short-play-download-btn"))
        return behaviors
    }

    /**
     * LinkedHashMap keeps insertion order, SupLynxBridge then bridge; reusing a key would
     * overwrite the earlier entry.
     */
    private fun createLynxBridges(): Map<String, com.bytedance.ies.bullet.lynx.b.d> {
        val map = LinkedHashMap<String, com.bytedance.ies.bullet.lynx.b.d>()
        map.put("SupLynxBridge", com.bytedance.ies.bullet.lynx.b.d(SupLynxBridge::class.java, null))
        map.put("bridge", com.bytedance.ies.bullet.lynx.b.d(LynxDelegateBridgeModule::class.java, null))
        return map
    }

    private fun shouldUseLynxSearch(): Boolean {
        if (ChannelUtil.isDebugEnable(ContextSupplier.getApplicationContext()) and ChannelUtil.isLocalTest()) {
            // The developer setting is read but the search page stays enabled either way
            SettingService.getInstance().getValue("bds_developer_force_lynx_search_page", false)
        }
        return true
    }

    /**
     * Returns search_page_schema from lynx_settings, defaulting to an empty string, whenever
     * shouldUseLynxSearch is true.
     */
    fun getSearchPageSchema(): String {
        return if (shouldUseLynxSearch()) {
            SettingService.getInstance().getValue("search_page_schema", "", "lynx_settings")
        } else ""
    }

    /**
     * Defaults to false when the setting is absent.
     */
    fun isFeedAdGromoreEnabled(): Boolean {
        return SettingService.getInstance().getValue("feed_ad_gromore_enable", false, "lynx_settings")
    }

    /**
     * Also consulted by init3 to decide whether the hybrid monitor is configured.
     */
    fun isLynxUrlAddBidEnabled(): Boolean {
        return SettingService.getInstance().getValue("lynx_url_add_bid_enable", false, "lynx_settings")
    }

    /**
     * True only in debug-enabled local-test builds with bds_developer_force_lynx_feed_ad on.
     * Because of &&, the setting is read only when the channel check passes, and it is read
     * without the lynx_settings group.
     */
    fun isForceLynxFeedAd(): Boolean {
        return (
            (ChannelUtil.isDebugEnable(ContextSupplier.getApplicationContext()) and ChannelUtil.isLocalTest())
            && SettingService.getInstance().getValue("bds_developer_force_lynx_feed_ad", false)
        )
    }

    /**
     * The infix and on Booleans evaluates both sides, so isLocalTest is called even when debug is
     * disabled.
     */
    private fun isDebugLocalTest(): Boolean {
        return (ChannelUtil.isDebugEnable(ContextSupplier.getApplicationContext()) and ChannelUtil.isLocalTest())
    }

    fun getSettingPageListCardSchema(): String {
        return SettingService.getInstance().getValue("setting_page_list_card_schema", "", "lynx_settings")
    }

    /**
     * Example: in a local-test debug build with the force flag on, this returns 1 without reading
     * feed_ad_template_dispatch_method. Otherwise it returns that setting, with a default of 0.
     */
    fun getFeedAdTemplateDispatchMethod(): Int {
        return when {
            isForceLynxFeedAd() -> 1
            else -> SettingService.getInstance().getValue("feed_ad_template_dispatch_method", 0, "lynx_settings")
        }
    }

    /**
     * Always true outside debug local-test builds; inside them, the developer setting decides,
     * with a default of true.
     */
    fun isFeedAdFallbackEnabled(): Boolean {
        return when {
            isDebugLocalTest() -> SettingService.getInstance().getValue("bds_developer_lynx_feed_ad_fallback_enabled", true)
            else -> true
        }
    }

    fun getFeedAdImageSchema(): String {
        // Forced mode reads a developer template setting with a built-in template address as its
        // default. Otherwise the value comes from lynx_settings, with an empty-string default.
        return if (isForceLynxFeedAd()) {
            SettingService.getInstance().getValue(
                "bds_developer_lynx_feed_image_template",
                "https://templates.example/obj/lynx/online/feed_ad/feed_ad_image_card/template.js"
            )
        } else {
            SettingService.getInstance().getValue("feed_ad_image_schema", "", "lynx_settings")
        }
    }

    fun getFeedAdVideoSchema(): String {
        // Follows the same rule as getFeedAdImageSchema, using the video template keys.
        return if (isForceLynxFeedAd()) {
            SettingService.getInstance().getValue(
                "bds_developer_lynx_feed_video_template",
                "https://templates.example/obj/lynx/online/feed_ad/feed_ad_video_card/template.js"
            )
        } else {
            SettingService.getInstance().getValue("feed_ad_video_schema", "", "lynx_settings")
        }
    }
}
