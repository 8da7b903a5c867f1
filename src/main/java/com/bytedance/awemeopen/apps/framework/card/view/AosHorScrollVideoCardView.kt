/*
 * Shows a horizontally scrolling strip of small video cards, with a RecyclerView adapter that
 * creates card views and, after a successful load, one trailing footer row. A process-wide set of
 * aids records which cards reported being shown: each card's show callback adds its aid, and a
 * click on clickView turns the marked cards into dislike entries, opens the dislike controller,
 * unmarks them and reports a close event for each. A card tap is first offered to the external
 * ActionCallback by index. If nothing handles it, the feed home activity opens at that aid.
 * loadingStatus decides both how each holder renders and whether the footer row exists.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.card.CardState
import com.bytedance.awemeopen.apps.framework.card.SmallVideoCardProvider
import com.bytedance.awemeopen.apps.framework.card.StringCallback
import com.bytedance.awemeopen.apps.framework.card.view.widget.EmptyFootViewHolder
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.common.core.dislike.DefaultDislikeListener
import com.bytedance.awemeopen.common.core.dislike.DislikeController
import com.bytedance.awemeopen.common.core.dislike.DislikeModel
import com.bytedance.awemeopen.export.api.card.common.ActionCallback
import com.bytedance.awemeopen.export.api.card.common.model.ConfigHolder
import com.bytedance.awemeopen.export.api.card.small.SmallVideoCardClickListener
import com.bytedance.awemeopen.export.api.card.small.uimodel.SmallCardModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.export.api.util.ColorResolver
import com.bytedance.awemeopen.infra.support.SafeRunner

import java.util.concurrent.ConcurrentHashMap

@SuppressLint("ViewConstructor")
class AosHorScrollVideoCardView : FrameLayout {

    companion object {
        /**
         * Shared by every instance through the companion and used as a concurrent set, with the
         * aid as both key and value. An entry stays until unmarkShown removes it.
         */
        private val shownAids = ConcurrentHashMap<String, String>()

        fun markShown(aid: String) {
            // Marking the same aid twice overwrites one entry, so duplicates never pile up.
            shownAids.put(aid, aid)
        }

        fun unmarkShown(aid: String) {
            shownAids.remove(aid)
        }

        fun isShown(aid: String): Boolean {
            return shownAids.containsKey(aid)
        }
    }

    // 卡片加载状态
    enum class CardLoadingStatus{
        LOADING, LOAD_SUCCESS, LOAD_FAILED
    }

    /**
     * Starts at LOADING, so holders show placeholders and the footer row stays out until the
     * status becomes LOAD_SUCCESS.
     */
    private var loadingStatus: CardLoadingStatus = CardLoadingStatus.LOADING
    private lateinit var clickView: ImageView
    /**
     * Backs both the adapter rows and the index lookup on taps; the empty default gives the
     * adapter zero items.
     */
    private var cards: List<SmallCardModel> = emptyList()
    private lateinit var cardConfig: ConfigHolder
    private var cardListener: ActionCallback? = null
    private var currentAid: String? = null

    protected constructor() : super(null)

    /**
     * clickView is lateinit, so it must be assigned before this call or the property access
     * throws; the callback is also kept for the index lookups made by card taps.
     */
    fun setOnCardClickListener(b: ActionCallback) {

        cardListener = b

        clickView.setOnClickListener {
            // Dislike and exposure handling runs before the callback sees the text action, with
            // currentAid passed as-is, possibly null.
            reportExposure()
            b.onTextAction(this, currentAid)
        }
    }

    private fun reportExposure() {
        // Only cards still in shownAids count: with cards A, B and C where A and C were shown, two
        // DislikeModels go to the controller. If none were shown, nothing happens.
        val feedList = cards.filter { isShown(it.aid) }.map { card ->
            DislikeModel(card.authorOpenId, card.aid, false, card.imprId)
        }
        if (feedList.isNotEmpty()) {
            val controller = ServiceLocator.get(DislikeController::class.java)
            controller.show(
                context,
                feedList, null, DefaultDislikeListener()
            )

            // Unmarking means a second click with no new show events reports nothing.
            feedList.forEach {
                unmarkShown(it.aid)
            }

            feedList.forEach {
                // A null imprId is sent as an empty string.
                AosEventReporter.reportCardClose(
                    it.aid, it.imprId ?: "", it.authorOpenId,
                    "slide", "slide"
                )
            }
        }
    }

    private fun getLoadingRoundDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(ColorResolver.resolve(""))
        gradientDrawable.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F,
            Resources.getSystem().displayMetrics
        )
        return gradientDrawable
    }

    // 点击事件运转至feed流
    private fun goToFeed(aid: String?) {
        SafeRunner.runSafely("open", "video_hor_scroll_card") {
            AosExtConfig.onHostStartOpen()
        }
        // The tapped aid becomes the entry aid, with "card" as the entry source and "slide" as the
        // previous page.
        val feedsHomePageConfig = FeedsHomePageConfigBuilder.newBuilder()
            .withEnterFrom("card")
            .withEnterAid(aid)
            .withPreviousPage("slide")
            .build()
        // 这里需要将aid传出去
        AosHomeFeedActivity.start(context, feedsHomePageConfig)
    }

    /**
     * View type 1 is a card holder and 2 is the footer; onCreateViewHolder rejects any other type.
     */
    inner class SmallVideoCardRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class CardViewHolder(private val feedCardView: SmallVideoCardView) :
            RecyclerView.ViewHolder(feedCardView.initVisibilityTracker()) {
            init {
                feedCardView.setOnCardClickListener(object : SmallVideoCardClickListener {
                    override fun onCardClick(view: View, actionType: String?, aid: String?) {

                        // Taps without an aid are dropped, so neither the callback nor the feed
                        // sees them.
                        if (aid.isNullOrEmpty()) {
                            return
                        }

                        var hasHandled = false
                        // Every card with a matching aid is offered, and the last match's result
                        // wins. For an aid at index 3, onIndexAction(view, 3) returning true
                        // caches state; false, a null listener or no match opens the feed.
                        cards.forEachIndexed { index, cardModel: SmallCardModel ->
                            if (cardModel.aid == aid) {
                                hasHandled = cardListener?.onIndexAction(this@AosHorScrollVideoCardView,index) ?: false
                            }
                        }
                        if (hasHandled) {
                            // Records the handled aid with "slide" in the shared CardState.
                            CardState.enabled = true
                            CardState.cachedText = aid
                            CardState.cachedSubText = "slide"
                        } else {
                            goToFeed(aid)
                        }
                    }
                })
                feedCardView.setOnCardShowListener(object : StringCallback {
                    override fun onValue(s: String?) {
                        // Null or empty values are ignored, so no blank aid is ever marked.
                        if(s.isNullOrEmpty()) return
                        markShown(s)
                    }
                })
            }

            fun bind(data: SmallCardModel) {
                // 根据当前加载状态进行页面显示
                when (loadingStatus) {
                    CardLoadingStatus.LOADING -> {
                        feedCardView.resetCoverToPlaceholder()
                    }
                    CardLoadingStatus.LOAD_SUCCESS -> {
                        feedCardView.bind(data)
                    }
                    CardLoadingStatus.LOAD_FAILED -> {
                        feedCardView.showCoverWithBorder()
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    // getConfig() is asserted non-null, and the provider's result must be a
                    // SmallVideoCardView or the cast throws.
                    val card = SmallVideoCardProvider.createCard(
                        cardConfig.getConfig()!!,
                    ) as SmallVideoCardView
                    CardViewHolder(card)
                }
                2 -> {
                    val footView = LayoutInflater.from(context)
                        .inflate(R.layout.aos_feed_video_card_horizotal_more_foot_view, parent, false)
                    EmptyFootViewHolder(footView)
                }
                else -> {
                    throw RuntimeException("unSupport view type!")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Footer holders get no binding, so cards is indexed only for card rows, whose
            // positions stay below cards.size.
            if (holder is CardViewHolder) {
                val data = cards[position]
                holder.bind(data)
            }
        }

        override fun getItemCount(): Int {
            // 加载成功时，额外插入一条数据
            return if (loadingStatus == CardLoadingStatus.LOAD_SUCCESS) {
                cards.size + 1
            } else {
                cards.size
            }
        }

        override fun getItemViewType(position: Int): Int {
            // 插入item
            if (position == itemCount - 1 && loadingStatus == CardLoadingStatus.LOAD_SUCCESS) {
                return 2
            }
            // 正常数据
            return 1
        }
    }
}
