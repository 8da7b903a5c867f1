/*
 * Shows or hides a cover image over the item's video view. Each bind and each unselect re-shows
 * the cover through bindCover, which picks the background and image from the video's play
 * addresses, cover, height and the current session's open id. While the item is selected, a
 * listener on the page status controller hides the cover on any play info change. onSelected adds
 * that listener and onUnselected removes it, so the two calls must pair.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.VideoCoverUtils
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.service.ServiceLocator
import kotlin.math.roundToInt

class VideoCoverViewHolder(
    private val feedGroupParameters: AosFeedGroupParameters
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {
    private val videoView: FullVideoView = findViewById(R.id.item_feeditem_videoview) as FullVideoView
    /**
     * onUnselected calls bindCover, which reads this property, so onBind must run first or the
     * access throws.
     */
    private lateinit var data: FeedItemState

    override fun onBind(data: FeedItemState) {
        this.data = data
        bindCover()
    }

    override fun onSelected() {
        feedGroupParameters.viewModel.getPageStatusController().addStatusListener(playerListener)
    }

    override fun onUnselected() {
        feedGroupParameters.viewModel.getPageStatusController().removeStatusListener(playerListener)
        // Restoring the cover here keeps it shown the next time the item comes into view, until
        // play info arrives again.
        bindCover()
    }

    private val playerListener: PlayerListener = object : PlayerListener {
        // Both arguments are ignored, so any play info change hides the cover.
        override fun onPlayInfoChanged(vid: String?, info: String?) {
            hideCover()
        }
    }

    //收到播放事件，隐藏封面
    private fun hideCover() {
        ViewVisibilityUtils.hide(videoView.foregroundImageView)
    }

    private fun bindCover() {
        ViewVisibilityUtils.show(videoView.foregroundImageView)
        // A null video skips this block and falls through to the transparent fallback.
        data.aweme.video?.apply {
            //判断是否可以播放
            val isPlayable = playAddr?.urlList.isNullOrEmpty()
                .not()
            //判断封面是否可用
            if (isPlayable && VideoCoverUtils.isValidCover(originCover)) {
                // The threshold is 300 dp in pixels from the system display metrics. For example,
                // at density 3 it is 900, so a height of 720 gets the plain background.
                if (height < coverHeightThreshold) {
                    videoView.foregroundImageView.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background)
                } else {
                    videoView.foregroundImageView.setBackgroundResource(R.drawable.aos_common_feed_ic_video_loading_background_with_icon)
                }
                // When the logged-in user posted the item, the image is made transparent so only
                // the background shows. With no session, an empty open id is passed.
                if (FeedUserChecker.isPostedByUser(
                        data.aweme,
                        ServiceLocator.getService(AccountService2::class.java)
                            .getSession()?.openId ?: ""
                    )
                ) {
                    videoView.foregroundImageView.setImageResource(R.drawable.aos_legacy_transparent)
                    return
                }
                // A null cover url list becomes an empty list.
                videoView.setForegroundUrl(data.aweme.video?.originCover?.urlList ?: ArrayList())
                return
            }
        }
        ////兜底当前都是占位视图的case
        videoView.foregroundImageView.setImageResource(R.drawable.aos_legacy_transparent)
    }

    /**
     * 封面高度达到该值时采用带图标的背景
     */
    private val coverHeightThreshold: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        300F,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    companion object
}
