package com.bytedance.awemeopen.awemesdk.controller

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.card.SmallVideoCardProvider
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedLayout
import com.bytedance.awemeopen.apps.framework.feed.series.light.SeriesVideoSlimView
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.report.CozeJsHandler
import com.bytedance.awemeopen.apps.framework.schema.SchemaRouter
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageActivity
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageFragment
import com.bytedance.awemeopen.apps.framework.story.AosStoryController
import com.bytedance.awemeopen.apps.framework.framework.viewpager.helper.ViewPagerHelper
import com.bytedance.awemeopen.apps.framework.utils.FeedItemReporter
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.apps.framework.utils.MaaSTokenHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.common.feed.ProfileService
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.service.event.AnalyticsService
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.export.api.IAosController
import com.bytedance.awemeopen.export.api.AosHomepageFragment
import com.bytedance.awemeopen.export.api.callback.DrawableHolder
import com.bytedance.awemeopen.export.api.callback.MarkerInterface
import com.bytedance.awemeopen.export.api.card.base.BaseCardMarker
import com.bytedance.awemeopen.export.api.followfeed.home.fragment.FollowFeedExtension
import com.bytedance.awemeopen.export.api.follow.FollowEventListener
import com.bytedance.awemeopen.export.api.extra.ExtraMarker
import com.bytedance.awemeopen.export.api.tracker.EventTracker
import com.bytedance.awemeopen.export.api.tracker.TrackerMarker
import com.bytedance.awemeopen.export.api.preload.FeedPreloadMarker
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.series.controller.PlayerOptions
import com.bytedance.awemeopen.export.api.series.controller.SeriesController
import com.bytedance.awemeopen.export.api.series.controller.SeriesPlayer
import com.bytedance.awemeopen.export.api.series.controller.SeriesTag
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.support.ListenerRegistry
import com.bytedance.awemeopen.infra.support.SafeRunner
import org.json.JSONObject

object AosControllerImpl : IAosController {

    private val followService: AuthorController by lazy { ServiceLocator.get(AuthorController::class.java) }
    private val authorService: ProfileService by lazy { ServiceLocator.get(ProfileService::class.java) }
    private val hostService = ServiceLocator.get(AccountService2::class.java)
    /**
     * The dispatcher is created on first use, either by a listener add or remove or by the first
     * follow event.
     */
    private val mFollowStatusDispatchSupport by lazy { ListenerRegistry<FollowEventListener>() }

    /**
     * Kotlin runs property initializers and init blocks in source order, so hostService is already
     * resolved when the follow callback is registered here. The lazy followService is also
     * resolved at this point, the first time the object is touched.
     */
    init {
        registerFollowCallback()
    }

    /**
     * SDK initialization happens lazily on the first entry point that calls this. The
     * player-listener, follow-listener, preload and event-report methods never call it, so they do
     * not trigger init.
     */
    private fun ensureInited() {
        if (!Aos.isInited()) {
            Aos.init()
        }
    }

    /**
     * This is kept only for the interface. It is intentionally a no-op.
     */
    @Deprecated("")
    override fun autoLogin(context: Context, extra: ExtraMarker?) {
        // 不再作为业务方登录接口，此方法自动登录作废
    }

    /**
     * This is kept only for the interface. It is intentionally a no-op.
     */
    @Deprecated("")
    override fun logout(context: Context) {
        // 不再作为业务方登出接口
    }

    override fun createHomeFeedFragment(
        fragmentManager: FragmentManager,
        tag: String,
        pageConfig: FeedsHomePageConfig
    ): FollowFeedExtension {
        ensureInited()
        // 复用同 tag 的已有页面，否则新建
        val existing = fragmentManager.findFragmentByTag(tag)
        // An existing fragment under the same tag is reused only if it is an AosFeedsHomeFragment.
        // Either way its arguments are replaced by a fresh Bundle holding only the new config.
        val fragment = if (existing is AosFeedsHomeFragment) {
            existing
        } else {
            // Reflective creation needs AosFeedsHomeFragment to keep a public no-argument
            // constructor.
            AosFeedsHomeFragment::class.java.newInstance() as AosFeedsHomeFragment
        }
        val bundle = Bundle().also {
            it.putParcelable("arguments_AosFeedsHomeFragment", pageConfig)
        }
        fragment.arguments = bundle
        // The cast assumes AosFeedsHomeFragment implements FollowFeedExtension. Otherwise it
        // throws ClassCastException.
        return fragment as FollowFeedExtension
    }

