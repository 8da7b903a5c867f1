/*
 * Builds and hosts one splash-ad slide interaction inside a RelativeLayout: a right-edge slide
 * strip, a book-page effect, a slide button, a flip card or a slide-only view. Each attach method
 * adds its child view and keeps a reference to it. Later, setSlideCallBack, onTimeOut and
 * onTouchEvent route to whichever reference is set, always checking them in a fixed order. Call an
 * attach method before setSlideCallBack, because the callback goes only to the view that exists at
 * that moment.
 */
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ss.android.ad.splash.R
import com.ss.android.ad.splash.core.SplashAdInteraction
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea
import com.ss.android.ad.splash.core.ui.compliance.ITouchAnchorCallback
import com.ss.android.ad.splash.utils.SplashAdUtils
import com.ss.android.ad.splash.utils.UIUtils
import com.ss.android.ad.splash.utils.dp2px
import com.ss.android.ad.splash.utils.getAbsoluteRect
import com.ss.android.ad.splash.utils.handleTextEllipsis
import com.ss.android.ad.splash.utils.wrapFullParentContainer
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

class SlideContainerView(context: Context) : RelativeLayout(context) {

    /**
     * Set only by attachSlideButton; hideComplianceViewView and the two getters read it and do
     * nothing or return null when it is unset.
     */
    private var buttonStyleView: View? = null
    private var bookEffectView: SplashAdBookEffectView? = null
    private var mFlipCardView: SplashAdFlipCardView? = null
    private var mSlideOnlyView: SlideOnlyView? = null

    /**
     * Created for every slide direction except 2, so it stays null for the book effect and for the
     * flip-card and slide-only paths.
     */
    private var slideManager: BDASlideManager? = null

    @JvmOverloads
    fun attachSlideStyleView(
        slideAreaData: SplashAdComplianceArea.SlideArea,
        slideButtonArea: SplashAdClickArea? = null,
        showBanner: Boolean = false,
        labelPosition: Int = 0
    ) {
        // The manager must exist before the branches below, since direction 1 and the button
        // branch both hand it rectangles.
        if (slideAreaData.slideDirection != 2) {
            slideManager = BDASlideManager(context, slideAreaData)
        }
        when (slideAreaData.slideDirection) {
            1 -> {
                val view = wrapLeftSlideView(slideAreaData)
                // 去掉满屏热区的滑动
                slideManager?.setSlideRect {
                    // The touch rectangle is the strip's own bounds pushed 15 dp further left,
                    // which gives the finger extra room before the strip.
                    RectF(getAbsoluteRect(view)).apply {
                        left -= dp2px(view.context, 15)
                    }
                }
            }
            2 -> attachBookEffectView(slideAreaData)
            else -> slideButtonArea?.let {
                attachSlideButton(
                    it,
                    showBanner,
                    labelPosition
                )
            }
        }
    }

