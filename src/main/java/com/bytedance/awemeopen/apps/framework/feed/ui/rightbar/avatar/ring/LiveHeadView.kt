/*
 * Draws a live-streaming avatar: a circular image with a live badge, inside a pulsing gradient
 * ring. The constructor builds the view tree and an endless 800 ms animator. Each animator frame
 * scales the avatar group down and back up, and pushes progress into RingView. Visibility changes
 * and window attach/detach start, pause and cancel that animator. onMeasure caps the size at 50dp
 * and sizes all three children from one shared available size before FrameLayout lays them out.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import kotlin.math.min
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class LiveHeadView(context: Context) : FrameLayout(context) {

    /**
     * 头图链接
     */
    var avatarUrls: List<String>? = null
        set(value) {
            field = value
            // The null initializer writes the backing field directly, so this setter runs only on
            // later assignments, once avatarView exists. Each assignment starts a new circular
            // load with the default-avatar placeholder, a 2dp corner radius and a white border.
            avatarView.loadImage(
                ImageRequest2(value).apply {
                    setPlaceholder(R.drawable.aos_ic_img_signin_defaultavatar)
                    setCircle(true)
                    applyDefaults()
                    setCornerRadius(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            Resources.getSystem().displayMetrics
                        ).roundToInt()
                    )
                    roundingBorder(context.resources.getColor(R.color.aos_white))
                }
            )
        }

    /**
     * 默认尺寸（50dp）
     */
    private val LiveHeadWidthMeasureSpec = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        50f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    /**
     * 直播头图（不包括呼吸光环）
     */
    private val avatarLayout: ViewGroup

    /**
     * 头图控件
     */
    private val avatarView: AoImageView

    /**
     * 直播标识图标
     */
    private val liveBadgeView: AoImageView

    /**
     * 呼吸动效
     */
    private val ringView: RingView

    /**
     * 呼吸动效
     */
    private val animator: ValueAnimator

    init {
        // Groups the image and badge so the breathing scale applies to both as one unit; the ring
        // sits outside this group and is never scaled.
        avatarLayout = FrameLayout(context).apply {
            avatarView = AoImageView(context).apply {
                addView(
                    this,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }
            liveBadgeView = AoImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(R.drawable.aos_feed_ic_avatar_live)
                // Only horizontal gravity is set, so FrameLayout top-aligns both children; the
                // badge, added second, draws over the upper part of the avatar.
                addView(
                    this,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }
        }
        addView(
            avatarLayout,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        )
        // Added after avatarLayout, so the ring draws over the avatar; its 3dp padding on every
        // side is the room RingView uses to grow its inner circle outward.
        ringView = RingView(context).apply {
            val ringPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
            setPadding(ringPadding, ringPadding, ringPadding, ringPadding)
            addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        }
        animator = ValueAnimator.ofInt(0, 800).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 800
            addUpdateListener {
                val fraction = it.animatedFraction
                // Scale falls linearly from 1 to 0.92 over the first half of the cycle and climbs
                // back over the second; fraction 0.25 gives 1 - 0.5 * 0.08 = 0.96.
                val scale = when {
                    fraction <= 0.5f -> (1f - (fraction / 0.5f) * 0.08f)
                    else -> 0.92f + ((fraction - 0.5f) / 0.5f) * 0.08f
                }
                avatarLayout.scaleX = scale
                avatarLayout.scaleY = scale
                val action = it.animatedValue as Int
                // The ring moves only for values 0..640, the first 640 ms, mapped to 0..1 (320
                // gives 0.5); for the rest of the cycle it keeps its last frame.
                if (action in 0..640) {
                    ringView.setFractionWithAlpha(action * 1F / 640)
                }
            }
        }
        // Lets the ring paint outside its bounds, because RingView grows its inner radius by up to
        // the padding and then by 1.08.
        clipChildren = false
    }

    /**
     * 控制呼吸动效的动画
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The visibility here belongs to changedView, which may be this view or one of its
        // ancestors.
        if (visibility == VISIBLE) {
            animator.start()
        } else {
            animator.pause()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted guard keeps a re-attach from restarting a running pulse; after the cancel
        // on detach, isStarted is false, so the pulse starts again.
        if (visibility == VISIBLE && !animator.isStarted) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled so the infinite animator does not keep running while the view is detached.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // UNSPECIFIED takes the 50dp default, AT_MOST is capped at 50dp, and EXACTLY keeps the
        // given size. These sizes feed only allowSize; super still gets the original specs.
        when (widthMode) {
            MeasureSpec.UNSPECIFIED -> widthSize = LiveHeadWidthMeasureSpec
            MeasureSpec.AT_MOST -> widthSize = widthSize.coerceAtMost(LiveHeadWidthMeasureSpec)
        }
        when (heightMode) {
            MeasureSpec.UNSPECIFIED -> heightSize = LiveHeadWidthMeasureSpec
            MeasureSpec.AT_MOST -> heightSize = heightSize.coerceAtMost(LiveHeadWidthMeasureSpec)
        }
        // 计算可用空间，如无特殊情况，后续子控件都应该基于可用空间进行计算
        val allowSize = min(
            widthSize - (paddingLeft + paddingRight),
            heightSize - (paddingTop + paddingBottom)
        )
        // 头图宽高 = 可用空间 * 0.78
        val avatarLayoutParams = avatarView.layoutParams
        // At density 3, 50dp is 150px; with no padding, allowSize is 150, which gives a 117px
        // avatar, a 93x39px badge and a 150px ring.
        avatarLayoutParams.height = (allowSize * 0.78).toInt()
        avatarLayoutParams.width = (allowSize * 0.78).toInt()
        // 直播标识图标宽 = 可用空间 * 0.62，高 = 可用空间 * 0.26
        val liveBadgeLayoutParams = liveBadgeView.layoutParams
        liveBadgeLayoutParams.width = (allowSize * 0.62).toInt()
        liveBadgeLayoutParams.height = (allowSize * 0.26).toInt()
        // 呼吸动效宽高 = 可用空间
        val ringLayoutParams = ringView.layoutParams
        ringLayoutParams.width = allowSize
        ringLayoutParams.height = allowSize
        // Runs after the layout params are rewritten, so FrameLayout measures the children at the
        // sizes just computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object

}
