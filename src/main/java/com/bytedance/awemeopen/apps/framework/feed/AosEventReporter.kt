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
import com.bytedance.awemeopen.bizmodels.utils.logFallback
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

object AosEventReporter {

    /**
     * This is the tag for the log line and the custom exception reports raised here. The literal
     * is used only if simpleName is null.
     */
    private val TAG: String = AosEventReporter::class.simpleName ?: "AosEventReporter"

    /**
     * The constant names are sent as strings through .name, so renaming a constant changes the
     * logged value.
     */
    enum class FollowType {
        from_group,
        from_profile
    }

    /**
     * This is true only for the first item (index 0) when isFlagOne is off and sceneId is exactly
     * "homepage_hot". A null item gives false.
     */
    fun isHotHomepageScene(sceneId: String, data: FeedItemState?) =
        data != null
            && data.index == 0
            && !data.isFlagOne
            && sceneId == "homepage_hot"

    /**
     * A null or empty groupId counts as missing. In that case the page's enterHostGid is used, but
     * only when the page was entered with this same aid; otherwise the result is null. Callers
     * that pass a null pageConfig get the groupId or null, and then apply their own fallback.
     */
    fun resolveHostGid(aweme: Aweme, pageConfig: FeedPageConfig?): String? {
        val gid = aweme.statsInfo.groupId.takeIf { TextUtils.isEmpty(it).not() }
        if (gid == null && pageConfig != null && pageConfig.enterAid == aweme.aid) {
            return pageConfig.enterHostGid
        }
        return gid
    }

    fun reportFeedDisplay(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        // anotherUid is filled only on the "others_homepage" page and only when the view model is
        // the user profile one. Every other case sends an empty string. The same rule is repeated
        // throughout this object.
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logFeedShow(
            pageKey,
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            anotherUid,
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            "detail",
            eventRecorder.enabled,
            data.aweme.isRecommended,
            author_id = data.aweme.author?.openId ?: "",
            previous_page = pageConfig.previousPage ?: "",
            origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
            enterType = feedGroupParameters.viewModel.getEnterType(),
            requestId = data.aweme.requestId
        )
    }

    /**
     * The first argument is always sent empty. The series reports below follow the same pattern of
     * leading empty strings.
     */
    fun reportSeriesItemDisplay(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logSeriesItemDisplay(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.pageKey,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType,
            feedGroupParameters.viewModel.pageIndex
        )
    }

    /**
     * The light series variants send two leading empty strings and use enterFrom where the full
     * series reports use pageKey. They do not send a page index.
     */
    fun reportLightSeriesItemDisplay(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logLightSeriesItemDisplay(
            "",
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.enterFrom,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType
        )
    }

    fun reportSeriesItemClick(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logSeriesItemClick(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.pageKey,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.enterFrom,
            feedGroupParameters.viewModel.pageIndex
        )
    }

    fun reportSeriesEpisodeShow(vm: SeriesFeedFeedViewModel, data: SeriesState) {
        ServiceLocator.get(AnalyticsService::class.java).logSeriesEpisodeShow(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            data.getAlbumStatus(),
            getSeriesPlayState(vm, data),
            "",
            vm.getCurrentUnlockStatus()
        )
    }

    /**
     * With a lockCount of 3, episode indexes 0, 1 and 2 give "0". From index 3 on, the result is
     * "2" when the album is finished and "1" otherwise. The lock check comes first, so a locked
     * episode stays "0" even in a finished album.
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
     * This version ignores the lock count, so it only ever returns "2" or "1".
     */
    private fun getSeriesPlayStateSimple(seriesData: SeriesState): String {
        return if (seriesData.isAlbumFinished()) {
            "2"
        } else {
            "1"
        }

    }

    fun reportSeriesItemExpose(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logSeriesItemExpose(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.pageKey,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType,
            feedGroupParameters.viewModel.pageIndex
        )
    }

    fun reportLightSeriesItemExpose(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logLightSeriesItemExpose(
            "",
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.enterFrom,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType
        )
    }

