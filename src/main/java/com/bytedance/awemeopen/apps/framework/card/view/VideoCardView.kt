/*
 * Video card view in the middle card list that reports clicks, shows and closes, and sends a click
 * either to a host callback or to the home feed screen. A card click is reported first, then
 * MiddleCardCallback.handleAction is asked; if it returns true, the group id and card label are
 * stored in CardState, otherwise the home feed opens at that group id. The close button shows the
 * dislike dialog and reports the close before the callback is notified. Visibility changes report
 * a show when a model is present and set pendingShow when it is not. A cardType of 1 gives the
 * label "landscape_card"; any other value gives "portrait_card".
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.card.CardState
import com.bytedance.awemeopen.apps.framework.card.StringCallback
import com.bytedance.awemeopen.apps.framework.card.a.VisibilityCardLayout
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.common.core.dislike.DefaultDislikeListener
import com.bytedance.awemeopen.common.core.dislike.DislikeController
import com.bytedance.awemeopen.common.core.dislike.DislikeModel
import com.bytedance.awemeopen.export.api.card.middle.MiddleCardCallback
import com.bytedance.awemeopen.export.api.card.middle.config.MiddleCardConfig
import com.bytedance.awemeopen.export.api.card.middle.uimodel.CardUiModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.export.api.util.ColorResolver
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.support.SafeRunner

class VideoCardView(context: Context?, private val cardConfig: MiddleCardConfig) :
    VisibilityCardLayout(context) {
    /**
     * Every handler reads this through safe calls, so while it is null no click, close or show is
     * reported and no feed is opened.
     */
    private var uiModel: CardUiModel? = null
    private var middleListener: MiddleCardCallback? = null
    /**
     * Null when the constructor context is null, because getDrawable is reached through a safe
     * call.
     */
    private val coverBgDrawable = context?.getDrawable(R.drawable.aos_std_card_cover_bg)
    /**
     * Each child view is looked up on first access, so these may only be read once the layout
     * holding these ids is in this view.
     */
    private val videoTitleTv: TextView by lazy { findViewById(R.id.aos_card_middle_video_title) }
    private val videoCoverRl: RelativeLayout by lazy { findViewById(R.id.aos_card_middle_video_cover_rl) }
    private val videoCoverIv: AoImageView by lazy { findViewById(R.id.aos_card_middle_video_cover) }
    private val videoCoverBorder: AoImageView by lazy { findViewById(R.id.aos_card_middle_video_cover_border) }
    private val videoDouyinTag: View by lazy { findViewById(R.id.aos_card_video_douyin_tag) }
    private val videoPlayIcon: View by lazy { findViewById(R.id.aos_card_video_play_icon) }
    private val videoDurationTv: TextView by lazy { findViewById(R.id.aos_card_middle_video_duration) }
    private val videoBottomInfoView: View by lazy { findViewById(R.id.aos_card_middle_video_bottom_info) }
    private val videoAuthorNameTv: TextView by lazy { findViewById(R.id.aos_card_middle_video_author_name) }
    private val videoCommentOrPraiseCountTv: TextView by lazy { findViewById(R.id.aos_card_middle_video_comment_or_praise_count) }
    private val videoPublishTimeTv: TextView by lazy { findViewById(R.id.aos_card_middle_video_publish_time) }
    private val videoCloseIv: ImageView by lazy { findViewById(R.id.aos_card_middle_video_close_btn) }
    /**
     * Receives the group id each time reportShow runs.
     */
    private var cardShowListener: StringCallback?=null

    /**
     * Passed unchanged as the second argument to both handleAction and notifyAction.
     */
    private var aid : String? = null
    /**
     * Calling this again replaces the earlier click handlers on the card and on the close button,
     * since a view holds one click listener.
     */
    fun setOnCardClickListener(middleCardListener: MiddleCardCallback) {
        middleListener = middleCardListener
        // 为svd列表卡片设置点击事和消除事件
        this.setOnClickListener {
            uiModel?.run {
                AosEventReporter.reportCardClick(
                    groupId(),
                    authorId(),
                    enterFrom()?:"",
                    if (cardConfig.cardType == 1) "landscape_card" else "portrait_card",
                    if (cardConfig.cardType == 1) "landscape_card" else "portrait_card"
                )
            }
            // A true result keeps the feed closed. For example, with group id "123" and cardType
            // 1, CardState gets cachedText "123" and cachedSubText "landscape_card".
            if (middleCardListener.handleAction(this,aid, uiModel?.groupId())) {
                CardState.enabled = true
                CardState.cachedText = uiModel?.groupId() ?: "";
                CardState.cachedSubText = if (cardConfig.cardType == 1) "landscape_card" else "portrait_card"
            } else {
                // The check `isEmpty() != false` holds for a null model, a null id or an empty id,
                // so the feed opens only for a non-empty id.
                if (uiModel?.groupId()?.isEmpty() != false) return@setOnClickListener
                // 跳转
                openFeed(uiModel?.groupId()?:"")
            }
        }

        // 消除事件
        videoCloseIv.setOnClickListener {
            // Shows the dislike dialog and reports the close before the callback hears of it.
            this.initVisibilityTracker()
            middleCardListener.notifyAction(this, aid,uiModel?.groupId())
        }

    }

    /**
     * The host start hook runs before the activity starts; the feed opens with enter-from
     * "middle", the given id as enter aid and the card label as previous page.
     */
    private fun openFeed(entid: String) {
        SafeRunner.runSafely("open", "video_std_card") {
            AosExtConfig.onHostStartOpen()
        }
        AosHomeFeedActivity.start(
            context, FeedsHomePageConfigBuilder.newBuilder()
                .withEnterFrom("middle")
                .withEnterAid(entid)
                .withPreviousPage(if (cardConfig.cardType == 1) "landscape_card" else "portrait_card")
                .build()
        )
    }

    fun setOnCardShowListener(cardShowListener: StringCallback) {
        this.cardShowListener = cardShowListener
    }

    /**
     * Without a model nothing happens: no dialog and no close report.
     */
    private fun initVisibilityTracker() {
        uiModel?.let { it ->
            // 监听实体卡是否点击了不喜欢按钮
            val model = DislikeModel(
                authorOpenId = it.authorId(),
                aid = it.groupId(),
                requireAutoLogin = false,
            )
            // The dislike service is looked up again on every close.
            val dislikeController = ServiceLocator.getService(DislikeController::class.java)
            dislikeController.show(
                context,
                model,
                null,
                DefaultDislikeListener(),
            )
            AosEventReporter.reportCardClose(
                uiModel?.groupId()?:"",
                uiModel?.authorId()?:"",
                uiModel?.enterFrom()?:"",
                if (cardConfig.cardType == 1) "landscape_card" else "portrait_card",
                if (cardConfig.cardType == 1) "landscape_card" else "portrait_card"
            )
        }
    }

    /**
     * The 4dp corner radius is converted with the system display metrics, not this view's context;
     * at density 2.0 it becomes 8px.
     */
    private fun getLoadingRoundDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ColorResolver.parseColor(""))
        drawable.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            Resources.getSystem().displayMetrics
        )
        return drawable
    }


    private var pendingShow: Boolean = false

    /**
     * The flag is cleared on every change, so it stays true only after the card became visible
     * while no model was set; hiding the card clears it.
     */
    override fun onCardVisibilityChanged(visibility: Boolean) {
        pendingShow = false
        if (visibility) {
            if (uiModel != null) {
                // 回调收敛
                this.reportShow()
            } else {
                pendingShow = true
            }
        }
    }

    private fun reportShow() {
        // The show listener is called before the show event is reported, both with the same group
        // id.
        uiModel?.let {
            cardShowListener?.onValue(it.groupId())
            AosEventReporter.reportCardShow(
                it.groupId(),
                it.authorId(),
                it.enterFrom()?:"",
                if (cardConfig.cardType == 1) "landscape_card" else "portrait_card",
                if (cardConfig.cardType == 1) "landscape_card" else "portrait_card"
            )
            Log.d("",it.groupId()+" "+it.title());
        }
    }

}
