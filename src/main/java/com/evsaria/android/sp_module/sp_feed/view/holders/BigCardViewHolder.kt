/*
 * Binds a short-play feed card: it fills the text views from a ShortPlayItem, hands the item to a
 * FeedVideoHolder and exposes that player to the feed's auto-play logic. bindItem sets the texts,
 * wires the player, mute and card clicks, and ends with bindFavoriteState. The player then calls
 * onStateChanged, which reports pause, watched-duration and play events to FeedItemListener. The
 * mute flag lives in a companion field shared by every card, so a toggle on one card decides what
 * the next bound or started card applies. FeedActionHandler and FeedItemListener are looked up
 * from the DockerContext on each use; if one is absent, that action does nothing.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.api.AutoPlayItem
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.api.FeedItemListener
import com.evsaria.android.sp_module.sp_feed.api.VideoModelProvider
import com.evsaria.android.sp_module.sp_feed.helper.NumberFormatter
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.holders.video.FeedVideoHolder
import com.evsaria.android.sp_module.sp_feed.view.holders.video.PlayStateListener
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.android.sp_module.utils.ViewMarginUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.dockerbase.misc.DockerContext

class BigCardViewHolder(view: View, dockerContext: DockerContext) :
    BaseFeedViewHolder(view, dockerContext),
    AutoPlayItem,
    VideoModelProvider,
    PlayStateListener {

    /**
     * Built once per holder over itemView and reused on every bind; each bind replaces its item
     * data and listeners.
     */
    private val playerView: FeedVideoHolder = FeedVideoHolder(itemView);

    /**
     * Runs once per holder: the card container gets a white shape with 6dp corners and an 18dp
     * elevation shadow, with dp values converted to pixels by dipToPx.
     */
    init {
        val cvContainer = itemView.findViewById<CardView>(R.id.cv_container)

        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(ViewMarginUtils.dipToPx(6f))
            .build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.setTint(Color.parseColor("#FFFFFF"))
        shapeDrawable.setPaintStyle(Paint.Style.FILL)
        shapeDrawable.initializeElevationOverlay(cvContainer.context)
        shapeDrawable.setShadowColor(Color.parseColor("#E5ECF0"))
        shapeDrawable.setElevation(ViewMarginUtils.dipToPx(18f))
        cvContainer.setBackground(shapeDrawable)
    }

    /**
     * bindFavoriteState at the end reads the item through getItem(), not through this parameter.
     */
    override fun bindItem(item: ViewItemData, position: Int) {
        super.bindItem(item, position)
        // bind requires itemData to be a ShortPlayItem; any other type throws here.
        val dramaItem = item.itemData as ShortPlayItem

        // The play count goes through NumberFormatter first and is then inserted into the string
        // resource.
        itemView.findViewById<TextView>(R.id.tv_list_video_card_play_count).text =
            itemView.context.getString(
                R.string.sp_feedui_drama_list_video_card_play_count,
                NumberFormatter.format(dramaItem.playCount)
            )
        itemView.findViewById<TextView>(R.id.tv_list_video_card_title).text =
            dramaItem.title
        itemView.findViewById<TextView>(R.id.tv_list_video_card_category_tag).text =
            dramaItem.categoryName
        itemView.findViewById<TextView>(R.id.tv_list_video_card_episodes).text =
            itemView.context.getString(
                R.string.sp_feedui_list_card_episodes,
                dramaItem.total
            )
        itemView.findViewById<TextView>(R.id.tv_list_video_card_intro).text =
            dramaItem.desc

        playerView.bindItemData(item, position)
        // This holder becomes the player's state listener, so playback changes arrive in
        // onStateChanged.
        playerView.setPlayStateListener(this)
        // Applies the shared mute flag, so a freshly bound card follows the last toggle on any
        // card.
        playerView.videoView.setMute(muted)
        playerView.setClickListener(DebouncedClickListener.create { _ ->
            getDockerContext().getDockerDependency(FeedActionHandler::class.java)?.onItemAction(
                item
            )
        })
        // Flips the shared flag and applies it to the player. After 300 ms the icon is redrawn
        // from the player's own isMute() rather than from the flag. For example, if muted goes
        // from true to false, the unmute icon appears once the player reports that it is not
        // muted.
        itemView.findViewById<ImageView>(R.id.iv_list_video_card_audio_ctrl).setOnClickListener {
            muted = !muted
            playerView.videoView.setMute(muted)
            itemView.postDelayed({ updateMuteIcon(playerView.videoView.isMute()) }, 300L)
        }
        bindFavoriteState()
        itemView.setOnClickListener(DebouncedClickListener.create { _ ->
            getDockerContext().getDockerDependency(FeedActionHandler::class.java)?.onItemAction(
                item
            )
        })
    }

    /**
     * State 0 or 4 reports a stop, 2 syncs the mute icon and 3 reports a start; any other code is
     * ignored. Reports are sent only while the bound item holds a ShortPlayItem.
     */
    override fun onStateChanged(state: Int) {
        when (state) {
            // Playback stopped: report the pause and the watched duration
            0,
            4 -> {
                // Sends three reports in order: "video_pause" with 0, "video_duration" with
                // watchedDuration truncated to Int, and a progress report with that same duration
                // and 0f.
                getItem()?.apply {
                    (itemData as? ShortPlayItem)?.let { dramaItem ->
                        getDockerContext().getDockerDependency(FeedItemListener::class.java)
                            ?.onItemClick("video_pause", this, 0)
                        getDockerContext().getDockerDependency(FeedItemListener::class.java)
                            ?.onItemClick(
                                "video_duration",
                                this,
                                playerView.videoView.watchedDuration.toInt()
                            )
                        getDockerContext().getDockerDependency(FeedItemListener::class.java)
                            ?.onItemProgress(
                                "csj_sp_rec_video_duration",
                                this,
                                playerView.videoView.watchedDuration.toInt(),
                                0f
                            )
                    }
                }
            }
            // Sync the mute icon with the player
            2 -> {
                updateMuteIcon(playerView.videoView.isMute());
            }

            // Playback started
            3 -> {
                getItem()?.also {
                    (it.itemData as? ShortPlayItem)?.let { drama ->
                        getDockerContext().getDockerDependency(FeedItemListener::class.java)
                            ?.onItemClick("video_play", it, 0)
                    }
                }
            }
        }
    }

    /**
     * When the scroll listener is unbound, playback is stopped and setupVideoBean is called on the
     * player, after the base class has run its own unbind.
     */
    override fun unbindScrollListener() {
        super.unbindScrollListener()
        playerView.stopCurrentPlayback()
        playerView.setupVideoBean()
    }

    private fun updateMuteIcon(mute: Boolean) {
        if (mute) {
            itemView.findViewById<ImageView>(R.id.iv_list_video_card_audio_ctrl)
                .setImageResource(R.drawable.sp_feedui_drama_ic_video_mute)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_list_video_card_audio_ctrl)
                .setImageResource(R.drawable.sp_feedui_drama_ic_video_unmute)
        }
    }

    override fun bindFavoriteState() {
        super.bindFavoriteState()
        // Without a bound ShortPlayItem the favorite label, color and listener keep whatever they
        // had before.
        val dramaItem = (getItem()?.itemData as? ShortPlayItem) ?: return
        // Only a favoriteState of exactly 1 counts as favorited; 0 or any other value shows the
        // plain favorite label and full-strength color.
        val isFavorite = dramaItem.favoriteState == 1
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite).setText(
            if (isFavorite) {
                R.string.sp_feedui_drama_list_video_card_collected
            } else {
                R.string.sp_feedui_drama_list_video_card_favorite
            }
        );
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (isFavorite)
                    R.color.sp_alpha_50_c_192734
                else
                    R.color.sp_c_192734
            )
        )
        // isFavorite and dramaItem are captured when binding, not when the click happens. A
        // favorited item asks canDismiss and any other item asks canHandle. A missing handler
        // yields false, so nothing is reported.
        itemView.findViewById<TextView>(R.id.tv_list_video_card_favorite)
            .setOnClickListener(DebouncedClickListener.create { _ ->
                val dismissed = if (isFavorite) {
                    ((getDockerContext().getDockerDependency(FeedActionHandler::class.java))
                        ?.canDismiss(
                            dramaItem
                        )) ?: false
                } else {
                    ((getDockerContext().getDockerDependency(FeedActionHandler::class.java))
                        ?.canHandle(
                            dramaItem
                        )) ?: false
                }
                if (dismissed) {
                    // Receives the click-time getItem(), which must be non-null here, together
                    // with the favorite state from before the click.
                    getDockerContext().getDockerDependency(FeedItemListener::class.java)
                        ?.onPlayStateChanged(getItem()!!, isFavorite)
                }
            })
    }

    /**
     * Returns the model of whatever the player is currently playing, not necessarily the bound
     * item's.
     */
    override val videoModel: VideoModel? get() = playerView.getCurrentPlayingVideoModel()

    override val isMuted: Boolean get() = playerView.videoView.isMute()

    /**
     * Re-applies the shared mute flag before resuming, since another card may have toggled it
     * since this card was bound.
     */
    override fun startPlay() {
        playerView.videoView.setMute(muted)
        playerView.resumePlayback()
    }

    /**
     * The focus and release callbacks do nothing here, and isStarted always reports false.
     */
    override fun onFocus() = Unit

    override fun isStarted(): Boolean = false

    override fun onLoseFocus() = Unit

    override fun onRelease() = Unit

    override fun stopPlay() {
        playerView.stopCurrentPlayback()
    }

    /**
     * Always reports the play as blocked. isPlaying below is likewise always false, whatever the
     * player is doing.
     */
    override fun isPlayBlocked(): Boolean = true

    /**
     * The visible rect and the height both come from the video view alone, not the whole card;
     * measuredHeight is 0 before the view has been measured.
     */
    override fun getVisibleRect(rect: Rect) = playerView.videoView.getGlobalVisibleRect(rect)

    override fun getItemHeight(): Int {
        return playerView.videoView.measuredHeight
    }

    /**
     * Auto-play eligibility depends only on whether the player reports it is ready.
     */
    override fun canAutoPlay(): Boolean = playerView.isPlayerReady()

    override fun isInPlayback(): Boolean = playerView.isInPlaybackState()

    override val isPlaying: Boolean get() = false

    override fun isPlayCompleted(): Boolean = playerView.isPlaybackCompleted()

    /**
     * muted starts true, so cards play silently until a user toggles any card; the value then
     * holds for every instance for as long as the class stays loaded.
     */
    companion object {
        // Mute setting shared by all big cards
        private var muted: Boolean = true
    }
}
