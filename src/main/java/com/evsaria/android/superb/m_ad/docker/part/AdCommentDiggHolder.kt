/*
 * Shows the like and dislike buttons of a comment-section ad cell and handles taps on them.
 * bindCell checks a setting and the ad type, then fills counts, text sizes, the Lottie frames and
 * the reward coin entrance from the bound AdFeedCell. Taps go through listeners to toggle handlers
 * that first update text, color and animation from the cell's current counts, then record the
 * change with FeedCellActions. Liking undoes an existing dislike and disliking undoes an existing
 * like. All handlers read the adCell field, so they act on whichever cell bindCell last accepted.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.uikit.base.LinearLayout
import com.evsaria.android.uikit.lottie.LottieCache
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.utils.ColorConfig
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.CountFormatter
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager

/**
 * 评论区广告 - 点赞/点踩按钮部分
 *
 */
class AdCommentDiggHolder(private val dockerContext: DockerContext, private val itemView: View) {

    private val diggContainer: View = itemView.findViewById(R.id.ad_detail_comment_digg_container)

    private val likeLayout: LinearLayout = itemView.findViewById(R.id.detail_comment_like_layout)
    private val likeText: TextView = itemView.findViewById(R.id.detail_comment_like_tv)

    //点赞Lottie
    private val likeImg: LottieAnimationView = itemView.findViewById(R.id.detail_comment_item_like_img)

    //点踩
    private val dislikeLayout: ViewGroup = itemView.findViewById(R.id.detail_comment_diss_layout)
    private val dislikeText: TextView = itemView.findViewById(R.id.detail_comment_diss_tv)
    private val dislikeImg: LottieAnimationView = itemView.findViewById(R.id.detail_comment_diss_img)

    /**
     * Created lazily, so the coin views are looked up only on the first updateRewardCoin, which
     * runs only for cells that pass bindCell's checks.
     */
    private val rewardCoinManager: RewardCoinManager by lazy { RewardCoinManager(itemView, R.id.ad_comment_reward_coin_vs, R.id.ad_comment_reward_coin_container, R.id.base_comment_reward_tv, 0) }

    /**
     * Assigned only when bindCell accepts a cell; a rejected cell hides the container but leaves
     * the previous value here.
     */
    private var adCell: AdFeedCell? = null

    /**
     * Sizes are in sp (the TextView.textSize setter uses sp); textSizeMedium also goes to the
     * reward coin entrance.
     */
    private val textSizeLarge = 12f
    private val textSizeMedium = 9f
    private val textSizeSmall = 10f

    /**
     * Runs when LottieCache finishes loading the like animation and resyncs the icon frame and
     * text color with the liked flag, without playing.
     */
    private val diggStateListener = object : LottieCache.Callback2 {
        override fun onFinished(success: Boolean) {
            updateLikeState(FeedCellUtils.helper.isLiked(adCell), false)
        }
    }

    /**
     * Shared by the dislike icon and its count text, so a tap on either one toggles the dislike.
     */
    private val dislikeClickListener: FreqLimitClickListener = object : FreqLimitClickListener(500L) {
        override fun doClick(v: View) {
            toggleDislike()
        }
    }

    /**
     * Passes false so that the click sound and the animation play.
     */
    private val likeClickListener: FreqLimitClickListener = object : FreqLimitClickListener(500L) {
        override fun doClick(v: View) {
            handleLikeClick(false)
        }
    }

    init {
        dislikeImg.setOnClickListener(dislikeClickListener)
        dislikeText.setOnClickListener(dislikeClickListener)
        likeImg.setOnClickListener(likeClickListener)
        likeText.setOnClickListener(likeClickListener)
    }

    /**
     * A rejected cell hides the whole container and returns before adCell is stored.
     */
    fun bindCell(cell: AdFeedCell?) {
        if (!AdSettings.isCommentUiOptimizeButton() ||
                !AdCellHelper.isCommentAd(cell)) {
            diggContainer.visibility = View.GONE
            return
        }

        adCell = cell
        diggContainer.visibility = View.VISIBLE

        // 放大响应点击区域
        expandTouchAreas()

        bindLikeCount()
        bindDislikeCount()
        updateDislikeVisibility(FeedCellUtils.helper.getDissCount(adCell))  // 是否隐藏点踩
        updateRewardCoin()

    }

