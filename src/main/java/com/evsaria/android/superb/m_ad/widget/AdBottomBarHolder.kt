/*
 * Binds the like, comment, publish and emotion controls of an ad detail bottom bar to one
 * AdFeedCell. bind must run first, because it stores the cell and the DockerContext, fills in the
 * counts and wires the click handlers. A like click updates the view at once, posts ad events and
 * then sends the digg request through FeedActionManager. onCellChanged later redraws the counts
 * and like state from a changed cell, but only when its id matches the bound cell.
 */
package com.evsaria.android.superb.m_ad.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdDockerVisibility
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.m_feedui_common.util.FeedActionManager

class AdBottomBarHolder(bottomView: View,
                        val jumpConfig: JumpConfig) : ICellListener {
    private val publishButton = bottomView.findViewById<TextView>(R.id.ad_detail_bottom_publish_btn)
    private val emotionImage = bottomView.findViewById<ImageView>(R.id.ad_detail_bottom_emotion_img)
    private val likeLayout = bottomView.findViewById<View>(R.id.ad_detail_bottom_like_layout)
    private val likeImage = likeLayout.findViewById<LottieAnimationView>(R.id.ad_detail_bottom_like_img)
    private val likeNumText = likeLayout.findViewById<TextView>(R.id.ad_detail_bottom_like_num_tv)
    private val commentLayout = bottomView.findViewById<View>(R.id.ad_detail_bottom_comment_layout)
    private val commentNumText = commentLayout.findViewById<TextView>(R.id.ad_detail_bottom_comment_num_tv)
    /**
     * Set only in bind. formatLikeCount, formatCommentCount and the listeners read it, so none of
     * them may run before bind.
     */
    private lateinit var dockerContext: DockerContext
    private var feedCell: AdFeedCell? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // The Lottie animation is loaded once here, and playLikeAnimation only moves its progress
        // afterwards.
        likeImage.setAnimation("anim_cell_digg.json")
    }

    fun bind(dockerContext: DockerContext, feedCell: AdFeedCell) {
        this.feedCell = feedCell
        this.dockerContext = dockerContext

        // 发表
        publishButton.setHint(R.string.ad_detail_publish_btn_text)
        // 点赞
        val resources = dockerContext.resources
        val feedCellHelper = FeedCellUtils
        // The colour follows the liked state: c1 when liked, c3 otherwise.
        likeNumText.setTextColor(resources.getColor(if (feedCellHelper.isLiked(feedCell)) R.color.c1 else R.color.c3))
        likeNumText.setText(formatLikeCount(feedCellHelper.getLikeCount(feedCell)))
        playLikeAnimation(feedCellHelper.isLiked(feedCell), false)
        likeLayout.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(view: View) {
                // With no ad model the click does nothing, so there is no view change, no event
                // and no request.
                val adModel = feedCell.adInfo?.adModel ?: return
                // Count and state are read before the toggle. For example, a liked cell with 5
                // likes gives isDigg false and the text shows 4.
                val diggCount = feedCellHelper.getLikeCount(feedCell)
                val isDigg = !feedCellHelper.isLiked(feedCell)

                playLikeAnimation(isDigg, true)
                if (isDigg) {
                    likeNumText.setTextColor(dockerContext.resources.getColor(R.color.c1))
                    likeNumText.setText(formatLikeCount(diggCount + 1))
                    DiggSoundPlayer.playSound("short_click", 0)
                    AdEventReporter.postAdEvent(adModel, resolveEventTag(jumpConfig), "like", "")
                } else {
                    likeNumText.setTextColor(dockerContext.resources.getColor(R.color.c3))
                    // With one like, 1 - 1 gives 0, which formatLikeCount shows as the like label
                    // instead of a number.
                    likeNumText.setText(formatLikeCount(diggCount - 1))
                    AdEventReporter.postAdEvent(adModel, resolveEventTag(jumpConfig), "like_cancel", "")
                }
                // The request goes out after the view has already changed. A failure is shown as a
                // toast of the result description, posted through the activity's UI thread.
                // Nothing is shown when there is no activity.
                FeedActionManager.diggCell(feedCell.cellType, feedCell.cellId, isDigg, 10, ModelResultCallback<LikeInfo> { result ->
                    if (!result.isSuccess) {
                        dockerContext.activity?.runOnUiThread {
                            ToastManager.showSystemToast(dockerContext, result.description)
                        }
                    }
                })
                // Liking clears an existing dislike, which is reported as unlike_cancel.
                if (isDigg && feedCellHelper.isDiss(feedCell)) {
                    FeedCellActions.updateDiss(feedCell, false)
                    AdEventReporter.postAdEvent(adModel, resolveEventTag(jumpConfig), "unlike_cancel", "")
                }
            }
        })
        // 评论
        commentNumText.setText(formatCommentCount(feedCellHelper.getCommentCount(feedCell)))
        val commentOnClickListener = object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // The comment area and the publish button share this listener, so the comment area
                // passes true and the publish button passes false. Nothing happens if no
                // AdDockerVisibility dependency is registered.
                dockerContext.getDockerDependency(AdDockerVisibility::class.java)?.setVisible(v == commentLayout)
            }
        }
        commentLayout.setOnClickListener(commentOnClickListener)
        publishButton.setOnClickListener(commentOnClickListener)
        // 其它
        emotionImage.setOnClickListener(AdDetailShareClickListener(dockerContext, 600L))
    }

    /**
     * Zero or negative counts show the like label string, and positive counts go through
     * NumberFormatter.format3.
     */
    private fun formatLikeCount(likeCount: Long): String {
        return if (likeCount <= 0L) dockerContext.resources.getString(R.string.ad_bottom_bar_like_text)
        else NumberFormatter.format3(likeCount)
    }

    /**
     * Same rule for comments: a count of 0 or less shows the comment label.
     */
    private fun formatCommentCount(commentCount: Long): String {
        return if (commentCount <= 0L) dockerContext.resources.getString(R.string.ad_bottom_bar_comment_text)
        else NumberFormatter.format3(commentCount)
    }

    /**
     * A running animation is left alone when the target state is liked, so it is not restarted.
     * Otherwise only an animated like plays. Every other case stops the animation and jumps to the
     * last frame (1f) when liked or the first frame (0f) when not liked.
     */
    private fun playLikeAnimation(isDigg: Boolean, isAnimate: Boolean) {
        if (likeImage.isAnimating) {
            if (isDigg) {
                return
            }
        }
        if (isAnimate && isDigg) {
            likeImage.playAnimation()
        } else {
            likeImage.cancelAnimation()
            likeImage.progress = if (isDigg) 1f else 0f
        }
    }

    /**
     * Redraws from the passed cell only when its id equals the bound cell's id; the action code is
     * not read.
     */
    override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
        val cellId = feedCell.cellId
        val currentCell = this.feedCell
        if (currentCell == null || cellId != currentCell.cellId) {
            return
        }
        // Guards against a change arriving before bind, since formatLikeCount needs dockerContext.
        if (!::dockerContext.isInitialized) return
        val feedCellHelper = FeedCellUtils
        likeNumText.setTextColor(likeNumText.resources.getColor(if (feedCellHelper.isLiked(feedCell)) R.color.c1 else R.color.c3))
        likeNumText.text = formatLikeCount(feedCellHelper.getLikeCount(feedCell))
        playLikeAnimation(feedCellHelper.isLiked(feedCell), false)
        commentNumText.setText(formatCommentCount(feedCellHelper.getCommentCount(feedCell)))
    }

    /**
     * Entries from video detail report under the config's own eventTag, and all other entries
     * report under landing_ad.
     */
    private fun resolveEventTag(config: JumpConfig): String = if (config.goDetailFromVideoDetail) config.eventTag else "landing_ad"
}
