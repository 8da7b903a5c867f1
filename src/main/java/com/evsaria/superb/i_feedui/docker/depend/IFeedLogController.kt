/*
 * Declares the analytics surface that a feed docker obtains as an IDockerDependency. getPage,
 * getChannel and basicLogInfoMap supply shared context; every other member reports an event and
 * returns Unit. Events name their subject in one of two ways: a requestId, cellId and cellType
 * triple (some overloads insert a module String after requestId), or an AbsFeedCell or
 * FeedCardCell object. Many parameters carry default values, and Kotlin forbids overriding
 * functions from redeclaring them, so implementations inherit the defaults written here.
 */
package com.evsaria.superb.i_feedui.docker.depend

import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.FeedCardCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo
import com.evsaria.android.mi.feed.repo.bean.cell.Story
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.model.FeedListRequest

interface IFeedLogController : IDockerDependency {

    /**
     * The return type is non-null String, so implementations must return a value even where no
     * page or channel applies.
     */
    fun getPage():String

    fun getChannel():String

    /**
     * Typed as Kotlin's read-only Map, so this interface gives callers no way to change it; values
     * are Any?, so every read must handle null.
     */
    val basicLogInfoMap: Map<String, Any?>

    fun logDuplicatePostToastShow()

    fun logBannerShow(bannerId: Long, picType: String, bannerOrder: Int)

    /**
     * Overloads the two-argument logBannerClick below: this form takes picType and bannerOrder,
     * the other takes a cellType Int, so the number of arguments picks the overload.
     */
    fun logBannerClick(bannerId: Long, picType: String, bannerOrder: Int)

    fun logBannerClick(cellId: Long, cellType: Int)

    fun logButtonBannerClick(requestId: String, cellId: Long, cellType: Int)

    fun logDuplicatePostToastClick()
    /**
     * 点赞
     */
    fun logDigg(requestId: String, cellId: Long, cellType: Int, digg: Boolean, diggType: String, feedCell: AbsFeedCell? = null)
    /**
     * Overloads the logDigg above, with clickType inserted before feedCell. A five-argument call
     * can only reach the first form. With six arguments, the sixth value decides: a String such as
     * "x" binds here, while null fits only the AbsFeedCell? slot and binds above.
     */
    fun logDigg(requestId: String, cellId: Long, cellType: Int, digg: Boolean, diggType: String, clickType: String, feedCell: AbsFeedCell? = null)
    fun logDiggContinuously(feedCell: AbsFeedCell, diggType: String)
    fun logDiggWindowShow()
    /**
     * 点踩
     */
    fun logDiss(requestId: String, cellId: Long, cellType: Int, diss: Boolean, dissType: String)
    fun logDissWindowShow()
    /**
     * Like logSaveSuccess and logCancelSave, the two logSave overloads differ by their second
     * parameter: a Long cellId here and a String module in the next, so passing a module string
     * selects the module form.
     */
    fun logSave(requestId:String,cellId: Long, cellType: Int, fromShare: Boolean,isWithGodComment:Boolean)
    fun logSave(requestId:String,module:String,cellId: Long, cellType: Int, fromShare: Boolean,isWithGodComment:Boolean)
    /**
     * Unlike logSave, the success variants take no isWithGodComment flag.
     */
    fun logSaveSuccess(requestId:String,cellId: Long,cellType: Int,fromShare: Boolean)
    fun logSaveSuccess(requestId:String,module:String,cellId: Long,cellType: Int,fromShare: Boolean)
    /**
     * 分享
     */
    fun logShareCancel(requestId:String,module:String,cellId:Long,cellType:Int,platform:String,eventPage:String,enterFrom:String,clickArea:String)
    /**
     * A Long second argument selects this overload. With a String module, a seven-argument call
     * matches both of the next two. Kotlin prefers the candidate that uses no default, so the
     * eventPage and enterFrom form wins; to reach the shareType form, pass sharePath or name
     * shareType.
     */
    fun logShare(requestId:String,cellId:Long,cellType:Int,platform:String,shareType:String,shareClass:String,sharePath:String = "")
    fun logShare(requestId:String,module:String,cellId:Long,cellType:Int,platform:String,eventPage:String,enterFrom:String)
    fun logShare(requestId:String,module:String,cellId:Long,cellType:Int,platform:String,shareType:String,shareClass:String,sharePath:String = "")
    /**
     * eventModule defaults to null here and in the next two guide methods, so callers may omit it;
     * logShareGuideClick's platform is nullable but has no default.
     */
    fun logShareGuideShow(requestId: String, cellId: Long, cellType: Int, eventModule: String? = null)
    fun logShareGuideCancel(requestId: String, cellId: Long, cellType: Int, eventModule: String? = null)
    fun logShareGuideClick(requestId: String, cellId: Long, cellType: Int, platform: String?, eventModule: String? = null)
    fun logSharePicClick(requestId: String, module: String?, cellId: Long, cellType: Int, fromShare: Boolean, enterFrom: String)
    fun logSharePopupShow(requestId: String, cellId: Long, cellType: Int, platform: String, shareType: String)
    fun logSharePopupCancel(requestId: String, cellId: Long, cellType: Int, platform: String, shareType: String)
    fun logSharePopupConfirmClick(requestId: String, cellId: Long, cellType: Int, platform: String, shareType: String)
    fun logShareVideoSaved(feedCell: AbsFeedCell)
    fun logInstantShareShow(requestId: String, cellId: Long, cellType: Int, platform: String)
    /**
     * Takes a FeedCardCell rather than an AbsFeedCell, and takes duration as an Int while
     * logCellDuration uses a Long; Long.toInt() keeps only the low 32 bits.
     */
    fun sendRecommendEvent(eventName: String, cell: FeedCardCell, duration: Int, visibleRatio: Float)
    fun logUserDislike(uid: Long, requestId: String)
    /**
     * There are three logDislike overloads: this five-argument form, a seven-argument form that
     * adds eventBelong and index, and a module form told apart by a String second argument.
     */
    fun logDislike(requestId: String, cellId: Long, cellType: Int, optionType: Int, dislikeBy: String)
    fun logDislike(requestId: String, cellId: Long, cellType: Int, optionType: Int, dislikeBy: String, eventBelong: String, index: Int)
    fun logDislike(requestId: String, module: String, cellId: Long, cellType: Int, optionType: Int, dislikeBy: String)
    fun logDrainageTagClick(cellId: Long, cellType: Int)
    /**
     * request is nullable, so implementations must handle a query that is logged without a
     * FeedListRequest.
     */
    fun logQuery(request: FeedListRequest?, tabName: String, query: String)
    fun logPageDuration(duration: Long)
    fun logPageShow()
    fun logPopUpsBannerShow()
    /**
     * 扫码
     */
    fun logScannerClick()
    /**
     * status is a raw Int shared by the show and click events; this interface defines none of its
     * values.
     */
    fun logScrutinyStateShow(status: Int)
    fun logScrutinyStateClick(status: Int)
    fun logShowSuccessWardDialog()
    fun sendVideoEvent(eventName: String,cell: FeedCardCell, duration: Int)
    fun logFirstPlayShow(cell: AbsFeedCell)
    fun logGuideLocationClick(status: String)
    fun logGuideLocationShow()
    fun logCollectionAlbumClicked(collectionId:Long)
    /**
     * Uses the same Long-versus-String second-argument split as logSave; neither form carries
     * isWithGodComment.
     */
    fun logCancelSave(requestId: String, cellId: Long, cellType: Int, fromShare: Boolean)
    fun logCancelSave(requestId: String, module: String, cellId: Long, cellType: Int, fromShare: Boolean)
    fun logCommentDigg(requestId: String, cellId: Long, cellType: Int, digg: Boolean, commentId: Long, commentLevel: String, hasMeme: Boolean)
    fun logCommentDiggContinuously(feedCell: AbsFeedCell, comment: Comment)
    fun logCommentHighlightClick(cellId: Long, cellType: Int, albumId: String, highlightTime: Long)
    fun logCommentHintShow(requestId: String, cellId: Long, cellType: Int)
    fun logPosterGenerated(feedCell: AbsFeedCell)
    fun logCreatorTagClick(feedCell: AbsFeedCell)

