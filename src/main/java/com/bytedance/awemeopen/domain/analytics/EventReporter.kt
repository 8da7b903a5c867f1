/*
 * Turns user actions, playback milestones, commerce clicks, live-room views and authorization
 * steps into named analytics events, with one public method per event shape. Each method follows
 * the same path: AoEvent.builder takes the event name, addParam calls attach fields in a fixed
 * order, a build step attaches providers, and report() sends the event. buildDryGetFinalEvent
 * instead ends in reportSync() and returns the resulting JSONObject. Two nullable provider fields
 * are read by every build step that takes them, while a third, global provider is stored through
 * AoEvent rather than in this object. Most Boolean inputs are turned into 1 or 0 before being
 * added; a few become fixed strings or are passed as Booleans.
 */
package com.bytedance.awemeopen.domain.analytics

import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

/**
 * Holds only the two provider references, and every reporting method reads them when it builds.
 * What reaches the build step depends on how a method ends. buildWithExtras gets a per-call
 * provider plus both fields, buildWithParams gets only the two fields, and build() gets none.
 */
class EventReporter {
    /**
     * Passed as the second argument to buildWithExtras and as the first argument to
     * buildWithParams in every method that ends with those calls. It starts as null, and
     * clearBizProvider sets it back to null.
     */
    private var bizProvider: EventParamsProvider? = null
    /**
     * Set through setDomainProvider and read each time an event is built. A change therefore
     * affects events built after the call, not events already sent. Passing null to the setter
     * removes it from later events.
     */
    private var domainProvider: EventParamsProvider? = null

    /**
     * Replaces the domain provider for this instance. The field is read when each event is built,
     * so call this before the reports that should carry the provider's parameters.
     */
    fun setDomainProvider(provider: EventParamsProvider?) {
        domainProvider = provider
    }

    /**
     * Stores the provider through AoEvent.setIsolateCommonParams instead of in a field here, so
     * the value is not tied to this instance. getGlobalProvider reads it back from the same place.
     * Unlike the two fields, this provider is not passed to any build step in this class.
     */
    fun setGlobalProvider(provider: EventParamsProvider?) {
        AoEvent.setIsolateCommonParams(provider)
    }

    /**
     * Reads back whatever AoEvent currently holds, which may be null. It only matches the last
     * value given to setGlobalProvider if nothing else has set it in between.
     */
    fun getGlobalProvider(): EventParamsProvider? {
        return AoEvent.getIsolateCommonParams()
    }

    /**
     * Builds "event_dry_get_final_event" from feed-item identifiers and returns the JSONObject
     * produced by reportSync(). It is the only method here that ends in reportSync() rather than
     * report() and hands a result back to the caller. extraParams defaults to null, so callers
     * that omit it send only the two field providers into buildWithExtras.
     */
    fun buildDryGetFinalEvent(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        extraParams: EventParamsProvider? = null
    ): JSONObject {
        // isFollowing and isFirst are turned into 1 or 0; for example, isFollowing = true and
        // isFirst = false give is_following = 1 and is_first = 0. The six string arguments go in
        // unchanged.
        return AoEvent.builder("event_dry_get_final_event")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .reportSync()
    }

