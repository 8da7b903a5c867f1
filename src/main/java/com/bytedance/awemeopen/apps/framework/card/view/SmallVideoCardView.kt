/*
 * Renders one small video card: bind takes a SmallCardModel, sets the tag, play icon, title and
 * shadow overlays, and loads the cover, and the load's success or failure then toggles the border
 * and play icon. Visibility callbacks and bind share pendingShowReport, so the show report fires
 * once the card is both visible and bound, whichever happens first. Clicks are reported through
 * AosEventReporter and then forwarded to the registered listener. Two public methods switch the
 * card to a placeholder or a bordered cover state by loading a request with no URLs.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.card.StringCallback
import com.bytedance.awemeopen.apps.framework.card.a.VisibilityCardLayout
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.export.api.card.middle.uimodel.AosMiddleVideoCardCoverModel
import com.bytedance.awemeopen.export.api.card.small.SmallVideoCardClickListener
import com.bytedance.awemeopen.export.api.card.small.SmallVideoCardItem
import com.bytedance.awemeopen.export.api.card.small.uimodel.SmallCardModel
import com.bytedance.awemeopen.export.api.util.ColorResolver
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageLoadCallback
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

class SmallVideoCardView(
    context: Context,
    var eventPage: String
) : VisibilityCardLayout(context), SmallVideoCardItem {
    /**
     * These views are looked up on first use, so the ids must already be in this view's hierarchy
     * by then.
     */
    private val videoCoverIv by lazy { findViewById<AoImageView>(R.id.aos_card_small_video_cover) }
    private val videoCoverBorder by lazy { findViewById<AoImageView>(R.id.aos_card_small_video_cover_border) }
    private val videoDouyinTag by lazy { findViewById<View>(R.id.aos_card_video_douyin_tag) }
    private val videoPlayIcon by lazy { findViewById<View>(R.id.aos_card_video_play_icon) }
    private val videoTitleTv by lazy { findViewById<TextView>(R.id.aos_card_small_video_title) }
    private val videoBottomShadow by lazy { findViewById<View>(R.id.aos_card_small_bottom_shadow) }

    private var cardListener: SmallVideoCardClickListener? = null
    private var cardShowListener: StringCallback? = null
    private var title: String? = null
    private var cardId: String? = null
    private var cardModel: SmallCardModel? = null
    // Set when the card became visible before a model was bound; the show report is sent on bind.
    private var pendingShowReport: Boolean = false
    /**
     * One drawable instance serves as the placeholder for all three image loads.
     */
    private val placeholderDrawable = ColorDrawable(ColorResolver.resolve(""))

    /**
     * The card itself is the view whose visibility drives onCardVisibilityChanged.
     */
    override fun initVisibilityTracker(): View = this

    override fun setOnCardClickListener(smallCardListener: SmallVideoCardClickListener) {
        cardListener = smallCardListener
        setOnClickListener {
            // The click event is reported only when a model is bound, but the listener below is
            // still called for an unbound card.
            cardModel?.let {
                AosEventReporter.reportCardClick(
                    it.aid,
                    it.imprId ?: "",
                    it.authorOpenId,
                    "slide",
                    "slide"
                )
            }
            // The title passed here is null after any bind, because bind clears it and nothing
            // else sets it.
            smallCardListener.onCardClick(it, title, cardId)
        }
    }

    fun setOnCardShowListener(cardShowListener: StringCallback) {
        this.cardShowListener = cardShowListener
    }

    override fun bind(cardModel: SmallCardModel) {
        title = null
        cardId = cardModel.aid
        this.cardModel = cardModel
        // This runs before the views are updated, so a card that became visible before its first
        // bind reports as soon as the model arrives.
        tryReportPending()

        ViewVisibilityUtils.show(videoDouyinTag)
        ViewVisibilityUtils.show(videoPlayIcon)
        // A null or "" title hides both the title and its bottom shadow, and any other text shows
        // both.
        if (cardModel.videoTitle.isNullOrEmpty()) {
            ViewVisibilityUtils.hide(videoTitleTv)
            ViewVisibilityUtils.hide(videoBottomShadow)
        } else {
            videoTitleTv.text = cardModel.videoTitle
            ViewVisibilityUtils.show(videoTitleTv)
            ViewVisibilityUtils.show(videoBottomShadow)
        }
        // The border starts hidden and reappears only if the cover load fails.
        ViewVisibilityUtils.hide(videoCoverBorder)
        loadCover(videoCoverIv, cardModel)
    }

    fun resetCoverToPlaceholder() {
        ViewVisibilityUtils.hide(videoDouyinTag)
        ViewVisibilityUtils.hide(videoPlayIcon)
        ViewVisibilityUtils.hide(videoTitleTv)
        ViewVisibilityUtils.hide(videoBottomShadow)
        ViewVisibilityUtils.hide(videoCoverBorder)

        // The default cover model supplies the corner radius and the border width and color. The
        // empty URL list leaves only the placeholder drawn.
        val coverModel = AosMiddleVideoCardCoverModel()
        videoCoverIv.loadImage(
            ImageRequest2(ArrayList<String>()).apply {
                setPlaceholder(placeholderDrawable)
                setCornerRadius(coverModel.roundedCornerRadius)
                setBorderWidth(coverModel.borderWidth)
                setBorderColor(coverModel.borderColor)
            }
        )
    }

    /**
     * This works like resetCoverToPlaceholder, except that the border view is shown instead of
     * hidden.
     */
    fun showCoverWithBorder() {
        ViewVisibilityUtils.hide(videoDouyinTag)
        ViewVisibilityUtils.hide(videoPlayIcon)
        ViewVisibilityUtils.hide(videoTitleTv)
        ViewVisibilityUtils.hide(videoBottomShadow)
        ViewVisibilityUtils.show(videoCoverBorder)

        val coverModel = AosMiddleVideoCardCoverModel()
        videoCoverIv.loadImage(
            ImageRequest2(ArrayList<String>()).apply {
                setPlaceholder(placeholderDrawable)
                setCornerRadius(coverModel.roundedCornerRadius)
                setBorderWidth(coverModel.borderWidth)
                setBorderColor(coverModel.borderColor)
            }
        )
    }

    private fun loadCover(aoImageView: AoImageView, card: SmallCardModel) {
        val cover = card.coverModel
        // A null urlList is replaced with an empty list, so the request below gets a list.
        if (cover.urlList == null) {
            cover.urlList = emptyList()
        }
        // The corner radius comes from a view tag. It falls back to 0 when the tag is unset or is
        // not an Int.
        val roundedCornerRadius = (getTag(R.id.aos_card_round_corner_radius) as? Int)
            ?: 0

        aoImageView.loadImage(
            ImageRequest2(cover.urlList).apply {
                setPlaceholder(placeholderDrawable)
                setScaleType(cover.scaleType)
                setFixedDimension(cover.targetWidth, cover.targetHeight)
                setCornerRadius(roundedCornerRadius)
                setBorderWidth(cover.borderWidth)
                setBorderColor(cover.borderColor)
                callback(object : ImageLoadCallback {
                    // On success the play icon that bind showed is hidden again, so it stays
                    // visible only while the image is loading.
                    override fun onLoadSuccess(bitmap: android.graphics.Bitmap) {
                        ViewVisibilityUtils.hide(videoCoverBorder)
                        ViewVisibilityUtils.hide(videoPlayIcon)
                    }

                    // On failure the border and play icon are both shown over the placeholder.
                    override fun onLoadFailed() {
                        ViewVisibilityUtils.show(videoCoverBorder)
                        ViewVisibilityUtils.show(videoPlayIcon)
                    }
                })
            }
        )
    }

    /**
     * This passes aid to the show listener, then sends the show event with a null imprId replaced
     * by "". It does nothing when no model is bound.
     */
    private fun 如果贴图显示上报() {
        cardModel?.apply {
            cardShowListener?.onValue(this.aid)
            AosEventReporter.reportCardShow(
                this.aid, this.imprId ?: "", this.authorOpenId, "slide", "slide"
            )
            Log.d("", "${this.aid} ${this.videoTitle}")
        }
    }

    private fun tryReportPending() {
        // The flag is cleared before reporting, so one pending visibility produces exactly one
        // report.
        if (pendingShowReport && visible) {
            pendingShowReport = false
            如果贴图显示上报()
        }
    }

    override fun onCardVisibilityChanged(visible: Boolean) {
        // Any change clears the pending flag. For example, if the card becomes visible and then
        // hidden before a bind, no show report is sent when the model arrives.
        pendingShowReport = false
        if (visible) {
            if (cardModel != null) {
                如果贴图显示上报()
            } else {
                pendingShowReport = true
            }
        }
    }
}