    fun logCancelWard(feedCell: AbsFeedCell, cellId: Long, cellType: Int)

    fun logWard(feedCell: AbsFeedCell, cellId: Long, cellType: Int)

    fun logCellClick(feedCell: AbsFeedCell)

    fun logCellDuration(feedCell: AbsFeedCell, duration: Long, visibleRatio: Float)

    /**
     * blockTitle defaults to null and module to "cell", so a call that gives only feedCell,
     * duration and visibleRatio passes module "cell".
     */
    fun logCellIdleDuration(feedCell: AbsFeedCell, duration: Long, visibleRatio: Float, blockTitle: String? = null, module: String = "cell")

    fun logCityBannerClick(bannerId: Long)

    fun logCityBannerShow(bannerId: Long)

    fun logClickMoreRank()

    fun logDetailLoadMore()

    fun logEnterApp(microAppName: String)

    fun logEnterHistory()

    fun logEnterHistoryChannel(channel: String)

    fun logEnterInteractChannel(itemId: Long)

    fun logEnterSubCategory(selectType: String)

    fun logFavorite(feedCell: AbsFeedCell, favorite: Boolean)

    fun logFavoriteUserProfileClick(userId: Long)

    /**
     * id is a String here, unlike the Long userId parameters of the neighbouring favourite and
     * follow methods.
     */
    fun logFollowFavoriteUserShow(id: String, name: String, isUpdate: Boolean, storyType: Int)

    fun logFollowFoldClick(userId: Long)

    fun logFollowFoldShow(userId: Long)

    fun logFollowRecommendCellShow(feedCell: AbsFeedCell, contentType: String, index: Int, blockTitle: String? = null)

    /**
     * name and eventModule are nullable but have no defaults, so callers must pass null explicitly
     * when a value is absent.
     */
    fun logFollowTopic(toFollow: Boolean, id: Long, name: String?, eventModule: String?)