    /**
     * Sends "sdk_session_launch" with a fixed sdk_aid constant and four version values read from
     * AoEnvironment at call time, so the payload reflects the environment at that moment. It takes
     * no arguments and no per-call provider.
     */
    fun reportSessionLaunch() {
        AoEvent.builder("sdk_session_launch")
            .addParam("sdk_aid", 313526)
            .addParam("sdk_version", AoEnvironment.sdkFullVersion)
            .addParam("app_version", AoEnvironment.hostVersion)
            .addParam("update_version_code", AoEnvironment.hostUpdateVersionCode)
            .addParam("os_version", AoEnvironment.osVersion)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Reports the episode list panel being shown. Each of the six arguments maps to one field,
     * totalEpisode stays an Int, and null is passed as the per-call provider, so only the two
     * field providers reach buildWithExtras.
     */
    fun reportPlayletListPanelShow(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episodeTab: String,
        payType: String
    ) {
        AoEvent.builder("playlet_list_panel_show")
            .addParam("author_openid", authorOpenid)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("total_episode", totalEpisode)
            .addParam("episode_tab", episodeTab)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "playlet_video_button_click", whose wording differs from the method name. The six
     * arguments map one to one onto fields, with enter_from added after total_episode, and null is
     * passed as the per-call provider.
     */
    fun reportPlayletButtonClick(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        payType: String
    ) {
        AoEvent.builder("playlet_video_button_click")
            .addParam("author_openid", authorOpenid)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("total_episode", totalEpisode)
            .addParam("enter_from", enterFrom)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Uses the same key set and order as reportPlayletListPanelShow under
     * "playlet_list_panel_slide", so the two payloads differ only by event name. A key added to
     * one method is not picked up by the other.
     */
    fun reportPlayletListPanelSlide(
        authorOpenid: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episodeTab: String,
        payType: String
    ) {
        AoEvent.builder("playlet_list_panel_slide")
            .addParam("author_openid", authorOpenid)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("total_episode", totalEpisode)
            .addParam("episode_tab", episodeTab)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * The smallest playlet event: three identity fields, no counts or payment data, and null as
     * the per-call provider.
     */
    fun reportUnlockInOrderToastShow(
        authorOpenid: String,
        playletId: String,
        playletName: String
    ) {
        AoEvent.builder("unlock_in_order_toast_show")
            .addParam("author_openid", authorOpenid)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Reports an unlock outcome under "unlocked_result". status and payType go in as strings,
     * episodeNum and cpm as Ints, and playlet_sdk_version is fixed to "light_version", as in the
     * other light playlet events.
     */
    fun reportUnlockedResult(
            authorOpenid: String, authorId: String, playletId: String, playletName: String, payType: String, status: String, episodeNum: Int, cpm: Int
    ) {
        AoEvent.builder("unlocked_result")
            .addParam("author_openid", authorOpenid)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("status", status)
            .addParam("pay_type", payType)
            .addParam("playlet_sdk_version", "light_version")
            .addParam("episode_num", episodeNum)
            .addParam("cpm", cpm)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Reports watch time under "play_time", the event name that reportPlayTimeLight and
     * reportFeedPlayTime also use. Which keys arrive therefore depends on the method called; this
     * one carries enter_method and a Long duration but no playlet_sdk_version.
     */
    fun reportPlayTime(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,
        enterMethod: String,
        duration: Long,
        payType: String
    ) {
        // duration is a Long passed unchanged, after payment_status and enter_method. pay_type
        // closes the key list.
        AoEvent.builder("play_time")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("enter_method", enterMethod)
            .addParam("duration", duration)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Light counterpart of reportPlayTime under the same "play_time" name. It has no enter_method
     * key, and it adds playlet_sdk_version fixed to "light_version" as its last field. pay_type
     * comes before duration here, while reportPlayTime adds it after.
     */
    fun reportPlayTimeLight(
        authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int,
        paymentStatus: String, payType: String, duration: Long
    ) {
        AoEvent.builder("play_time")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("pay_type", payType)
            .addParam("duration", duration)
            .addParam("playlet_sdk_version", "light_version")
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Reports a tap on an episode under "playlet_video_click". The keys and their order match
     * reportPlayletVideoShow, so show and click payloads carry the same fields.
     */
    fun reportPlayletVideoClick(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,
        episodeTab: String,
        payType: String
    ) {
        AoEvent.builder("playlet_video_click")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("total_episode", totalEpisode)
            .addParam("payment_status", paymentStatus)
            .addParam("episode_tab", episodeTab)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Reports the locked-episode cover being displayed. Unlike the play events it carries no
     * payment_status; it includes enter_from, enter_method, and the episode position from episode
     * and totalEpisode.
     */
    fun reportLockedCoverShow(
        authorOpenid: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        enterMethod: String,
        payType: String
    ) {
        AoEvent.builder("locked_cover_show")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("enter_method", enterMethod)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure counterpart of reportPlayletVideoClick under "playlet_video_show", with an
     * identical key list.
     */
    fun reportPlayletVideoShow(
        authorOpenid: String, episodeId: String, playletId: String, playletName: String,
        totalEpisode: Int,
        paymentStatus: String,
        episodeTab: String,
        payType: String
    ) {
        AoEvent.builder("playlet_video_show")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("total_episode", totalEpisode)
            .addParam("payment_status", paymentStatus)
            .addParam("episode_tab", episodeTab)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "video_play" for a playlet episode. reportVideoPlayLight and reportFeedVideoPlay use
     * the same event name with different keys; this variant includes enter_method and no SDK
     * version marker.
     */
    fun reportVideoPlay(
        authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int,
        episode: Int, paymentStatus: String, enterMethod: String, payType: String
    ) {
        AoEvent.builder("video_play")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("enter_method", enterMethod)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Light variant of reportVideoPlay: it drops enter_method and adds playlet_sdk_version =
     * "light_version" after pay_type.
     */
    fun reportVideoPlayLight(
        authorOpenid: String,
        authorId: String,
        episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,
        payType: String
    ) {
        AoEvent.builder("video_play")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("pay_type", payType)
            .addParam("playlet_sdk_version", "light_version")
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "video_play_finish" with the same ten keys, in the same order, as reportVideoPlay. A
     * start and its finish for one episode therefore carry matching identifiers when given the
     * same arguments.
     */
    fun reportVideoPlayFinish(
        authorOpenid: String, episodeId: String, playletId: String,
        playletName: String, enterFrom: String, totalEpisode: Int, episode: Int,
        paymentStatus: String, enterMethod: String, payType: String
    ) {
        AoEvent.builder("video_play_finish")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("enter_method", enterMethod)
            .addParam("pay_type", payType)
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Light finish event under the same name as reportVideoPlayFinish and
     * reportFeedVideoPlayFinish. It has no enter_method, and the fixed "light_version" marker is
     * added last.
     */
    fun reportVideoPlayFinishLight(
        authorOpenid: String, authorId: String, episodeId: String,
        playletId: String,
        playletName: String,
        enterFrom: String,
        totalEpisode: Int,
        episode: Int,
        paymentStatus: String,
        payType: String
    ) {
        AoEvent.builder("video_play_finish")
            .addParam("author_openid", authorOpenid)
            .addParam("episode_id", episodeId)
            .addParam("playlet_id", playletId)
            .addParam("playlet_name", playletName)
            .addParam("enter_from", enterFrom)
            .addParam("total_episode", totalEpisode)
            .addParam("episode", episode)
            .addParam("payment_status", paymentStatus)
            .addParam("pay_type", payType)
            .addParam("playlet_sdk_version", "light_version")
            .buildWithExtras(null, bizProvider, domainProvider)
            .report()
    }

    /**
     * Feed-side "video_play" event with the largest field set in the playback group. Six Boolean
     * flags (isFollowing, isFirst, isExitKeep, isAutoDraw, hasAnchor, isBackground) each become 1
     * or 0. extraParams is handed to buildWithExtras as its first argument.
     */
    fun reportFeedVideoPlay(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isExitKeep: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        isBackground: Boolean,
        enterMethod: String,
        playType: String,
        extraParams: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        // Example: isFollowing = true, isFirst = false and isBackground = true give is_following =
        // 1, is_first = 0 and is_background = 1. Strings such as position and poiId go in
        // unchanged.
        AoEvent.builder("video_play")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("is_exit_keep", if (isExitKeep) 1 else 0)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("poi_id", poiId)
            .addParam("has_anchor", if (hasAnchor) 1 else 0)
            .addParam("is_background", if (isBackground) 1 else 0)
            .addParam("enter_method", enterMethod)//进入方式
            .addParam("play_type", playType)//播放类型
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("author_openid", authorOpenId)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Feed-side "play_time" event. duration and backgroundDuration are Longs passed as given, four
     * Boolean flags become 1 or 0, and the caller's extraParams is the first argument to
     * buildWithExtras.
     */
    fun reportFeedPlayTime(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        backgroundDuration: Long,
        enterMethod: String,
        playType: String,
        extraParams: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String
    ) {
        AoEvent.builder("play_time")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("duration", duration)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("poi_id", poiId)
            .addParam("has_anchor", if (hasAnchor) 1 else 0)
            .addParam("background_duration", backgroundDuration)
            .addParam("enter_method", enterMethod)//进入方式
            .addParam("play_type", playType)//播放类型
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("author_openid", authorOpenId)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Feed-side "video_play_finish" event. Unlike reportFeedVideoPlay, it carries no log_pb,
     * position or poi_id. isFollowing, isAutoDraw and isFirst become 1 or 0.
     */
    fun reportFeedVideoPlayFinish(
            enterFrom: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            fromGroupId: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            isAutoDraw: Boolean,
            enterMethod: String,
            playType: String,
            extraParams: EventParamsProvider?,
            authorOpenId: String,
            previousPage: String,
            groupSource: String
    ) {
        AoEvent.builder("video_play_finish")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("enter_method", enterMethod)//进入方式
            .addParam("play_type", playType)//播放类型
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("from_group_id", fromGroupId)
            .addParam("previous_page", previousPage)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "video_over" with progress figures: percent is a Double, maxPercent a Float, duration
     * a Long and playCnt an Int. playCount, playPicCnt, picCnt and groupSource are nullable and go
     * to addParam as they are, so a null argument is not replaced here.
     */
    fun reportVideoOver(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        percent: Double,
        maxPercent: Float,
        duration: Long,
        playCount: Float?,
        playCnt: Int,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        playPicCnt: Int?,
        picCnt: Int?,
        groupSource: Int?,
        extraParams: EventParamsProvider?
    ) {
        // Only isFollowing, isFirst and isAutoDraw are converted in this chain. The numeric
        // progress values are not scaled, so percent = 0.75 goes in as 0.75, not 75.
        AoEvent.builder("video_over")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("percent", percent)// 视频看完百分比
            .addParam("max_percnt", maxPercent)// 单次最大的观看比例
            .addParam("duration", duration)//视频播放总时长
            .addParam("play_count", playCount)// 播放次数
            .addParam("play_cnt", playCnt)// 播放feed下标
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("play_pic_cnt", playPicCnt)// 当前播放的图集下标
            .addParam("pic_cnt", picCnt)// 图集的图片总数
            .addParam("group_source", groupSource)//类型枚举
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "like". The nullable tag goes to setTag in the middle of the chain, and the chain
     * continues with is_auto_draw afterwards. isFollowing, isFirst and isAutoDraw become 1 or 0.
     */
    fun reportLike(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        tag: String?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        extraParams: EventParamsProvider?
    ) {
        AoEvent.builder("like")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("is_first", if (isFirst) 1 else 0)
            .setTag(tag)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Reverse of reportLike under "like_cancel". It has no position argument, and its three flags
     * are converted to 1 or 0 before setTag is applied.
     */
    fun reportLikeCancel(
       enterFrom: String,
       groupId: String,
       hostGroupId: String,
       imprId: String,
       logPb: String,
       isFollowing: Boolean,
       isFirst: Boolean,
       isAutoDraw: Boolean,
       tag: String?,
       authorOpenId: String,
       previousPage: String,
       groupSource: String,
       extraParams: EventParamsProvider?
        ) {
        AoEvent.builder("like_cancel")
            .addParam("enter_from", enterFrom)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "click_comment_button". groupSource and previousPage are required strings here, while
     * tag is nullable and goes to setTag just before the build step.
     */
    fun reportClickComment(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            tag: String?,
            extraParams: EventParamsProvider?,
            groupSource: String,
            previousPage: String
    ) {
        AoEvent.builder("click_comment_button")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Generic path for events without a dedicated method: the caller chooses the name and supplies
     * fields as a map, with an optional tag and per-call provider. A null map skips the field loop
     * entirely, and the event is still built and reported without any addParam call.
     */
    fun reportEventParams(
            eventName: String,
            params: Map<String, Any?>?,
            tag: String?,
            extraParams: EventParamsProvider? = null
    ) {
        // Kept in a local rather than chained, so the map loop and setTag can run as separate
        // statements against the same builder.
        val event = AoEvent.builder(eventName)
        params?.run {
            // Each map entry becomes one addParam call, in the map's iteration order, with the
            // value passed as Any?. For example, mapOf("a" to 1, "b" to null) adds a = 1 and then
            // b with a null value. Map keys are unique, so no key is added twice by this loop.
            entries.forEach { event.addParam(it.key, it.value) }
        }
        // Runs after every map entry has been added, and receives tag even when it is null.
        event.setTag(tag)
        // The built event is reported without keeping a reference, so this method returns nothing
        // to the caller.
        event.buildWithExtras(extraParams, bizProvider, domainProvider).report()
    }

    /**
     * Sends "click_share". previousPage is nullable here and goes to addParam without a fallback,
     * and no tag is set.
     */
    fun reportClickShare(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            previousPage: String?,
            extraParams: EventParamsProvider?
    ) {
        AoEvent.builder("click_share")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("previous_page", previousPage)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "click_avatar" with only the common feed identity block: enter_from, author, group and
     * impression ids, log_pb, and isFollowing and isFirst as 1 or 0.
     */
    fun reportClickAvatar(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            extraParams: EventParamsProvider?
    ) {
        AoEvent.builder("click_avatar")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "show_follow". followType is a free string added as follow_type, and there is no
     * is_auto_draw field, which reportFollow adds.
     */
    fun reportShowFollow(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            followType: String,//关注类型
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
            previousPage: String,
            groupSource: String,
            tag: String?,
    ) {
        AoEvent.builder("show_follow")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("follow_type", followType)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "follow" with the same keys as reportShowFollow plus is_auto_draw. The exposure and
     * the action therefore share identifiers when given the same arguments.
     */
    fun reportFollow(
       enterFrom: String,
       authorOpenId: String,
       groupId: String,
       hostGroupId: String,
       imprId: String,
       logPb: String,
       isFollowing: Boolean,
       followType: String,//关注类型
       isFirst: Boolean,
       isAutoDraw: Boolean,
       extraParams: EventParamsProvider?,
       previousPage: String,
       groupSource: String,
       tag: String?,
        ) {
        AoEvent.builder("follow")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("follow_type", followType)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("group_source", groupSource)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "follow_cancel" with group, impression and author ids. isFollowing, isFirst and
     * isAutoDraw become 1 or 0, and tag is applied just before the build step.
     */
    fun reportFollowCancel(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        followType: String,//关注类型
        isFirst: Boolean,
        isAutoDraw: Boolean,
        extraParams: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        tag: String?,
    ) {
        AoEvent.builder("follow_cancel")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("group_source", groupSource)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure of the speed guide: two fields sent through buildWithParams, so no per-call
     * provider can be attached.
     */
    fun reportChangeSpeedGuideShow(enterFrom: String, authorOpenId: String) {
        AoEvent.builder("change_speed_guide_show")
            .addParam("author_openid", authorOpenId)
            .addParam("enter_from", enterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Use counterpart of reportChangeSpeedGuideShow, with the same two fields under
     * "change_speed_guide_use".
     */
    fun reportChangeSpeedGuideUse(enterFrom: String, authorOpenId: String) {
        AoEvent.builder("change_speed_guide_use")
            .addParam("author_openid", authorOpenId)
            .addParam("enter_from", enterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "change_speed_mode". toStatus is a Float added unchanged, so 1.5f goes in as 1.5,
     * while the speed method and position are free strings.
     */
    fun reportChangeSpeedMode(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        enterMethod: String, //进入方式
        speedMethod: String,//调速方式
        speedPosition: String, //调速键入口名称
        toStatus: Float, //调速目标状态
        isPinchZoom: Boolean, // 是否双指缩放
        extraParams: EventParamsProvider?,
    ) {
        // isPinchZoom goes to pinch_zoom as a Boolean. isFollowing and isFirst in the same chain
        // become 1 or 0, so this key is the odd one out in its value type.
        AoEvent.builder("change_speed_mode")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("enter_method", enterMethod)
            .addParam("speed_method", speedMethod)
            .addParam("speed_position", speedPosition)
            .addParam("to_status", toStatus)
            .addParam("pinch_zoom", isPinchZoom)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "speed_mode_play_time" with the same speed fields as reportChangeSpeedMode plus a Long
     * duration, and without pinch_zoom.
     */
    fun reportSpeedModePlayTime(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            enterMethod: String, //进入方式
            speedMethod: String,//调速方式
            speedPosition: String, //调速键入口名称
            toStatus: Float, //调速目标状态
            duration: Long,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("speed_mode_play_time")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("enter_method", enterMethod)
            .addParam("speed_method", speedMethod)
            .addParam("speed_position", speedPosition)
            .addParam("to_status", toStatus)
            .addParam("duration", duration)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "autoslide_status". isAutoSlideOn and isAutoSlide become 1 or 0 under is_auto_slide_on
     * and is_auto_slide, and noActionCnt is an Int passed unchanged.
     */
    fun reportAutoslideStatus(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isAutoSlideOn: Boolean,
            noActionCnt: Int,
            isAutoSlide: Boolean,
            slideMode: String,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("autoslide_status")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_auto_slide_on", if (isAutoSlideOn) 1 else 0)
            .addParam("is_auto_slide", if (isAutoSlide) 1 else 0)
            .addParam("no_action_cnt", noActionCnt)
            .addParam("slide_mode", slideMode)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure of the auto-play prompt under "auto_play_show". showType is a free string, and the
     * key list matches reportAutoPlayClick.
     */
    fun reportAutoPlayShow(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            enterMethod: String,
            showType: String,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("auto_play_show")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("enter_method", enterMethod)
            .addParam("show_type", showType)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Click counterpart of reportAutoPlayShow under "auto_play_click", with an identical key list.
     */
    fun reportAutoPlayClick(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            enterMethod: String,
            showType: String,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("auto_play_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("enter_method", enterMethod)
            .addParam("show_type", showType)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * The event name here is the literal string "report". previousPage is nullable while
     * groupSource is required, and tag goes to setTag before the build step.
     */
    fun reportContent(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            enterMethod: String,
            tag: String?,
            groupSource: String,
            previousPage: String?,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("report")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("enter_method", enterMethod)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "dislike" from a feed item with the full identity block. reportDislikeCard sends the
     * same event name with a smaller, different key set, so the event arrives in two shapes.
     */
    fun reportDislike(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            groupSource: String,
            enterMethod: String,
            tag: String?,
            previousPage: String,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("dislike")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .addParam("enter_method", enterMethod)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Card-level "dislike" event with five fields, including event_page and card_type; extraParams
     * defaults to null.
     */
    fun reportDislikeCard(
            groupId: String,
            imprId: String,
            authorOpenId: String,
            eventPage: String,
            cardType: String,
            extraParams: EventParamsProvider? = null
    ) {
        AoEvent.builder("dislike")
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("event_page", eventPage)
            .addParam("card_type", cardType)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "enter_personal_detail". toUserId is added as to_user_id, position is a free string,
     * and tag is set just before the build step.
     */
    fun reportEnterPersonalDetail(
            enterFrom: String,
            enterMethod: String,
            groupId: String,
            hostGroupId: String,
            toUserId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            position: String,
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
            tag: String?,
            authorOpenId: String,
            previousPage: String,
            groupSource: String,
    ) {
        AoEvent.builder("enter_personal_detail")
            .addParam("enter_from", enterFrom)
            .addParam("enter_method", enterMethod)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("to_user_id", toUserId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "enter_personal_favorite" with the feed identity block plus enter_method and position;
     * no tag is set.
     */
    fun reportEnterPersonalFavorite(
            enterFrom: String,
            enterMethod: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            position: String,//触发位置
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("enter_personal_favorite")
            .addParam("enter_from", enterFrom)
            .addParam("enter_method", enterMethod)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("is_first", if (isFirst) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "click_trans_layer". longPressX and longPressY are Floats passed unchanged, so 120.5f
     * and 640f go in as those values with no conversion.
     */
    fun reportClickTransLayer(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
            longPressX: Float,
            longPressY: Float,
            groupSource: String,
            previousPage: String,
            tag: String?,
    ) {
        AoEvent.builder("click_trans_layer")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("previous_page", previousPage)
            .addParam("long_press_x", longPressX)
            .addParam("long_press_y", longPressY)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "go_detail" with only the common feed identity block and the isFollowing and isFirst
     * flags.
     */
    fun reportGoDetail(
            enterFrom: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("go_detail")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "stay_page". stayTime and stayCommentTime are Longs passed as given, in whatever unit
     * the caller measured. groupSource is a nullable Int here, while most feed events take it as a
     * String.
     */
    fun reportStayPage(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        stayTime: Long,
        stayCommentTime: Long,
        isFirst: Boolean,
        groupSource: Int?,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("stay_page")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)// 是否第一个feed
            .addParam("stay_time", stayTime)// 停留时长
            .addParam("stay_comment_time", stayCommentTime)// 上滑评论面板的停留时长
            .addParam("group_source", groupSource)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "stay_page_link". stayTimeAll is a Long, linkCnt and autoLinkCnt are Ints, all passed
     * as given, and groupIdFIrst is added under "group_id_first".
     */
    fun reportStayPageLink(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        stayTimeAll: Long,
        linkCnt: Int,
        groupIdFIrst: String,
        isFirst: Boolean,
        autoLinkCnt: Int,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("stay_page_link")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("stay_time_all", stayTimeAll)// 累计停留时长
            .addParam("link_cnt", linkCnt)// 滑动 feed 总数量
            .addParam("group_id_first", groupIdFIrst)// 第一个 feed 的 aid
            .addParam("is_first", if (isFirst) 1 else 0)// 是否首次进入 feed 列表
            .addParam("auto_link_cnt", autoLinkCnt)// 自动连播的 feed 总数量
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Commerce event whose name comes from productName rather than a literal, so one method serves
     * several event names. enterFrom, pageName, newSourceType and sourcePage are nullable and go
     * straight to addParam. sourcePage has a default of null but comes before isFirst, so
     * positional callers must still pass it to reach the later arguments.
     */
    fun reportProductClick(
            productName: String,
            eventOriginFeature: String,
            requestId: String,
            authorOpenId: String,
            groupId: String,
            hostGroupId: String,
            followStatus: Int,
            productId: String,
            logExtra: String,
            cid: String,
            commodityId: String,
            commodityType: Int,
            ecomGroupType: String,
            enterFrom: String?,
            ecomEntranceForm: String,
            pageName: String?,
            newSourceType: String?,
            sourcePage: String? = null,
            isFirst: Boolean,
            extraParams: EventParamsProvider?,
    ) {
        // EVENT_ORIGIN_FEATURE is added with its upper-case key exactly as written, and isFirst is
        // the only Boolean converted in this chain.
        AoEvent.builder(productName)
            .addParam("enter_from", enterFrom)
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)// 发生事件的位置，注意是指枚举值
            .addParam("author_openid", authorOpenId)
            .addParam("request_id", requestId)// 召回唯一标识
            .addParam("follow_status", followStatus)// 作者意向的值
            .addParam("product_id", productId)// 意向商品id
            .addParam("log_extra", logExtra)// 电商log_extra
            .addParam("cid", cid)// 商品类目id
            .addParam("commodity_id", commodityId)// 商品id
            .addParam("commodity_type", commodityType)// 商品小类id
            .addParam("ecom_group_type", ecomGroupType)// 商品大类
            .addParam("ecom_entrance_form", ecomEntranceForm)// 商品侧挂位置
            .addParam("page_name", pageName)// 埋点页面
            .addParam("source_page", sourcePage)// 组件来源
            .addParam("new_source_type", newSourceType)// 流量来源
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("is_first", if (isFirst) 1 else 0)// 是否为首条
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Caller-named commerce event with the same inputs as reportProductClick plus a nullable
     * clickArea. sourcePage has no default here, so every caller must supply it.
     */
    fun reportProductEvent(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        ecomEntranceForm: String,
        sourcePage: String?,
        clickArea: String?,
        pageName: String?,
        newSourceType: String?,
        isFirst: Boolean,
        extraParams: EventParamsProvider?,
    ) {
        // Compared with reportProductClick, enter_from comes after ecom_group_type and click_area
        // is added; otherwise the two methods send the same keys.
        AoEvent.builder(productName)
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)// 发生事件的位置，注意是指枚举值
            .addParam("author_openid", authorOpenId)
            .addParam("request_id", requestId)// 召回唯一标识
            .addParam("follow_status", followStatus)// 作者意向的值
            .addParam("product_id", productId)// 意向商品id
            .addParam("log_extra", logExtra)// 电商log_extra
            .addParam("cid", cid)// 商品类目id
            .addParam("commodity_id", commodityId)// 商品id
            .addParam("commodity_type", commodityType)// 商品小类id
            .addParam("ecom_group_type", ecomGroupType)// 商品大类
            .addParam("enter_from", enterFrom)
            .addParam("ecom_entrance_form", ecomEntranceForm)// 商品侧挂位置
            .addParam("source_page", sourcePage)// 组件来源
            .addParam("page_name", pageName)// 埋点页面
            .addParam("new_source_type", newSourceType)// 流量来源
            .addParam("click_area", clickArea)// 点击区域
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("is_first", if (isFirst) 1 else 0)// 是否为首条
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure of the authorization dialog under a fixed livesdk event name. enterFrom is sent
     * twice, raw as enter_from and suffixed as enter_from_merge, and groupId is sent twice, as
     * group_id and video_id. sdk_type is always "video".
     */
    fun reportAuthorizationPopShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        requestId: String,
        logPb: String,
        imprId: String,
        source: String,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isH5: Boolean,
        extraParams: EventParamsProvider? = null,
    ) {
        // Derived before the chain so both the raw and suffixed values can be added. For example,
        // enterFrom = "homepage_hot" gives enterFromMerge = "homepage_hot_video".
        val enterFromMerge = appendVideoSuffix(enterFrom)
        AoEvent.builder("livesdk_aweme_authorization_integrate_pop_show")
            .addParam("enter_from", enterFrom)
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("video_id", groupId)
            .addParam("request_id", requestId)
            .addParam("log_pb", logPb)
            .addParam("impr_id", imprId)
            .addParam("sdk_type", "video")
            .addParam("source", source)
            .addParam("is_skip_confirm", isSkipConfirm)
            .addParam("is_oneclick_login", isOneClickLogin)
            .addParam("is_h5", if (isH5) "yes_h5" else "no_h5")
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Click on the authorization dialog: the same fields as reportAuthorizationPopShow plus
     * auth_host_app and button_type. is_h5 is written as "yes_h5" or "no_h5" rather than 1 or 0.
     */
    fun reportAuthorizationPopClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        requestId: String,
        source: String,
        logPb: String,
        imprId: String,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isH5: Boolean,
        authHostApp: String,
        buttonType: String,
        extraParams: EventParamsProvider? = null,
    ) {
        // Same derivation as in the show event, so for one enterFrom both events carry the same
        // enter_from_merge.
        val enterFromMerge = appendVideoSuffix(enterFrom)
        AoEvent.builder("livesdk_aweme_authorization_integrate_pop_click")
            .addParam("enter_from", enterFrom)
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("video_id", groupId)
            .addParam("request_id", requestId)
            .addParam("log_pb", logPb)
            .addParam("impr_id", imprId)
            .addParam("sdk_type", "video")
            .addParam("source", source)
            .addParam("is_skip_confirm", isSkipConfirm)
            .addParam("is_oneclick_login", isOneClickLogin)
            .addParam("is_h5", if (isH5) "yes_h5" else "no_h5")
            .addParam("auth_host_app", authHostApp)
            .addParam("button_type", buttonType)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Final authorization outcome: the dialog fields plus interactAuthorizedType, errorCode and
     * failInfo. All three are nullable and go to addParam without fallbacks, so callers may pass
     * null for any of them.
     */
    fun reportAuthorizationResult(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        requestId: String,
        logPb: String,
        imprId: String,
        source: String,
        isSkipConfirm: String,
        isOneClickLogin: String,
        isH5: Boolean,
        authHostApp: String,
        interactAuthorizedType: Int?,
        errorCode: String?,
        failInfo: String?,
        extraParams: EventParamsProvider? = null,
    ) {
        // Same "_video" suffixing as the two dialog events, so show, click and result carry the
        // same enter_from_merge for the same enterFrom.
        val enterFromMerge = appendVideoSuffix(enterFrom)
        AoEvent.builder("livesdk_aweme_authorization_result")
            .addParam("enter_from", enterFrom)
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("video_id", groupId)
            .addParam("request_id", requestId)
            .addParam("log_pb", logPb)
            .addParam("impr_id", imprId)
            .addParam("sdk_type", "video")
            .addParam("source", source)
            .addParam("is_skip_confirm", isSkipConfirm)
            .addParam("is_oneclick_login", isOneClickLogin)
            .addParam("is_h5", if (isH5) "yes_h5" else "no_h5")
            .addParam("auth_host_app", authHostApp)
            .addParam("interact_authorized_type", interactAuthorizedType)
            .addParam("aweme_authorization_error_code", errorCode)
            .addParam("aweme_authorization_fail_info", failInfo)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "ao_recommend_feed_first_brush_result". Its keys are camelCase (useCache, pullType,
     * enterAid, and so on), unlike the snake_case used elsewhere, and useCache becomes 1 or 0.
     */
    fun reportFeedFirstBrushResult(
        useCache: Boolean,
        pullType: Int,
        enterAid: String,
        enterLiveRoomId: String,
        duration: Long,
        count: Int,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("ao_recommend_feed_first_brush_result")
            .addParam("useCache", if (useCache) 1 else 0)
            .addParam("pullType", pullType)
            .addParam("enterAid", enterAid)
            .addParam("enterLiveRoomId", enterLiveRoomId)
            .addParam("duration", duration)
            .addParam("count", count)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "ao_feed_manual_loading_result" with a Long duration, an Int errorCode and two free
     * strings, using camelCase keys as in reportFeedFirstBrushResult.
     */
    fun reportFeedManualLoadingResult(
        duration: Long,
        errorCode: Int,
        scene: String,
        loadingType: String,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("ao_feed_manual_loading_result")
            .addParam("duration", duration)
            .addParam("errorCode", errorCode)
            .addParam("scene", scene)
            .addParam("loadingType", loadingType)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Live-window duration event. anchorAid and xgUid are added only when they hold a value, and
     * the chain then resumes through the same builder.
     */
    fun reportLiveWindowDuration(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        duration: Long,
        extraParams: EventParamsProvider?,
    ) {
        // Built into a local instead of one chain, because the two optional fields need if
        // statements between the fixed fields and the build step.
        val event = AoEvent.builder("livesdk_live_window_duration")
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("enter_method", enterMethod)
            .addParam("action_type", actionType)
            .addParam("anchor_id", anchorId)
            .addParam("room_id", roomId)
            .addParam("request_id", requestId)
        // 空值或 "0" 不上报
        if (anchorAid.isNotEmpty() && anchorAid != "0") {
            // For example, anchorAid = "0" or "" adds no anchor_aid key, while anchorAid = "7"
            // adds anchor_aid = "7". The comparison is exact, so "00" or " 0" would still be
            // added.
            event.addParam("anchor_aid", anchorAid)
        }
        // xgUid follows the same rule independently, so either id can be present without the
        // other.
        if (xgUid.isNotEmpty() && xgUid != "0") {
            event.addParam("xg_uid", xgUid)
        }
        // Resumes the chain on the stored builder. video_source and duration are added after the
        // optional fields, whatever those contained.
        event.addParam("video_source", videoSource)
            .addParam("duration", duration)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Live-room exposure. enterFromMerge, enterMethod and actionType go in alongside separately
     * supplied ao_-prefixed values, plus fromRoomId. anchorAid and xgUid use the same empty-or-"0"
     * filter as reportLiveWindowDuration.
     */
    fun reportLiveShow(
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
        videoSource: String,
        extraParams: EventParamsProvider?,
    ) {
        // Held in a local for the same reason as in reportLiveWindowDuration: the optional ids are
        // added by separate if statements before the build.
        val event = AoEvent.builder("livesdk_live_show")
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("enter_method", enterMethod)
            .addParam("action_type", actionType)
            .addParam("ao_enter_from_merge", aoEnterFromMerge)
            .addParam("ao_enter_method", aoEnterMethod)
            .addParam("ao_action_type", aoActionType)
            .addParam("anchor_id", anchorId)
            .addParam("room_id", roomId)
            .addParam("from_room_id", fromRoomId)
            .addParam("request_id", requestId)
        // 空值或 "0" 不上报
        if (anchorAid.isNotEmpty() && anchorAid != "0") {
            event.addParam("anchor_aid", anchorAid)
        }
        if (xgUid.isNotEmpty() && xgUid != "0") {
            event.addParam("xg_uid", xgUid)
        }
        event.addParam("video_source", videoSource)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "livesdk_rec_live_play" with the same optional-id filtering, but with no ao_-prefixed
     * fields and no duration.
     */
    fun reportRecLivePlay(
        enterFromMerge: String,
        enterMethod: String,
        actionType: String,
        anchorId: String,
        roomId: String,
        fromRoomId: String,
        requestId: String,
        anchorAid: String,
        xgUid: String,
        videoSource: String,
        extraParams: EventParamsProvider?,
    ) {
        val event = AoEvent.builder("livesdk_rec_live_play")
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("enter_method", enterMethod)
            .addParam("action_type", actionType)
            .addParam("anchor_id", anchorId)
            .addParam("room_id", roomId)
            .addParam("from_room_id", fromRoomId)
            .addParam("request_id", requestId)
        // 空值或 "0" 不上报
        if (anchorAid.isNotEmpty() && anchorAid != "0") {
            event.addParam("anchor_aid", anchorAid)
        }
        if (xgUid.isNotEmpty() && xgUid != "0") {
            event.addParam("xg_uid", xgUid)
        }
        event.addParam("video_source", videoSource)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Chooses between two event names based on enterFrom before adding any field, then sends the
     * same keys under either name.
     */
    fun reportHomepageSlideUp(
        enterFrom: String,
        fromGroupId: String,
        toGroupId: String,
        imprId: String,
        isFirst: Boolean,
        extraParams: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String,
    ) {
        // The match is exact and case-sensitive: enterFrom = "homepage_follow" yields
        // "homepage_follow_slide_up", while "homepage_hot", "Homepage_follow" or any other value
        // yields "homepage_hot_slide_up".
        val event = if (enterFrom == "homepage_follow") {
            AoEvent.builder("homepage_follow_slide_up")
        } else {
            AoEvent.builder("homepage_hot_slide_up")
        }
        // Both branches produce a builder, so the field chain below is written once and applies to
        // whichever name was chosen.
        event.addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("from_group_id", fromGroupId)
            .addParam("to_group_id", toGroupId)
            .addParam("impr_id", imprId)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Downward counterpart of reportHomepageSlideUp, with the same keys and the same two-way name
     * choice.
     */
    fun reportHomepageSlideDown(
        enterFrom: String,
        fromGroupId: String,
        toGroupId: String,
        imprId: String,
        isFirst: Boolean,
        extraParams: EventParamsProvider?,
        previousPage: String,
        groupSource: String,
        authorOpenId: String,
    ) {
        // Same exact match on "homepage_follow"; every other enterFrom value falls through to
        // "homepage_hot_slide_down".
        val event = if (enterFrom == "homepage_follow") {
            AoEvent.builder("homepage_follow_slide_down")
        } else {
            AoEvent.builder("homepage_hot_slide_down")
        }
        event.addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("from_group_id", fromGroupId)
            .addParam("to_group_id", toGroupId)
            .addParam("impr_id", imprId)
            .addParam("is_first", if (isFirst) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "start_fetch_feed_interface" with count as given and supportLive as 1 or 0.
     */
    fun reportStartFetchFeed(
        enterFrom: String,
        count: Int,
        supportLive: Boolean,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder("start_fetch_feed_interface")
            .addParam("enter_from", enterFrom)
            .addParam("count", count)
            .addParam("support_live", if (supportLive) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Caller-named event with enter fields, author and group ids, and toUserId added as
     * to_user_id. extraParams is the first argument to buildWithExtras.
     */
    fun reportToUserEvent(
        eventName: String,
        enterFrom: String,
        enterMethod: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        toUserId: String,
        extraParams: EventParamsProvider?,
    ) {
        AoEvent.builder(eventName)
            .addParam("enter_from", enterFrom)
            .addParam("enter_method", enterMethod)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("to_user_id", toUserId)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "favourite_video" through buildWithParams, so unlike the feed interaction events it
     * accepts no per-call provider.
     */
    fun reportFavouriteVideo(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        authorOpenId: String,
        imprId: String,
    ) {
        AoEvent.builder("favourite_video")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("author_openid", authorOpenId)
            .addParam("impr_id", imprId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Reverse of reportFavouriteVideo with the same five keys. Only the argument order differs,
     * with authorOpenId second here and fourth there.
     */
    fun reportCancelFavouriteVideo(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
    ) {
        AoEvent.builder("cancel_favourite_video")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "aosdk_callback" with launch_from next to enter_from and the author and group ids; no
     * impression id is included.
     */
    fun reportSdkCallback(
        enterFrom: String,
        launchFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
    ) {
        AoEvent.builder("aosdk_callback")
            .addParam("enter_from", enterFrom)
            .addParam("launch_from", launchFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "favorite_notice_show". Its parameter order differs from reportFavoriteNoticeClick:
     * authorOpenId is fifth here and second there, so positional callers must follow each
     * signature separately.
     */
    fun reportFavoriteNoticeShow(
        enterFrom: String,
        launchFrom: String,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        hostGroupId: String,
    ) {
        AoEvent.builder("favorite_notice_show")
            .addParam("enter_from", enterFrom)
            .addParam("launch_from", launchFrom)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("host_group_id", hostGroupId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure of the first-favorite popup. reportFirstFavoritePopupClick sends the same five keys
     * plus click_area.
     */
    fun reportFirstFavoritePopupShow(
        enterFrom: String,
        authorOpenId: String,
        imprId: String,
        groupId: String,
        hostGroupId: String,
    ) {
        AoEvent.builder("first_favorite_popup_show")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("impr_id", imprId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Click on the first-favorite popup; clickArea is a required string here.
     */
    fun reportFirstFavoritePopupClick(
        enterFrom: String,
        authorOpenId: String,
        imprId: String,
        groupId: String,
        hostGroupId: String,
        clickArea: String,
    ) {
        AoEvent.builder("first_favorite_popup_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("impr_id", imprId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("click_area", clickArea)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Click counterpart of reportFavoriteNoticeShow, with the same six keys.
     */
    fun reportFavoriteNoticeClick(
        enterFrom: String,
        authorOpenId: String,
        launchFrom: String,
        groupId: String,
        imprId: String,
        hostGroupId: String,
    ) {
        AoEvent.builder("favorite_notice_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("launch_from", launchFrom)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("host_group_id", hostGroupId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "multi_photo_slide". slideDirection is a free string, isFollowing and isFirst become 1
     * or 0, and extraParams defaults to null.
     */
    fun reportMultiPhotoSlide(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        enterMethod: String,//进入方式
        slideDirection: String,//滑动方向
        imprId: String,
        logPb: String,
        isFollowing: Boolean,
        isFirst: Boolean,
        extraParams: EventParamsProvider? = null,
    ) {
        AoEvent.builder("multi_photo_slide")
            .addParam("enter_from", enterFrom)//进入来源
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("enter_method", enterMethod)//进入方式
            .addParam("slide_direction", slideDirection)//滑动方向
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "click_trans_layer_action" with fewer keys than reportClickTransLayer, through
     * buildWithParams, so no per-call provider is accepted. previousPage is nullable.
     */
    fun reportClickTransLayerAction(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        previousPage: String?,
        longPressX: Float,
        longPressY: Float,
    ) {
        AoEvent.builder("click_trans_layer_action")
            .addParam("author_openid", authorOpenId)
            .addParam("enter_from", enterFrom)//进入来源
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("previous_page", previousPage)
            .addParam("long_press_x", longPressX)
            .addParam("long_press_y", longPressY)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Drops the biz provider, so events built afterwards pass null in its place; events already
     * built are unaffected. The domain provider and the global provider held by AoEvent are left
     * as they are.
     */
    fun clearBizProvider() {
        bizProvider = null
    }

    /**
     * 组件 开关 事件上报
     *
     * @param eventName 事件名
     * @param switchPosition 点击开关位置
     * @param isFollowing 开关状态，true 为 on，false 为 off
     */
    fun reportSwitchEvent(
            eventName: String,
            groupId: String,
            hostGroupId: String,
            imprId: String,
            logPb: String,
            switchPosition: String,
            isFollowing: Boolean,
            isFirst: Boolean,
            enterFrom: String,
            groupSource: Int,
            extraParams: EventParamsProvider? = null,
    ) {
        // The event name comes from the caller. switch_type is the only field sent as a word,
        // while isFirst still becomes 1 or 0 and groupSource is an Int.
        AoEvent.builder(eventName)
                .addParam("group_id", groupId)
                .addParam("host_group_id", hostGroupId)
                .addParam("impr_id", imprId)
                .addParam("log_pb", logPb)
                .addParam("switch_position", switchPosition)// 点击开关位置
                .addParam("switch_type", if (isFollowing) "on" else "off")
                .addParam("is_first", if (isFirst) 1 else 0)
                .addParam("enter_from", enterFrom)
                .addParam("group_source", groupSource)
                .buildWithExtras(extraParams, bizProvider, domainProvider)
                .report()
    }

    /**
     * 合集栏点击上报
     */
    fun reportCompilationBarClick(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String,
    ) {
        // Sent through buildWithParams with no per-call provider. compilationType is added as
        // given, and the key list matches reportCompilationSelectVideoClick.
        AoEvent.builder("compilation_bar_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)// 作品 id
            .addParam("host_group_id", hostGroupId)// 作品 id
            .addParam("compilation_id", compilationId)// 合集 id
            .addParam("compilation_type", compilationType)// 合集类型
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 合集选集点击上报
     */
    fun reportCompilationSelectVideoClick(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
        compilationType: String,
    ) {
        // Same six keys as the bar click, under "compilation_select_video_click".
        AoEvent.builder("compilation_select_video_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)// 作品 id
            .addParam("host_group_id", hostGroupId)// 作品 id
            .addParam("compilation_id", compilationId)// 合集 id
            .addParam("compilation_type", compilationType)// 合集类型
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 收藏合集上报
     */
    fun reportFavouriteCompilation(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
    ) {
        // Favourite event for a compilation: the select-click keys minus compilation_type.
        AoEvent.builder("favourite_compilation")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)// 作品 id
            .addParam("host_group_id", hostGroupId)// 作品 id
            .addParam("compilation_id", compilationId)// 合集 id
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 取消收藏合集上报
     */
    fun reportCancelFavouriteCompilation(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        compilationId: String,
    ) {
        // Reverse of reportFavouriteCompilation, with the same five keys.
        AoEvent.builder("cancel_favourite_compilation")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)// 作品 id
            .addParam("host_group_id", hostGroupId)// 作品 id
            .addParam("compilation_id", compilationId)// 合集 id
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 未成年模式埋点：未成年模式视频播放上报
     */
    fun reportTeenVideoPlay(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,// 从哪个作品页进入
        isAutoDraw: Boolean,
    ) {
        // Ends with buildWithParams, as do the other teen events, so none of them takes a per-call
        // provider. isAutoDraw becomes 1 or 0, and no log_pb or is_following is sent.
        AoEvent.builder("teen_video_play")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)// 作品 id
            .addParam("host_group_id", hostGroupId)// 作品 id
            .addParam("impr_id", imprId)// 行为发生时的 request_id
            .addParam("from_group_id", fromGroupId)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 未成年模式视频播放时长埋点
     */
    fun reportTeenPlayTime(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,// 行为发生时的 request_id
        duration: Long,// 视频播放总时长
        fromGroupId: String,// 从哪个作品页进入
        isAutoDraw: Boolean,
    ) {
        // duration is a Long passed unchanged; the other keys match reportTeenVideoPlay.
        AoEvent.builder("teen_play_time")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("duration", duration)// 视频播放总时长
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 未成年模式视频播放结束埋点
     */
    fun reportTeenVideoPlayFinish(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,// 从哪个作品页进入
        isAutoDraw: Boolean,
    ) {
        // Same keys as reportTeenVideoPlay, under "teen_video_play_finish".
        AoEvent.builder("teen_video_play_finish")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 未成年模式点赞埋点
     */
    fun reportTeenLike(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,// 从哪个作品页进入
    ) {
        // Teen like event: the teen play keys minus is_auto_draw.
        AoEvent.builder("teen_like")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)//作者 id
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)//从哪个作品页进入
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 未成年模式取消点赞埋点
     */
    fun reportTeenLikeCancel(
        enterFrom: String,//进入来源
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,// 从哪个作品页进入
    ) {
        // Reverse of reportTeenLike, with the same six keys.
        AoEvent.builder("teen_like_cancel")
            .addParam("enter_from", enterFrom)//来源
            .addParam("author_openid", authorOpenId)//作者
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)// 从哪个作品页进入
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }


    /**
     * The smallest event here: only enter_from, through buildWithParams.
     */
    fun reportContentShow(enterFrom: String) {
        AoEvent.builder("content_show")
            .addParam("enter_from", enterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "product_entrance_show". followStatus is a String here, while reportProductClick and
     * reportProductEvent take it as an Int.
     */
    fun reportProductEntranceShow(
        eventOriginFeature: String,
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String,
    ) {
        AoEvent.builder("product_entrance_show")
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("follow_status", followStatus)
            .addParam("product_id", productId)
            .addParam("ecom_entrance_form", ecomEntranceForm)
            .buildWithParams(bizProvider, domainProvider)
            .report()

    }

    /**
     * Click counterpart of reportProductEntranceShow, with the same eight keys.
     */
    fun reportProductEntranceClick(
        eventOriginFeature: String,
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: String,
        productId: String,
        ecomEntranceForm: String,
    ) {
        AoEvent.builder("product_entrance_click")
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("follow_status", followStatus)
            .addParam("product_id", productId)
            .addParam("ecom_entrance_form", ecomEntranceForm)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Store-entrance exposure. All eight arguments are strings added one to one, with
     * EVENT_ORIGIN_FEATURE in upper case as in the product events.
     */
    fun reportShowStoreEntrance(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String,
    ) {
        AoEvent.builder("show_store_entrance")
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .addParam("store_type", storeType)//显示商品类型
            .addParam("entrance_location", entranceLocation)//入口位置
            .addParam("store_source_page", storeSourcePage)//组件来源
            .addParam("store_group_type", storeGroupType)//商详页商详归属
            .addParam("store_source_method", storeSourceMethod)//商详来源
            .addParam("author_openid", authorOpenId)
            .addParam("shop_id", shopId)//商家ID
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Click counterpart of reportShowStoreEntrance, with identical keys.
     */
    fun reportClickStoreEntrance(
        eventOriginFeature: String,
        storeType: String,
        entranceLocation: String,
        storeSourcePage: String,
        storeGroupType: String,
        storeSourceMethod: String,
        authorOpenId: String,
        shopId: String,
    ) {
        AoEvent.builder("click_store_entrance")
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)
            .addParam("store_type", storeType)//显示商品类型
            .addParam("entrance_location", entranceLocation)//入口位置
            .addParam("store_source_page", storeSourcePage)//组件来源
            .addParam("store_group_type", storeGroupType)//商详页商详归属
            .addParam("store_source_method", storeSourceMethod)//商详来源
            .addParam("author_openid", authorOpenId)
            .addParam("shop_id", shopId)//商家ID
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 视频卡片曝光
     */
    fun reportVideoCardShow(
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        // Ends with build() instead of buildWithParams or buildWithExtras, so neither provider
        // field is passed. The same holds for the other video card events.
        AoEvent.builder("video_card_show")
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("event_page", eventPage)
            .addParam("card_type", cardType)
            .build()
            .report()
    }

    /**
     * reson is added under the key "reason", and the build step passes only the two field
     * providers.
     */
    fun reportPlanBFollowPageShow(reson: String, extraParams: EventParamsProvider?) {
        AoEvent.builder("plan_b_follow_page_show")
            .addParam("reason", reson)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Click counterpart that adds button_type next to reason; the build step again passes only the
     * two field providers.
     */
    fun reportPlanBFollowPageClick(reson: String, buttonType: String, extraParams: EventParamsProvider?) {
        AoEvent.builder("plan_b_follow_page_click")
            .addParam("reason", reson)
            .addParam("button_type", buttonType)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "skylight_open" with cellNum as an Int passed unchanged.
     */
    fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int) {
        AoEvent.builder("skylight_open")
            .addParam("enter_from", enterFrom)
            .addParam("enter_method", enterMethod)
            .addParam("cell_num", cellNum)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Close counterpart of reportSkylightOpen, carrying only enter_from.
     */
    fun reportSkylightClose(enterFrom: String) {
        AoEvent.builder("skylight_close")
            .addParam("enter_from", enterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * isShowRedDot is already an Int and is passed as is, unlike the Boolean flags this class
     * converts elsewhere.
     */
    fun reportHomepageTabClick(currentTab: String, isShowRedDot: Int) {
        AoEvent.builder("homepage_tab_click")
            .addParam("current_tab", currentTab)
            .addParam("is_show_red_dot", isShowRedDot)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * enterFrom is nullable and reaches addParam without a fallback.
     */
    fun reportExitToastShow(enterFrom: String?) {
        AoEvent.builder("exit_toast_show")
            .addParam("enter_from", enterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }


    /**
     * 视频卡片点击
     */
    fun reportVideoCardClick(
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        // Also ends with build(), so no provider is attached; the keys match reportVideoCardShow.
        AoEvent.builder("video_card_click")
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("event_page", eventPage) //点击事件发生的位置
            .addParam("card_type", cardType)
            .build()
            .report()
    }

    /**
     * 视频卡片播放
     */
    fun reportVideoCardPlay(
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        // Same keys and build() ending as the other card events, under "video_card_play".
        AoEvent.builder("video_card_play")
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("event_page", eventPage)
            .addParam("card_type", cardType)
            .build()
            .report()
    }

    /**
     * 视频卡片播放时长
     */
    fun reportCardPlayTime(
        duration: Long,
        groupId: String,
        imprId: String,
        authorOpenId: String,
        eventPage: String,
        cardType: String
    ) {
        // duration is a Long and comes first in the chain; the remaining keys match the other card
        // events.
        AoEvent.builder("card_play_time")
            .addParam("duration", duration)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("author_openid", authorOpenId)
            .addParam("event_page", eventPage)
            .addParam("card_type", cardType)
            .build()
            .report()
    }

    /**
     * Sends "video_copywriting_unfold". unfoldMethod is a free string, and tag goes to setTag
     * before buildWithParams.
     */
    fun reportVideoCopywritingUnfold(
        authorOpenId: String,
        enterFrom: String,
        groupId: String,
        imprId: String,
        fromGroupId: String,
        unfoldMethod: String,
        groupSource: String,
        previousPage: String,
        tag: String?,
    ) {
        AoEvent.builder("video_copywriting_unfold")
            .addParam("author_openid", authorOpenId)
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("unfold_method", unfoldMethod)
            .addParam("group_source", groupSource)
            .addParam("previous_page", previousPage)
            .setTag(tag)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 底部组件点击上报
     */
    fun reportBottomBarClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String,
        tag: String?,
    ) {
        // The snake_case parameters fill keys of the same name; for example, bar_name fills
        // "bar_name". The build step takes no per-call provider, and the key list matches
        // reportBottomBarShow.
        AoEvent.builder("bottom_bar_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("bar_name", bar_name)
            .addParam("bar_type", bar_type)
            .addParam("topic_id", topic_id)
            .addParam("topic_name", topic_name)
            .setTag(tag)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * 底部组件曝光上报
     */
    fun reportBottomBarShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        bar_name: String,
        bar_type: String,
        topic_id: String,
        topic_name: String,
        tag: String?,
    ) {
        // Exposure counterpart under "bottom_bar_show", with identical keys.
        AoEvent.builder("bottom_bar_show")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("bar_name", bar_name)
            .addParam("bar_type", bar_type)
            .addParam("topic_id", topic_id)
            .addParam("topic_name", topic_name)
            .setTag(tag)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Guide component exposure. componentShowType is an Int converted by toQualityLabel before it
     * is added; for example, 2 becomes "high2".
     */
    fun reportGuideComponentShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        from_group_id: String,
        component_type: String,
        content_id: String,
        componentShowType: Int,
        rank: Int,
        tag: String?,
    ) {
        // rank stays an Int, and setTag receives the nullable tag just before buildWithParams.
        AoEvent.builder("guide_component_show")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("from_group_id", from_group_id)
            .addParam("component_type", component_type)
            .addParam("content_id", content_id)
            .addParam("component_show_type", componentShowType.toQualityLabel())
            .addParam("rank", rank)
            .setTag(tag)
            .buildWithParams(bizProvider, domainProvider)
            .report()

    }

    /**
     * Click counterpart of reportGuideComponentShow that adds click_area; component_show_type goes
     * through the same label conversion.
     */
    fun reportGuideComponentClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        from_group_id: String,
        component_type: String,
        content_id: String,
        componentShowType: Int,
        rank: Int,
        click_area: String,
        tag: String?,
    ) {
        AoEvent.builder("guide_component_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("from_group_id", from_group_id)
            .addParam("component_type", component_type)
            .addParam("content_id", content_id)
            .addParam("component_show_type", componentShowType.toQualityLabel())
            .addParam("rank", rank)
            .addParam("click_area", click_area)
            .setTag(tag)
            .buildWithParams(bizProvider, domainProvider)
            .report()

    }

    /**
     * Sends "function_component_click". function_name is the only field beyond the shared identity
     * keys, and reportFunctionComponentShow sends the same keys.
     */
    fun reportFunctionComponentClick(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        function_name: String,
    ) {
        AoEvent.builder("function_component_click")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("function_name", function_name)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Exposure counterpart of reportFunctionComponentClick, with identical keys.
     */
    fun reportFunctionComponentShow(
        enterFrom: String,
        authorOpenId: String,
        groupId: String,
        imprId: String,
        logPb: String,
        group_source: String,
        previous_page: String,
        function_name: String,
    ) {
        AoEvent.builder("function_component_show")
            .addParam("enter_from", enterFrom)
            .addParam("author_openid", authorOpenId)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("log_pb", logPb)
            .addParam("group_source", group_source)// 组件来源
            .addParam("previous_page", previous_page)
            .addParam("function_name", function_name)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Second reportEventParams overload. It takes a non-null map of strings, sets no tag and ends
     * with buildWithParams, so unlike the overload taking Map<String, Any?>? it cannot receive a
     * per-call provider.
     */
    fun reportEventParams(event: String, param: MutableMap<String, String>) {
        val item = AoEvent.builder(event)
        // Entries are added in the map's iteration order. An empty map still sends the event, with
        // no addParam call made.
        param.forEach {
            item.addParam(it.key, it.value)
        }

        // Built and reported in one expression; nothing is returned.
        item.buildWithParams(bizProvider, domainProvider).report()
    }

    /**
     * Called only by the three authorization events to derive enter_from_merge. Nothing is
     * trimmed, so "feed" becomes "feed_video" and "x_video" becomes "x_video_video".
     */
    private fun appendVideoSuffix(event: String): String {
        return "${event}_video"
    }

    // 组件展示类型对应的上报值
    private fun Int.toQualityLabel(): String = when (this) {
        // 0 maps to "low", 1 to "high1" and 2 to "high2". Any other Int, such as 3 or -1, falls to
        // the else branch.
        0 -> "low"
        1 -> "high1"
        2 -> "high2"
        else -> ""
    }

    /**
     * Sends "post_video_play". startType is nullable and replaced by "" when null, so start_type
     * is added as a String on every call. extraParams is the first argument to buildWithExtras.
     */
    fun reportPostVideoPlay(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        extraParams: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        startType: String?, // 启动类型
        tag: String?,
    ) {
        // isFollowing, isFirst, isAutoDraw and hasAnchor become 1 or 0 before being added, and tag
        // is applied just before the build step.
        AoEvent.builder("post_video_play")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("position", position)
            .addParam("is_first", if (isFirst) 1 else 0)
            // 是否自动绘制
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            // 地理位置
            .addParam("poi_id", poiId)
            // 是否有anchor,视频是否带超链接
            .addParam("has_anchor", if (hasAnchor) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("start_type", startType ?: "")
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "post_play_time". overType and groupDuration are nullable strings replaced by "" when
     * null; for example, overType = null and groupDuration = "15000" give over_type = "" and
     * group_duration = "15000".
     */
    fun reportPostPlayTime(
        enterFrom: String,
        groupId: String,
        hostGroupId: String,
        duration: Long,
        imprId: String,
        fromGroupId: String,
        logPb: String,
        isFollowing: Boolean,
        position: String,
        isFirst: Boolean,
        isAutoDraw: Boolean,
        poiId: String,
        hasAnchor: Boolean,
        extraParams: EventParamsProvider?,
        authorOpenId: String,
        previousPage: String,
        groupSource: String,
        overType: String?,//视频播放结束原因
        groupDuration: String?,//视频总时长
        tag: String?,
    ) {
        // duration is a Long added as given. Because of the elvis fallbacks, over_type and
        // group_duration never reach addParam as null.
        AoEvent.builder("post_play_time")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            // 视频播放总时长
            .addParam("duration", duration)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("log_pb", logPb)
            .addParam("is_following", if (isFollowing) 1 else 0)
            .addParam("is_first", if (isFirst) 1 else 0)
            // 是否自动绘制
            .addParam("is_auto_draw", if (isAutoDraw) 1 else 0)
            // 地理位置
            .addParam("poi_id", poiId)
            // 是否有anchor,视频是否带超链接
            .addParam("has_anchor", if (hasAnchor) 1 else 0)
            .addParam("author_openid", authorOpenId)
            .addParam("previous_page", previousPage)
            .addParam("group_source", groupSource)
            .addParam("over_type", overType ?: "")
            .addParam("group_duration", groupDuration ?: "")
            .setTag(tag)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Sends "chat_bar_show" with three strings through buildWithParams.
     */
    fun reportChatBarShow(
        enterFromMerge: String,
        enterMethod: String,
        anchorId: String,
    ) {
        AoEvent.builder("chat_bar_show")
            .addParam("enter_from_merge", enterFromMerge)
            .addParam("enter_method", enterMethod)
            .addParam("anchor_id", anchorId)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * isRecommendTag is a String, not a Boolean, and is added as given.
     */
    fun reportRcmdTagShow(
        enterFrom: String,
        groupId: String,
        imprId: String,
        authorOpenid: String,
        fromGroupId: String,
        isRecommendTag: String,
        hostEnterFrom: String
    ) {
        AoEvent.builder("video_play_rcmd_tag_show")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("author_openid", authorOpenid)
            .addParam("is_recommend_tag", isRecommendTag)// 是否显示智能标签 True/False
            .addParam("host_enter_from", hostEnterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    /**
     * Click counterpart that adds is_recommend_tag_click, also a String added as given.
     * hostEnterFrom is sixth in the parameter list here but last in reportRcmdTagShow, so
     * positional callers must follow each signature.
     */
    fun reportRcmdTagClick(
        enterFrom: String,
        groupId: String,
        imprId: String,
        authorOpenid: String,
        fromGroupId: String,
        hostEnterFrom: String,
        isRecommendTag: String, // 是否显示智能标签 True/False
        isRecommendTagClick: String // 是否点击智能标签
    ) {
        AoEvent.builder("video_play_rcmd_tag_click")
            .addParam("enter_from", enterFrom)
            .addParam("group_id", groupId)
            .addParam("impr_id", imprId)
            .addParam("from_group_id", fromGroupId)
            .addParam("author_openid", authorOpenid)
            .addParam("is_recommend_tag", isRecommendTag)
            .addParam("is_recommend_tag_click", isRecommendTagClick)
            .addParam("host_enter_from", hostEnterFrom)
            .buildWithParams(bizProvider, domainProvider)
            .report()
    }

    //商品事件
    fun reportProductClickDraw(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        ecomEntranceForm: String,
        sourcePage: String?,
        clickArea: String?,
        pageName: String?,
        newSourceType: String?,
        isFirst: Boolean,
        extraParams: EventParamsProvider?,
        isDraw: Boolean,
        isClick: Boolean
    ) {
        // Caller-named commerce event with two extra flags: isDraw and isClick become 1 or 0.
        // impr_id is filled from requestId, so request_id and impr_id carry the same value, and
        // authorId fills author_openid.
        AoEvent.builder(productName)
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)// 发生事件的位置，注意是指枚举值
            .addParam("author_openid", authorId)
            .addParam("request_id", requestId)// 召回唯一标识
            .addParam("follow_status", followStatus)// 作者意向的值
            .addParam("product_id", productId)// 意向商品id
            .addParam("log_extra", logExtra)// 电商log_extra
            .addParam("cid", cid)// 商品类目id
            .addParam("commodity_id", commodityId)// 商品id
            .addParam("commodity_type", commodityType)// 商品小类id
            .addParam("ecom_group_type", ecomGroupType)// 商品大类
            .addParam("enter_from", enterFrom)
            .addParam("ecom_entrance_form", ecomEntranceForm)// 商品侧挂位置
            .addParam("source_page", sourcePage)// 组件来源
            .addParam("page_name", pageName)// 埋点页面
            .addParam("new_source_type", newSourceType)// 流量来源
            .addParam("click_area", clickArea)// 点击区域
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("is_first", if (isFirst) 1 else 0)// 是否为首条
            .addParam("is_draw", if (isDraw) 1 else 0)
            .addParam("is_click", if (isClick) 1 else 0)
            .addParam("impr_id", requestId)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }

    /**
     * Variant of reportProductClick whose author argument is named authorId and which also adds
     * impr_id. sourcePage defaults to null but is the eighteenth parameter, so callers passing
     * isFirst positionally must pass it too or use named arguments.
     */
    fun reportProductEventAlt(
        productName: String,
        eventOriginFeature: String,
        requestId: String,
        authorId: String,
        groupId: String,
        hostGroupId: String,
        followStatus: Int,
        productId: String,
        logExtra: String,
        cid: String,
        commodityId: String,
        commodityType: Int,
        ecomGroupType: String,
        enterFrom: String?,
        ecomEntranceForm: String,
        pageName: String?,
        newSourceType: String?,
        sourcePage: String? = null,
        isFirst: Boolean,
        extraParams: EventParamsProvider?,
    ) {
        // impr_id repeats requestId and is added last, after is_first, which is the only Boolean
        // converted in this chain.
        AoEvent.builder(productName)
            .addParam("enter_from", enterFrom)
            .addParam("EVENT_ORIGIN_FEATURE", eventOriginFeature)// 发生事件的位置，注意是指枚举值
            .addParam("author_openid", authorId)
            .addParam("request_id", requestId)// 召回唯一标识
            .addParam("follow_status", followStatus)// 作者意向的值
            .addParam("product_id", productId)// 意向商品id
            .addParam("log_extra", logExtra)// 电商log_extra
            .addParam("cid", cid)// 商品类目id
            .addParam("commodity_id", commodityId)// 商品id
            .addParam("commodity_type", commodityType)// 商品小类id
            .addParam("ecom_group_type", ecomGroupType)// 商品大类
            .addParam("ecom_entrance_form", ecomEntranceForm)// 商品侧挂位置
            .addParam("page_name", pageName)// 埋点页面
            .addParam("source_page", sourcePage)// 组件来源
            .addParam("new_source_type", newSourceType)// 流量来源
            .addParam("group_id", groupId)
            .addParam("host_group_id", hostGroupId)
            .addParam("is_first", if (isFirst) 1 else 0)// 是否为首条
            .addParam("impr_id", requestId)
            .buildWithExtras(extraParams, bizProvider, domainProvider)
            .report()
    }
}
