/*
 * Turns feed, series, follow, live and card interactions into analytics events and hands them to
 * the AnalyticsService fetched from ServiceLocator on every call. Most feed methods follow one
 * path. They read the page key and page config from the view model they are given. They derive
 * shared fields from the Aweme: the host group id via resolveHostGid, the log_pb JSON via
 * getLogPbJson, the follower-status flag via isLiveAweme, and "origin" or "sdk" from isOrigin.
 * They then call either a typed AnalyticsService method or reportEvent with a map built by
 * eventFields. When the page config is in teenager mode, five methods send a smaller teen_* map
 * event instead of the typed call. The object holds no state apart from TAG, but reportFeedPlayEnd
 * reads and rewrites the elapsed time stored in the view model, so each of its calls measures from
 * the previous one.
 */
package com.bytedance.awemeopen.apps.framework.feed

import android.text.TextUtils
import android.view.MotionEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.core.services.ServiceLocator
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import java.math.BigDecimal
import org.json.JSONObject

/**
 * A Kotlin object, so every method runs on one shared instance created on first access and needs
 * no setup call. The only ordering that matters is between successive reportFeedPlayEnd calls for
 * the same view model, because each one stamps the time the next one measures from.
 */
object AosEventReporter {

    /**
     * KClass.simpleName is nullable in Kotlin, which is why a literal fallback follows the elvis.
     * The tag labels the picCount exception in reportPictureVideoOver and the zero-length error
     * log in reportVideoProgress.
     */
    private val TAG: String = AosEventReporter::class.simpleName ?: "AosEventReporter"

    /**
     * The follow methods send followType.name as the follow type string, so renaming a constant
     * here changes the value that reaches the analytics data.
     */
    enum class FollowType {
        from_group,
        from_profile
    }

    /**
     * True only when all four checks pass: data is non-null, it sits at index 0, it has not been
     * revisited, and the scene id equals "homepage_hot". A null data short-circuits to false
     * before any of its fields is read, so callers may pass the current item without checking it
     * first.
     */
    fun isHotHomepageScene(sceneId: String, data: FeedItemState?) =
        data != null
            && data.index == 0
            && !data.isRevisited
            && sceneId == "homepage_hot"

    /**
     * Returns the Aweme's own hostGroupId when it is non-empty, whatever the page config holds.
     * Only when that id is null or empty, and the config's enterAid equals this Aweme's aid, does
     * the config's enterHostGid take its place. Example: an empty hostGroupId with a matching
     * enterAid returns enterHostGid, while a non-matching enterAid returns null. Callers turn null
     * into "" or into their own groupId argument, and passing a null pageConfig turns the fallback
     * off entirely.
     */
    fun resolveHostGid(aweme: Aweme, pageConfig: FeedPageConfig?): String? {
        // takeIf keeps the value only when TextUtils.isEmpty is false, so an empty id becomes null
        // and falls through to the page-config check instead of being returned.
        val gid = aweme.sourceInfo?.hostGroupId.takeIf { TextUtils.isEmpty(it).not() }
        if (gid == null && pageConfig != null && pageConfig.enterAid == aweme.aid) {
            return pageConfig.enterHostGid
        }
        return gid
    }

    /**
     * Sends the typed video-play event for a feed item. The request id travels in a local provider
     * from eventExtras, which leaves the key out when requestId is null. The enter method comes
     * from the view model and is "" when it has none.
     */
    fun reportFeedDisplay(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        // fromGroupId is filled only on the "others_homepage" page and only when the view model
        // really is an AosUserProfileFeedFragmentViewModel. The as? cast gives null for any other
        // view-model type, so the value falls back to "" even on that page. Later methods repeat
        // this rule.
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        // The config is read once and reused, so the host-gid fallback and previousPage below both
        // come from the same FeedPageConfig object.
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportVideoPlay(
            enterFrom = pageKey,
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            fromGroupId = anotherUid,
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveAweme(data.aweme),
            position = "detail",
            isFollowed = eventRecorder.enabled,
            isFirstPlay = data.aweme.isRecommended,
            isAutoPlay = false,
            poiId = "",
            isFullScreen = false,
            isMute = false,
            enterMethod = feedGroupParameters.viewModel.getEnterType() ?: "",
            playType = "",
            localProvider = eventExtras("request_id" to data.aweme.requestId),
            previousPage = pageConfig.previousPage ?: "",
            groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
            authorOpenId = data.aweme.author?.openId ?: ""
        )
    }

