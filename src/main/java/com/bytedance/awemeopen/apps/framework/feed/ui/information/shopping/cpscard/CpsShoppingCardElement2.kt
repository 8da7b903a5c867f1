/*
 * Builds and fills a fixed-size product card for a feed element. The card has a thumbnail and a
 * title. Below them sit either tag chips or a shop name, then a price row with a struck-through
 * original price, and a bottom bar. createView builds the whole view tree in code through the
 * inner CpsCardLayout builder, and that builder also assigns every lateinit view field.
 * onViewCreated then registers observers on the model, which write image, text and visibility
 * changes into those fields, and sends taps on the root to the event's action. The fields exist
 * only once the builder has run, so onViewCreated depends on createView having been called first.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

/**
 * The event argument supplies the click action through triggerAction, and the model argument
 * supplies the observed product data that the observers in onViewCreated render.
 */
class CpsShoppingCardElement2(
    context: Context,
    event: CpsActionElement,
    model: CpsProductElement
) : ElementRenderer<CpsActionElement, CpsProductElement>(context, event, model) {

    /**
     * Every view field below is assigned only inside buildCardLayout. Reading one before
     * createView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var aoImageView: AoImageView
    private lateinit var titleTextView: TextView
    private lateinit var cpsShoppingCardTagsLayout: CpsTagLayout
    private lateinit var shopNameTextView: TextView
    private lateinit var allowanceLayout: RelativeLayout
    private lateinit var priceTextView: EllipticalTextView
    private lateinit var allowancePriceTextView: TextView
    private lateinit var productDescLayout: RelativeLayout
    private lateinit var purchaseTextView: TextView
    private lateinit var originPriceTextView: TextView
    private lateinit var priceSignTextView: TextView

    /**
     * The root comes from CpsCardLayout, and building it is what fills the lateinit fields.
     * parentView is not passed on, so sizing comes only from the params set in buildCardLayout.
     */
    override fun createView(parentView: ViewGroup): View {
        return CpsCardLayout(context).view
    }

    override fun onViewCreated() {
        // The whole card is the tap target. Children without their own listener pass their taps up
        // to this one.
        rootView.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View) {
                event.triggerAction()
            }
        })

        model.observeImageUrls {
            aoImageView.loadImage(ImageRequest2(it).apply {
                // The 4 dp radius becomes whole pixels. At a display density of 2.75, 4 dp gives
                // 11.0, which rounds to 11 px.
                setCornerRadius(4.dpToPx2().roundToInt())
                build()
            })
        }
        model.observeProductDesc {
            // Tags take priority over the shop name. Non-empty tags show the tag row and hide the
            // name. Otherwise a non-empty shopName is shown. With neither, both views are hidden.
            if (it.cpsShoppingCardTags.isNotEmpty()) {
                ViewVisibilityUtils.hide(shopNameTextView)
                ViewVisibilityUtils.show(cpsShoppingCardTagsLayout)
                cpsShoppingCardTagsLayout.setTags(it.cpsShoppingCardTags)
            } else if (!it.shopName.isNullOrEmpty()) {
                ViewVisibilityUtils.hide(cpsShoppingCardTagsLayout)
                ViewVisibilityUtils.show(shopNameTextView)
                shopNameTextView.text = it.shopName
            } else {
                ViewVisibilityUtils.hide(cpsShoppingCardTagsLayout)
                ViewVisibilityUtils.hide(shopNameTextView)
            }
        }
        model.observeTitle {
            // Visibility follows emptiness, but the text is assigned in both branches, so a null
            // or empty title also clears earlier text.
            if (it.isNullOrEmpty()) {
                ViewVisibilityUtils.hide(titleTextView)
            } else {
                ViewVisibilityUtils.show(titleTextView)
            }
            titleTextView.text = it
        }
        model.observePrice {
            priceTextView.text = it
        }
        model.observeOriginPrice {
            originPriceTextView.text = it
        }
        model.observeAllowancePrice {
            // The purchase button and the allowance bar share the same spot (both are 236×36 dp
            // and aligned to the parent's bottom), so exactly one is shown. An empty allowance
            // shows the plain button. Any other value shows the split bar and passes the value as
            // the argument of the resource format string.
            if (it.isEmpty()) {
                ViewVisibilityUtils.hide(allowanceLayout)
                ViewVisibilityUtils.show(purchaseTextView)
            } else {
                ViewVisibilityUtils.show(allowanceLayout)
                ViewVisibilityUtils.hide(purchaseTextView)
                allowancePriceTextView.text = String.format(
                    context.getString(R.string.aos_cps_shopping_card_allowance),
                    it
                )
            }
        }
    }

    /**
     * Declared inner so the builder can assign the outer element's lateinit view fields as it
     * creates each child.
     */
    inner class CpsCardLayout(context: Context) : WrittenLayoutBase(context) {
        override fun createView(): View = buildCardLayout()

        protected fun buildCardLayout(): RelativeLayout {
            // The card is 260×144 dp with a 12 dp bottom margin. With 12 dp padding on each side,
            // the content is 260 − 24 = 236 dp wide, which is the width of both bottom bars.
            val rootParams = ViewGroup.MarginLayoutParams(260.dpToPx2().roundToInt(), 144.dpToPx2().roundToInt())
            rootParams.setMargins(0, 0, 0, 12.dpToPx2().roundToInt())
            return newRelativeLayout(rootParams) {
                val padding = 12.dpToPx2().roundToInt()
                setPadding(padding, padding, padding, padding)

                setBackgroundResource(R.drawable.aos_bg_cps_shopping_card)
                // The 72 dp square thumbnail is added first because the title, the description
                // block and the price sign use its id in rightOf rules.
                aoImageView = add(
                    View.generateViewId(),
                    AoImageView(context),
                    (wrapLparams().dpWidth(72f).dpHeight(72f) as RelativeLayout.LayoutParams)
                        .alignParentLeft()
                )
                // The title is pinned to the top, right of the thumbnail, with an 8 dp gap. Its id
                // must exist before the description block below uses it.
                titleTextView = add(
                    View.generateViewId(),
                    EllipticalTextView(context),
                    ((wrapLparams().dpWidth(150f).dpHeight(21f) as ViewGroup.MarginLayoutParams)
                        .margins(8.dpToPx2().roundToInt(), 0, 0, 0) as RelativeLayout.LayoutParams)
                        .rightOf(aoImageView.id)
                        .alignParentTop()
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                }
                // The description block sits under the title and is 156 dp wide. It holds the tag
                // row and the shop name, which the description observer toggles between.
                productDescLayout = add(
                    View.generateViewId(),
                    RelativeLayout(context),
                    (wrapLparams().dpWidth(156f) as RelativeLayout.LayoutParams)
                        .rightOf(aoImageView.id)
                        .below(titleTextView.id)
                ) {
                    // The tag row is 20 dp high and horizontal, so setTags lays the chips out in
                    // one line.
                    cpsShoppingCardTagsLayout = add(
                        View.generateViewId(),
                        CpsTagLayout(context),
                        (wrapLparams().dpHeight(20f) as ViewGroup.MarginLayoutParams)
                            .margins(4.dpToPx2().roundToInt(), 2.dpToPx2().roundToInt(), 0, 0)
                    ) {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    // The shop name is limited to one line so it fits beside the tag row's space
                    // in the description block.
                    shopNameTextView = add(
                        View.generateViewId(),
                        EllipticalTextView(context),
                        ((wrapLparams() as ViewGroup.MarginLayoutParams)
                            .margins(8.dpToPx2().roundToInt(), 4.dpToPx2().roundToInt(), 0, 0) as RelativeLayout.LayoutParams)
                            .below(titleTextView.id)
                    ) {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        setTextColorResource(R.color.aos_cps_shopping_card_tags_text_color)
                        maxLines = 1
                    }
                }

                // The purchase button is visible by default, while the allowance bar starts GONE.
                // Until the allowance observer fires, the plain button shows.
                purchaseTextView = createTextViewIn(
                    View.generateViewId(),
                    (wrapLparams().dpWidth(236f).dpHeight(36f) as RelativeLayout.LayoutParams)
                        .alignParentBottom()
                ) {
                    setGravity(Gravity.CENTER)
                    setText(R.string.aos_cps_shopping_card_click_purchase)
                    setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setBackgroundResource(R.drawable.aos_bg_purchase_textview)
                }
                // The price row is three views chained by rightOf: the sign, then the price, then
                // the original price, each placed below the description block. Their top margins
                // (9, 5 and 9 dp) offset the 17 sp price against its 13 sp neighbours.
                priceSignTextView = createTextViewIn(
                    View.generateViewId(),
                    ((wrapLparams().dpWidth(7f) as ViewGroup.MarginLayoutParams)
                        .margins(8.dpToPx2().roundToInt(), 9.dpToPx2().roundToInt(), 0, 0) as RelativeLayout.LayoutParams)
                        .rightOf(aoImageView.id)
                        .below(productDescLayout.id)
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                    setGravity(Gravity.CENTER)
                    setText("¥")
                }
                // priceTextView is an EllipticalTextView, and the price observer writes straight
                // into it without formatting.
                priceTextView = add(
                    View.generateViewId(),
                    EllipticalTextView(context),
                    ((wrapLparams() as ViewGroup.MarginLayoutParams)
                        .margins(2.dpToPx2().roundToInt(), 5.dpToPx2().roundToInt(), 0, 0) as RelativeLayout.LayoutParams)
                        .rightOf(priceSignTextView.id)
                        .below(productDescLayout.id)
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    setGravity(Gravity.CENTER)
                    setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                }
                // The original price is placed right of the current price, so a longer price
                // pushes it further right.
                originPriceTextView = add(
                    View.generateViewId(),
                    EllipticalTextView(context),
                    ((wrapLparams() as ViewGroup.MarginLayoutParams)
                        .margins(4.dpToPx2().roundToInt(), 9.dpToPx2().roundToInt(), 0, 0) as RelativeLayout.LayoutParams)
                        .rightOf(priceTextView.id)
                        .below(productDescLayout.id)
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                    // Anti-aliased strike-through text for the original price
                    paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                    // The original price is limited to one line, so a long value cannot wrap under
                    // the price row.
                    maxLines = 1
                }

                // Inside the 236 dp bar, the left text is 108 dp and the right button 128 dp,
                // which adds up to 236. The 17 dp LightningView starts at 108 dp, so it covers 108
                // to 125 dp, over the joint between the two halves.
                allowanceLayout = add(
                    RelativeLayout(context),
                    (wrapLparams().dpWidth(236f).dpHeight(36f) as RelativeLayout.LayoutParams)
                        .alignParentBottom()
                ) {
                    // The right half is a fixed 128×36 dp button with a fixed label. Only the left
                    // half's text changes.
                    addTextView(
                        RelativeLayout.LayoutParams(128.dpToPx2().roundToInt(), 36.dpToPx2().roundToInt())
                            .alignParentRight()
                    ) {
                        setBackgroundResource(R.drawable.aos_bg_allowance_textview_right)
                        setGravity(Gravity.CENTER)
                        setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                        setTextSize(15f)
                        setText(R.string.aos_cps_shopping_card_immediately_purchase)
                    }

                    // This view is added after the right button, so it is drawn above that
                    // button's left edge.
                    add(
                        LightningView(context),
                        RelativeLayout.LayoutParams(17.dpToPx2().roundToInt(), 36.dpToPx2().roundToInt())
                            .alignParentLeft()
                            .margins(108.dpToPx2().roundToInt(), 0, 0, 0)
                    )

                    // The left half holds the formatted allowance text that the allowance observer
                    // writes.
                    allowancePriceTextView = add(
                        EllipticalTextView(context),
                        RelativeLayout.LayoutParams(108.dpToPx2().roundToInt(), 36.dpToPx2().roundToInt())
                            .alignParentLeft()
                    ) {
                        setBackgroundResource(R.drawable.aos_bg_allowance_textview_left)
                        // The elliptical width is 90 dp, less than the 108 dp cell, which leaves
                        // room around the text inside the left background.
                        setEllipticalWidth(90.dpToPx2().roundToInt())
                        setGravity(Gravity.CENTER)
                        setTextColorResource(R.color.aos_cps_shopping_card_text_color)
                        setTextSize(15f)
                    }

                    // The bar starts GONE, matching the default state where only the purchase
                    // button shows.
                    setVisibility(View.GONE)
                }
            }
        }
    }
}

// Converts a dp value to pixels using the system display metrics.
@Suppress("NOTHING_TO_INLINE")
private inline fun Number.dpToPx2(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)
