/*
 * Shows a game station card inside a stub inflated when the part is built. The card holds the game
 * icon and title, a formatted play count and up to three player avatars, all taken from the cell's
 * game card info. Tapping the card body opens the cell's detail page through a schema builder and
 * the click reporter. Tapping the rank area, the avatar row or the play count instead logs a game
 * station click and routes to the game card's own schema with the feed type added. bindCell stores
 * the cell that openGameCard later reads, and cells without game card info or with a negative
 * cellId hide the card instead.
 */
package com.evsaria.superb.feedui.docker.part

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.RoundImageView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.SchemaUtils
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.FeedVideoRectHelper
import com.evsaria.superb.i_feedui.listener.FeedCellProvider
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener

open class StationPart(itemView: View, private var dependencyCenter: DependencyContainer) : CellPart {
    private var dockerContext: DockerContext? = null
    /**
     * Set by bindCell and read by openGameCard to choose the feed type, the video id and the cell
     * that is logged.
     */
    private var currentCell: AbsFeedCell? = null

    private val stubView = itemView.findViewById<ViewStub>(R.id.feedui_game_station_stub)
    // The child views are looked up in the inflated stub content
    private val stubContentView = stubView.inflate()
    private val containerLayout =
            stubContentView.findViewById<RelativeLayout>(R.id.feedui_fl_cell_part_game_station)
    private val iconView = stubContentView.findViewById<SimpleDraweeView>(R.id.feedui_game_station_icon)
    private val rankView = stubContentView.findViewById<TextView>(R.id.feedui_game_station_rank)
    private val firstUserAvatar =
            stubContentView.findViewById<RoundImageView>(R.id.user_icon_first_game_station)
    private val secondUserAvatar =
            stubContentView.findViewById<RoundImageView>(R.id.user_icon_second_game_staion)
    private val thirdUserAvatar =
            stubContentView.findViewById<RoundImageView>(R.id.user_icon_third_game_station)
    private val playCountView = stubContentView.findViewById<TextView>(R.id.feedui_game_station_play_number)
    private val rankContainer = stubContentView.findViewById<View>(R.id.feedui_game_station_rank_ll)
    private val wardLayout = stubContentView.findViewById<View>(R.id.img_user_ward_layout)

    /**
     * Gives callers the rank area view, the same view that bindCell wires to the game card tap
     * handler.
     */
    fun getRankContainer(): View {
        return rankContainer
    }