    override fun createRecFeedFragment(pageConfig: FeedPageConfig): FollowFeedExtension {
        ensureInited()
        val fragment = AosFeedsChannelFragment()
        val bundle = Bundle().also {
            it.putParcelable("FEED_PAGE_CONFIG_CONFIG_KEY", pageConfig)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun createSeriesHomepageFragment(pageConfig: SeriesHomePageConfig): AosHomepageFragment {
        ensureInited()
        val fragment = AosSeriesHomepageFragment()
        val bundle = Bundle().also {
            it.putParcelable("SERIES_HOMEPAGE_CONFIG_CONFIG_KEY", pageConfig)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun createSeriesLightView(context: Context, config: PlayerOptions?): SeriesPlayer {
        // There is no ensureInited here, unlike the fragment factories. Views and controllers are
        // built without initializing the SDK.
        return SeriesVideoSlimView(context, config)
    }

    override fun createSeriesFeedView(context: Context): SeriesTag {
        return SeriesFeedLayout(context, null)
    }

    override fun initSeriesLight(context: Activity): SeriesController {
        // The pager owner comes from getInstance keyed by the given activity rather than being
        // constructed here.
        return SeriesLightPagerOwner.getOwner(context)
    }

    override fun showFragment(
        fragmentManager: FragmentManager,
        @IdRes containerViewId: Int,
        fragment: Fragment,
        tag: String
    ) {
        ensureInited()
        // The host's start-open hook runs before the fragment is shown. It is wrapped in
        // SafeRunner under its own tag, distinct from the activity launches.
        SafeRunner.runSafely("open", "call_host_start_open_fragment") {
            AosExtConfig.onHostStartOpen()
        }
        FragmentHelper.replaceFragment(fragmentManager, containerViewId, fragment, tag)
    }

    override fun openFeedActivity(context: Context, pageConfig: FeedsHomePageConfig) {
        ensureInited()
        SafeRunner.runSafely("open", "call_host_start_open") {
            AosExtConfig.onHostStartOpen()
        }
        AosHomeFeedActivity.start(context, pageConfig)
    }

    override fun openSeriesFeedActivity(context: Context, pageConfig: SeriesPageConfig) {
        ensureInited()
        SafeRunner.runSafely("open", "call_host_start_open") {
            AosExtConfig.onHostStartOpen()
        }
        SeriesFeedActivity.launch(context, pageConfig)
    }

    override fun openSeriesHomepageActivity(context: Context, pageConfig: SeriesHomePageConfig) {
        ensureInited()
        SafeRunner.runSafely("open", "call_host_start_open") {
            AosExtConfig.onHostStartOpen()
        }
        // The third argument is passed as null when launched through this controller.
        AosSeriesHomepageActivity.start(context, pageConfig, null)
    }

    override fun onBackPressed(activity: FragmentActivity): Boolean {
        ensureInited()
        return FragmentHelper.hasActiveAosFragment(activity)
    }

    override fun getPreloader(): FeedPreloadMarker {
        ensureInited()
        return FeedItemReporter
    }

    override fun getVideoCardProvider(): BaseCardMarker {
        ensureInited()
        return SmallVideoCardProvider
    }

    override fun getUserLastShowEnterToastTime(openId: String): Long {
        ensureInited()
        return ViewPagerHelper.getLastShowEnterToastTime(openId)
    }

    override fun getTopPlayerController(): TrackerMarker? = FeedPlaybackDispatcher.getController()

    override fun addGlobalPlayerListener(listener: EventTracker) {
        FeedPlaybackDispatcher.addListener(listener)
    }

    override fun removeGlobalPlayerListener(listener: EventTracker) {
        FeedPlaybackDispatcher.removeListener(listener)
    }

    override fun notifyFollowStatusChange(currentUserOpenId: String, authorOpenId: String, followStatus: Int) {
        followService.setFollowStatus(authorOpenId, followStatus)
    }

    private fun registerFollowCallback() {
        followService.addFollowCallback(object : AuthorFollowCallback {
            override fun onFollowChanged(
                targetOpenId: String,
                followStatus: Int
            ) {
                // Follow events are dispatched only when a session with an openId exists and the
                // target id is non-null. Otherwise the event is dropped for every listener. The
                // current user id always comes from the session, never from the
                // notifyFollowStatusChange argument.
                hostService.getSession()?.openId?.let { currentOpenId ->
                    targetOpenId?.let { target ->
                        mFollowStatusDispatchSupport.forEach { listener ->
                            SafeRunner.runSafely("aosController", "dispatchFollowStatus") {
                                listener.onFollowEvent(currentOpenId, target, followStatus)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun addFollowStatusListener(listener: FollowEventListener) {
        mFollowStatusDispatchSupport.add(listener)
    }

    override fun removeFollowStatusListener(listener: FollowEventListener) {
        mFollowStatusDispatchSupport.remove(listener)
    }

    override fun openProfile(context: Context, profileConfig: ProfilePageConfig) {
        ensureInited()
        // The analytics event is sent before the profile page opens. Missing host event parameters
        // become empty strings.
        ServiceLocator.get(AnalyticsService::class.java).reportEnterProfile(
            profileConfig.hostEventParameters?.enterFrom ?: "",
            profileConfig.hostEventParameters?.enterMethod ?: "",
            "",
            "",
            "",
            profileConfig.hostEventParameters?.impr ?: "",
            "",
            false,
            "",
            object : EventParamsProvider {
                override fun getParams(): JSONObject {
                    return JSONObject()
                        .put("enter_from_merge", profileConfig.hostEventParameters?.enterFromMerge)
                        .put("author_openid", profileConfig.openId ?: "")
                }
            },
            "",
            "",
            "",
            ""
        )
        AuthorPageHelper.openProfilePage(context, profileConfig)
    }

    override fun handleSchema(context: Context, schema: String?) {
        // A null or empty schema is logged and ignored before any initialization, so a bad schema
        // never starts the SDK.
        if (schema.isNullOrEmpty()) {
            AoLog.error("SCHEMA_HANDLER", "schema is null or empty")
            return
        }
        // Initialization must finish before routing so SchemaRouter sees an initialized SDK.
        ensureInited()
        SchemaRouter.route(context, Uri.parse(schema))
    }

    /**
     * 插入宿主 feed 数据
     */
    override fun feedInsert(hostRawData: String) {
        // The service is looked up on every call rather than cached, so these calls follow
        // whatever instance the locator currently holds.
        ServiceLocator.get(PreloadRequestListener::class.java).insert(hostRawData)
    }

    /**
     * 更新当前正在看的视频的数据
     */
    override fun updateCurrentHostVideoData(hostRawData: String) {
        ServiceLocator.get(PreloadRequestListener::class.java).updateCurrentData(hostRawData)
    }

    override fun feedDislike() {
        ServiceLocator.get(PreloadRequestListener::class.java).dislike()
    }

    override fun openSideProfile() {
        ServiceLocator.get(PreloadRequestListener::class.java).showSideProfile()
    }

    override fun closeSideProfile() {
        ServiceLocator.get(PreloadRequestListener::class.java).hideSideProfile()
    }

    override fun reportAosEvent(event: String, param: Map<String, String>) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(event, param, null, null)
    }

    override fun getCozeJsHandler(webview: WebView): Any {
        return CozeJsHandler(webview)
    }

    override fun getStoryFeedProvider(
        activity: Activity,
        openId: String,
        seriesId: Long?,
        config: DrawableHolder
    ): MarkerInterface {
        ensureInited()
        return AosStoryController(activity, openId, seriesId, config)
    }

    override fun getMaaSToken(): String {
        ensureInited()
        return MaaSTokenHelper.getToken()
    }

    override fun recycle() {
        // This clears the locator only. The lazy followService and authorService and the eager
        // hostService already resolved in this object keep their old instances, because a Kotlin
        // lazy value is computed once.
        ServiceLocator.recycle()
    }
}