    fun reportSeriesPlayDuration(
        feedGroupParameters: SeriesGroupParameters,
        data: SeriesState,
        duration: Long
    ) {
        // Zero and negative durations are dropped here. The light series duration report below has
        // no such filter.
        if (duration <= 0) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java).logSeriesPlayDuration(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.pageKey,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType,
            duration,
            feedGroupParameters.viewModel.pageIndex
        )
    }

    fun reportLightSeriesPlayDuration(
        feedGroupParameters: SeriesLightParameters,
        data: SeriesState,
        duration: Long
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logLightSeriesPlayDuration(
            "",
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            feedGroupParameters.viewModel.enterFrom,
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            feedGroupParameters.viewModel.previousPage,
            feedGroupParameters.viewModel.enterType,
            duration
        )
    }

    /**
     * Nothing is logged for an empty series list. Otherwise only the first item's album fields are
     * sent.
     */
    fun reportSeriesFirstItemShow(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).logSeriesPageEvent(
            "",
            first.getAlbumId().toString(),
            first.getAlbumTitle(),
            first.getAlbumStatus(),
            "",
            vm.getCurrentUnlockStatus()
        )
    }

    /**
     * Like the other first-item reports, this returns silently on an empty list.
     */
    fun reportSeriesFirstItemClick(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).logSeriesFirstItemClick(
            "",
            first.getAlbumId().toString(),
            first.getAlbumTitle()
        )
    }

    fun reportPayResult(
        data: SeriesState,
        payType: String,
        status: String,
        payCount: Int,
        currentIndex: Int
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logPayResult(
            "",
            "",
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            payType,
            status,
            currentIndex,
            payCount
        )
    }

    fun reportSeriesItemLoadComplete(
        vm: SeriesFeedFeedViewModel,
        data: SeriesState
    ) {
        // The empty list only gates the report. The episode fields come from data, not from the
        // first item.
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java).logSeriesItemLoadComplete(
            "",
            data.getEpisodeId().toString(),
            data.getAlbumId().toString(),
            data.getAlbumTitle(),
            data.getAlbumStatus(),
            data.getEpisodeIndex(),
            getSeriesPlayState(vm, data),
            "",
            getSeriesPlayStateSimple(data)
        )

    }

    fun reportSeriesFirstItemStart(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).logSeriesFirstItemStart(
            "",
            first.getAlbumId().toString(),
            first.getAlbumTitle(),
            first.getAlbumStatus(),
            "",
            vm.getCurrentUnlockStatus()
        )
    }

    fun reportSeriesFirstItemPlaylet(vm: SeriesFeedFeedViewModel) {
        if (vm.getSeriesItems().isEmpty()) {
            return
        }
        val first = vm.getSeriesItems()[0]
        ServiceLocator.get(AnalyticsService::class.java).logSeriesPageEvent(
            "",
            first.getAlbumId().toString(),
            first.getAlbumTitle(),
            "playlet",
            first.getAlbumStatus(),
            vm.getCurrentUnlockStatus()
        )
    }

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
        // Teenager mode uses a separate event with fewer fields. The normal branch also sends
        // isFlagThree and the recorder's enabled state.
        if (pageConfig.isTeenagerModel) { // 青少年模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedDisplayTeen(
                pageKey,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid,
                data.aweme.isRecommended
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedDisplay(
                pageKey,
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid,
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                "detail",
                eventRecorder.enabled,
                data.isFlagThree,
                data.aweme.isRecommended,
                previous_page = pageConfig.previousPage ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
                author_id = data.aweme.author?.openId ?: ""
            )
        }
    }

    fun isLiveFeedItem(data: FeedItemState?): Boolean {
        if (data == null) {
            return false
        }
        return isLiveAweme(data.aweme)
    }

    fun reportFeedPlayDuration(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        totalPlayDuration: Long,
        isTeenagerModel: Boolean = false
    ) {
        // Only an exact 0 is dropped; a negative total is still logged. The isTeenagerModel
        // parameter does not pick the branch. pageConfig2.isTeenagerModel does.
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
        // As in the display report, the teenager branch leaves out the log_pb JSON, the live flag
        // and the previous page.
        if (pageConfig.isTeenagerModel) { // 青少年模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedPlayDurationTeen(
                pageKey,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                totalPlayDuration,
                anotherUid,
                data.aweme.isRecommended
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedPlayDuration(
                pageKey,
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                totalPlayDuration,
                data.aweme.logPb?.imprId ?: "",
                anotherUid,
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                data.aweme.isRecommended,
                previous_page = pageConfig.previousPage ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
                author_id = data.aweme.author?.openId ?: ""
            )
        }
    }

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
        // An elapsedTime of 0 means no earlier play-end stamp exists, so the play status
        // stayDuration is used instead. Otherwise the stay is wall-clock time since the last
        // stamp. For example, a stamp at 1000 and now at 6000 gives 5000.
        val stayMills = if (feedGroupParameters.viewModel.getElapsedTime() == 0L) {
            feedGroupParameters.viewModel.getPageStatusController().playStatus.stayDuration
        } else {
            System.currentTimeMillis() - feedGroupParameters.viewModel.getElapsedTime()
        }
        // The stamp must be written after stayMills is computed. Moving it earlier would make the
        // next difference read as close to 0, and dropping it would make every later stay measure
        // from the first stamp.
        feedGroupParameters.viewModel.setElapsedTime(System.currentTimeMillis())

        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logFeedPlayEnd(
            pageKey,
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            stayMills,
            data.aweme.logPb?.imprId ?: "",
            anotherUid,
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            "",
            data.aweme.isRecommended,
            "",
            false,
            null,
            data.aweme.author?.openId ?: "",
            pageConfig.previousPage ?: "",
            if (data.aweme.isOrigin) "origin" else "sdk",
            feedGroupParameters.viewModel.getEnterSource(),
            data.aweme.requestId,
            (data.aweme.createTime / 1000).toString()
        )
    }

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
        // The normal branch also carries isFlagThree and the origin source, which the teenager
        // event does not.
        if (pageConfig.isTeenagerModel) { // 青少年模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedPlayStatTeen(
                pageKey,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid,
                data.aweme.isRecommended
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedPlayStat(
                pageKey,
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid,
                data.isFlagThree,
                data.aweme.isRecommended,
                author_id = data.aweme.author?.openId ?: "",
                previous_page = pageConfig.previousPage ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    fun reportPictureVideoOver(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState, eventRecorder: PlayTimeRecorder,
        picPlayedCount: Int, picCount: Int
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val playDuration = eventRecorder.getTotalPlayTime()
        // A picCount of 0 would make the percentage divide by zero, so it is reported as a p0
        // custom exception and no progress event is sent.
        if (picCount == 0) {
            ExceptionReporter.reportCustomException(
                ErrorPriority.p0, TAG, "reportPictureVideoOver",
                "picCount=0"
            )
            return
        }
        // A single picture counts as played only when total play time is strictly above 4000;
        // exactly 4000 gives 0. With several pictures, every one of them must have been shown.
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
        ServiceLocator.get(AnalyticsService::class.java).logVideoProgress(
            pageKey,
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            anotherUid,
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            "detail",
            hasVideoProgress,
            (if (isActualPlayed) 1 else 0).toFloat(),
            playDuration,
            null,
            pauseTimes,
            eventRecorder.enabled,
            data.aweme.isRecommended,
            picPlayedCount,
            picCount,
            data.aweme.statsInfo.position
        )
    }

    fun reportVideoProgress(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val playDuration = eventRecorder.getTotalPlayTime()
        val videoLength = data.aweme.video?.videoLength ?: 0.logFallback()
        // This zero check has to come before the BigDecimal division, because dividing by a zero
        // BigDecimal throws ArithmeticException. A missing video goes through logFallback first,
        // and nothing is logged while the resulting length is 0.
        if (videoLength == 0) {
            AoLog.error(TAG, "video length 0!")
            return
        }
        // 播放时长与视频时长之比，保留两位小数
        val progress = BigDecimal(playDuration)
            .divide(BigDecimal(videoLength), 2, BigDecimal.ROUND_HALF_UP)
            .toFloat()
        // Once playCount is above 0, actualProgress is forced to 1.0. Otherwise it is
        // playedDuration over videoLength as a float, with no cap. The same playCount is also sent
        // as pauseTimes.
        val actualProgress = if (eventRecorder.getPlayCount() > 0) {
            1.0f
        } else {
            feedGroupParameters.viewModel.getPageStatusController().playStatus.playedDuration.toFloat() / videoLength
        }
        // Percent form of progress, capped at 100. For example, 0.67 becomes 67, and 2.07 becomes
        // 207 and is then clamped to 100.
        val hasVideoProgress = Math.min(Math.round(100 * progress).toFloat(), 100.0f).toDouble()
        val pauseTimes = eventRecorder.getPlayCount()
        val anotherUid = if (pageKey == "others_homepage") {
            (feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()

        ServiceLocator.get(AnalyticsService::class.java).logVideoProgress(
            pageKey,
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            anotherUid,
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            "detail",
            hasVideoProgress,
            actualProgress,
            playDuration,
            progress,
            pauseTimes,
            eventRecorder.enabled,
            data.aweme.isRecommended,
            null,
            null,
            data.aweme.statsInfo.position
        )
    }

    fun reportDigg(vm: FeedPagerListViewModel, data: FeedItemState, diggType: DiggType) {
        val pageConfig = vm.getPageConfig2()
        // The teenager-mode branch sends a reduced set of fields with no log_pb JSON, no live flag
        // and no digg type.
        if (pageConfig.isTeenagerModel) { // 青少年模式
            val anotherUid = if (vm.getPageKey() == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).logDiggTeen(
                vm.getPageKey(),
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid
            )
        } else { // 普通模式
            // This when is used as an expression over DiggType, so adding a DiggType value will
            // not compile until it is mapped to an event name here. The mapping applies only
            // outside teenager mode.
            val eventName = when (diggType) {
                DiggType.from_click_right_bar -> "detail_bottom_bar"
                DiggType.from_double_click_video -> "double_like"
            }
            ServiceLocator.get(AnalyticsService::class.java).logDigg(
                vm.getPageKey(),
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                getLogPbJson(data.aweme),
                eventName,
                isLiveAweme(data.aweme),
                data.aweme.isRecommended,
                requestId = data.aweme.requestId,
                author_id = data.aweme.author?.openId ?: "",
                previous_page = pageConfig.previousPage ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    fun reportViewModelFeedEnter(vm: FeedPagerListViewModel, data: FeedItemState) {
        val pageConfig = vm.getPageConfig2()
        if (pageConfig.isTeenagerModel) { // 青少年模式
            val anotherUid = if (vm.getPageKey() == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).logFeedEnterTeen(
                vm.getPageKey(),
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                anotherUid
            )
        } else { // 普通模式
            ServiceLocator.get(AnalyticsService::class.java).logFeedEnter(
                vm.getPageKey(),
                data.aweme.aid,
                resolveHostGid(data.aweme, pageConfig) ?: "",
                data.aweme.logPb?.imprId ?: "",
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                data.aweme.isRecommended,
                requestId = data.aweme.requestId,
                author_id = data.aweme.author?.openId ?: "",
                previous_page = pageConfig.previousPage ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk"
            )
        }
    }

    fun reportFeedShowInfo(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java).logFeedShowInfo(
            vm.getPageKey(),
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            requestId = data.aweme.requestId,
            origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
            previous_page = vm.getPageConfig2().previousPage ?: ""
        )
    }

    fun reportEvent(
        eventName: String,
        map: Map<String, Any>?,
        category: String? = null,
        paramsProvider: EventParamsProvider? = null
    ) {
        ServiceLocator.get(AnalyticsService::class.java).reportEvent(eventName, map, category, paramsProvider)
    }

    /** reportEvent under the name most callers use; extra is the host's raw data, sent as the category. */
    fun reportEventWithParams(eventName: String, params: Map<String, Any>?, extra: String? = null) =
        reportEvent(eventName, params, extra)

    fun reportFollowEvent(
        enterFrom: String?, enterMethod: String?,
        groupId: String?, authorOpenId: String?,
        aid: String?, logPb: String, isFollowerStatusValid: Boolean,
        isRecommended: Boolean, followType: FollowType, requestId: String?
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logFollowEvent(
                enterFrom ?: "",
                groupId ?: "",
                authorOpenId ?: "",
                aid ?: "",
                enterMethod ?: "",
                logPb,
                isFollowerStatusValid,
                followType.name,
                isRecommended,
                null,
                requestId ?: ""
            )
    }

    fun reportFollowAction(
        enterFrom: String?, groupId: String?, aweme: Aweme?,
        followType: FollowType, enterMethod: String?
    ) {
        // A null aweme sends nothing. The group id uses the aweme's own groupId when it is
        // non-empty, then the groupId argument, then an empty string. No page config is consulted.
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .logFollowAction(
                enterFrom ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                resolveHostGid(aweme, null) ?: groupId ?: "",
                aweme.logPb?.imprId ?: "",
                getLogPbJson(aweme),
                isLiveAweme(aweme),
                followType.name,
                enter_method = enterMethod ?: "",
                origin_from = if (aweme.isOrigin) "origin" else "sdk",
                requestId = aweme.requestId
            )
    }

    fun reportUnfollowAction(
        enterFrom: String?, groupId: String?, aweme: Aweme?,
        followType: FollowType,
        enterMethod: String?,
    ) {
        // A null aweme sends nothing. The group id fallback works as in the follow action: the
        // aweme's groupId, then the argument, then an empty string.
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .logUnfollowAction(
                enterFrom ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                resolveHostGid(aweme, null) ?: groupId ?: "",
                aweme.logPb?.imprId ?: "",
                getLogPbJson(aweme),
                isLiveAweme(aweme),
                followType.name,
                aweme.isRecommended,
                enter_method = enterMethod ?: "",
                origin_from = if (aweme.isOrigin) "origin" else "sdk",
                requestId = aweme.requestId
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
            .logFollow(
                enterFrom ?: "",
                authorOpenId ?: "",
                aid ?: "",
                enterMethod ?: "",
                logPb,
                isFollowerStatusValid,
                followType.name,
                false,
                author_id = groupId ?: "",
                enter_method = requestId ?: "",
                origin_from = "",
                requestId = ""
            )
    }

    fun reportSceneFollowAction(
        sceneId: String,
        aweme: Aweme?,
        followType: FollowType,
        enterMethod: String?
    ) {
        // The group id here is the raw statsInfo value, so an empty string is sent as is and no
        // enter-page fallback applies.
        if (aweme == null) {
            return
        }
        ServiceLocator.get(AnalyticsService::class.java)
            .logFollow(
                sceneId,
                aweme.aid,
                aweme.statsInfo.groupId ?: "",
                aweme.logPb?.imprId ?: "",
                getLogPbJson(aweme),
                isLiveAweme(aweme),
                followType.name,
                aweme.isRecommended,
                author_id = aweme.author?.openId ?: "",
                enter_method = enterMethod ?: "",
                origin_from = if (aweme.isOrigin) "origin" else "sdk",
                requestId = aweme.requestId
            )
    }

    fun reportFeedBusinessEvent(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        ServiceLocator.get(AnalyticsService::class.java)
            .logFeedBusinessEvent(
                pageKey,
                data.aweme.author?.openId ?: ""
            )
    }

    fun reportFeedAuthorEvent(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        ServiceLocator.get(AnalyticsService::class.java)
            .logFeedAuthorEvent(
                pageKey,
                data.aweme.author?.openId ?: ""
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
        // With null parameters, the page key is sent as empty and the host gid uses only the
        // aweme's own groupId. With a null item or null aweme, nothing is logged.
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logSpeedPlay(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                resolveHostGid(it, pageConfig) ?: "",
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                isLiveFeedItem(data),
                enterMethod,
                speedMethod,
                speedPosition,
                speed,
                longPressPlay
            )
        }
    }

    fun reportSpeedPlayLong(
        feedGroupParameters: AosFeedGroupParameters?,
        data: FeedItemState?,
        enterMethod: String,
        speed: Float,
        play_duration: Long
    ) {
        // This uses the same null handling as speed play. The speed method and position are fixed
        // to "click" and "long_press_panel".
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logSpeedPlayDuration(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                resolveHostGid(it, pageConfig) ?: "",
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                isLiveFeedItem(data),
                enterMethod,
                "click",
                "long_press_panel",
                speed,
                play_duration
            )
        }
    }

    fun reportSlideMode(
        pageKey: String?,
        pageConfig: FeedPageConfig,
        data: FeedItemState?,
        isAutoSlide: Boolean,
        index: Int,
        isSuccess: Boolean,
        slideMode: String
    ) {
        // With a null item or null aweme, nothing is logged. A null page key is sent as an empty
        // string.
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logSlideMode(
                pageKey ?: "",
                it.author?.openId ?: "",
                it.aid,
                resolveHostGid(it, pageConfig) ?: "",
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                isAutoSlide,
                index,
                isSuccess,
                slideMode
            )
        }
    }

    fun reportShowType(
        feedGroupParameters: AosFeedGroupParameters?,
        data: FeedItemState?,
        enterMethod: String,
        showType: String
    ) {
        // With null parameters, the page key is empty and the page config is null. With a null
        // item, nothing is sent.
        val pageKey = feedGroupParameters?.viewModel?.getPageKey() ?: ""
        val pageConfig = feedGroupParameters?.viewModel?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logShowType(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                resolveHostGid(it, pageConfig) ?: "",
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                isLiveFeedItem(data),
                enterMethod,
                showType
            )
        }
    }

    fun reportShowTypeUnderFeed(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        enterMethod: String,
        showType: String
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logShowTypeUnderFeed(
            pageKey,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveFeedItem(data),
            enterMethod,
            showType
        )
    }

    fun reportComponentClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        component_type: String,
        content_id: String,
        click_area: String,
        index: Int,
        isEnable: Int,
    ) {
        // A null view model gives an empty page key and an empty previous page. anotherUid stays
        // empty because the page key cannot match.
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logComponentClick(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                vm?.getPageConfig2()?.previousPage ?: "",
                anotherUid,
                component_type,
                content_id,
                index,
                isEnable,
                click_area,
                it.requestId
            )
        }
    }

    fun reportComponentExpose(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        from_group_id: String,
        component_type: String,
        content_id: String,
        groupId: Int,
        isRecommended: Int,
    ) {
        // Null handling matches the component click report. The groupId argument is an Int and is
        // sent as given.
        val pageKey = vm?.getPageKey() ?: ""
        val anotherUid = if (pageKey == "others_homepage") {
            (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
        } else {
            ""
        }
        val pageConfig = vm?.getPageConfig2()
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logComponentExpose(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                pageConfig?.previousPage ?: "",
                anotherUid,
                component_type,
                content_id,
                groupId,
                isRecommended,
                it.requestId
            )
        }
    }

    fun reportFunctionClick(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        function_name: String,
    ) {
        // A null item or null aweme sends nothing. A null view model gives empty page fields.
        val pageKey = vm?.getPageKey() ?: ""
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logFunctionClick(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                vm?.getPageConfig2()?.previousPage ?: "",
                function_name
            )
        }
    }

    fun reportFunctionEnd(
        vm: FeedPagerListViewModel?,
        data: FeedItemState?,
        function_name: String,
    ) {
        val pageKey = vm?.getPageKey() ?: ""
        vm?.getPageConfig2()
        data?.aweme?.let {
            it.isOrigin
            ServiceLocator.get(AnalyticsService::class.java).logFunctionEnd(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                vm?.getPageConfig2()?.previousPage ?: "",
                function_name
            )
        }
    }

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
            ServiceLocator.get(AnalyticsService::class.java).logTopicBarClick(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                pageConfig?.previousPage ?: "",
                bar_name,
                bar_type,
                topic_id,
                topic_name,
                it.requestId
            )
        }
    }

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
            ServiceLocator.get(AnalyticsService::class.java).logTopicBarShow(
                pageKey,
                it.author?.openId ?: "",
                it.aid,
                it.logPb?.imprId ?: "",
                getLogPbJson(it),
                if (it.isOrigin) "origin" else "sdk",
                pageConfig?.previousPage ?: "",
                bar_name,
                bar_type,
                topic_id,
                topic_name,
                it.requestId
            )
        }
    }

    fun reportFeedEnterMethod(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState,
        enterMethod: String
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logFeedEnterMethod(
            pageKey,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveFeedItem(data),
            enterMethod,
            requestId = data.aweme.requestId,
            origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
            previous_page = pageConfig.previousPage ?: "",
        )
    }

    fun reportAwemeEnterMethod(
        feedGroupParameters: AosFeedGroupParameters,
        aweme: Aweme?,
        enterMethod: String
    ) {
        // A null aweme sends nothing, even though the page parameters are present.
        if (aweme == null) {
            return
        }
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logAwemeEnterMethod(
            pageKey,
            aweme.author?.openId ?: "",
            aweme.aid,
            resolveHostGid(aweme, pageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPbJson(aweme),
            isLiveAweme(aweme),
            if (aweme.isOrigin) "origin" else "sdk",
            enterMethod,
            requestId = aweme.requestId,
            previous_page = pageConfig.previousPage ?: ""
        )
    }

    fun reportCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logCardShow(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    fun reportEnterPersonalDetail(
        sceneId: String, aweme: Aweme,
        groupId: String?, enterMethod: String, toUserId: String,
        position: EnterPersonalDetail, enterFrom: String?
    ) {
        // The group id falls back from the aweme's groupId to the groupId argument, then to an
        // empty string. The position is sent as the enum constant's name.
        ServiceLocator.get(AnalyticsService::class.java)
            .logEnterPersonalDetail(
                sceneId,
                enterMethod,
                aweme.aid,
                resolveHostGid(aweme, null) ?: groupId ?: "",
                toUserId,
                aweme.logPb?.imprId ?: "",
                getLogPbJson(aweme),
                isLiveAweme(aweme),
                position.name,
                requestId = aweme.requestId,
                author_id = aweme.author?.openId ?: "",
                previous_page = enterFrom ?: "",
                origin_from = if (aweme.isOrigin) "origin" else "sdk"
            )
    }

    /**
     * Gson serializes a null logPb as the text "null", so this never returns an empty string.
     */
    private fun getLogPbJson(aweme: Aweme): String {
        return GsonHolder.gson.toJson(aweme.logPb)
    }

    /**
     * The flag sent as the live marker is the author's isFollowerStatusValid. A missing author
     * gives false.
     */
    private fun isLiveAweme(aweme: Aweme): Boolean {
        return aweme.author?.isFollowerStatusValid() ?: false
    }

    fun reportSlideEnter(
        enterFrom: String,
        groupId: String?,
        data: FeedItemState,
        toUserId: String,
        imprId: String?,
        previous_page: String?
    ) {
        // The enter method is fixed to "slide_left" and the position to slide. The caller's imprId
        // is used in place of the aweme's log_pb impression id.
        ServiceLocator.get(AnalyticsService::class.java)
            .logEnterPersonalDetail(
                enterFrom,
                "slide_left",
                data.aweme.aid,
                resolveHostGid(data.aweme, null) ?: groupId ?: "",
                toUserId,
                imprId ?: "",
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                EnterPersonalDetail.slide.name,
                requestId = data.aweme.requestId,
                author_id = data.aweme.author?.openId ?: "",
                previous_page = previous_page ?: "",
                origin_from = if (data.aweme.isOrigin) "origin" else "sdk"
            )
    }

    fun reportSlideAction(
        enterFrom: String,
        enterMethod: String,
        groupId: String?,
        data: FeedItemState,
        anotherUid: String?
    ) {
        // The position is always slide. The anotherUid argument is passed where the other reports
        // put the impression id.
        ServiceLocator.get(AnalyticsService::class.java)
            .logSlideAction(
                enterFrom,
                enterMethod,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, null) ?: groupId ?: "",
                anotherUid ?: "",
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                EnterPersonalDetail.slide.name
            )
    }

    fun reportSceneEvent(
        sceneId: String,
        groupId: String?,
        data: FeedItemState,
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logSceneEvent(
                sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                resolveHostGid(data.aweme, null) ?: groupId ?: "",
                data.aweme.logPb?.imprId ?: "",
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme)
            )
    }

    fun reportTouchEvent(
        feedGroupParameters: AosFeedGroupParameters,
        data: FeedItemState, event: MotionEvent?
    ) {
        val page = feedGroupParameters.viewModel.getPageKey()
        var wPercentage = 0f
        var hPercentage = 0f
        // Without a MotionEvent, both coordinates are sent as 0. The values are fractions of the
        // screen size, not 0 to 100. For example, a rawX of 540 on a width of 1080 gives 0.5. The
        // division is done in float, so it does not throw.
        if (null != event) {
            wPercentage = event.rawX / ScreenUtils2.getScreenWidth(feedGroupParameters.activity)
            hPercentage = event.rawY / ScreenUtils2.getScreenHeight(feedGroupParameters.activity)
        }
        ServiceLocator.get(AnalyticsService::class.java).logTouchEvent(
            page,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(
                data.aweme,
                feedGroupParameters.viewModel.getPageConfig2()
            ) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            event_siteX_percent = wPercentage,
            event_siteY_percent = hPercentage,
            origin_from = if (data.aweme.isOrigin) "origin" else "sdk",
            previous_page = feedGroupParameters.viewModel.getPageConfig2().previousPage ?: "",
            requestId = data.aweme.requestId
        )
    }

    fun reportFeedImpression(
        feedGroupParameters: AosFeedGroupParameters, data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        ServiceLocator.get(AnalyticsService::class.java).logFeedImpression(
            pageKey,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            eventRecorder.enabled
        )
    }

    fun reportFeedTimingStat(
        feedGroupParameters: AosFeedGroupParameters, data: FeedItemState,
        eventRecorder: PlayTimeRecorder
    ) {
        val pageKey = feedGroupParameters.viewModel.getPageKey()
        val pageConfig = feedGroupParameters.viewModel.getPageConfig2()
        // Both values are read once into locals before the log call, so each consume call runs
        // exactly once per report, page stay first.
        val pageStayMillis = eventRecorder.consumePageStayMillis()
        val stayMillis = eventRecorder.consumeStayMillis()
        ServiceLocator.get(AnalyticsService::class.java).logFeedTimingStat(
            pageKey,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPbJson(data.aweme),
            isLiveAweme(data.aweme),
            pageStayMillis,
            stayMillis,
            eventRecorder.enabled,
            data.aweme.statsInfo.position
        )
    }

    /**
     * The live flag is read from the author directly here. The logic is the same as isLiveAweme: a
     * missing author gives false.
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
            .logAwemeSceneEvent(
                sceneId,
                aweme.author?.openId ?: "",
                aweme.aid,
                resolveHostGid(aweme, null) ?: groupId ?: "",
                aweme.logPb?.imprId ?: "",
                getLogPbJson(aweme),
                aweme.author?.isFollowerStatusValid() ?: false,
                watchTime,
                watchCount,
                groupIdFIrst,
                isUnderFeedPage
            )
    }

    fun reportLiveEnter(
        isAutoEnter: Boolean,
        position: Int,
        enterAid: String,
        enterLiveRoomId: String,
        duration: Long,
        index: Int
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logLiveEnter(isAutoEnter, position, enterAid, enterLiveRoomId, duration, index)
    }

    fun reportLoading(duration: Long, dataCount: Int, scene: String, loadingType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logLoading(duration, dataCount, scene, loadingType)
    }

    fun reportPageEnter(enterFrom: String, count: Int, isSuccess: Boolean) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logPageEnter(enterFrom, count, isSuccess)
    }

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
        ServiceLocator.get(AnalyticsService::class.java).logLiveStay(
            enterFromMerge, enterMethod, actionType, anchorId, roomId,
            requestId, anchorAid, xgUid, videoSource, duration
        )
    }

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
        ServiceLocator.get(AnalyticsService::class.java).logLiveSwitch(
            enterFromMerge, enterMethod, actionType, aoEnterFromMerge, aoEnterMethod, aoActionType,
            anchorId, roomId, fromRoomId, requestId, anchorAid, xgUid, videoSource
        )
    }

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
        ServiceLocator.get(AnalyticsService::class.java).logLiveAction(
            enterFromMerge, enterMethod, actionType, anchorId, roomId,
            fromRoomId, requestId, anchorAid, xgUid, videoSource
        )
    }

    fun reportSwitchPosition(
        vm: FeedPagerListViewModel,
        aweme: Aweme,
        switchPosition: String,
        isEnable: Boolean
    ) {
        // A null stats position is sent as 0.
        ServiceLocator.get(AnalyticsService::class.java).logSwitchPosition(
            aweme.aid,
            resolveHostGid(aweme, vm.getPageConfig2()) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPbJson(aweme),
            switchPosition,
            isEnable,
            aweme.statsInfo.position ?: 0
        )
    }

    fun reportFeedStateChange(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logFeedStateChange(
                vm.getPageKey(),
                data.aweme.aid,
                resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
                data.aweme.author?.openId ?: "",
                data.aweme.logPb?.imprId ?: ""
            )
    }

    fun reportFeedBarClick(vm: FeedPagerListViewModel, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java).logFeedBarClick(
            vm.getPageKey(),
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            resolveHostGid(data.aweme, vm.getPageConfig2()) ?: "",
            data.aweme.logPb?.imprId ?: ""
        )
    }

    /**
     * The scene reports from here on send statsInfo.groupId directly, without resolveHostGid, so
     * an empty group id is not replaced.
     */
    fun reportJumpEvent(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).logJumpEvent(
            sceneId,
            jumpFrom,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            data.aweme.statsInfo.groupId ?: ""
        )
    }

    fun reportJumpCancel(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).logJumpCancel(
            sceneId,
            jumpFrom,
            data.aweme.aid,
            data.aweme.logPb?.imprId ?: "",
            data.aweme.author?.openId ?: "",
            data.aweme.statsInfo.groupId ?: ""
        )
    }

    fun reportSceneClick(sceneId: String, data: FeedItemState) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logSceneClick(
                sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.logPb?.imprId ?: "",
                data.aweme.aid,
                data.aweme.statsInfo.groupId ?: ""
            )
    }

    fun reportSceneClickArea(sceneId: String, data: FeedItemState, clickArea: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logSceneClickArea(
                sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.logPb?.imprId ?: "",
                data.aweme.aid,
                data.aweme.statsInfo.groupId ?: "",
                clickArea
            )
    }

    fun reportSceneJump(sceneId: String, data: FeedItemState, jumpFrom: String) {
        ServiceLocator.get(AnalyticsService::class.java).logSceneJump(
            sceneId,
            data.aweme.author?.openId ?: "",
            jumpFrom,
            data.aweme.aid,
            data.aweme.logPb?.imprId ?: "",
            data.aweme.statsInfo.groupId ?: ""
        )
    }

    fun reportSceneSlide(
        sceneId: String, data: FeedItemState,
        enterMethod: String,
        slideDirection: String,
        eventRecorder: PlayTimeRecorder
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logSceneSlide(
                sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                data.aweme.statsInfo.groupId ?: "",
                enterMethod,
                slideDirection,
                data.aweme.logPb?.imprId ?: "",
                getLogPbJson(data.aweme),
                isLiveAweme(data.aweme),
                eventRecorder.enabled
            )
    }

    fun reportSwipeEvent(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        playedBtchs: Float,
        startLocaltion: Float,
        endLocaltion: String?,
    ) {
        ServiceLocator.get(AnalyticsService::class.java).logSwipeEvent(
            authorOpenId,
            enterFrom,
            groupId,
            imprId,
            endLocaltion,
            playedBtchs,
            startLocaltion
        )
    }

    fun reportCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logCardClick(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    fun reportCardClose(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logCardClose(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    fun reportUnfold(
        vm: FeedPagerListViewModel,
        unfoldMethod: String,
        aweme: Aweme?,
    ) {
        // A null aweme sends nothing. A null aid is sent as an empty string.
        aweme?.let {
            val pageKey = vm.getPageKey()
            val anotherUid = if (pageKey == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.userOpenId ?: ""
            } else {
                ""
            }
            ServiceLocator.get(AnalyticsService::class.java).logUnfold(
                it.author?.openId ?: "",
                pageKey,
                it.aid ?: "",
                it.logPb?.imprId ?: "",
                anotherUid,
                unfoldMethod,
                if (it.isOrigin) "origin" else "sdk",
                vm.getPageConfig2().previousPage ?: "",
                it.requestId
            )
        }
    }

    fun reportCardAction(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logCardAction(groupId, imprId, authorOpenId, eventPage, cardType)
    }

    fun reportCardStay(
        duration: Long,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logCardStay(duration, groupId, imprId, authorOpenId, eventPage, cardType)
    }

    fun reportCustomEvent(event: String, param: Map<String, String>) {
        ServiceLocator.get(AnalyticsService::class.java).logCustomEvent(event, param)
    }

    fun reportLiveAnchorClick(enterFromMerge: String, enterMethod: String, anchorId: String) {
        ServiceLocator.get(AnalyticsService::class.java)
            .logLiveAnchorClick(enterFromMerge, enterMethod, anchorId)
    }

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
        // A null item or null aweme sends nothing. A null view model leaves the page key and
        // anotherUid empty.
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logRecommendTagShow(
                pageKey,
                it.aid,
                it.logPb?.imprId ?: "",
                it.author?.openId ?: "",
                anotherUid,
                isRecommendTag,
                hostEnterFrom
            )
        }
    }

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
        // The null handling matches the recommend tag show report.
        data?.aweme?.let {
            ServiceLocator.get(AnalyticsService::class.java).logRecommendTagClick(
                pageKey,
                it.aid,
                it.logPb?.imprId ?: "",
                it.author?.openId ?: "",
                anotherUid,
                isRecommendTag,
                isRecommendTagClick,
                hostEnterFrom
            )
        }
    }

    /**
     * The constant names are sent through .name as the position value, so renaming one changes
     * what is logged.
     */
    enum class EnterPersonalDetail {
        slide,
        click_avatar,
        click_name
    }

}
