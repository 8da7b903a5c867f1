/*
 * A full-screen overlay shown during a long press on a feed item. It either shows a speed hint
 * with pulsing forward triangles, or shows a tip saying long press is unavailable, depending on
 * LongPressPolicy for the current item. show() records the item, stops running animations, resets
 * alphas and sizes, then starts the cue animations. The one-time side-ripple highlight depends on
 * hasBound and LongPressSpeedPrefs. reset() clears hasBound and stops the triangle animations so
 * the next show() starts fresh.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.helper.LongPressPolicy
import com.bytedance.awemeopen.apps.framework.feed.helper.LongPressSpeedPrefs
import com.bytedance.awemeopen.apps.framework.feed.helper.ModeInterpolator
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class SpeedLongPressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Inflates the layout and attaches it to this view; layoutId is a getter with no backing
     * field, so reading it during construction already returns the resource id.
     */
    private val layoutRoot: View = LayoutInflater.from(context).inflate(layoutId, this)

    private val mSpeedTextContainer: View by lazy { layoutRoot.findViewById(R.id.speed_text_container) }
    /**
     * Treated as optional: every access goes through a safe call, while the other child views are
     * assumed present.
     */
    private val mSpeedImageView: View? by lazy { layoutRoot.findViewById(R.id.speed_image_2x) }
    private val mSpeedText: TextView by lazy { layoutRoot.findViewById(R.id.speed_text) }

    private val mPreTriangle: View by lazy { layoutRoot.findViewById(R.id.forward_pre_triangle) }
    private val mNextTriangle: View by lazy { layoutRoot.findViewById(R.id.forward_next_triangle) }
    private val mLeftRipple: PinchRippleContainer by lazy { layoutRoot.findViewById(R.id.left_ripple) }
    private val mRightRipple: PinchRippleContainer by lazy { layoutRoot.findViewById(R.id.right_ripple) }

    private var preTriangleAnimator: ObjectAnimator? = null
    private var nextTriangleAnimator: ObjectAnimator? = null

    private var feedItem: Aweme? = null
    /**
     * Set true at the end of each show() and cleared only by reset(), so repeated show() calls
     * replay the ripple highlight at most once per binding.
     */
    private var hasBound = false
    private var awemeId: String? = null

    /**
     * Intercepts every touch event so that it is handled by this layout's onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    fun show(awemeId: String?, feedItem: Aweme?) {
        this.awemeId = awemeId
        this.feedItem = feedItem
        normalizeRippleLayout()
        // Cancels running loops before initViews() zeroes the triangle alphas, so an old animator
        // cannot overwrite the reset values.
        stopAnimations()
        initViews()

        // When the prefs allow it on the first show after a reset, the left ripple slides from -10
        // to 0 px while fading in, and the right one slides from +10 to 0. Each display is counted
        // once in the prefs.
        val canShowHighlight = LongPressSpeedPrefs.canShowHighlight()
        if (canShowHighlight && !hasBound) {
            animateRipple(mLeftRipple, true, -10f, 0f)
            animateRipple(mRightRipple, true, 10f, 0f)
            LongPressSpeedPrefs.incrementHighlightShowTimes()
        }

        // Repeats the visibility choice made in updateSpeedText(), and adds the triangle
        // animations only when long press is allowed.
        if (LongPressPolicy.canLongPressWithTag(feedItem, awemeId)) {
            mPreTriangle.visibility = View.VISIBLE
            mNextTriangle.visibility = View.VISIBLE
            mSpeedImageView?.visibility = View.VISIBLE

            startAlphaAnimation()
            startNextTriangleLoop()
        } else {
            mPreTriangle.visibility = View.GONE
            mNextTriangle.visibility = View.GONE
            mSpeedImageView?.visibility = View.GONE
        }
        hasBound = true
    }

    /**
     * Lets the next show() count as a first binding again and halts the triangle loops; the ripple
     * AnimatorSets are not held in fields, so they run to completion.
     */
    fun reset() {
        hasBound = false
        stopAnimations()
    }

    private fun initViews() {
        alpha = 1f
        visibility = View.VISIBLE
        mPreTriangle.alpha = 0f
        mNextTriangle.alpha = 0f
        mLeftRipple.alpha = 0f
        mRightRipple.alpha = 0f

        // Each ripple gets 19% of the screen width, truncated; for example, a 1080 px wide screen
        // gives 205 px.
        val width = (ScreenUtils2.getScreenWidth(context) * 0.19f).toInt()
        mLeftRipple.layoutParams.width = width
        mRightRipple.layoutParams.width = width
        mLeftRipple.invalidate()
        mRightRipple.invalidate()

        updateSpeedText()
    }

    private fun updateSpeedText() {
        if (LongPressPolicy.canLongPressWithTag(feedItem, awemeId)) {
            mSpeedImageView?.visibility = View.VISIBLE
            mPreTriangle.visibility = View.VISIBLE
            mNextTriangle.visibility = View.VISIBLE

            mSpeedText.text = resources.getString(R.string.familiar_long_press_speed_text)
        } else {
            mSpeedImageView?.visibility = View.GONE
            mPreTriangle.visibility = View.GONE
            mNextTriangle.visibility = View.GONE

            val disableTipsText = resources.getString(R.string.familiar_long_press_disable_tips)

            // Chooses the label for the tip's format: aweme type 68 or 2 gives "图文", while any
            // other type or a null item gives "视频".
            val type = if ((feedItem != null && feedItem?.getAwemeType() == 68) || feedItem?.getAwemeType() == 2) "图文" else "视频"
            val msgText = String.format(disableTipsText, type)
            mSpeedText.text = msgText
        }
    }

    private fun stopAnimations() {
        mNextTriangle.clearAnimation()
        mNextTriangle.animate()?.cancel()
        nextTriangleAnimator?.cancel()

        mPreTriangle.clearAnimation()
        mPreTriangle.animate()?.cancel()
        preTriangleAnimator?.cancel()

        animate().cancel()
        clearAnimation()
    }

    private fun normalizeRippleLayout() {
        val leftParams = mLeftRipple.layoutParams as? MarginLayoutParams
        val rightParams = mRightRipple.layoutParams as? MarginLayoutParams

        mLeftRipple.layoutParams = leftParams
        mRightRipple.layoutParams = rightParams
    }

    /**
     * The first pass fades alpha 0→1 while moving from startDistance to endDistance over 1600 ms.
     * Its end listener then starts a second pass with swapped distances that fades 1→0. The second
     * pass has no listener, so the sequence stops after two passes.
     */
    private fun animateRipple(rippleView: View, isFirst: Boolean, startDistance: Float, endDistance: Float) {
        rippleView.visibility = View.VISIBLE
        val animatorSet = AnimatorSet()
        val alphaAnim = ObjectAnimator.ofFloat(rippleView, "alpha", if (isFirst) 0f else 1f, if (isFirst) 1f else 0f)
        val translationAnim = ObjectAnimator.ofFloat(rippleView, "translationX", startDistance, endDistance)
        animatorSet.playTogether(alphaAnim, translationAnim)
        animatorSet.duration = 1600L
        animatorSet.interpolator = ModeInterpolator(9)
        if (isFirst) {
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animateRipple(rippleView, false, endDistance, startDistance)
                }
            })
        }
        animatorSet.start()
    }

    /**
     * Fades the next triangle from 0.5 to 0.2 over 400 ms. Only after that does the previous
     * triangle start its endless 0.2→0.5→1.0 pulse, so the two triangles begin out of phase.
     */
    private fun startAlphaAnimation() {
        val alphaAnimator = ObjectAnimator.ofFloat(mNextTriangle, "alpha", 0.5f, 0.2f)
        alphaAnimator.duration = 400L
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mNextTriangle.visibility == View.GONE) return // Skip the loop while the triangles are hidden
                // Stored in a field so stopAnimations() can cancel this infinite loop; otherwise
                // it would keep running after reset().
                preTriangleAnimator = ObjectAnimator.ofFloat(
                    mPreTriangle,
                    "alpha",
                    0.2f,
                    0.5f,
                    1.0f
                )
                preTriangleAnimator?.duration = 800L
                preTriangleAnimator?.repeatCount = ObjectAnimator.INFINITE
                preTriangleAnimator?.repeatMode = ObjectAnimator.REVERSE
                preTriangleAnimator?.start()
            }
        })
        alphaAnimator.start()
    }

    /**
     * Pulses the next triangle 1.0→0.5→0.2 and back, 800 ms each way, until stopAnimations()
     * cancels it. It starts in the same call as startAlphaAnimation(), which also animates this
     * view's alpha.
     */
    private fun startNextTriangleLoop() {
        nextTriangleAnimator = ObjectAnimator.ofFloat(
            mNextTriangle,
            "alpha",
            1.0f,
            0.5f,
            0.2f
        )
        nextTriangleAnimator?.duration = 800L
        nextTriangleAnimator?.repeatCount = ObjectAnimator.INFINITE
        nextTriangleAnimator?.repeatMode = ObjectAnimator.REVERSE
        nextTriangleAnimator?.start()
    }


    /**
     * Single source for the inflated layout resource, read once in the layoutRoot initializer.
     */
    private val layoutId: Int
        get() = R.layout.familiar_speed_long_press_fast_speed

}