    private fun updateRewardCoin() {
        rewardCoinManager.updateCoinEntrance(AdCellHelper.isCommentCoinStyleOptimized(), textSizeMedium)
    }

    /**
     * With the optimized coin style the size is always 12; otherwise a count of 0 gives 9 and a
     * count of 5 gives 10.
     */
    private fun setCountTextSize(count: Long, textView: TextView) {
        // 0 和 样式优化时, 需要单独设置字号
        if (AdCellHelper.isCommentCoinStyleOptimized()) {
            textView.textSize = textSizeLarge
        } else {
            if (count <= 0) {
                textView.textSize = textSizeMedium
            } else {
                textView.textSize = textSizeSmall
            }
        }
    }

    /**
     * The like views get 30 on the fourth side and the dislike views 30 on the third, with 20 on
     * every other side; the side order and units come from TouchDelegateHelper.
     */
    private fun expandTouchAreas() {
        TouchDelegateHelper.expandViewTouchDelegate(likeImg, 20, 20, 20, 30)
        TouchDelegateHelper.expandViewTouchDelegate(likeText, 20, 20, 20, 30)
        TouchDelegateHelper.expandViewTouchDelegate(dislikeText, 20, 20, 30, 20)
        TouchDelegateHelper.expandViewTouchDelegate(dislikeImg, 20, 20, 30, 20)
    }

    /**
     * A zero or negative count shows CountFormatter's zero text, or empty text in the optimized
     * coin style; a positive count goes through format3.
     */
    private fun bindLikeCount() {
        val diggCount = FeedCellUtils.helper.getLikeCount(adCell)

        if (diggCount <= 0L) {
            // 0时,特殊处理
            likeText.text = if (!AdCellHelper.isCommentCoinStyleOptimized())
                CountFormatter.formatLikeCount(0) else ""
        } else {
            likeText.text = NumberFormatter.format3(diggCount)
        }

        setCountTextSize(diggCount, likeText)

        // diggStateListener fires when this load ends and sets the liked or unliked frame.
        LottieCache.loadAnimation(
                likeImg, FeedCellUtils.helper.getAnimationKey(adCell),
                "ppx_interact_egg", diggStateListener, true, false, "comment"
        )
    }

    /**
     * Same text rules as bindLikeCount; progress 1 shows the last frame for a disliked cell, 0 the
     * first.
     */
    private fun bindDislikeCount() {
        val isDislike = FeedCellUtils.helper.isDiss(adCell)
        val diggCount = FeedCellUtils.helper.getDissCount(adCell)

        dislikeText.text = if (diggCount <= 0L) {
            if (!AdCellHelper.isCommentCoinStyleOptimized()) CountFormatter.formatDislikeCount(0) else ""
        } else {
            NumberFormatter.format3(diggCount)
        }
        setCountTextSize(diggCount, dislikeText)
        dislikeText.setTextColor(getLikeTextColor(isDislike))
        dislikeImg.progress = (if (isDislike) 1f else 0f)
    }

    /**
     * While the animation runs, a liked state lets it finish and an unliked state stops it at
     * frame 0. When idle, it plays only if needPlayAnim and liked, otherwise it jumps to the end
     * or start frame. The invalidate 100 ms later redraws the frame it jumped to.
     */
    private fun updateLikeState(diggState: Boolean, needPlayAnim: Boolean) {
        if (likeImg.isAnimating) {
            if (!diggState) {
                likeImg.cancelAnimation()
                likeImg.progress = 0f
                likeImg.postDelayed({
                    likeImg.invalidate()
                }, 100)
            }
        } else {
            if (needPlayAnim && diggState) {
                likeImg.playAnimation()
            } else {
                likeImg.cancelAnimation()
                likeImg.progress = if (diggState) 1F else 0F
                likeImg.postDelayed({
                    likeImg.invalidate()
                }, 100)
            }
        }

        likeText.setTextColor(getLikeTextColor(diggState))
    }

    private fun getLikeTextColor(diggState: Boolean): Int {
        return if (diggState)
            ColorConfig.getAccentColor()
        else
            ColorConfig.getHintColor()
    }

