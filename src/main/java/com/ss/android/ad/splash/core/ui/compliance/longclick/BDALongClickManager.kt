/*
 * Runs a long-press interaction on a splash ad. A guide icon and text sit near the bottom, and
 * holding a finger down shows a progress ring that follows the finger. bindData must be called
 * first: it stores the config, estimates the guide area and adds the tip views, while the ring is
 * created lazily from the same config. onTouchEvent hides the tips on press, moves the ring with
 * the finger and reports releases, and the ring's expand callback marks progress as done and
 * vibrates. Completion, either by a release after progress or by a timeout during a finished
 * press, sets hasPlayOver, plays a sound and after 500 ms reports a click through callBackSplash.
 */
package com.ss.android.ad.splash.core.ui.compliance.longclick

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ss.android.ad.splash.R
import com.ss.android.ad.splash.core.GlobalInfo
import com.ss.android.ad.splash.core.image.BDASplashImageResourceLoaderFactory
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea
import com.ss.android.ad.splash.utils.DebugLogHelper
import com.ss.android.ad.lynx.utils.ScreenUtils
import com.ss.android.ad.splash.utils.SplashAdUtils
import com.ss.android.ad.splash.utils.UIUtils
import com.ss.android.ad.splash.utils.dp2px
import com.ss.android.excitingvideo.utils.WeakHandler
import com.ss.android.ad.splashapi.SplashAdImageLoadConfig
import com.ss.android.ad.splashapi.SplashAdImageLoadedCallBack

/**
 * Implements WeakHandler.IHandler so mHandler can post the delayed click callbacks. Touch and
 * timeout state lives in the fields below and is shared by onTouchEvent, onTouchUp,
 * setOnTimeoutCall and the ring callbacks.
 */
class BDALongClickManager(private val mContext: Context, private val mParent: RelativeLayout, private val mSplashAd: SplashAd) : WeakHandler.IHandler {
    private val mHandler: WeakHandler = WeakHandler(this)
    /**
     * Set by bindData; the lazy ring reads it once, on first access.
     */
    private var mLongClick: SplashAdComplianceArea.LongClick? = null
    /**
     * Hit area for guide-only touches. It starts as an estimate from screen size and is later
     * replaced by the icon view's laid-out bounds.
     */
    private var tipRectF: RectF? = null
    // 当前长按状态
    var longClickStatus: Int = 0
        private set
    /**
     * The ring is made visible only on the first accepted press; later presses reuse it.
     */
    private var hasInteracted = false
    private var clickTextView: BDALongClickTextView? = null
    private var clickImageView: ImageView? = null
    /**
     * Once true, touches are ignored and the ring callbacks and timeout do nothing; nothing in
     * this class resets it.
     */
    private var hasPlayOver = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Set by setOnTimeoutCall. After that, a new press-down is refused, and a release or finished
     * progress ends the interaction.
     */
    private var isSplashOver = false
    private var splashOverCallBack: (() -> Unit)? = null
    /**
     * True from the moment the final sound-and-click sequence starts, readable from outside.
     */
    var inLastAnima = false
        private set
    // 缓存主动touch down事件时间戳，用与交互时长的统计
    private var touchDownStart: Long = 0
    var callBackSplash: IBDASplashLongClickCallBack? = null

