/*
 * Hosts a swipeable pager of promotion cards with a close button. It animates in and out and
 * reports page changes and closes to callbacks. Call showCard() first to inflate the views and
 * store the callbacks, then bindPromotions() to fill the pager, because bindAdapter returns early
 * when nothing has been inflated. show() records the pager's current page in currentPos. The close
 * button and onPageSelected both use currentPos to look up the matching promotion.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.infra.base.log.AoLog
import kotlin.math.roundToInt

class AwemeFeedProductCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var contentView: View? = null
    private var containerView: LinearLayout? = null
    private var rtlPager: RtlViewPager? = null
    private var closeLayout: ImageView? = null

    private var closeListener: ((DetailPromotion) -> Unit)? = null
    private var goodDetailListener: ((DetailPromotion, Int) -> Unit)? = null
    private var pageSelectedListener: ((Context, DetailPromotion, Int) -> Unit)? = null
    private var promotions: List<DetailPromotion>? = null

    /**
     * Stays null until show() runs or a page is selected. While it is null, tapping close does
     * nothing.
     */
    private var currentPos: Int? = null
    private var isShowing = false
    private var hasPromotions = false

    var onClickCloseListener: ((DetailPromotion) -> Unit)?
        get() = closeListener
        set(l) {
            closeListener = l
        }

    var onClickGoodDetailListener: ((DetailPromotion, Int) -> Unit)?
        get() = goodDetailListener
        set(l) {
            goodDetailListener = l
        }

    var onPageSelectedListener: ((Context, DetailPromotion, Int) -> Unit)?
        get() = pageSelectedListener
        set(l) {
            pageSelectedListener = l
        }

    fun showCard(
        goodDetailListener: ((DetailPromotion, Int) -> Unit)?,
        pageSelectedListener: ((Context, DetailPromotion, Int) -> Unit)?,
        closeListener: ((DetailPromotion) -> Unit)?
    ) {
        // Removes any views from an earlier call so that repeated calls do not stack cards.
        clearCard()
        contentView = View.inflate(getContext(), R.layout.commerce_layout_commerce_card, null)
        containerView = contentView?.findViewById(R.id.multi_pro_card_ll)
        rtlPager = contentView?.findViewById(R.id.vp_card)
        rtlPager?.addPageChangeListener(this)
        closeLayout = contentView?.findViewById(R.id.close_multi_pro)
        closeLayout?.let { closeView: View ->
            closeView.setOnClickListener {
                // Taps that FastClickUtils reports as fast clicks are ignored.
                if (FastClickUtils.isFastClick(closeView)) return@setOnClickListener
                currentPos?.let { position: Int ->
                    promotions?.getOrNull(position)?.let { this@AwemeFeedProductCard.closeListener?.invoke(it) }
                }
            }
        }
        addView(contentView)
        // These assignments replace any listeners set through the properties, even with null.
        this.goodDetailListener = goodDetailListener
        this.closeListener = closeListener
        this.pageSelectedListener = pageSelectedListener
        // The card stays GONE after this. show() animates only the container and does not change
        // this view's visibility.
        visibility = View.GONE
    }

    fun bindPromotions(promotions: List<DetailPromotion>?) {
        // Null or empty input returns early and keeps the previous list and adapter.
        if (promotions == null || CollectionUtils2.isEmpty(promotions)) return
        this.promotions = promotions
        hasPromotions = !promotions.isNullOrEmpty()
        bindAdapter(promotions)
    }

    private fun bindAdapter(promotions: List<DetailPromotion>) {
        if (contentView == null) return
        // When the first promotion has a non-empty originUserId, only that one is paged. For
        // example, with three promotions and an id on the first, the pager shows one page, while
        // the promotions field still holds all three.
        val newItems = if (!TextUtils.isEmpty(promotions[0].originUserId)) {
            ArrayList<DetailPromotion>().apply {
                add(promotions[0])
            }

        } else promotions
        val adapter = ECMultiProCardVPAdapter(newItems, context)
        goodDetailListener?.let {
            adapter.setGoodDetailListener(it)
        }
        rtlPager?.let {
            it.adapter = adapter
            // The 8dp gap between pages is 24px at density 3.0.
            it.pageMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        }
    }

    @SuppressLint("AnimatorRule")
    fun show() {
        isShowing = true
        containerView?.let {
            // Fades in from alpha 0 and slides up from translationY 36px, which is raw pixels
            // rather than dp, to 0 over 200ms.
            val animator1 = ObjectAnimator.ofFloat(
                it,
                "alpha",
                0f,
                1f
            )
            val animator2 = ObjectAnimator.ofFloat(
                it,
                "translationY",
                36f,
                0f
            )
            val animatorSet = AnimatorSet()
            animatorSet.duration = 200
            animatorSet.playTogether(animator1, animator2)
            animatorSet.start()
        }
        rtlPager?.let {
            // Records the page shown now, so close works before any swipe.
            currentPos = it.currentItem
            AoLog.debug(TAG, "currentPos = $currentPos")
        }
    }

    @SuppressLint("AnimatorRule")
    fun hide() {
        isShowing = false
        containerView?.let {
            val animator1 = ObjectAnimator.ofFloat(
                it,
                "alpha",
                1f,
                0f
            )
            val animator2 = ObjectAnimator.ofFloat(
                it,
                "translationY",
                0f,
                36f
            )

            val animatorSet = AnimatorSet()
            animatorSet.duration = 200
            // The 40ms delay plus the 200ms duration means the hide finishes 240ms after the call.
            animatorSet.startDelay = 40
            animatorSet.playTogether(animator1, animator2)
            animatorSet.start()
        }
    }

    fun clearCard() {
        // Only the child views are removed. Fields such as rtlPager and contentView still point at
        // the removed views until the next showCard().
        if (childCount != 0) removeAllViews()
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearCard()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPos = position
        AoLog.debug(TAG, "currentPos = $currentPos")
        // The callback gets a 1-based index. Selecting the second page, position 1, passes 2.
        promotions?.getOrNull(position)?.let { pageSelectedListener?.invoke(context, it, position + 1) }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    companion object {
        private const val TAG = "AwemeFeedProductCard"
    }
}