    /**
     * The "short_click" sound plays only on a user tap that adds a like; removing a like plays no
     * sound.
     */
    private fun handleLikeClick(isInitState: Boolean) {
        if (FeedCellUtils.helper.isLiked(adCell)) {
            // 取消点赞，默认不播放音效
            undoLike(false)
        } else {
            if (!isInitState) {
                DiggSoundPlayer.playSound("short_click", 0)
            }
            doLike(isInitState)
        }
    }

    private fun toggleDislike() {
        if (FeedCellUtils.helper.isDiss(adCell)) {
            undoDislike(false)
        } else {
            doDislike()
        }
    }

    /**
     * The dislike is undone first, so the dislike count and icon reset before the like is
     * recorded.
     */
    private fun doLike(isInitState: Boolean) {
        // 如果已经进行了踩，那么要取消点踩
        if (FeedCellUtils.helper.isDiss(adCell)) {
            undoDislike(true)
        }

        val originDiggCount = FeedCellUtils.helper.getLikeCount(adCell)

        // Shows the count before the update plus one, e.g. 4 becomes format3(5); a negative count
        // shows empty text.
        val text = if (originDiggCount < 0L) "" else NumberFormatter.format3(originDiggCount + 1L)
        likeText.text = text
        likeText.setTextColor(ColorConfig.getAccentColor())

        // No animation on the init path, and a running animation is not restarted.
        if (!isInitState && !likeImg.isAnimating) {
            likeImg.playAnimation()
        }

        FeedCellActions.updateLike(adCell, true, 10)
        updateDislikeVisibility(FeedCellUtils.helper.getDissCount(adCell))  // 是否隐藏点踩
    }

    /**
     * A count of 1 or less gives empty text instead of 0, e.g. 3 shows format3(2) and 1 shows "".
     */
    private fun undoLike(isInitState: Boolean) {
        val originDiggCount = FeedCellUtils.helper.getLikeCount(adCell)
        val text = if (originDiggCount <= 1L) "" else NumberFormatter.format3(originDiggCount - 1L)
        likeText.text = text
        likeText.setTextColor(ColorConfig.getHintColor())
        likeImg.setProgress(0f)

        dislikeReverted = true


        FeedCellActions.updateLike(adCell, false, 10)
    }

    /**
     * The dislike text is set before undoLike runs; the count is clamped at 0, so -1 shows 1.
     */
    private fun doDislike() {
        dislikeText.setTextColor(ColorConfig.getAccentColor())

        var diggCount = Math.max(FeedCellUtils.helper.getDissCount(adCell), 0L)
        diggCount += 1L
        dislikeText.text = NumberFormatter.format3(diggCount)

        if (FeedCellUtils.helper.isLiked(adCell)) {
            undoLike(true)
        }

        if (!dislikeImg.isAnimating) {
            dislikeImg.playAnimation()
        }

        FeedCellActions.updateDiss(adCell, true, 10)
        // Passes the new count, so in the optimized coin style the dislike text becomes visible
        // again.
        updateDislikeVisibility(diggCount)  // 是否隐藏点踩
    }

    private var dislikeReverted: Boolean = false

    /**
     * A count of 2 shows "1" and a count of 1 shows empty text. Visibility is left as it is, so
     * the text stays visible even when it is empty.
     */
    private fun undoDislike(isInnerUndo: Boolean) {
        dislikeImg.cancelAnimation()
        dislikeImg.progress = 0f

        val originDislikeCount = FeedCellUtils.helper.getDissCount(adCell)
        val text = if (originDislikeCount <= 1L) "" else NumberFormatter.format3(originDislikeCount - 1L)
        dislikeText.text = text
        dislikeText.setTextColor(ColorConfig.getHintColor())

        FeedCellActions.updateDiss(adCell, false, 10)
    }

    private fun updateDislikeVisibility(diggCount: Long) {
        // Only the optimized coin style with a count of 0 or less hides the text. INVISIBLE keeps
        // its space, so the layout does not shift.
        dislikeText.visibility = if (AdCellHelper.isCommentCoinStyleOptimized() && diggCount <= 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    companion object {
        private var patchRedirect: ChangeQuickRedirect? = null
    }
}