    private var vibrator: Vibrator = GlobalInfo.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    /**
     * The ring colour comes from progressColor when it is non-empty, otherwise from a fixed colour
     * picked by app id. The ring is 180x180 dp, centred horizontally 82 dp above the bottom, and
     * starts invisible, matching calculateGuidArea. Its fold callback brings the tips back. Its
     * expand callback marks progress complete, vibrates, and jumps at once if the splash has
     * already timed out.
     */
    private val longClickCircleView: BDALongClickCircleView? by lazy {
        mLongClick?.let { longClick ->
            var ringColor = if (longClick.progressColor.isEmpty()) {
                when (GlobalInfo.getCommonParams().aid) {
                    "13", "35" -> {
                        0xFFF04142.toInt()
                    }
                    "32" -> {
                        0xFFFE3355.toInt()
                    }
                    else -> 0xFFFE2C55.toInt()
                }
            } else {
                // Color.parseColor throws IllegalArgumentException on an unrecognised colour
                // string.
                Color.parseColor(longClick.progressColor)
            }
            val circleView = BDALongClickCircleView(mContext, longClick.duration, ringColor)
            circleView.layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_WIDTH.toFloat(), circleView.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_HEIGHT.toFloat(), circleView.resources.displayMetrics).toInt()
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82f, circleView.resources.displayMetrics).toInt()
            }
            circleView.visibility = View.INVISIBLE
            mParent.addView(circleView)
            circleView.foldAnimatorCallBack = {
                if (!hasPlayOver) {
                    UIUtils.setViewVisibility(clickImageView, View.VISIBLE)
                    UIUtils.setViewVisibility(clickTextView, View.VISIBLE)
                }
            }
            circleView.expandAnimatorCallBack = {
                if (!hasPlayOver) {
                    vibrate()
                    progressFinish = true
                    if (isSplashOver) {
                       jump()
                    }
                }
            }
            circleView
        }
    }
    /**
     * True once the ring's expand animation ends during the current press; cleared on each
     * accepted press-down.
     */
    private var progressFinish = false


    fun bindData(longClick: SplashAdComplianceArea.LongClick) {
        mLongClick = longClick
        calculateGuidArea(mContext)
        // Reading longClickCircleView here creates the ring, which starts INVISIBLE, so on a first
        // bind hasClick is false and the tips stay visible.
        val hasClick = !(longClickCircleView?.visibility == View.INVISIBLE || longClickCircleView?.alpha == 0f)

        // 长按引导文字
        clickTextView = BDALongClickTextView(mParent.context).apply textView@{
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = this@textView.dp2px(68)
            }
            // The icon view below anchors to this id with RelativeLayout.ABOVE.
            id = R.id.splash_long_click_tip_tv
            setTitle(longClick.title)
            if (hasClick) {
                UIUtils.setViewVisibility(this, View.INVISIBLE)
            }
            mParent.addView(this)
        }
        // 长按引导图片
        clickImageView = ImageView(mContext).apply imageView@{
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_WIDTH.toFloat(), resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_HEIGHT.toFloat(), resources.displayMetrics).toInt()
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ABOVE, R.id.splash_long_click_tip_tv)
                // The negative margin pulls the icon 23 dp down so it overlaps the top of the
                // text.
                bottomMargin = -this@imageView.dp2px(23)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            if (hasClick) {
                UIUtils.setViewVisibility(this, View.INVISIBLE)
            }
            mParent.addView(this)
            // Loads the guide icon from its local file and loops it (loop count -1). If no local
            // path exists, bindData returns here, leaving the icon empty and tipRectF at the
            // screen estimate.
            SplashAdUtils.getSplashImageLocalPath(longClick.guideIcon)?.let { iconPath ->
                BDASplashImageResourceLoaderFactory.getImageResourceLoader().setSplashAdExtraImageDrawable(
                    context,
                    SplashAdImageLoadConfig.Builder(Uri.parse("file://$iconPath")).setImageType(1)
                        .setLoopTimes(-1).into(this)
                        .setSplashAdLoadedCallBack(object : SplashAdImageLoadedCallBack {
                            override fun gifPlayStart() {
                            }

                            override fun gifPlayEnd() {
                            }

                            override fun error() {

                            }

                        }).build()
                )
            } ?: return
            // Runs after layout and swaps the estimate for the icon's real bounds in parent
            // coordinates.
            this.post {
                tipRectF?.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            }
        }
    }

    /**
     * Mirrors the ring layout in pixels. Example at density 3 on a 1080x2340 screen: 180 dp is 540
     * px and 82 dp is 246 px, so offsetX = 270, bottomY = 2094, offsetY = 1554, and the rect is
     * (270, 1554, 810, 2094).
     */
    private fun calculateGuidArea(context: Context) {
        val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
        val screenHeight = ScreenUtils.getScreenHeight(context).toFloat()
        val offsetX = (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_WIDTH.toFloat(), context.resources.displayMetrics).toInt()) / 2
        val bottomY = screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82f, context.resources.displayMetrics).toInt()
        val offsetY = bottomY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TIP_VIEW_HEIGHT.toFloat(), context.resources.displayMetrics).toInt()
        tipRectF = RectF(offsetX, offsetY, screenWidth - offsetX, bottomY)
    }

    /**
     * 返回值代表是否吞事件
     *
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        // The return value says whether the gesture is consumed. Returning false on a down event
        // lets the rest of that gesture go elsewhere.
        if (hasPlayOver) {
            // 长按交互结束，不进行响应
            return false
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            if (isSplashOver) {
                // 已超时，不接受新的手势
                canTouch = false
                return false
            }
            canTouch = true
            // 引导配置为触发区域可操作，且点击点不在引导区域内
            if (mLongClick?.onlyGuidArea == true && tipRectF?.contains(event.x, event.y) == false) {
                onlyGuidAreaTouching = true
                return true
            }
            UIUtils.setViewVisibility(clickImageView, View.INVISIBLE)
            UIUtils.setViewVisibility(clickTextView, View.INVISIBLE)
            if (!hasInteracted) {
                hasInteracted = true
                longClickCircleView?.visibility = View.VISIBLE
            }
            val touchX = event.x
            val touchY = event.y
            // Posted so the ring is laid out and x is valid. Because x already includes
            // translationX, the formula sets the ring's left edge to touchX minus half of 180 dp.
            // With touchX 500 and density 2, the left edge lands at 500 - 180 = 320, centring the
            // ring on the finger.
            longClickCircleView?.post {
                longClickCircleView?.run {
                    translationX = touchX - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, resources.displayMetrics) / 2f - x + translationX
                    translationY = touchY - dp2px(180f) / 2f - y + translationY
                }
            }
            // Start time for the hold duration passed to onLongClickOtherClick.
            touchDownStart = System.currentTimeMillis()
            longClickStatus = ON_INTERACT
            progressFinish = false
            longClickCircleView?.onTouchDown()
            downX = event.x
            downY = event.y
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            if (onlyGuidAreaTouching) {
                return true
            }
            if (!canTouch) {
                return false
            }
            // Same centring as on press-down, applied directly because the ring is already laid
            // out.
            longClickCircleView?.let { circle ->
                circle.translationX = event.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, circle.resources.displayMetrics) / 2f - circle.x + circle.translationX
                circle.translationY = event.y - circle.dp2px(180f) / 2f - circle.y + circle.translationY
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (onlyGuidAreaTouching) {
                onlyGuidAreaTouching = false
                return true
            }
            if (!canTouch) {
                return false
            }
            // The ring receives the release first, then onTouchUp decides between finishing and
            // reporting a short press.
            longClickCircleView?.onTouchUp()
            onTouchUp()
            longClickStatus = ON_WAITING
        }
        return true
    }

    /**
     * True while a guide-only gesture is in progress; cleared on its up or cancel event.
     */
    private var onlyGuidAreaTouching: Boolean = false
    /**
     * Whether the current gesture was accepted at press-down.
     */
    private var canTouch = true

    private fun onTouchUp() {
        if (hasPlayOver) {
            return
        }
        // Hold time in milliseconds since the last accepted press-down.
        val touchDuration = System.currentTimeMillis() - touchDownStart
        // If progress finished before release, the interaction ends, the sound plays and a click
        // is reported after JUMP_WAITING_TIME.
        if (progressFinish) {
            inLastAnima = true
            onFinish()
            playShakeSound()
            mHandler.postDelayed( {
                callBackSplash?.onLongClickClick(downX, downY)
            }, JUMP_WAITING_TIME)
        } else {
            // On an early release after timeout, the interaction ends without a click and the
            // stored timeout callback runs. Every early release is also reported as a short press.
            if (isSplashOver) {
                onFinish()
                longClickStatus = ON_WAITING
                splashOverCallBack?.invoke()
            }
            callBackSplash?.onLongClickOtherClick(downX, downY, touchDuration)
        }
    }

    override fun handleMsg(msg: Message) {
    }

    /**
     * Ignored once the interaction has finished. If the finger is down and progress is complete,
     * it jumps now. If progress is still running, the expand callback jumps when it ends, and if
     * the finger lifts first, onTouchUp runs the stored callback.
     */
    fun setOnTimeoutCall(callback: () -> Unit) {
        if (hasPlayOver) {
            return
        }
        isSplashOver = true
        splashOverCallBack = callback
        if (longClickStatus == ON_INTERACT && progressFinish) {
            jump()
        }
    }

    /**
     * Called when progress is complete while the timeout is in effect. It sets the same end state
     * as a finishing release and also hands the release to the ring.
     */
    internal fun jump() {
        inLastAnima = true
        onFinish()
        playShakeSound()
        longClickCircleView?.onTouchUp()
        mHandler.postDelayed( {
            callBackSplash?.onLongClickClick(downX, downY)
        }, JUMP_WAITING_TIME)
        longClickStatus = ON_WAITING
    }

    /**
     * Playback runs on the schedule dispatcher. MediaPlayer.create can return null, hence the safe
     * calls, and each player is released when it completes.
     */
    private fun playShakeSound() {
        val runnable1 = Runnable {
            DebugLogHelper.i("长按响一响")
            // 播放完成后释放资源
            try {
                val mPlayer = MediaPlayer.create(GlobalInfo.getContext(), R.raw.shake_music)
                mPlayer?.setOnCompletionListener { mp ->
                    mp?.release()
                }
                mPlayer?.start()
            } catch (e: Throwable) {
                DebugLogHelper.e(mSplashAd.id,  "播放长按音效出现问题", e, null)
            }
        }
        GlobalInfo.getScheduleDispatcher().execute(runnable1)
    }

    /**
     * A 300 ms pulse: on API 26 and above with amplitude 250 of the 1–255 range, and below that
     * with the older duration-only call.
     */
    internal fun vibrate() {
        if (vibrator.hasVibrator()) {
            DebugLogHelper.i("震一震")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibrationEffect = VibrationEffect.createOneShot(300, 250)
                vibrator.vibrate(vibrationEffect)
            } else {
                vibrator.vibrate(300)
            }
        }
    }

    /**
     * Setting hasPlayOver makes onTouchEvent, onTouchUp and setOnTimeoutCall return early from
     * then on.
     */
    private fun onFinish() {
        hasPlayOver = true
    }

    companion object {
        private const val TIP_VIEW_WIDTH = 180
        private const val TIP_VIEW_HEIGHT = 180
        /**
         * Delay in milliseconds between the end of the interaction and the click report.
         */
        private const val JUMP_WAITING_TIME = 500L
        // 移除提示view，显示长按效果圆
        const val ON_INTERACT = 1
        // 显示提示view，隐藏长按效果圆
        const val ON_WAITING = 0

    }
}