    override fun bindCell(context: DockerContext, item: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf(context, item), this, changeQuickRedirect, false, 32957).isSupported) return

        val gameCardInfo = FeedCellUtils.getGameCardInfo(item)
        // Any of these three conditions hides the card and returns before the stored cell or any
        // listener is changed.
        if (item == null || item.cellId < 0 || gameCardInfo == null) {
            onVisibilityChanged(false)
            return
        }

        onVisibilityChanged(true)
        dockerContext = context
        currentCell = item

        // Avatars are bound before the texts, and the context is stored before any listener is
        // created that could read it.
        bindUserAvatars(gameCardInfo.gameUsers)
        iconView.setImageURI(gameCardInfo.gameIcon)
        rankView.text = gameCardInfo.gameTitle
        // A missing totalUserCount is formatted as 0.
        playCountView.text = context.getString(R.string.feedui_game_card_play_count,
                NumberFormatter.format3(gameCardInfo.totalUserCount ?: 0L))

        // The card body opens the detail page, not the game; the game schema is reached only
        // through the three views wired below.
        containerLayout.setOnClickListener(object : FeedCellClickListener(item) {
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 32955).isSupported)
                    return
                val builder = DetailSchemaBuilder.create()
                builder.videoRect = FeedVideoRectHelper.getVideoRect(item, dependencyCenter, context.activity)
                builder.source = "content"
                // Only a repost of an original item looks up the current cell in the provider. A
                // missing provider, a cell that is not a CommentFeedCell or a missing comment
                // gives 0, and the comment id is set on the builder only when it is positive.
                if (item is RePostOriginItemFeedCell) {
                    val currentCellProvider = dependencyCenter.resolve(FeedCellProvider::class.java)
                    val commentFeedCell = currentCellProvider?.cell as? CommentFeedCell
                    var commentId: Long = commentFeedCell?.comment?.commentId ?: 0
                    if (commentId > 0) {
                        builder.commentId = commentId.toString()
                    }
                }
                ClickEventReporter.report(context, item, builder)
            }
        })

        // One listener instance is shared by all three views, capturing this bind's context and
        // game card info.
        val gameCardClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 32956).isSupported)
                    return
                openGameCard(context, gameCardInfo)
            }
        }
        rankContainer.setOnClickListener(gameCardClickListener)
        wardLayout.setOnClickListener(gameCardClickListener)
        playCountView.setOnClickListener(gameCardClickListener)
    }

    private fun openGameCard(injector: DockerContext, gameCardInfo: GameCardInfo?) {
        if (PatchProxy.proxy(arrayOf(injector, gameCardInfo), this, changeQuickRedirect, false, 32958).isSupported)
            return
        if (currentCell == null || gameCardInfo == null) return
        // An empty schema leaves h5Schema null, so nothing is logged or opened.
        var h5Schema: String? = null
        if (!TextUtils.isEmpty(gameCardInfo.schema)) {
            h5Schema = gameCardInfo.schema
        }
        if (h5Schema != null) {
            val feedType: String
            // Feed type 2 is a short video cell
            feedType = if (FeedCellUtils.getItemType(currentCell) == 2) {
                "short_video_feed_card"
            } else {
                "text_feed_card"
            }
            // Only an ItemFeedCell wrapping a VideoFeedItem yields a video id; any other cell is
            // logged with an empty one.
            val videoId = (((currentCell as? ItemFeedCell)?.feedItem as? VideoFeedItem)?.videoId) ?: ""
            // The click is logged before the schema is changed and opened, so the log gets the
            // feed type but not the final schema.
            injector.getDockerDependency(IFeedLogController::class.java)
                    ?.logGameStationClick(currentCell!!, gameCardInfo, feedType, videoId)
            // When SchemaUtils accepts the schema for a direct parameter, launch_from is appended
            // as is. For example, a non-video cell whose schema ends in ?id=1 would get
            // ?id=1&launch_from=text_feed_card.
            if (SchemaUtils.canAppendParam(h5Schema)) {
                h5Schema += "&launch_from=$feedType"
            } else {
                // Otherwise the source goes into the schema's "url" parameter
                val sourceUrl = SchemaUtils.appendToQueryParameter(Uri.parse(h5Schema), "url", "&from_source=$feedType")
                // The rewritten string is used only when it is non-null and longer than the
                // original, so a null or non-growing result keeps the schema unchanged.
                if (sourceUrl != null && sourceUrl.length > h5Schema.length) {
                    h5Schema = sourceUrl
                }
            }
            SmartRouter.buildRoute(injector, h5Schema).open()
        }
    }

    private fun bindUserAvatars(gameUsers: List<UserInfo>?) {
        if (PatchProxy.proxy(arrayOf(gameUsers), this, changeQuickRedirect, false, 32959).isSupported)
            return
        // Avatars fill from the third view backwards, and users[0] always goes into the third
        // view. For example, with two users the third view shows users[0], the second shows
        // users[1] and the first is hidden.
        if (gameUsers != null) {
            when (gameUsers.size) {
                // An empty list hides all three avatar views.
                0 -> {
                    firstUserAvatar.visibility = View.GONE
                    secondUserAvatar.visibility = View.GONE
                    thirdUserAvatar.visibility = View.GONE
                }
                1 -> {
                    firstUserAvatar.visibility = View.GONE
                    secondUserAvatar.visibility = View.GONE
                    thirdUserAvatar.visibility = View.VISIBLE
                    FrescoHelper.load(thirdUserAvatar, gameUsers[0].avatar)
                }
                2 -> {
                    firstUserAvatar.visibility = View.GONE
                    secondUserAvatar.visibility = View.VISIBLE
                    thirdUserAvatar.visibility = View.VISIBLE
                    FrescoHelper.load(thirdUserAvatar, gameUsers[0].avatar)
                    FrescoHelper.load(secondUserAvatar, gameUsers[1].avatar)
                }
                3 -> {
                    firstUserAvatar.visibility = View.VISIBLE
                    secondUserAvatar.visibility = View.VISIBLE
                    thirdUserAvatar.visibility = View.VISIBLE
                    FrescoHelper.load(thirdUserAvatar, gameUsers[0].avatar)
                    FrescoHelper.load(secondUserAvatar, gameUsers[1].avatar)
                    FrescoHelper.load(firstUserAvatar, gameUsers[2].avatar)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The card is hidden by bindCell when the cell has no usable game card info and shown again on
     * the next successful bind.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isVisible) 1 else 0).toByte()), this, changeQuickRedirect, false, 32960).isSupported) return
        if (isVisible) {
            containerLayout.visibility = View.VISIBLE
        } else {
            containerLayout.visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
