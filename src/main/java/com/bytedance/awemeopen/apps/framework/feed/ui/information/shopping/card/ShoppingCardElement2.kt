/*
 * Renders a feed item's shopping card in code and keeps it in sync with the model's observable
 * values: a price row with icon, tag and title, an optional row of two tag texts, and an
 * AwemeFeedProductCard for promotions. Building the view in createView assigns every view field,
 * so createView must run before onViewCreated registers its observers, or the lateinit fields
 * throw. User input flows out through event: a tap on the tag layout triggers a refresh, and the
 * card's callbacks post positions and the chosen promotion. The tag layout and the product card
 * take turns being visible: promotions hide the tag layout and reveal the card, while a selection
 * or a click brings the tag layout back.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

/**
 * 购物卡片-2
 *
 */
class ShoppingCardElement2(
    context: Context,
    event: ShoppingCardViewModel,
    model: ShoppingCardElement3,
) : ElementRenderer<ShoppingCardViewModel, ShoppingCardElement3>(context, event, model) {
    /**
     * The lateinit views are assigned while ShoppingCardLayout builds the tree; each is read in
     * the price and image observers without a null check.
     */
    private lateinit var aoImageView: AoImageView
    private lateinit var div: View
    private lateinit var titleTextView: TextView
    private lateinit var tagTextView: TextView
    /**
     * These nullable views are also set during layout building; every use goes through ?. or an
     * early return.
     */
    private var tagLayout: LinearLayout? = null
    private var promotionLayout: LinearLayout? = null
    private var titleLayout: LinearLayout? = null
    private var productCard: AwemeFeedProductCard? = null

    /**
     * 主文本
     */
    private var primaryTextView: DmtTextView? = null

    /**
     * 副文本
     */
    private var secondaryTextView: DmtTextView? = null

    /**
     * 标签间的分隔线
     */
    private var iconImageView: ImageView? = null

    /**
     * Constructing ShoppingCardLayout fills all view fields as a side effect of building the tree,
     * then its root view is returned.
     */
    override fun createView(parentView: ViewGroup): View {
        return ShoppingCardLayout(context).view
    }

    override fun onViewCreated() {
        // The click is debounced so repeated taps on the tag layout don't fire triggerRefresh in
        // quick succession.
        tagLayout?.apply {
            setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(v: View) {
                    event.triggerRefresh()
                }
            })
        }
        model.observeImageOptions(Observer { imageRequest ->
            aoImageView.loadImage(imageRequest)
        })
        // The pair's first value goes to tagTextView, cut to 4, and the second goes to
        // titleTextView, cut to 10; the divider shows only when both are present. Example:
        // ("Discount", "Shoes") gives tag "Dis...", title "Shoes" and a visible divider.
        model.observePriceInfo(Observer {
            val first = it.first
            val second = it.second
            if (first.isNullOrEmpty()) {
                if (second.isNullOrEmpty()) {
                    ViewVisibilityUtils.hide(tagTextView)
                    ViewVisibilityUtils.hide(div)
                    ViewVisibilityUtils.hide(titleTextView)
                } else {
                    ViewVisibilityUtils.hide(tagTextView)
                    ViewVisibilityUtils.hide(div)
                    ViewVisibilityUtils.show(titleTextView)
                    titleTextView.text = truncateText(second, 10)
                }
            } else {
                if (second.isNullOrEmpty()) {
                    ViewVisibilityUtils.show(tagTextView)
                    ViewVisibilityUtils.hide(div)
                    ViewVisibilityUtils.hide(titleTextView)
                    tagTextView.text = truncateText(first, 4)
                } else {
                    ViewVisibilityUtils.show(tagTextView)
                    ViewVisibilityUtils.show(div)
                    ViewVisibilityUtils.show(titleTextView)
                    tagTextView.text = truncateText(first, 4)
                    titleTextView.text = truncateText(second, 10)
                }
            }
        })
        // A missing first or second tag becomes an empty string, and playFirstDelayAnimation
        // treats an empty primary text as nothing to show.
        model.observeTags(Observer {
            primaryTextView?.text = it?.firstOrNull() ?: ""
            secondaryTextView?.text = it?.getOrNull(1) ?: ""
        })
        // True animates the tag row in. False shows the tag layout but collapses the tag row and
        // all three of its children.
        model.observeAssured(Observer {
            if (it) {
                playFirstDelayAnimation()
            } else {
                tagLayout?.visibility = View.VISIBLE
                this.titleLayout?.visibility = View.GONE
                primaryTextView?.visibility = View.GONE
                secondaryTextView?.visibility = View.GONE
                iconImageView?.visibility = View.GONE
            }
        })
        // A null or empty promotion list is ignored, leaving the card and tag layout as they were.
        model.observePromotions(Observer {
            if (!it.isNullOrEmpty()) {
                bindPromotions(it)
                hideProductCard()
            }
        })
        // Each refresh re-registers the card's three callbacks through showCard.
        model.observeRefresh(Observer {
            bindCardCallbacks()
        })
        // A click clears the card's contents and shows the tag layout again.
        model.observeClick(Observer {
            showProductCard()
        })
    }

    /**
     * Long text keeps maxLength - 1 characters plus "...", so the result is maxLength + 2 long.
     * Example: ("Discount", 4) gives "Dis...", and ("Hi", 4) is returned unchanged. A limit of 1
     * keeps only the first character with no ellipsis, and a limit of 0 or less gives an empty
     * string.
     */
    private fun truncateText(text: String, maxLength: Int): String {
        if (maxLength <= 0) {
            return ""
        }
        if (text.length <= maxLength) {
            return text
        }
        return if (maxLength == 1) {
            text.substring(0, 1)
        } else {
            text.substring(0, maxLength - 1) + "..."
        }
    }

    /**
     * Nothing is shown unless the primary tag text is already set, so the tags must reach the view
     * before the assured flag arrives as true.
     */
    private fun playFirstDelayAnimation() {
        AoLog.debug("doFirstDelayAnimation")
        val tagLayout = tagLayout ?: return
        val titleLayout = titleLayout ?: return
        val primaryTextView = primaryTextView ?: return
        if (primaryTextView.text.isNullOrEmpty()) {
            return
        }
        AoLog.debug("doFirstDelayAnimation, tags visible")
        // Visibility changes made after this call, inside tagLayout, animate over 300 ms.
        // titleLayout is excluded because it gets its own alpha fade below.
        TransitionManager.beginDelayedTransition(tagLayout, AutoTransition().apply {
            excludeTarget(titleLayout, true)
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    AoLog.debug("transition start")
                }

                override fun onTransitionEnd(transition: Transition) {
                    AoLog.debug("transition end")
                }

                // On cancel, a redraw is posted 100 ms later so the layout doesn't stay in a
                // partly animated frame.
                override fun onTransitionCancel(transition: Transition) {
                    AoLog.debug("transition cancel")
                    tagLayout.postDelayed({
                        tagLayout.postInvalidate()
                    }, 100)
                }

                override fun onTransitionPause(transition: Transition) {
                    AoLog.debug("transition pause")
                }

                override fun onTransitionResume(transition: Transition) {
                    AoLog.debug("transition resume")
                }
            })
            duration = 300
        })
        titleLayout.visibility = View.VISIBLE
        // The separator is shown together with the secondary text and stays hidden when that text
        // is empty.
        secondaryTextView?.apply {
            if (!text.isNullOrEmpty()) {
                visibility = View.VISIBLE
                iconImageView?.visibility = View.VISIBLE
            }
        }
        primaryTextView.visibility = View.VISIBLE
        // The row starts fully transparent and fades in over 300 ms, the same length as the
        // transition.
        titleLayout.alpha = 0F
        titleLayout.animate().alpha(1F).setDuration(300)
    }

    /**
     * The tag layout goes away at once, while the card becomes visible and runs show() 180 ms
     * later.
     */
    private fun hideProductCard() {
        tagLayout?.visibility = View.GONE
        productCard?.let { card ->
            card.postDelayed({
                card.visibility = View.VISIBLE
                card.show()
            }, 180)
        }
    }

    private fun showProductCard() {
        productCard?.clearCard()
        tagLayout?.visibility = View.VISIBLE
    }

    private fun bindPromotions(promotions: List<DetailPromotion>) {
        productCard?.bindPromotions(promotions)
    }

    /**
     * The callbacks are, in order: a position posted, a position change, and a selection, which is
     * handled after a 270 ms delay.
     */
    private fun bindCardCallbacks() {
        productCard?.showCard({ data, pos ->
            event.postPromotionPosition(data, pos)
        }, { _, data, pos ->
            event.postPromotionPositionChanged(data, pos)
        }, { data ->
            selectPromotionDelayed(270, data)
        })
    }

    /**
     * The card's hide() runs right away. After the delay the promotion is posted, the card is set
     * to GONE and the tag layout returns. With no card, nothing is posted.
     */
    private fun selectPromotionDelayed(delay: Long, promotion: DetailPromotion) {
        val card = productCard ?: return
        card.hide()
        card.postDelayed({
            event.postPromotion(promotion)
            card.visibility = View.GONE
            tagLayout?.visibility = View.VISIBLE
        }, delay)
    }

    /**
     * The class is inner so that its builder lambdas can assign the outer element's view fields.
     */
    inner class ShoppingCardLayout(context: Context) : WrittenLayoutBase(context) {

        override fun createView(): View {
            return buildRootLayout()
        }

        protected fun buildRootLayout(): FrameLayout {
            // The frame stacks the tag layout column and then the product card; the card is added
            // later, so it draws above the column.
            return addFrameLayout(wrapLparams()) {
                tagLayout = add(linearLayout(LinearLayout.VERTICAL, ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, toPixels(12), 0, 0)
                }) {
                    setPadding(4.dp, 0, 6.dp, 0)
                    setGravity(Gravity.CENTER_VERTICAL)
                    setBackgroundResource(R.drawable.aos_bg_shopping_card)
                    // The price row has a fixed 28 dp height and holds a 20x20 dp icon, the tag
                    // text, the divider and the title, each after a 6 dp gap.
                    promotionLayout = add(linearLayout(LinearLayout.HORIZONTAL, ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        28.dp
                    )) {
                        setGravity(Gravity.CENTER_VERTICAL)
                        aoImageView = add(AoImageView(context), wrapLinearLayoutParams().dpWidth(20F).dpHeight(20F))
                        tagTextView = addTextView(wrapLinearLayoutParams().margins(6.dp, 0, 0, 0)) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                            setTextColorResource(R.color.aos_shopping_card_text_color)
                            setTextStyleBold()
                        }
                        div = imageView(wrapLinearLayoutParams().margins(6.dp, 0, 0, 0)) {
                            setImageResource(R.drawable.aos_shopping_card_vertical_div)
                        }
                        titleTextView = addTextView(wrapLinearLayoutParams().margins(6.dp, 0, 0, 0)) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                            setTextColorResource(R.color.aos_shopping_card_text_color)
                            setTextStyleBold()
                        }
                    }, wrapLinearLayoutParams().dpHeight(28F))
                    // The tag row starts GONE and is only revealed by playFirstDelayAnimation. Its
                    // 26 dp left margin equals the 20 dp icon plus the 6 dp gap, so the row lines
                    // up under tagTextView. The -3 dp top margin pulls it up toward the price row.
                    titleLayout = add(linearLayout(LinearLayout.HORIZONTAL, ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )) {
                        setVisibility(View.GONE)
                        minimumHeight = 14.dp
                        setGravity(Gravity.CENTER_VERTICAL)
                        setPadding(0, 0, 0, 6.dp)
                        primaryTextView = add(DmtTextView(context), wrapLinearLayoutParams()) {
                            setVisibility(View.GONE)
                            setSingleLine()
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColorResource(R.color.aos_uikit_const_ic_inverse3)
                            setTextStyleBold()
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                            setLineSpacing(2.dp.toFloat(), 1F)
                        }
                        // A 1x10 dp image filled with a color acts as a vertical separator between
                        // the two tag texts.
                        iconImageView = imageView(wrapLinearLayoutParams().dpWidth(1F).dpHeight(10F)
                            .margins(5.dp, 0, 5.dp, 0).also {
                                it.gravity = Gravity.CENTER_VERTICAL
                            }) {
                            setVisibility(View.GONE)
                            setImageResource(R.color.aos_no_more_feed_subtitle_color)
                        }
                        secondaryTextView = add(DmtTextView(context), wrapLinearLayoutParams().margins(0, 0, 5.dp, 0)) {
                            setVisibility(View.GONE)
                            setSingleLine()
                            ellipsize = TextUtils.TruncateAt.END
                            setTextColorResource(R.color.aos_uikit_const_ic_inverse3)
                            setTextStyleBold()
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                            setLineSpacing(2.dp.toFloat(), 1F)
                        }
                    }, wrapLinearLayoutParams().margins(26.dp, (-3).dp, 0, 0))
                }, wrapLparams())
                // The product card is sized to wrap its content.
                productCard = add(AwemeFeedProductCard(context), wrapLparams())
            }
        }
    }

    companion object
}

/**
 * dp 转 px，按系统屏幕密度计算
 */
private inline val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).roundToInt()