    /**
     * hasFollow defaults to -1 and eventModule to "cell". Because the last four parameters have
     * defaults, named arguments let a caller set originRequestId alone, e.g. logFollowUser(r, 1L,
     * 2, 3L, true, originRequestId = o).
     */
    fun logFollowUser(
        requestId: String,
        cellId: Long,
        cellType: Int,
        userId: Long,
        toFollow: Boolean,
        hasFollow: Int = -1,
        eventModule: String = "cell",
        followArea: String = "",
        originRequestId: String = ""
    )

    /**
     * Shares logFollowUser's hasFollow = -1 default, but takes the cell as an AbsFeedCell instead
     * of a requestId, cellId and cellType triple.
     */
    fun logFollowUserProfileClick(
        feedCell: AbsFeedCell,
        userId: Long,
        clickArea: String,
        commentId: Long,
        hasFollow: Int = -1,
        originRequestId: String = ""
    )

    fun logGameStationClick(feedCell: AbsFeedCell, gameCardInfo: GameCardInfo, launchFrom: String, videoId: String)

    fun logGifPlay(requestId: String, cellId: Long, cellType: Int, uri: String)

    /** A gesture on the cell (a long press, a double tap) was cancelled. */
    fun onCellGestureCancel(cell: AbsFeedCell)

    /** A play of the cell's video (screen type, play type, how many replays before it). */
    fun onCellPlayEvent(cell: AbsFeedCell, videoId: String, itemId: String, requestId: String, screenType: String, playType: String, replayCount: Int)

    /**
     * logGodBannerClick and logGodBannerShow share one parameter list, and the event name is
     * passed in rather than fixed by the method.
     */
    fun logGodBannerClick(eventName: String, requestId: String, cellId: Long, cellType: Int, itemId: Long, comments: List<Comment>)

    fun logGodBannerShow(eventName: String, requestId: String, cellId: Long, cellType: Int, itemId: Long, comments: List<Comment>)

    fun logGodCommentIdleDuration(requestId: String, cellId: Long, cellType: Int, identityId: Long, highlightTime: Long, hasMeme: Boolean)

    fun logGodCommentImageOrVideoClick(mediaType: String)

    fun logHashTagCLick(hashTagId: Long, hashTagName: String, clickType: String)

    fun logHashTagHeaderClick(type: String, itemId: String)

    fun logImmersiveCommentShow(requestId: String, itemId: Long, cellId: Long, cellType: Int, commentId: Long, commentLevel: String, index: Int)

    fun logInputCommentClick(feedCell: AbsFeedCell)

    fun logItemPromotionShow(enterType: String, promotionInfo: ItemPromotionInfo, feedCell: AbsFeedCell)

    fun logLiveEntranceClick(module: String)

    /**
     * anchorId, roomId, videoId, requestId, logPb and isStory may all be null; only actionType is
     * required.
     */
    fun logLiveEntranceShow(
        anchorId: Long?,
        roomId: Long?,
        videoId: Long?,
        actionType: String,
        requestId: String?,
        logPb: String?,
        isStory: Boolean?
    )

    fun logNavigationClick(shemaName: String)

    fun logProfileTabClick(isSelf: Boolean)

    fun logPublishCancel()

    fun logPublishRetry()

    fun logRecommendUserEntranceClick(area: String)

    fun logRecommendUserEntranceShow(area: String)

    fun logRelatedChannelClick(feedCell: AbsFeedCell, itemId: String, albumId: String)

    /**
     * itemId is a Long, but relatedItemId and relatedRequestId are Strings, and
     * logRelatedVideoResponse takes its itemId as a String.
     */
    fun logRelatedVideoCellClick(itemId: Long, relatedItemId: String, relatedRequestId: String)

    fun logRelatedVideoCellShow(itemId: Long, relatedItemId: String, relatedRequestId: String)

    fun logRelatedVideoResponse(itemId: String)

    fun logSearchClick()

    fun logSearchWordClick(word: String)

    fun logSimpleEvent(name: String)

    fun logStoragePermission()

    fun logStorageStatus(status: String)

    fun logStoryClick(story: Story)

    fun logTextExpand(requestId: String, cellId: Long, cellType: Int)

    /**
     * eventModule defaults to "cell", as in logFollowUser; every other parameter, including
     * decorationType, must be given.
     */
    fun logUserProfileClick(
        requestId: String,
        cellId: Long,
        cellType: Int,
        userId: Long,
        clickArea: String,
        commentId: Long,
        decorationType: String,
        eventModule: String = "cell"
    )

    fun logVideoRecreateClick(feedCell: AbsFeedCell, eventModule: String)

    fun logVideoRelatedClick(feedCell: AbsFeedCell, relatedId: Long, type: String)

    /**
     * The only method in this interface that receives a view: the RecyclerView whose visibility
     * changed.
     */
    fun onFeedListVisibilityChange(recyclerView: RecyclerView, visible: Boolean)
}
