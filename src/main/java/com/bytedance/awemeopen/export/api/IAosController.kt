/*
 * Declares the controller a host uses to drive the SDK. It covers event reporting, playback
 * recycling and back handling, and opening pages as activities or building them as fragments. It
 * also covers feed preloading, host data injection, global player and follow-status listeners,
 * series player and homepage components, schema handling, and token and provider lookups. Listener
 * methods come in add/remove pairs that take the same type, so a host can unregister what it
 * registered. Many factory methods return nullable types, and callers must handle null.
 */
package com.bytedance.awemeopen.export.api

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.awemeopen.export.api.card.base.BaseCardMarker
import com.bytedance.awemeopen.export.api.follow.FollowEventListener
import com.bytedance.awemeopen.export.api.followfeed.home.fragment.FollowFeedExtension
import com.bytedance.awemeopen.export.api.extra.ExtraMarker
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.tracker.EventTracker
import com.bytedance.awemeopen.export.api.tracker.TrackerMarker
import com.bytedance.awemeopen.export.api.preload.FeedPreloadMarker
import com.bytedance.awemeopen.export.api.series.controller.PlayerOptions
import com.bytedance.awemeopen.export.api.series.controller.SeriesController
import com.bytedance.awemeopen.export.api.series.controller.SeriesTag
import com.bytedance.awemeopen.export.api.series.controller.SeriesPlayer
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.callback.DrawableHolder
import com.bytedance.awemeopen.export.api.callback.MarkerInterface
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@Keep
interface IAosController {

    //region 基础能力

    fun reportAosEvent(event: String, param: Map<String, String>)

    //endregion

    //region 播放
    fun recycle()

    /**
     * 页面返回
     * @param activity FragmentActivity
     */
    fun onBackPressed(activity: FragmentActivity): Boolean
    //endregion

    //region 页面
    fun openFeedActivity(context: Context, pageConfig: FeedsHomePageConfig)

    /**
     * @param context Context
     * @param profileConfig ProfilePageConfig
     */
    fun openProfile(context: Context, profileConfig: ProfilePageConfig)

    /**
     * 显示Fragment
     * @param fragmentManager FragmentManager
     * @param containerViewId Int
     * @param fragment Fragment
     * @param tag String
     */
    fun showFragment(
        fragmentManager: FragmentManager,
        @IdRes containerViewId: Int,
        fragment: Fragment,
        tag: String
    )

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun createHomeFeedFragment(
        fragmentManager: FragmentManager,
        schema: String,
        pageConfig: FeedsHomePageConfig,
    ): FollowFeedExtension?

    fun createRecFeedFragment(
        pageConfig: FeedPageConfig,
    ): FollowFeedExtension?

    fun openSideProfile()

    /**
     * Pairs with openSideProfile; neither method takes arguments.
     */
    fun closeSideProfile()

    fun feedDislike()

    //endregion

    //region 预加载

    fun getPreloader(): FeedPreloadMarker

    /**
     * hostRawData is passed as an unparsed String, and this interface does not fix its format.
     */
    fun feedInsert(hostRawData: String)

    fun updateCurrentHostVideoData(hostRawData: String)

    //endregion

    //region 事件

    @Deprecated("")
    fun autoLogin(activity: Context, extraMap: ExtraMarker?)

    /**
     * The deprecation message is empty, so calls still compile with a warning but get no
     * replacement hint.
     */
    @Deprecated("")
    fun logout(context: Context)

    /**
     * 注册全局tracker回调
     * @param tracker EventTracker
     */
    fun addGlobalPlayerListener(tracker: EventTracker)

    /**
     * 移除全局tracker回调
     * @param tracker EventTracker
     */
    fun removeGlobalPlayerListener(tracker: EventTracker)

    /**
     * Has the same parameter and return shape as AosConfigService.getLastShowEnterToastTime, whose
     * default returns -1.
     */
    fun getUserLastShowEnterToastTime(openId: String): Long

    /**
     * 添加关注回调
     */
    fun addFollowStatusListener(tracker: FollowEventListener)

    /**
     * 移除关注回调
     */
    fun removeFollowStatusListener(callback: FollowEventListener)

    /**
     * 通知关系链发生变化
     * @param currentUserOpenId String, 当前用户openid
     * @param authorOpenId String, 作者openid
     * @param followStatus Int, 关系链
     */
    fun notifyFollowStatusChange(
        currentUserOpenId: String,
        authorOpenId: String,
        followStatus: Int
    )

    //endregion

    //region 轻互动

    fun initSeriesLight(activity: Activity): SeriesController

    /**
     * The parameter named activity accepts any Context, and options may be null.
     */
    fun createSeriesLightView(
        activity: Context,
        options: PlayerOptions?
    ): SeriesPlayer

    /**
     * SeriesTag here is series.controller.SeriesTag, a different type from the series.SeriesTag
     * taken by AosSeriesConfigService.registerListener. The result may be null.
     */
    fun createSeriesFeedView(context: Context): SeriesTag?

    fun openSeriesFeedActivity(context: Context, pageConfig: SeriesPageConfig)

    fun openSeriesHomepageActivity(context : Context , pageConfig: SeriesHomePageConfig)

    /**
     * Returns the page wrapped in AosHomepageFragment; asFragment() yields a Fragment that
     * showFragment can place in a container. A null result must be handled.
     */
    fun createSeriesHomepageFragment(pageConfig: SeriesHomePageConfig): AosHomepageFragment?

    //endregion

    fun handleSchema(context: Context, schema: String?)

    /**
     * cellId is nullable. The result may be null.
     */
    fun getStoryFeedProvider(
        activity: Activity,
        schema: String,
        cellId: Long?,
        drawableHolder: DrawableHolder
    ): MarkerInterface?

    fun getTopPlayerController() :  TrackerMarker?

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The six declared exceptions are the checked ones that javax.crypto.Cipher lookup, init and
     * doFinal raise. Java callers must catch them, and the token may be null.
     */
    fun getMaaSToken() : String?

    fun getCozeJsHandler(webview: WebView) :  Any

    /**
     * Nullable, so callers must handle an absent card provider.
     */
    fun getVideoCardProvider(): BaseCardMarker?
}
