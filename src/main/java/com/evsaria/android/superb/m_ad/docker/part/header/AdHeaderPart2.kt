/*
 * Binds the header of an ad cell in a live-comment style: the name, the avatar, a reward-coin
 * area, and like and dislike counters with Lottie icons. The constructor inflates one of two digg
 * layout stubs, chosen by AdViewHelper.isHorizonStyle. It then looks up the like and dislike views
 * inside that stub and attaches click listeners. bind stores the DockerContext and AdFeedCell that
 * the click handlers read later, then fills in the texts and images. Taps update the counter text
 * at once from the cell's stored counts and then record the change through FeedCellActions. Liking
 * clears an active dislike, and disliking clears an active like.
 */
package com.evsaria.android.superb.m_ad.docker.part.header

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdUrlFilter
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.avatar.AvatarView
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.LinearLayout
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.lottie.LottieCache
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ColorConfig
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.safeInflate
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager

class AdHeaderPart2(itemView: View, private val dependencyCenter: DependencyContainer) {

    private var dockerContext: DockerContext? = null
    /**
     * Null until the first bind. The click handlers and diggCallback read this field, so a tap
     * before bind passes null to the FeedCellUtils helpers.
     */
    private var adCell: AdFeedCell? = null
    private var liked = false
    private var actionTriggered = false

    /**
     * Nullable lookups. If the layout has no header view, bind skips all binding and only the
     * null-safe hide runs.
     */
    private val headerView: View? = itemView.findViewById(R.id.ad_live_comment_part_header)
    private val avatarView: AvatarView? = itemView.findViewById(R.id.ad_avatar)
    private val usernameView: TextView? = itemView.findViewById(R.id.ad_username)

    /**
     * Runs when LottieCache finishes loading the like animation. It always passes false as
     * isSucceeded, so updateLikeAnimation snaps the icon to a still frame instead of playing it.
     */
    private val diggCallback = object : LottieCache.Callback2 {
        override fun onFinished(isSucceeded: Boolean) {
            updateLikeAnimation(FeedCellUtils.helper.isLiked(adCell), false)
        }
    }

    private val verticalDiggStub: ViewStub =
        itemView.findViewById(R.id.ad_live_comment_part_header_digg_layout_stub_vertical)
    private val horizonDiggStub: ViewStub =
        itemView.findViewById(R.id.ad_live_comment_part_header_digg_layout_stub_horizon)

    /**
     * Created on first use, which happens in bind, so the coin views are looked up only once a
     * cell is bound.
     */
    private val rewardCoinManager by lazy {
        RewardCoinManager(
            itemView,
            R.id.ad_comment_reward_coin_vs,
            com.evsaria.android.superb.m_ad.R.id.ad_comment_reward_coin_container,
            com.evsaria.android.superb.m_ad.R.id.base_comment_reward_tv,
            0
        )
    }

    /**
     * Kotlin runs init blocks and property initializers in the order they are written. This
     * inflation must stay above the non-null like and dislike lookups below, which would throw if
     * their views were not in the hierarchy yet.
     */
    init {
        if (isCoinEnabled()) {
            safeInflate(verticalDiggStub)
        } else {
            safeInflate(horizonDiggStub)
        }
    }

    private val smallTextSize = 9.0f
    private val largeTextSize = 12.0f

    /**
     * One throttled listener shared by the dislike icon and the dislike text, so a tap on either
     * goes through the same path.
     */
    private val clickListener = object : FreqLimitClickListener(500) {
        override fun doClick(v: View) {
            onDissClick()
        }
    }

    // Looked up after the digg layout stub has been inflated.
    private val likeLayout: LinearLayout = itemView.findViewById(R.id.detail_comment_like_layout)
    private val likeImage: LottieAnimationView = itemView.findViewById(
        R.id.detail_comment_item_like_img)
    private val likeText: TextView = itemView.findViewById(R.id.detail_comment_like_tv)
    private val dissImage: LottieAnimationView = itemView.findViewById(
        R.id.detail_comment_diss_img)
    private val dissText: TextView = itemView.findViewById(R.id.detail_comment_diss_tv)
    private val dissLayout: ViewGroup = itemView.findViewById(R.id.detail_comment_diss_layout)