    /**
     * Sends video_play for a series episode through reportEvent with a field map rather than a
     * typed call. eventFields drops any entry whose value is null, so a missing title, previous
     * page or enter type removes that key from the event instead of sending null. Ids are turned
     * into strings, while the episode rank and status keep their own types.
     */
    fun reportSeriesItemDisplay(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "video_play",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.viewModel.getPageKey(),
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.viewModel.previousPage,
                "enter_method" to feedGroupParameters.viewModel.enterType,
                "page_index" to feedGroupParameters.viewModel.pageIndex
            ),
            null,
            null
        )
    }

    /**
     * Light-series variant of reportSeriesItemDisplay. It takes enter_from from the light view
     * model's enterFrom instead of a page key, adds an empty author_id, and sends no page_index.
     */
    fun reportLightSeriesItemDisplay(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "video_play",
            eventFields(
                "author_openid" to "",
                "author_id" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.vm.enterFrom,
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.vm.previousPage,
                "enter_method" to feedGroupParameters.vm.enterType
            ),
            null,
            null
        )
    }

    /**
     * Sends playlet_video_click with the same episode fields as reportSeriesItemDisplay except
     * enter_method, which this event does not carry.
     */
    fun reportSeriesItemClick(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_video_click",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.viewModel.getPageKey(),
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.viewModel.previousPage,
                "page_index" to feedGroupParameters.viewModel.pageIndex
            ),
            null,
            null
        )
    }

    /**
     * Reports an episode exposure from the series feed view model. Unlike reportSeriesItemExpose,
     * it sends the lock-aware payment_status from getSeriesPlayState, an empty episode_tab and the
     * current unlock status, and has no enter_from or episode_rank.
     */
    fun reportSeriesEpisodeShow(vm: SeriesFeedFeedViewModel, data: SeriesState) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_video_show",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "episode_total" to data.getAlbumStatus(),
                "payment_status" to getSeriesPlayState(vm, data),
                "episode_tab" to "",
                "unlock_status" to vm.getCurrentUnlockStatus()
            ),
            null,
            null
        )
    }

    /**
     * Sorts an episode by the album's lock count. An episode index below the count gives "0";
     * otherwise a finished album gives "2" and any other album gives "1". Example: with lockCount
     * 5, index 3 gives "0", and index 7 gives "2" or "1" depending on isAlbumFinished. Because the
     * index test runs first, a finished album still yields "0" for indexes below the count.
     */
    private fun getSeriesPlayState(model: SeriesFeedFeedViewModel, seriesData: SeriesState): String {
        val lockCount = model.getLockCount(seriesData.getAlbumId())
        return if (seriesData.getEpisodeIndex() < lockCount) {
            "0"
        } else if (seriesData.isAlbumFinished()) {
            "2"
        } else {
            "1"
        }
    }

    /**
     * Same outcome as getSeriesPlayState without the lock-count test, so it can only yield "2" or
     * "1", never "0".
     */
    private fun getSeriesPlayStateSimple(seriesData: SeriesState): String {
        return if (seriesData.isAlbumFinished()) {
            "2"
        } else {
            "1"
        }

    }

    /**
     * Sends playlet_video_show with the full field set of reportSeriesItemDisplay.
     * reportSeriesEpisodeShow sends the same event name with a different field set, so two shapes
     * of this event can arrive under one name.
     */
    fun reportSeriesItemExpose(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_video_show",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.viewModel.getPageKey(),
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.viewModel.previousPage,
                "enter_method" to feedGroupParameters.viewModel.enterType,
                "page_index" to feedGroupParameters.viewModel.pageIndex
            ),
            null,
            null
        )
    }

    /**
     * Light-series counterpart of reportSeriesItemExpose, using the same field choices as
     * reportLightSeriesItemDisplay: enter_from from the view model's enterFrom, an empty
     * author_id, and no page_index.
     */
    fun reportLightSeriesItemExpose(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_video_show",
            eventFields(
                "author_openid" to "",
                "author_id" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.vm.enterFrom,
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.vm.previousPage,
                "enter_method" to feedGroupParameters.vm.enterType
            ),
            null,
            null
        )
    }

    /**
     * Sends play_time for a series episode with the measured duration placed in the map as a Long,
     * alongside the same episode and page fields as the display event.
     */
    fun reportSeriesPlayDuration(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState,
        duration: Long
    ) {
        // Zero and negative durations stop here, so no play_time event is ever sent for them from
        // this path.
        if (duration <= 0) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "play_time",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.viewModel.getPageKey(),
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.viewModel.previousPage,
                "enter_method" to feedGroupParameters.viewModel.enterType,
                "duration" to duration,
                "page_index" to feedGroupParameters.viewModel.pageIndex
            ),
            null,
            null
        )
    }

    /**
     * Light-series play_time. No duration check runs in this method, so the value is sent exactly
     * as given, including zero.
     */
    fun reportLightSeriesPlayDuration(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState,
        duration: Long
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "play_time",
            eventFields(
                "author_openid" to "",
                "author_id" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "enter_from" to feedGroupParameters.vm.enterFrom,
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "previous_page" to feedGroupParameters.vm.previousPage,
                "enter_method" to feedGroupParameters.vm.enterType,
                "duration" to duration
            ),
            null,
            null
        )
    }

    /**
     * Describes the series as a whole through the first item of the view model's series list:
     * album id, title, status and the current unlock status, with an empty episode_tab.
     */
    fun reportSeriesFirstItemShow(vm: SeriesFeedFeedViewModel) {
        // The early return keeps the [0] lookup below from throwing IndexOutOfBoundsException on
        // an empty list, and it means an empty series sends nothing at all.
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_list_panel_show",
            eventFields(
                "author_openid" to "",
                "playlet_id" to first.getAlbumId().toString(),
                "playlet_name" to first.getAlbumTitle(),
                "episode_total" to first.getAlbumStatus(),
                "episode_tab" to "",
                "unlock_status" to vm.getCurrentUnlockStatus()
            ),
            null,
            null
        )
    }

    /**
     * Sends playlet_entrance_click with only the first item's album id and title; an empty series
     * list sends nothing.
     */
    fun reportSeriesFirstItemClick(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_entrance_click",
            eventFields(
                "author_openid" to "",
                "playlet_id" to first.getAlbumId().toString(),
                "playlet_name" to first.getAlbumTitle()
            ),
            null,
            null
        )
    }

    /**
     * Forwards an unlock result to the typed reportPlayletUnlockResult call. payCount is sent as
     * episodeTotal and currentIndex as episodeRank, and both author fields are empty strings.
     */
    fun reportPayResult(
        data: SeriesState,
        payType: String,
        status: String,
        payCount: Int,
        currentIndex: Int
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportPlayletUnlockResult(
            authorOpenid = "",
            authorId = "",
            playletId = data.getAlbumId().toString(),
            playletName = data.getAlbumTitle(),
            payType = payType,
            status = status,
            episodeRank = currentIndex,
            episodeTotal = payCount
        )
    }

    /**
     * Sends playlet_video_load for data, carrying both the lock-aware payment_status and the
     * lock-free play_state_simple, so the two classifications can be compared for the same
     * episode.
     */
    fun reportSeriesItemLoadComplete(
        vm: SeriesFeedFeedViewModel,
        data: SeriesState
    ) {
        // This check only decides whether to report. data itself is not looked up in the list, so
        // any episode is reported as long as the list is non-empty.
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_video_load",
            eventFields(
                "author_openid" to "",
                "episode_id" to data.getEpisodeId().toString(),
                "playlet_id" to data.getAlbumId().toString(),
                "playlet_name" to data.getAlbumTitle(),
                "episode_total" to data.getAlbumStatus(),
                "episode_rank" to data.getEpisodeIndex(),
                "payment_status" to getSeriesPlayState(vm, data),
                "episode_tab" to "",
                "play_state_simple" to getSeriesPlayStateSimple(data)
            ),
            null,
            null
        )

    }

    /**
     * Sends playlet_entrance_show with the first item's album fields and the unlock status; as
     * with the other first-item methods, an empty list sends nothing.
     */
    fun reportSeriesFirstItemStart(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_entrance_show",
            eventFields(
                "author_openid" to "",
                "playlet_id" to first.getAlbumId().toString(),
                "playlet_name" to first.getAlbumTitle(),
                "episode_total" to first.getAlbumStatus(),
                "episode_tab" to "",
                "unlock_status" to vm.getCurrentUnlockStatus()
            ),
            null,
            null
        )
    }

    /**
     * Uses the same event name as reportSeriesFirstItemShow, playlet_list_panel_show. Only
     * episode_tab differs, "playlet" here instead of "", and that value is what tells the two
     * apart in the data.
     */
    fun reportSeriesFirstItemPlaylet(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "playlet_list_panel_show",
            eventFields(
                "author_openid" to "",
                "playlet_id" to first.getAlbumId().toString(),
                "playlet_name" to first.getAlbumTitle(),
                "episode_tab" to "playlet",
                "episode_total" to first.getAlbumStatus(),
                "unlock_status" to vm.getCurrentUnlockStatus()
            ),
            null,
            null
        )
    }

    /**
     * Picks the event by pageConfig.isTeenagerModel. The teen branch sends teen_video_play with no
     * log_pb and no previous page. The normal branch differs from reportFeedDisplay in three ways:
     * isFirstPlay comes from isFromInitialLoad, isAutoPlay comes from isRecommended, and no enter
     * method or request id is sent.
     */
    fun reportFeedDisplayTeenOrNot(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            // The elvis expressions inside the "to" pairs are parenthesised because infix to binds
            // tighter than ?:. Without the parentheses the elvis would apply to the non-null Pair,
            // and a null value would reach eventFields and be dropped instead of being sent as "".
            ServiceLocator.get(AnalyticsService::class.java).reportEvent(
                "teen_video_play",
                eventFields(
                    "enter_from" to pageKey,
                    "author_openid" to (data.aweme.author?.openId ?: ""),
                    "group_id" to data.aweme.aid,
                    "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                    "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                    "from_group_id" to anotherUid,
                    "is_auto_draw" to data.aweme.isRecommended
                ),
                null,
                null
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).reportVideoPlay(
                enterFrom = pageKey,
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                fromGroupId = anotherUid,
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                position = "detail",
                isFollowed = eventRecorder.enabled,
                isFirstPlay = data.isFromInitialLoad,
                isAutoPlay = data.aweme.isRecommended,
                poiId = "",
                isFullScreen = false,
                isMute = false,
                enterMethod = "",
                playType = "",
                localProvider = null,
                previousPage = pageConfig.previousPage ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
                authorOpenId = data.aweme.author?.openId ?: ""
            )
        }
    }

    /**
     * Null-tolerant wrapper over isLiveAweme: a null item gives false, otherwise the result
     * depends only on the item's Aweme author.
     */
    fun isLiveFeedItem(data: FeedItemState?): Boolean {
        if (data == null) {
            return false
        }
        return isLiveAweme(data.aweme)
    }

    /**
     * Reports the play time a feed item has built up. In teenager mode it sends teen_play_time
     * with the duration in the map; otherwise it uses the typed video-play-time call with
     * videoLength sent as 0L.
     */
    fun reportFeedPlayDuration(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        totalPlayDuration: Long,
        isTeenagerModel: Boolean = false
    ) {
        // Only exactly zero returns here. A negative total still gets through, unlike the <= 0
        // test in reportSeriesPlayDuration.
        if (totalPlayDuration == 0L) {
            return
        }
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            ServiceLocator.get(AnalyticsService::class.java).reportEvent(
                "teen_play_time",
                eventFields(
                    "enter_from" to pageKey,
                    "author_openid" to (data.aweme.author?.openId ?: ""),
                    "group_id" to data.aweme.aid,
                    "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                    "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                    "duration" to totalPlayDuration,
                    "from_group_id" to anotherUid,
                    "is_auto_draw" to data.aweme.isRecommended
                ),
                null,
                null
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).reportVideoPlayTime(
                enterFrom = pageKey,
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
                duration = totalPlayDuration,
                imprId = data.aweme.logPb?.imprId ?: "",
                fromGroupId = anotherUid,
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                isFollowed = data.aweme.isRecommended,
                poiId = "",
                isFullScreen = false,
                videoDuration = 0L,
                enterMethod = "",
                playType = "",
                localProvider = null,
                previousPage = pageConfig.previousPage ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
                authorOpenId = data.aweme.author?.openId ?: ""
            )
        }
    }

    /**
     * Reports the time spent on a feed item since the previous call for the same view model and
     * then restarts that timer. The duration goes out as duration, the Aweme's requestId as
     * playType, and the view model's enter source as enterMethod.
     */
    fun reportFeedPlayEnd(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        isTeenagerModel: Boolean = false
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        // A stored elapsed time of 0 means no earlier call has stamped one, so the page status
        // controller's stayDuration is used instead. Otherwise the value is now minus the stored
        // stamp: for example, a stamp of 10000 and a current time of 13500 give 3500.
        val stayMills = if (feedGroupParameters.viewModel.getElapsedTime() == 0L) {
            feedGroupParameters.viewModel.getPageStatusController().playStatus.stayDuration
        } else {
            System.currentTimeMillis() - feedGroupParameters.viewModel.getElapsedTime()
        }
        // Stamping happens after the calculation. Moving this line above it would make the value
        // just computed close to zero, and every later call measures from this stamp.
        feedGroupParameters.viewModel.setElapsedTime(System.currentTimeMillis())

        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportPlayTime(
            enterFrom = pageKey,
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
            duration = stayMills,
            imprId = data.aweme.logPb?.imprId ?: "",
            fromGroupId = anotherUid,
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveAweme(data.aweme),
            position = "",
            isFollowed = data.aweme.isRecommended,
            poiId = "",
            isFullScreen = false,
            localProvider = null,
            authorOpenId = data.aweme.author?.openId ?: "",
            previousPage = pageConfig.previousPage ?: "",
            groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
            enterMethod = feedGroupParameters.viewModel.getEnterSource(),
            playType = data.aweme.requestId,
            groupDuration = (data.aweme.createTime / 1000).toString()
        )
    }

    /**
     * Sends teen_video_play_finish in teenager mode and the typed play-pause call otherwise. Both
     * use the same page key, host gid and anotherUid rules as the other feed events; the typed
     * call sends no log_pb and fills isAd from isFromInitialLoad.
     */
    fun reportFeedPlayStat(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            ServiceLocator.get(AnalyticsService::class.java).reportEvent(
                "teen_video_play_finish",
                eventFields(
                    "enter_from" to pageKey,
                    "author_openid" to (data.aweme.author?.openId ?: ""),
                    "group_id" to data.aweme.aid,
                    "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                    "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                    "from_group_id" to anotherUid,
                    "is_auto_draw" to data.aweme.isRecommended
                ),
                null,
                null
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).reportPlayPause(
                enterFrom = pageKey,
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                fromGroupId = anotherUid,
                isAd = data.isFromInitialLoad,
                isFollowed = data.aweme.isRecommended,
                enterMethod = "",
                playType = "",
                localProvider = null,
                authorOpenId = data.aweme.author?.openId ?: "",
                previousPage = pageConfig.previousPage ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    /**
     * Builds video_over for a picture post. With a single picture, "played" means the recorder's
     * total play time is above 4000. With several pictures it means every picture was shown, that
     * is, picPlayedCount is at least picCount. max_percent sends that flag as 1.0 or 0.0, and
     * play_cnt sends the recorder's play count.
     */
    fun reportPictureVideoOver(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState, eventRecorder: PlayTimeRecorder,
        picPlayedCount: Int, picCount: Int
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val playDuration = eventRecorder.getTotalPlayTime()
        // A zero picCount is filed as a p0 custom exception and ends the method before any event
        // is sent. This also keeps the percentage below from dividing by zero.
        if (picCount == 0) {
            ExceptionReporter.reportCustomException(
                ErrorPriority.p0, TAG, "reportPictureVideoOver",
                "picCount=0"
            )
            return
        }
        val isActualPlayed = if (picCount == 1) {
            // 基于播放时长
            playDuration > 4000
        } else {
            picPlayedCount >= picCount
        }
        // 已播图片占比，百分比，最大 100
        val hasVideoProgress = Math.min(
            Math.round(picPlayedCount.toFloat() / picCount * 100).toFloat(), 100.0f
        ).toDouble()
        val pauseTimes = eventRecorder.getPlayCount()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId
                ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        // play_count is null here while the picture counts are set, and reportVideoProgress does
        // the reverse. Because eventFields drops nulls, each video_over carries only the keys that
        // apply to its kind of post.
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "video_over",
            eventFields(
                "enter_from" to pageKey,
                "group_id" to data.aweme.aid,
                "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                "from_group_id" to anotherUid,
                "log_pb" to getLogPbJson(data.aweme),
                "is_following" to isLiveAweme(data.aweme),
                "position" to "detail",
                "percent" to hasVideoProgress,
                "max_percent" to (if (isActualPlayed) 1 else 0).toFloat(),
                "duration" to playDuration,
                "play_count" to null,
                "play_cnt" to pauseTimes,
                "is_first" to eventRecorder.enabled,
                "is_auto_draw" to data.aweme.isRecommended,
                "play_pic_cnt" to picPlayedCount,
                "pic_cnt" to picCount,
                "group_source" to data.aweme.sourceInfo?.groupSource
            ),
            null,
            null
        )
    }

    /**
     * Builds video_over for a regular video from the recorder's total play time, measured against
     * the video's length. The recorder's enabled flag goes out as is_first.
     */
    fun reportVideoProgress(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val playDuration = eventRecorder.getTotalPlayTime()
        // When the video or its length is null, the value comes from reportException(0L). A zero
        // length, from either source, is logged as an error and ends the method. This also keeps
        // BigDecimal.divide below from throwing ArithmeticException.
        val videoLength = data.aweme.video?.videoLength ?: reportException(0L)
        if (videoLength == 0L) {
            AoLog.error(TAG, "video length 0!")
            return
        }
        // 播放时长与视频时长之比，保留两位小数
        val progress = BigDecimal(playDuration)
            .divide(BigDecimal(videoLength), 2, BigDecimal.ROUND_HALF_UP)
            .toFloat()
        // Once the recorder has counted any play, the value is pinned at 1.0. Before that it is
        // the page status controller's playedDuration divided by the length, for example 2500 of
        // 10000 gives 0.25, with no cap applied.
        val actualProgress = if (eventRecorder.getPlayCount() > 0) {
            1.0f
        } else {
            feedGroupParameters.viewModel.getPageStatusController().playStatus.playedDuration.toFloat() / videoLength
        }
        // The rounded-to-two-places ratio is scaled to a whole percentage and capped: 0.75 gives
        // 75.0, and 1.20 gives 120, which is cut to 100.0.
        val hasVideoProgress = Math.min(Math.round(100 * progress).toFloat(), 100.0f).toDouble()
        val pauseTimes = eventRecorder.getPlayCount()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()

        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "video_over",
            eventFields(
                "enter_from" to pageKey,
                "group_id" to data.aweme.aid,
                "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                "from_group_id" to anotherUid,
                "log_pb" to getLogPbJson(data.aweme),
                "is_following" to isLiveAweme(data.aweme),
                "position" to "detail",
                "percent" to hasVideoProgress,
                "max_percent" to actualProgress,
                "duration" to playDuration,
                "play_count" to progress,
                "play_cnt" to pauseTimes,
                "is_first" to eventRecorder.enabled,
                "is_auto_draw" to data.aweme.isRecommended,
                "play_pic_cnt" to null,
                "pic_cnt" to null,
                "group_source" to data.aweme.sourceInfo?.groupSource
            ),
            null,
            null
        )
    }

    /**
     * Reports a like. Teenager mode sends teen_like with the basic group fields. The normal branch
     * uses the typed like call, with position set by how the like was made and the request id in
     * the local provider.
     */
    fun reportDigg(vm: FeedPagerListViewModel, data: FeedItemState, diggType: DiggType) {
        val pageConfig = vm.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            val anotherUid = if (vm.getPageKey() == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).reportEvent(
                "teen_like",
                eventFields(
                    "enter_from" to vm.getPageKey(),
                    "author_openid" to (data.aweme.author?.openId ?: ""),
                    "group_id" to data.aweme.aid,
                    "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                    "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                    "from_group_id" to anotherUid
                ),
                null,
                null
            )
        } else { // 普通模式
            // There is no else branch, so this when compiles only while its branches cover every
            // DiggType. Adding a DiggType value therefore requires a new branch here.
            val eventName = when (diggType) {
                DiggType.from_click_right_bar -> "detail_bottom_bar"
                DiggType.from_double_click_video -> "double_like"
            }
            ServiceLocator.get(AnalyticsService::class.java).reportLike(
                enterFrom = vm.getPageKey(),
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(data.aweme),
                position = eventName,
                isAd = isLiveAweme(data.aweme),
                isDoubleClick = data.aweme.isRecommended,
                localProvider = eventExtras("request_id" to data.aweme.requestId),
                enterMethod = null,
                authorOpenId = data.aweme.author?.openId ?: "",
                previousPage = pageConfig.previousPage ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    /**
     * In teenager mode this sends teen_like_cancel. Otherwise it makes the typed like-cancel call
     * with the same fields as reportDigg's normal branch, except that there is no position.
     */
    fun reportViewModelFeedEnter(vm: FeedPagerListViewModel, data: FeedItemState) {
        val pageConfig = vm.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            val anotherUid = if (vm.getPageKey() == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).reportEvent(
                "teen_like_cancel",
                eventFields(
                    "enter_from" to vm.getPageKey(),
                    "author_openid" to (data.aweme.author?.openId ?: ""),
                    "group_id" to data.aweme.aid,
                    "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                    "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                    "from_group_id" to anotherUid
                ),
                null,
                null
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).reportLikeCancel(
                enterFrom = vm.getPageKey(),
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                isDoubleClick = data.aweme.isRecommended,
                localProvider = eventExtras("request_id" to data.aweme.requestId),
                enterMethod = null,
                authorOpenId = data.aweme.author?.openId ?: "",
                previousPage = pageConfig.previousPage ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    /**
     * Sends the typed click-comment event. getPageConfig2 is called twice, once for the host-gid
     * fallback and once for previousPage, rather than being read into a local.
     */
    fun reportFeedShowInfo(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java).reportClickComment(
            enterFrom = vm.getPageKey(),
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveAweme(data.aweme),
            localProvider = eventExtras("request_id" to data.aweme.requestId),
            enterMethod = null,
            groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
            previousPage = vm.getPageConfig2().previousPage ?: ""
        )
    }

    /**
     * Thin pass-through that lets callers reach AnalyticsService.reportEvent without going through
     * ServiceLocator. category and paramsProvider default to null.
     */
    fun reportEvent(
        eventName: String,
        map: Map<String, Any>?,
        category: String? = null,
        paramsProvider: EventParamsProvider? = null
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(eventName, map, category, paramsProvider)
    }

    /** reportEvent under the name most callers use; extra is the host's raw data, sent as the category. */
    fun reportEventWithParams(eventName: String, params: Map<String, Any?>?, extra: String? = null) =
        reportEvent(eventName, params?.let { map -> eventFields(*map.toList().toTypedArray()) }, extra)

    /**
     * Forwards caller-supplied follow fields to reportFollowWithState without any Aweme. Null
     * strings become "", the follow type goes out as its enum name, and no local provider is
     * attached.
     */
    fun reportFollowEvent(
        enterFrom: String?, enterMethod: String?,
        groupId: String?, authorOpenId: String?,
        aid: String?, logPb: String, isFollowerStatusValid: Boolean,
        isRecommended: Boolean, followType: FollowType, requestId: String?
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollowWithState(
                enterFrom = enterFrom ?: "",
                authorOpenId = groupId ?: "",
                groupId = authorOpenId ?: "",
                hostGroupId = aid ?: "",
                imprId = enterMethod ?: "",
                logPb = logPb,
                isAd = isFollowerStatusValid,
                followType = followType.name,
                isFollowed = isRecommended,
                localProvider = null,
                previousPage = requestId ?: "",
                groupSource = "",
                enterMethod = null
            )
    }

    /**
     * Follow report built from an Aweme; a null aweme sends nothing. The host gid is resolved with
     * a null page config, so only the Aweme's own hostGroupId is tried, then the groupId argument,
     * then "".
     */
    fun reportFollowAction(
        enterFrom: String?, groupId: String?, aweme: Aweme?,
        followType: FollowType, enterMethod: String?
    ) {
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollow(
                enterFrom = enterFrom ?: "",
                authorOpenId = aweme.author?.openId ?: "",
                groupId = aweme.aid,
                hostGroupId = resolveHostGid(aweme, null) ?: groupId ?: "",
                imprId = aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(aweme),
                isAd = isLiveAweme(aweme),
                followType = followType.name,
                localProvider = eventExtras("request_id" to aweme.requestId),
                previousPage = "",
                groupSource = if (aweme.isOrigin) "origin" else "sdk",
                enterMethod = enterMethod ?: ""
            )
    }

    /**
     * Same fields and host-gid fallback as reportFollowAction, but sent through
     * reportFollowWithState, which also takes an isFollowed flag. A null aweme again sends
     * nothing.
     */
    fun reportUnfollowAction(
        enterFrom: String?, groupId: String?, aweme: Aweme?,
        followType: FollowType,
        enterMethod: String?,
    ) {
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollowWithState(
                enterFrom = enterFrom ?: "",
                authorOpenId = aweme.author?.openId ?: "",
                groupId = aweme.aid,
                hostGroupId = resolveHostGid(aweme, null) ?: groupId ?: "",
                imprId = aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(aweme),
                isAd = isLiveAweme(aweme),
                followType = followType.name,
                isFollowed = aweme.isRecommended,
                localProvider = eventExtras("request_id" to aweme.requestId),
                previousPage = "",
                groupSource = if (aweme.isOrigin) "origin" else "sdk",
                enterMethod = enterMethod ?: ""
            )
    }

    /**
     * 用户资料页面的关注和取消关注. 注意：没有传递aweme 数据
     */
    fun reportFollowEventLogPb(
        enterFrom: String?, enterMethod: String?,
        groupId: String?, authorOpenId: String?,
        aid: String?, logPb: String, isFollowerStatusValid: Boolean,
        followType: FollowType, requestId: String? = ""
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollowCancel(
                enterFrom = enterFrom ?: "",
                groupId = authorOpenId ?: "",
                hostGroupId = aid ?: "",
                imprId = enterMethod ?: "",
                logPb = logPb,
                isAd = isFollowerStatusValid,
                followType = followType.name,
                isFollowed = false,
                localProvider = eventExtras("request_id" to ""),
                authorOpenId = groupId ?: "",
                previousPage = "",
                groupSource = "",
                enterMethod = requestId ?: ""
            )
    }

    /**
     * Scene follow-cancel report; a null aweme sends nothing. Unlike reportFollowAction,
     * hostGroupId is read straight from sourceInfo without resolveHostGid, so an empty id is sent
     * as it is and there is no groupId fallback.
     */
    fun reportSceneFollowAction(
        sceneId: String,
        aweme: Aweme?,
        followType: FollowType,
        enterMethod: String?
    ) {
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollowCancel(
                enterFrom = sceneId,
                groupId = aweme.aid,
                hostGroupId = aweme.sourceInfo?.hostGroupId ?: "",
                imprId = aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(aweme),
                isAd = isLiveAweme(aweme),
                followType = followType.name,
                isFollowed = aweme.isRecommended,
                localProvider = eventExtras("request_id" to aweme.requestId),
                authorOpenId = aweme.author?.openId ?: "",
                previousPage = "",
                groupSource = if (aweme.isOrigin) "origin" else "sdk",
                enterMethod = enterMethod ?: ""
            )
    }

    /**
     * Sends the leave-personal-detail event with only the page key and the author's open id.
     */
    fun reportFeedBusinessEvent(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        ServiceLocator.get(AnalyticsService::class.java)
            .reportLeavePersonalDetail(
                enterFrom = pageKey,
                authorOpenId = data.aweme.author?.openId ?: ""
            )
    }

    /**
     * Enter-personal-detail counterpart of reportFeedBusinessEvent, with the same two fields.
     */
    fun reportFeedAuthorEvent(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterPersonalDetail(
                enterFrom = pageKey,
                authorOpenId = data.aweme.author?.openId ?: ""
            )
    }

    fun reportSpeedPlay(
        feedGroupParameters: AosFeedGroupParameters?,
        data: FeedItemState?,
        enterMethod: String,
        speed: Float,
        longPressPlay: Boolean,
        speedMethod: String,
        speedPosition: String
    ) {
        // Any argument may be null. Without parameters the page key is "" and the page config is
        // null, which limits resolveHostGid to the Aweme's own hostGroupId. Without data or an
        // Aweme nothing is reported.
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportChangeSpeed(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                hostGroupId = resolveHostGid(it, pageConfig) ?: "",
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                isAd = isLiveFeedItem(data),
                enterMethod = enterMethod,
                speedMethod = speedMethod,
                speedPosition = speedPosition,
                speed = speed,
                isLongPress = longPressPlay,
                localProvider = null
            )
        }
    }

    /**
     * Reports time played at a changed speed. speedMethod and speedPosition are fixed to "click"
     * and "long_press_panel", play_duration goes out as duration, and the same null rules as
     * reportSpeedPlay apply.
     */
    fun reportSpeedPlayLong(
        feedGroupParameters: AosFeedGroupParameters?,
        data: FeedItemState?,
        enterMethod: String,
        speed: Float,
        play_duration: Long
    ) {
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportSpeedPlayTime(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                hostGroupId = resolveHostGid(it, pageConfig) ?: "",
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                isAd = isLiveFeedItem(data),
                enterMethod = enterMethod,
                speedMethod = "click",
                speedPosition = "long_press_panel",
                speed = speed,
                duration = play_duration,
                localProvider = null
            )
        }
    }

    /**
     * Reports a slide for a feed item. The page config is a required argument here, so the
     * host-gid fallback is always possible. A null pageKey becomes "", and a null data or Aweme
     * sends nothing.
     */
    fun reportSlideMode(
        pageKey: String?,
        pageConfig: FeedPageConfig,
        data: FeedItemState?,
        isAutoSlide: Boolean,
        index: Int,
        isSuccess: Boolean,
        slideMode: String
    ) {
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportAutoSlideStatus(
                enterFrom = pageKey ?: "",
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                hostGroupId = resolveHostGid(it, pageConfig) ?: "",
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                isAd = isAutoSlide,
                slideStatus = index,
                isAutoSlide = isSuccess,
                slideMode = slideMode,
                localProvider = null
            )
        }
    }

    /**
     * Typed panel-show call under the same null rules as reportSpeedPlay: missing parameters give
     * an empty page key and no config fallback, and a missing item sends nothing.
     */
    fun reportShowType(
        feedGroupParameters: AosFeedGroupParameters?,
        data: FeedItemState?,
        enterMethod: String,
        showType: String
    ) {
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportPanelShow(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                hostGroupId = resolveHostGid(it, pageConfig) ?: "",
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                isAd = isLiveFeedItem(data),
                enterMethod = enterMethod,
                showType = showType,
                localProvider = null
            )
        }
    }

    /**
     * Typed panel-click call. Both the parameters and the item are non-null here, so every call
     * produces an event.
     */
    fun reportShowTypeUnderFeed(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        enterMethod: String,
        showType: String
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportPanelClick(
            enterFrom = pageKey,
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveFeedItem(data),
            enterMethod = enterMethod,
            showType = showType,
            localProvider = null
        )
    }

    /**
     * Component click for a feed item. anotherUid follows the others_homepage rule of
     * reportFeedDisplay, and the Aweme's requestId is sent as enterMethod. A null view model gives
     * an empty page key and previous page, and a null data or Aweme sends nothing.
     */
    fun reportComponentClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        component_type: String,
        content_id: String,
        click_area: String,
        index: Int,
        isEnable: Int,
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportComponentClick(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = vm?.getPageConfig2()?.previousPage ?: "",
                from_group_id = anotherUid,
                component_type = component_type,
                content_id = content_id,
                componentIndex = index,
                componentCount = isEnable,
                click_area = click_area,
                enterMethod = it.requestId
            )
        }
    }

    /**
     * Component show with the same fields as reportComponentClick except click_area. The page
     * config is read once into pageConfig instead of per field.
     */
    fun reportComponentExpose(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        from_group_id: String,
        component_type: String,
        content_id: String,
        groupId: Int,
        isRecommended: Int,
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = vm?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportComponentShow(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = pageConfig?.previousPage ?: "",
                from_group_id = anotherUid,
                component_type = component_type,
                content_id = content_id,
                componentIndex = groupId,
                componentCount = isRecommended,
                enterMethod = it.requestId
            )
        }
    }

    /**
     * Function click whose page key and previous page come from a possibly null view model, each
     * falling back to "". Nothing is sent without data or an Aweme.
     */
    fun reportFunctionClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        function_name: String,
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportFunctionClick(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = vm?.getPageConfig2()?.previousPage ?: "",
                function_name = function_name
            )
        }
    }

    /**
     * Function-show counterpart of reportFunctionClick, sending the same fields to
     * reportFunctionShow.
     */
    fun reportFunctionEnd(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        function_name: String,
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        vm?.getPageConfig2()
        data?.aweme?.let {
            it.isOrigin
            ServiceLocator.get(AnalyticsService::class.java).reportFunctionShow(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = vm?.getPageConfig2()?.previousPage ?: "",
                function_name = function_name
            )
        }
    }

    /**
     * Topic bar click carrying the bar and topic fields given by the caller. The Aweme's requestId
     * travels as enterMethod, and nothing is sent without data or an Aweme.
     */
    fun reportTopicBarClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val pageConfig = vm?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportBarClick(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = pageConfig?.previousPage ?: "",
                bar_name = bar_name,
                bar_type = bar_type,
                topic_id = topic_id,
                topic_name = topic_name,
                enterMethod = it.requestId
            )
        }
    }

    /**
     * Topic bar show with the same fields as reportTopicBarClick, sent to reportBarShow.
     */
    fun reportTopicBarShow(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val pageConfig = vm?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportBarShow(
                enterFrom = pageKey,
                authorOpenId = it.author?.openId ?: "",
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                logPb = getLogPbJson(it),
                group_source = if (it.isOrigin) "origin" else "sdk",
                previous_page = pageConfig?.previousPage ?: "",
                bar_name = bar_name,
                bar_type = bar_type,
                topic_id = topic_id,
                topic_name = topic_name,
                enterMethod = it.requestId
            )
        }
    }

    /**
     * Typed share-click call with a null share channel. The request id goes in the local provider,
     * and isAd comes through isLiveFeedItem.
     */
    fun reportFeedEnterMethod(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        enterMethod: String
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportShareClick(
            enterFrom = pageKey,
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveFeedItem(data),
            enterMethod = enterMethod,
            localProvider = eventExtras("request_id" to data.aweme.requestId),
            shareChannel = null,
            groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
            previousPage = pageConfig.previousPage ?: ""
        )
    }

    /**
     * Share-channel click for an Aweme that may be null, in which case the method returns before
     * reading the view model.
     */
    fun reportAwemeEnterMethod(
        feedGroupParameters: AosFeedGroupParameters,
        aweme: Aweme?,
        enterMethod: String
    ) {
        if (aweme == null) {
            return
        }
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportShareChannelClick(
            enterFrom = pageKey,
            authorOpenId = aweme.author?.openId ?: "",
            groupId = aweme.aid,
            hostGroupId = resolveHostGid(aweme, pageConfig) ?: "",
            imprId = aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(aweme),
            isAd = isLiveAweme(aweme),
            groupSource = if (aweme.isOrigin) "origin" else "sdk",
            enterMethod = enterMethod,
            localProvider = eventExtras("request_id" to aweme.requestId),
            shareChannel = null,
            previousPage = pageConfig.previousPage ?: ""
        )
    }

    /**
     * Pass-through of the card fields to AnalyticsService.reportCardShow, with no derived values.
     */
    fun reportCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCardShow(
                groupId = groupId,
                imprId = imprId,
                authorOpenId = authorOpenId,
                eventPage = eventPage,
                cardType = cardType
            )
    }

    /**
     * Enter-profile report from a scene. sceneId fills enterFrom, the enterFrom argument becomes
     * the previous page, and the position enum's name becomes the position string. The host gid
     * falls back to groupId and then "".
     */
    fun reportEnterPersonalDetail(
        sceneId: String, aweme: Aweme,
        groupId: String?, enterMethod: String, toUserId: String,
        position: EnterPersonalDetail, enterFrom: String?
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterProfile(
                enterFrom = sceneId,
                enterMethod = enterMethod,
                groupId = aweme.aid,
                hostGroupId = resolveHostGid(aweme, null) ?: groupId ?: "",
                toUserId = toUserId,
                imprId = aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(aweme),
                isAd = isLiveAweme(aweme),
                position = position.name,
                localProvider = eventExtras("request_id" to aweme.requestId),
                clickArea = null,
                authorOpenId = aweme.author?.openId ?: "",
                previousPage = enterFrom ?: "",
                groupSource = if (aweme.isOrigin) "origin" else "sdk"
            )
    }

    /** Fields an AnalyticsService event has no parameter for, sent along as its local provider. */
    private fun eventExtras(vararg fields: Pair<String, Any?>): EventParamsProvider = EventParamsProvider {
        // The JSONObject is built inside the provider lambda, so each time the provider is invoked
        // it produces a fresh object; none is built when eventExtras itself runs. A null value,
        // such as a missing requestId, leaves its key out.
        JSONObject().apply { fields.forEach { (key, value) -> if (value != null) put(key, value) } }
    }

    /** An event's fields by name for AnalyticsService.reportEvent; null values are left out. */
    private fun eventFields(vararg fields: Pair<String, Any?>): Map<String, Any> {
        // A LinkedHashMap keeps the fields in the order the caller listed them in the map handed
        // to reportEvent; a HashMap would not.
        val map = LinkedHashMap<String, Any>()
        // Skipping nulls is what lets the result be typed Map<String, Any>. It also lets callers
        // pass optional values directly: "play_count" to null simply disappears from the event.
        fields.forEach { (key, value) -> if (value != null) map[key] = value }
        return map
    }

    /**
     * Serialises the Aweme's logPb with the shared Gson instance. A null logPb gives Gson's "null"
     * text, not an empty string.
     */
    fun getLogPbJson(aweme: Aweme): String {
        return GsonHolder.gson.toJson(aweme.logPb)
    }

    /**
     * Returns the author's isFollowerStatusValid() result, or false when the Aweme has no author.
     * Many events send this value as isAd or is_following.
     */
    private fun isLiveAweme(aweme: Aweme): Boolean {
        return aweme.author?.isFollowerStatusValid() ?: false
    }

    /**
     * Enter-profile report for a slide. enterMethod is fixed to "slide_left" and position to
     * EnterPersonalDetail.slide, while imprId and the previous page come from the arguments rather
     * than from the Aweme.
     */
    fun reportSlideEnter(
        enterFrom: String,
        groupId: String?,
        data: FeedItemState,
        toUserId: String,
        imprId: String?,
        previous_page: String?
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterProfile(
                enterFrom = enterFrom,
                enterMethod = "slide_left",
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, null) ?: groupId ?: "",
                toUserId = toUserId,
                imprId = imprId ?: "",
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                position = EnterPersonalDetail.slide.name,
                localProvider = eventExtras("request_id" to data.aweme.requestId),
                clickArea = null,
                authorOpenId = data.aweme.author?.openId ?: "",
                previousPage = previous_page ?: "",
                groupSource = if (data.aweme.isOrigin) "origin" else "sdk"
            )
    }

    /**
     * Enter-profile report with the slide position, fixed empty author, previous-page and source
     * fields, and no local provider.
     */
    fun reportSlideAction(
        enterFrom: String,
        enterMethod: String,
        groupId: String?,
        data: FeedItemState,
        anotherUid: String?
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterProfile(
                enterFrom = enterFrom,
                enterMethod = enterMethod,
                groupId = data.aweme.author?.openId ?: "",
                hostGroupId = data.aweme.aid,
                toUserId = resolveHostGid(data.aweme, null) ?: groupId ?: "",
                imprId = anotherUid ?: "",
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                position = EnterPersonalDetail.slide.name,
                localProvider = null,
                clickArea = null,
                authorOpenId = "",
                previousPage = "",
                groupSource = ""
            )
    }

    /**
     * Enter-comment report for a scene. The host gid is resolved without a page config and falls
     * back to groupId, then "".
     */
    fun reportSceneEvent(
        sceneId: String,
        groupId: String?,
        data: FeedItemState,
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterComment(
                enterFrom = sceneId,
                authorOpenId = data.aweme.author?.openId ?: "",
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, null) ?: groupId ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                localProvider = null
            )
    }

    /**
     * Long-press report that carries the touch point as fractions of the screen size. Example:
     * rawX 540 on a 1080-wide screen gives 0.5. With a null event both fractions stay 0.
     */
    fun reportTouchEvent(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState, event: MotionEvent?
    ) {
        val page = feedGroupParameters.viewModel.getPageKey()
        var wPercentage = 0f
        var hPercentage = 0f
        if (null != event) {
            // rawX and rawY are screen coordinates, not view-local ones, which is why they are
            // divided by the full screen width and height from the activity.
            wPercentage = event.rawX / ScreenUtils2.getScreenWidth(feedGroupParameters.activity)
            hPercentage = event.rawY / ScreenUtils2.getScreenHeight(feedGroupParameters.activity)
        }
        ServiceLocator.get(AnalyticsService::class.java).reportLongPress(
            enterFrom = page,
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(
                data.aweme,
                feedGroupParameters.viewModel.getPageConfig2()
            ) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveAweme(data.aweme),
            localProvider = eventExtras("request_id" to data.aweme.requestId),
            touchX = wPercentage,
            touchY = hPercentage,
            groupSource = if (data.aweme.isOrigin) "origin" else "sdk",
            previousPage = feedGroupParameters.viewModel.getPageConfig2().previousPage ?: "",
            enterMethod = null
        )
    }

    /**
     * Typed comment-show call with no enter method or local provider; the host gid uses the
     * page-config fallback.
     */
    fun reportFeedImpression(
        feedGroupParameters: AosFeedGroupParameters, data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).reportCommentShow(
            enterFrom = pageKey,
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, pageConfig) ?: "",
            imprId = data.aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(data.aweme),
            isAd = isLiveAweme(data.aweme),
            isEmpty = eventRecorder.enabled,
            enterMethod = null,
            localProvider = null
        )
    }

    /**
     * Sends stay_page with two durations taken from the recorder. Each consume call is made once,
     * before the event is built, and its result is used only in this event.
     */
    fun reportFeedTimingStat(
        feedGroupParameters: AosFeedGroupParameters, data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        val pageStayMillis = eventRecorder.consumePageStayMillis()
        val stayMillis = eventRecorder.consumeStayMillis()
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(
            "stay_page",
            eventFields(
                "enter_from" to pageKey,
                "author_openid" to (data.aweme.author?.openId ?: ""),
                "group_id" to data.aweme.aid,
                "host_group_id" to (resolveHostGid(data.aweme, pageConfig) ?: ""),
                "impr_id" to (data.aweme.logPb?.imprId ?: ""),
                "log_pb" to getLogPbJson(data.aweme),
                "is_following" to isLiveAweme(data.aweme),
                "stay_time" to pageStayMillis,
                "stay_comment_time" to stayMillis,
                "is_first" to eventRecorder.enabled,
                "group_source" to data.aweme.sourceInfo?.groupSource
            ),
            null,
            null
        )
    }

    /**
     * Slide-count report. isAd is computed inline with the same expression isLiveAweme uses, and
     * the host gid falls back to groupId and then "".
     */
    fun reportAwemeSceneEvent(
        sceneId: String,
        groupId: String?,
        aweme: Aweme,
        watchTime: Long,
        watchCount: Int,
        groupIdFIrst: String,
        isUnderFeedPage: Int
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportSlideCount(
                enterFrom = sceneId,
                authorOpenId = aweme.author?.openId ?: "",
                groupId = aweme.aid,
                hostGroupId = resolveHostGid(aweme, null) ?: groupId ?: "",
                imprId = aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(aweme),
                isAd = aweme.author?.isFollowerStatusValid() ?: false,
                duration = watchTime,
                slideCount = watchCount,
                groupIdFIrst = groupIdFIrst,
                slideDirection = isUnderFeedPage,
                localProvider = null
            )
    }

    /**
     * Forwards live-room entry data unchanged to reportEnterLive, with no local provider.
     */
    fun reportLiveEnter(
        isAutoEnter: Boolean,
        position: Int,
        enterAid: String,
        enterLiveRoomId: String,
        duration: Long,
        index: Int
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportEnterLive(
                isPreview = isAutoEnter,
                liveStatus = position,
                enterAid = enterAid,
                enterLiveRoomId = enterLiveRoomId,
                duration = duration,
                position = index,
                localProvider = null
            )
    }

    /**
     * Forwards the loading duration, count, scene and loading type to reportLoading without any
     * derived fields.
     */
    fun reportLoading(duration: Long, dataCount: Int, scene: String, loadingType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportLoading(
                duration = duration,
                status = dataCount,
                scene = scene,
                loadingType = loadingType,
                localProvider = null
            )
    }

    /**
     * Forwards a page entry as a tab-refresh report, passing the count and success flag straight
     * through.
     */
    fun reportPageEnter(enterFrom: String, count: Int, isSuccess: Boolean) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportTabRefresh(
                enterFrom = enterFrom,
                refreshCount = count,
                isAuto = isSuccess,
                localProvider = null
            )
    }

    /**
     * Live-show pass-through that adds the stay duration to the live identifiers.
     */
    fun reportLiveStay(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        duration: Long
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportLiveShow(
            enterFromMerge = enterFromMerge,
            enterMethod = enterMethod,
            actionType = actionType,
            anchorId = anchorId,
            roomId = roomId,
            requestId = requestId,
            anchorAid = anchorAid,
            xgUid = xgUid,
            videoSource = videoSource,
            duration = duration,
            localProvider = null
        )
    }

    /**
     * Live-play pass-through carrying both the plain and the ao-prefixed entry fields and the room
     * the user came from.
     */
    fun reportLiveSwitch(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        aoEnterFromMerge: String,
        aoEnterMethod: String,
        aoActionType: String,
        anchorId: String,
        roomId: String,
        fromRoomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportLivePlay(
            enterFromMerge = enterFromMerge,
            enterMethod = enterMethod,
            actionType = actionType,
            aoEnterFromMerge = aoEnterFromMerge,
            aoEnterMethod = aoEnterMethod,
            aoActionType = aoActionType,
            anchorId = anchorId,
            roomId = roomId,
            fromRoomId = fromRoomId,
            requestId = requestId,
            anchorAid = anchorAid,
            xgUid = xgUid,
            videoSource = videoSource,
            localProvider = null
        )
    }

    /**
     * Live-click pass-through with the same identifiers as reportLiveSwitch but without the
     * ao-prefixed fields.
     */
    fun reportLiveAction(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        fromRoomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportLiveClick(
            enterFromMerge = enterFromMerge,
            enterMethod = enterMethod,
            actionType = actionType,
            anchorId = anchorId,
            roomId = roomId,
            fromRoomId = fromRoomId,
            requestId = requestId,
            anchorAid = anchorAid,
            xgUid = xgUid,
            videoSource = videoSource,
            localProvider = null
        )
    }

    fun reportSwitchPosition(
        vm: FeedPagerListViewModel,
        aweme: Aweme,
        switchPosition: String,
        isEnable: Boolean
    ) {
        // switchStatus is the Aweme's groupSource parsed as an Int. "3" gives 3, while a null or
        // non-numeric value such as "sdk" gives 0.
        ServiceLocator.get(AnalyticsService::class.java).reportAutoPlaySwitch(
            groupId = aweme.aid,
            hostGroupId = resolveHostGid(aweme, vm.getPageConfig2()) ?: "",
            imprId = aweme.logPb?.imprId ?: "",
            logPb = getLogPbJson(aweme),
            switchPosition = switchPosition,
            isOpen = isEnable,
            switchStatus = aweme.sourceInfo?.groupSource?.toIntOrNull() ?: 0,
            localProvider = null
        )
    }

    /**
     * Topic-show report with the basic group fields and the page-config host-gid fallback.
     */
    fun reportFeedStateChange(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportTopicShow(
                enterFrom = vm.getPageKey(),
                groupId = data.aweme.aid,
                hostGroupId = resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
                authorOpenId = data.aweme.author?.openId ?: "",
                imprId = data.aweme.logPb?.imprId ?: ""
            )
    }

    /**
     * Topic-click counterpart of reportFeedStateChange, with the same fields.
     */
    fun reportFeedBarClick(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java).reportTopicClick(
            enterFrom = vm.getPageKey(),
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
            imprId = data.aweme.logPb?.imprId ?: ""
        )
    }

    /**
     * Launch-show report for a scene. hostGroupId is read directly from sourceInfo, with no
     * page-config or groupId fallback, as in the scene methods that follow.
     */
    fun reportJumpEvent(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).reportLaunchShow(
            enterFrom = sceneId,
            launch_from = jumpFrom,
            authorOpenId = data.aweme.author?.openId ?: "",
            groupId = data.aweme.aid,
            hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: ""
        )
    }

    /**
     * Launch-click counterpart of reportJumpEvent, which also sends the impression id.
     */
    fun reportJumpCancel(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).reportLaunchClick(
            enterFrom = sceneId,
            launch_from = jumpFrom,
            groupId = data.aweme.aid,
            imprId = data.aweme.logPb?.imprId ?: "",
            authorOpenId = data.aweme.author?.openId ?: "",
            hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: ""
        )
    }

    /**
     * Anchor-show report for a scene, with hostGroupId read directly from sourceInfo.
     */
    fun reportSceneClick(sceneId: String, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportAnchorShow(
                enterFrom = sceneId,
                authorOpenId = data.aweme.author?.openId ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                groupId = data.aweme.aid,
                hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: ""
            )
    }

    /**
     * Anchor-click report that adds the clicked area to the reportSceneClick fields.
     */
    fun reportSceneClickArea(sceneId: String, data: FeedItemState, clickArea: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportAnchorClick(
                enterFrom = sceneId,
                authorOpenId = data.aweme.author?.openId ?: "",
                imprId = data.aweme.logPb?.imprId ?: "",
                groupId = data.aweme.aid,
                hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: "",
                clickArea = clickArea
            )
    }

    /**
     * Launch-enter report for a scene, with the same fields as reportJumpCancel.
     */
    fun reportSceneJump(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).reportLaunchEnter(
            enterFrom = sceneId,
            authorOpenId = data.aweme.author?.openId ?: "",
            launch_from = jumpFrom,
            groupId = data.aweme.aid,
            imprId = data.aweme.logPb?.imprId ?: "",
            hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: ""
        )
    }

    /**
     * Feed-slide report carrying the slide direction and enter method. The recorder's enabled flag
     * is sent as isAutoSlide.
     */
    fun reportSceneSlide(
        sceneId: String, data: FeedItemState,
        enterMethod: String,
        slideDirection: String,
        eventRecorder: PlayTimeRecorder
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFeedSlide(
                enterFrom = sceneId,
                authorOpenId = data.aweme.author?.openId ?: "",
                groupId = data.aweme.aid,
                hostGroupId = data.aweme.sourceInfo?.hostGroupId ?: "",
                enterMethod = enterMethod,
                slideDirection = slideDirection,
                imprId = data.aweme.logPb?.imprId ?: "",
                logPb = getLogPbJson(data.aweme),
                isAd = isLiveAweme(data.aweme),
                isAutoSlide = eventRecorder.enabled
            )
    }

    /**
     * Clear-mode report. playedBtchs and startLocaltion are forwarded as touchX and touchY, and
     * endLocaltion as enterMethod.
     */
    fun reportSwipeEvent(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        playedBtchs: Float,
        startLocaltion: Float,
        endLocaltion: String?,
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportClearMode(
            authorOpenId = authorOpenId,
            enterFrom = enterFrom,
            groupId = groupId,
            imprId = imprId,
            enterMethod = endLocaltion,
            touchX = playedBtchs,
            touchY = startLocaltion
        )
    }

    /**
     * Pass-through of the card fields to AnalyticsService.reportCardClick.
     */
    fun reportCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCardClick(
                groupId = groupId,
                imprId = imprId,
                authorOpenId = authorOpenId,
                eventPage = eventPage,
                cardType = cardType
            )
    }

    /**
     * Pass-through of the card fields to AnalyticsService.reportCardClose.
     */
    fun reportCardClose(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCardClose(
                groupId = groupId,
                imprId = imprId,
                authorOpenId = authorOpenId,
                eventPage = eventPage,
                cardType = cardType
            )
    }

    /**
     * Description-unfold report. The page key and anotherUid are computed inside let, so a null
     * aweme sends nothing and skips that work.
     */
    fun reportUnfold(
        vm: FeedPagerListViewModel,
        unfoldMethod: String,
        aweme: Aweme?,
    ) {
        aweme?.let {
            val pageKey = vm.getPageKey()
            val anotherUid = if (pageKey == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).reportDescUnfold(
                authorOpenId = it.author?.openId ?: "",
                enterFrom = pageKey,
                groupId = it.aid ?: "",
                imprId = it.logPb?.imprId ?: "",
                fromGroupId = anotherUid,
                unfoldMethod = unfoldMethod,
                groupSource = if (it.isOrigin) "origin" else "sdk",
                previousPage = vm.getPageConfig2().previousPage ?: "",
                enterMethod = it.requestId
            )
        }
    }

    /**
     * Pass-through of the card fields to AnalyticsService.reportCardPlay.
     */
    fun reportCardAction(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCardPlay(
                groupId = groupId,
                imprId = imprId,
                authorOpenId = authorOpenId,
                eventPage = eventPage,
                cardType = cardType
            )
    }

    /**
     * Pass-through that adds the duration to the card fields for reportCardPlayTime.
     */
    fun reportCardStay(
        duration: Long,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportCardPlayTime(
                duration = duration,
                groupId = groupId,
                imprId = imprId,
                authorOpenId = authorOpenId,
                eventPage = eventPage,
                cardType = cardType
            )
    }

    /**
     * Forwards a string map to the service's own reportEventWithParams. No null filtering happens,
     * since Map<String, String> holds no null values.
     */
    fun reportCustomEvent(event: String, param: Map<String, String>) {
        ServiceLocator.get(AnalyticsService::class.java).reportEventWithParams(
            event = event,
            param = param
        )
    }

    /**
     * Pass-through of the live entrance fields to reportLiveEntranceClick.
     */
    fun reportLiveAnchorClick(enterFromMerge: String, enterMethod: String, anchorId: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .reportLiveEntranceClick(
                enterFromMerge = enterFromMerge,
                enterMethod = enterMethod,
                anchorId = anchorId
            )
    }

    /**
     * Recommend-tag show. anotherUid follows the others_homepage rule, and nothing is sent without
     * data or an Aweme.
     */
    fun reportRecommendTagShow(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        isRecommendTag: String,
        hostEnterFrom: String
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportRecommendTagShow(
                enterFrom = pageKey,
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                authorOpenid = it.author?.openId ?: "",
                fromGroupId = anotherUid,
                isRecommendTag = isRecommendTag,
                hostEnterFrom = hostEnterFrom
            )
        }
    }

    /**
     * Recommend-tag click, sending the same fields as reportRecommendTagShow plus the click flag.
     */
    fun reportRecommendTagClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        isRecommendTag: String,
        isRecommendTagClick: String,
        hostEnterFrom: String
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).reportRecommendTagClick(
                enterFrom = pageKey,
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                authorOpenid = it.author?.openId ?: "",
                fromGroupId = anotherUid,
                isRecommendTag = isRecommendTag,
                isRecommendTagClick = isRecommendTagClick,
                hostEnterFrom = hostEnterFrom
            )
        }
    }

    /**
     * The constant names go out as position strings through .name in reportEnterPersonalDetail and
     * the slide methods, so renaming one changes the reported value.
     */
    enum class EnterPersonalDetail {
        slide,
        click_avatar,
        click_name
    }

}