    private fun wrapLeftSlideView(slideAreaData: SplashAdComplianceArea.SlideArea): SplashAdLeftSlideView {
        return SplashAdLeftSlideView(context).apply {
            bindData(slideAreaData)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(ALIGN_PARENT_RIGHT)
            }
            val view = this
            this@SlideContainerView.addView(view)
        }
    }

    private fun attachBookEffectView(slideAreaData: SplashAdComplianceArea.SlideArea) {
        // This 101 dp gradient strip is added before the book view, so with default draw order it
        // is painted beneath it along the right edge.
        View(context).apply {
            dp2px(this, 101).let {
                layoutParams = LayoutParams(it, LayoutParams.MATCH_PARENT).apply {
                    addRule(ALIGN_PARENT_RIGHT)
                }
            }
            background = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(0x99000000.toInt(), 0)).apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
            }
            this@SlideContainerView.addView(this)
        }
        SplashAdBookEffectView(context).apply {
            bindData(slideAreaData)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this@SlideContainerView.addView(this)
            // Holding this reference makes touches, the callback and timeouts go to the book view
            // ahead of any other handler.
            bookEffectView = this
        }
    }

    private fun attachSlideButton(
        slideButtonArea: SplashAdClickArea, showBanner: Boolean,
        labelPosition: Int
    ) {
        SplashAdSlideButton(context).apply {
            bindData(slideButtonArea)
            id = R.id.splash_ad_compliance_btn
            // The button is placed in this container first, so its layoutParams exist when
            // addExtraBottomMargin reads them.
            wrapFullParentContainer(
                showBanner,
                this@SlideContainerView,
                this
            ).handleTextEllipsis((this as? ITouchAnchorCallback)?.getAnchorView())
            addExtraBottomMargin(this, labelPosition)
            // 设置滑动可点击区域
            if (slideButtonArea.enableClick) {
                mAdButton?.apply {
                    // Posting waits for layout, so the location, width and height are measured
                    // values rather than zeros.
                    post {
                        val locationArray = IntArray(2)
                        getLocationOnScreen(locationArray)
                        // The rectangle is in screen coordinates, from the button's on-screen
                        // top-left corner plus its size.
                        slideManager?.setSlideClickRect(
                            RectF(
                                locationArray[0].toFloat(),
                                locationArray[1].toFloat(),
                                locationArray[0] + width.toFloat(),
                                locationArray[1] + height.toFloat()
                            )
                        )
                    }
                }
            }
            buttonStyleView = this
        }
    }

    private fun addExtraBottomMargin(
        buttonView: SplashAdSlideButton,
        labelPosition: Int
    ) {
        var extraOffset = 0
        // For example, labelPosition 5 adds 20 dp and 6 adds 25 dp; any other value leaves the
        // margin unchanged.
        when (labelPosition) {
            5 -> {
                extraOffset = UIUtils.dip2Px(context, 20f).toInt()
            }

            6 -> {
                extraOffset = UIUtils.dip2Px(context, 25f).toInt()
            }
        }
        // The cast throws if the parameters are not RelativeLayout ones; the margin is added to,
        // not replaced.
        val layoutParams = buttonView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin += extraOffset
    }

    fun attachFlipStyleView(
        splashAd: SplashAd,
        flipArea: SplashAdComplianceArea.FlipCardArea,
        slideButtonArea: SplashAdClickArea?,
        showBanner: Boolean = false
    ) {
        // On fallback a show-failed event is sent, and the flip card's slide distance and periods
        // are reused for a plain slide-style view.
        if (flipArea.shouldFallbackSlideUp()) {
            val slideArea = SplashAdComplianceArea.SlideArea("", flipArea.slideDistance, 0, false, flipArea.fullPeriods.toMutableList(), null)
            SplashAdFlipCardView.sendShowFailedEvent(splashAd)
            attachSlideStyleView(
                slideArea,
                slideButtonArea, showBanner
            )
        } else {
            // 翻转卡片
            SplashAdFlipCardView(context).apply {
                bindData(splashAd, flipArea)
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                this@SlideContainerView.addView(this)
                mFlipCardView = this
            }
        }
    }

    fun attachOnlySlideStyleView(slideOnlyInfo: SplashAdComplianceArea.SlideOnlyInfo, is3D: Boolean) {
        SlideOnlyView(context).apply {
            initViews(
                is3D,
                SplashAdUtils.getResourceLocalPath(slideOnlyInfo.slideGuideIcon?.key)
            )
            bindData(slideOnlyInfo.title, slideOnlyInfo.subTitle, slideOnlyInfo.threshold)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(ALIGN_PARENT_BOTTOM)
            }
            this@SlideContainerView.addView(this)
            mSlideOnlyView = this
        }
    }

    fun setSlideCallBack(slideCallBack: IBDASplashSlideCallBack) {
        // Only the first non-null view in this order gets the callback; the manager gets it only
        // when no other view exists.
        when {
            bookEffectView != null -> bookEffectView?.setSlideCallBack(slideCallBack)
            mFlipCardView != null -> mFlipCardView?.setSlideCallBack(slideCallBack)
            mSlideOnlyView != null -> mSlideOnlyView?.setSlideCallback(slideCallBack)
            else -> slideManager?.setSlideCallBack(slideCallBack)
        }
    }

    fun onTimeOut(callback: () -> Unit = {}): Boolean {
        return when {
            // The book view takes over the timeout only while its currentState is 2; in that case
            // the callback is stored and true is returned.
            bookEffectView != null && bookEffectView?.currentState == 2 -> {
                bookEffectView?.apply {
                    setOnTimeoutCall(callback)
                }
                true
            }

            // The flip card decides for itself whether to hold the timeout; false means the caller
            // keeps its normal timeout handling.
            mFlipCardView != null -> {
                mFlipCardView?.shouldInterceptTimeout(callback) ?: false
            }

            else -> false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The elvis chain hands the event to the first handler whose call gives a non-null result.
        // A later handler is asked only when every earlier one is unset or returned null, and
        // false is returned when none answers.
        return bookEffectView?.onTouch(event)
            ?: (slideManager?.onTouchEvent(event)
                ?: (mFlipCardView?.onTouch(event)
                    ?: (mSlideOnlyView?.onTouch(event) ?: false)))
    }

    fun hideComplianceViewView() {
        buttonStyleView?.visibility = View.GONE
    }

    fun setSplashAdInteraction(interaction: SplashAdInteraction) {
        mFlipCardView?.apply {
            setSplashAdInteraction(interaction)
        }
    }

    fun getSplashSlideUpButton(): View? {
        // Both getters return null unless a slide button was attached.
        return (buttonStyleView as? SplashAdSlideButton)?.mAdButton
    }

    fun getSplashSlideUpArrowView(): View? {
        return (buttonStyleView as? SplashAdSlideButton)?.mSlideTips
    }

}