    init {
        dissImage.setOnClickListener(clickListener)
        dissText.setOnClickListener(clickListener)
        likeImage.setOnClickListener(FreqLimitClickListener.create {
            onLikeClick()
        })
        likeText.setOnClickListener(FreqLimitClickListener.create {
            onLikeClick()
        })
    }

    /**
     * Resolves AdUrlFilter from the dependency container on every tap and passes it a short tag
     * ("photo" or "name"). If no filter is registered, the call does nothing.
     */
    private fun reportClick(url: String) {
        val urlFilter = dependencyCenter.resolve(AdUrlFilter::class.java)
        urlFilter?.isAllowedUrl(url)
    }

    // Vertical digg layout unless the horizontal style is switched on.
    private fun isCoinEnabled(): Boolean {
        return !AdViewHelper.isHorizonStyle()
    }

    /**
     * A null cell, or a layout with no header, hides the header. Otherwise the cell is stored for
     * later taps and the views are refilled.
     */
    fun bind(dockerContext: DockerContext, adCell: AdFeedCell?) {
        if (adCell != null && headerView != null) {
            headerView.visibility = View.VISIBLE
            // Group type 304 always hides the vertical stub. For other types it is made visible
            // only in the vertical (coin) style and left unchanged otherwise.
            if (AdCellHelper.isAdGroupType304(adCell)) {
                verticalDiggStub.visibility = View.GONE
            } else if (isCoinEnabled()) {
                verticalDiggStub.visibility = View.VISIBLE
            }
            this.dockerContext = dockerContext
            this.adCell = adCell
            val name = AdCellHelper.getLiveAdName(adCell)
            val avatarUrl = AdCellHelper.getLiveAdAvatarUrl(adCell)
            usernameView?.text = name
            // Clears the earlier image and shows the loading drawable before Fresco loads the new
            // URL. The failure image covers a URL that cannot load.
            avatarView?.setAvatar(null)
            avatarView?.hierarchy?.setFailureImage(AdFeedHeaderPart.getPlaceholderResId(null))
            ImageViewUtils.showImageResource(avatarView, R.drawable.ic_image_loading_round)
            FrescoHelper.load(avatarView, arrayListOf(ImageUrlModel(avatarUrl)))
            // The vertical style uses 9f text and the horizontal style uses 12f text in the
            // reward-coin area.
            if (isCoinEnabled()) {
                rewardCoinManager.updateStyle(false, smallTextSize)
            } else {
                rewardCoinManager.updateStyle(true, largeTextSize)
            }
            refreshCounts(adCell)
            avatarView?.setOnClickListener(FreqLimitClickListener.create {
                reportClick("photo")
            })
            usernameView?.setOnClickListener(FreqLimitClickListener.create {
                reportClick("name")
            })
        } else {
            headerView?.visibility = View.GONE
        }
    }

    /**
     * Toggles based on the like state stored in the cell, not on the views. Only a new like plays
     * the click sound.
     */
    private fun onLikeClick() {
        actionTriggered = true
        if (FeedCellUtils.helper.isLiked(adCell)) {
            showUnlikedState(false)
        } else {
            DiggSoundPlayer.playSound("short_click", 0)
            showLikedState()
        }
    }

    private fun showLikedState() {
        if (FeedCellUtils.helper.isDiss(adCell)) {
            showUndissedState(true)
        }
        // A stored count of 5 shows 6. A negative count is first raised to 0, so it shows 1.
        val likeCount = FeedCellUtils.helper.getLikeCount(adCell).coerceAtLeast(0)
        likeText.text = NumberFormatter.format3(likeCount + 1)
        likeText.setTextColor(ColorConfig.getAccentColor())
        if (!likeImage.isAnimating) {
            likeImage.playAnimation()
        }
        // Recorded after the text changes, so the count shown is computed from the value before
        // the like.
        FeedCellActions.updateLike(adCell, true)
    }

    private fun showUnlikedState(reverse: Boolean) {
        val likeCount = FeedCellUtils.helper.getLikeCount(adCell)
        // A count of 1 or less shows the fixed label instead of a number. For example, 7 shows 6.
        likeText.text = if (likeCount <= 1) "赞" else NumberFormatter.format3(likeCount - 1)
        likeText.setTextColor(ColorConfig.getHintColor())
        // Resets the icon to its first frame without calling cancelAnimation, unlike the dislike
        // path.
        likeImage.progress = 0f
        liked = true
        FeedCellActions.updateLike(adCell, false)
    }

    private fun onDissClick() {
        actionTriggered = true
        if (FeedCellUtils.helper.isDiss(adCell)) {
            showUndissedState(false)
        } else {
            showDissedState()
        }
    }

    private fun showDissedState() {
        dissText.setTextColor(ColorConfig.getAccentColor())
        val dissCount = getDissCount(adCell)
        // A count of 4 shows 5. getDissCount never returns a negative value, so the lowest result
        // shown is 1.
        dissText.text = NumberFormatter.format3(dissCount + 1)
        if (FeedCellUtils.helper.isLiked(adCell)) {
            // Clears an active like before the dislike is recorded.
            showUnlikedState(true)
        }
        if (!dissImage.isAnimating) {
            dissImage.playAnimation()
        }
        FeedCellActions.updateDiss(adCell, true)
    }

    private fun showUndissedState(reverse: Boolean) {
        dissImage.cancelAnimation()
        dissImage.progress = 0f
        val dissCount = getDissCount(adCell)
        dissText.text = if (dissCount <= 1) "踩" else NumberFormatter.format3(dissCount - 1)
        dissText.setTextColor(ColorConfig.getHintColor())
        FeedCellActions.updateDiss(adCell, false)
    }

    private fun refreshCounts(cell: AdFeedCell) {
        bindLikeCount(cell)
        bindDissCount(cell)
    }

    /**
     * For a count of zero or below, the vertical style lets CountFormatter produce the text, while
     * the horizontal style leaves it empty.
     */
    private fun bindLikeCount(cell: AdFeedCell) {
        val likeCount = FeedCellUtils.helper.getLikeCount(cell)
        if (likeCount <= 0) {
            likeText.text = if (isCoinEnabled())
                CountFormatter.formatCount(likeCount)
            else ""
        } else {
            likeText.text = NumberFormatter.format3(likeCount)
        }

        // Reads the adCell field, not the cell parameter. This matches only because bind sets the
        // field before calling refreshCounts.
        LottieCache.loadAnimation(
            likeImage,
            FeedCellUtils.helper.getRootCellId(adCell).toString(),
            "ppx_interact_egg",
            diggCallback, true, false, "comment"
        )
    }

    /**
     * In these cases the icon is set to a still frame: the last frame when liked, the first frame
     * when not. This happens when unliked, or when liked but not animating and isSucceeded is
     * false. When liked, not animating and isSucceeded is true, the animation plays. When liked
     * and already animating, only the text color changes.
     */
    private fun updateLikeAnimation(liked: Boolean, isSucceeded: Boolean) {
        if (!likeImage.isAnimating || (!liked)) {
            if (!isSucceeded || (!liked)) {
                likeImage.cancelAnimation()
                likeImage.progress = if (liked) 1f else 0f
                likeImage.postDelayed({
                    likeImage.invalidate()
                }, 100)
            } else {
                likeImage.playAnimation()
            }
        }
        likeText.setTextColor(likeTextColor(liked))
    }

    /**
     * Returns 0 for a null cell, missing extra data, or a negative count. For example, -3 becomes
     * 0.
     */
    fun getDissCount(cell: AdFeedCell?): Long {
        val extraData = cell?.adInfo?.extraData
        return extraData?.dissCount?.coerceAtLeast(0L) ?: 0L
    }

    private fun likeTextColor(liked: Boolean): Int {
        return if (liked) {
            ColorConfig.getAccentColor()
        } else {
            ColorConfig.getHintColor()
        }
    }

    /**
     * The local named liked holds the dislike state. It picks the accent or hint color and shows
     * either the last icon frame or the first.
     */
    private fun bindDissCount(cell: AdFeedCell) {
        val liked = FeedCellUtils.helper.isDiss(cell)
        val dissCount = getDissCount(cell)
        dissLayout.visibility = View.VISIBLE
        dissText.visibility = View.VISIBLE
        dissText.text = if (dissCount <= 0) {
            if (isCoinEnabled()) CountFormatter.formatDissCount(dissCount) else ""
        } else {
            NumberFormatter.format3(dissCount)
        }
        dissText.setTextColor(likeTextColor(liked))
        dissImage.progress = if (liked) 1f else 0f
    }
}
