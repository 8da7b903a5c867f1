/*
 * Drives a draggable floating reward timer attached to the given container. It binds child views
 * from a layout and places itself using the constructor values, a default right-edge spot or a
 * saved X. Taps expand, collapse or open the welfare page. Progress updates feed a progress bar
 * and a countdown text, and a WeakHandler on the main looper repeats a label shake while the label
 * stays visible. Three timed animations (completion hint, countdown hint, reward amount) each
 * start only when busyState is 0 and the window is not collapsed, and each sets busyState back to
 * 0 and timerStatus back to 1 when it finishes; timerStatus is the value reported to RewardLogger.
 */
package com.evsaria.android.m_moneyreward.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.upc.common.process.c
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.social.base.settings.SettingService
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.base.SaveProgressBar
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.getDp
import com.evsaria.android.utils.setViewWidth
import java.text.SimpleDateFormat

/**
 * 赚金币悬浮窗口控制栏
 */
class RewardTimerFloatWindow(private val container: ViewGroup, transX: Float, transY: Float, isHide: Boolean, private val labelShow: Boolean, private val labelReward: Int) : AdsorbFloatView(container.context), WeakHandler.IHandler {
    companion object {}

    override fun getContainerView(): ViewGroup {
        return this.container
    }

    /**
     * Mutable copy of the constructor flag. True means collapsed to the edge with touch disabled;
     * all three reward animations and the animated path of showRewardLabel are skipped while it is
     * true.
     */
    private var isHide = isHide

    /**
     * Set to 0 in bindViews when starting collapsed. The animations set it to 2, 3 or 5 and
     * restore 1 when they finish. The value 4 is never stored here; it is only derived by
     * getTimerStatus and by the delayed log in bindViews.
     */
    @Volatile
    private var timerStatus: Int = 1 // 1: visible 0: hide 2: reward anim 3: completion hint anim  4: label shown 5: countdown anim

    fun getIsTimerHide(): Boolean {
        return isHide
    }

    /**
     * Each read inflates a new copy of the layout without attaching it (attachToRoot false) and
     * overwrites floatView, so every read yields a different view.
     */
    override val childView: View
        get() {
            this.floatView = LayoutInflater.from(context).inflate(R.layout.welfare_drama_detail_float_window_v2, this,false)
            return this.floatView!!
        }

    /**
     * Looks up each child by id, then applies the constructor label settings. Any view the layout
     * lacks stays null and is skipped by the safe calls elsewhere.
     */
    private fun bindViews(view: View) {
        labelView = view.findViewById(R.id.welfare_detail_page_label)
        closeView = view.findViewById(R.id.welfare_detail_close)
        rewardBgView = view.findViewById(R.id.welfare_detail_reward_bg)
        progressBar = view.findViewById(R.id.welfare_detail_progress_view)
        iconView = view.findViewById(R.id.welfare_detail_icon)
        timeHintView = view.findViewById(R.id.welfare_time_hint)
        rewardHintTitleView = view.findViewById(R.id.welfare_reward_hint_title)
        rewardAnimView = view.findViewById(R.id.welfare_reward_anim)
        rewardHintAnimView = view.findViewById(R.id.welfare_reward_hint_anim)
        rewardHintAmountView = view.findViewById(R.id.welfare_reward_hint_amount_tv)
        rewardHintAmountContainer = view.findViewById(R.id.welfare_reward_hint_amount)
        hideIcon = view.findViewById(R.id.welfare_ic_detail_hide)
        showLabel(labelShow, labelReward)
        if (isHide) {
            timerStatus = 0
        }
        // Logs after 3000 ms using the state at that moment: 0 if collapsed, 4 if the label is
        // visible, otherwise 1. Label changes made in the meantime are therefore reflected.
        AppUtils.postDelayed(3000) {
            RewardLogger.showDurationIcon(
                    if (isHide) 0
                    else if (labelView?.visibility == View.VISIBLE) 4
                    else 1
            )
        }
    }

    /**
     * Binds views only when a first child exists, then attaches to the container. init() is
     * posted, so positioning and the click listener are set up on a later UI-thread pass, not
     * during construction.
     */
    init {
        setDragDistance(0.0)
        getChildAt(0)?.let { bindViews(it) }
        attachToContainer()
        post {
            init()
        }
    }

    private var floatView: View? = null
    private var closeView: View? = null
    private var hideIcon: ImageView? = null
    private var progressBar: SaveProgressBar? = null
    private var rewardBgView: View? = null
    private var labelView: TextView? = null
    private var iconView: ImageView? = null
    private var timeHintView: TextView? = null
    private var rewardAnimView: LottieAnimationView? = null
    private var rewardHintAnimView: LottieAnimationView? = null
    private var rewardHintTitleView: TextView? = null
    private var rewardHintAmountView: TextView? = null
    private var rewardHintAmountContainer: View? = null
    /**
     * Set by updateCountdown when the time-up flip starts and cleared only when the flip-back
     * ends, so a second flip cannot start while one is in progress.
     */
    private var timeUpHandled = false
    /**
     * 0 means idle. Every animation entry point requires 0 before starting, and the two progress
     * methods check this value to decide whether to refresh the countdown text.
     */
    @Volatile
    private var busyState = 0 // 2001 任务完成提示动画 2002 领取倒计时动画 2003 领到金币动画
    private var handler: WeakHandler? = null
    private var amountText = ""
    /**
     * Remaining time in milliseconds for refreshCountdownText, which lowers it by 1000 on every
     * call; amountText is the amount that method prints.
     */
    private var leftDuration = 0L


    /**
     * Current position. A negative constructor value means none was given, and init then picks
     * one. Updated by drags through onPositionChanged and by collapse and expand.
     */
    var showTranX = transX
    var showTranY = transY


    /**
     * 点击关闭后收起悬浮窗
     */
    fun isClickIntervalElapsed() {
        setTimerVisible(false)
        setTouchEnabled(false)
        isHide = true
        timerStatus = 0
        MoneyRewardUiHelper.updateTimerCloseTime(false)
        // Runs in a post. The target x leaves only measuredWidth - childViewWidth on screen:
        // screenWidth 1080, measuredWidth 300 and childViewWidth 200 give x 980 and a 100 px
        // strip. The x is saved so a later init can restore it.
        post {
            showTranX = (screenWidth - this.measuredWidth + childViewWidth).toFloat()
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                    .x(showTranX)
                    .start()
            saveTimerTransX(showTranX)
        }
    }

    fun expandFloat() {
        setTimerVisible(true)
        setTouchEnabled(true)
        isHide = false
        // Puts the child's right edge on the screen's right edge: screenWidth 1080 and
        // childViewWidth 200 give x 880. Unlike collapsing, this position is not saved.
        showTranX = (screenWidth - childViewWidth).toFloat()
        timerStatus = 1
        animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
                .x(showTranX)
                .start()
        MoneyRewardUiHelper.updateTimerCloseTime(true)
    }

    /**
     * A tap counts as close when its raw coordinates fall in a box at the child's top-right
     * corner, sized by c.a with 28f and 23f. The right edge is container.left + translationX +
     * childViewWidth and the top is container.top + translationY.
     */
    fun isClickOnClose(x: Float, y: Float): Boolean {
        val right = container.left + translationX + childViewWidth
        val top = this.container.top + translationY
        return x >= right - c.a(context, 28f) && x <= right &&
                y >= top && y <= top + c.a(context, 23f)
    }

    /**
     * X is chosen in this order: a non-negative showTranX, then the right-edge default when
     * useDefaultTimerPosition() is true, then the X saved on collapse (0 if none). Y is showTranY
     * or 0. Both results are written back to showTranX/showTranY.
     */
    fun init() {
        if (isHide) {
            setTimerVisible(false)
            setTouchEnabled(false)
        }
        translationX = if (showTranX >= 0) {
            showTranX
        } else if (MoneyRewardUiHelper.useDefaultTimerPosition()) {
            screenWidth.toFloat() - childViewWidth
        } else {
            getFloatTimerTransX()
        }
        translationY = if (showTranY >= 0) showTranY else 0f
        showTranX = translationX
        showTranY = translationY
        // While collapsed, any tap expands. Otherwise a tap in the close box collapses and any
        // other tap opens the welfare page. Each path logs the click first with the status from
        // getTimerStatus.
        setOnFloatClickListener(object : AdsorbFloatView.OnFloatClickListener {
            override fun onClick(view: View, rawX: Float, rawY: Float) {
                if (isHide) {
                    RewardLogger.clickDurationIcon(false, getTimerStatus())
                    expandFloat()
                } else if (isClickOnClose(rawX, rawY)) {
                    RewardLogger.clickDurationIcon(true, getTimerStatus())
                    this@RewardTimerFloatWindow.isClickIntervalElapsed()
                } else {
                    RewardLogger.clickDurationIcon(false, getTimerStatus())
                    openWelfarePage()
                }
            }
        })
    }

    /**
     * label 可见时上报状态 4
     */
    private fun getTimerStatus(): Int {
        return if (timerStatus == 1 && labelView?.visibility == View.VISIBLE) 4
        else timerStatus
    }

    override fun onPositionChanged(newX: Float, newY: Float) {
        showTranX = newX
        showTranY = newY
    }

    /**
     * Runs clearViews every time the window is shown, after the superclass handling.
     */
    override fun onShown() {
        super.onShown()
        clearViews()
    }

    fun openWelfarePage() {
        MoneyRewardService.jumpH5Page(context)
    }

    fun updateProgress(progress: Float) {
        MoneyRewardService.localTestLog("更新视频进度 progress=$progress")
        progressBar?.setProgress(progress)
        // Refreshes only when idle. Since refreshCountdownText subtracts 1000 each time, the text
        // moves on by one second per call.
        if (busyState == 0) {
            refreshCountdownText()
        }
    }

    /**
     * label 可见时按间隔重新安排抖动
     */
    fun updateProgressAndShake(progress: Float, needShake: Boolean) {
        MoneyRewardService.localTestLog("更新视频进度 progress=$progress")
        progressBar?.setProgress(progress)
        // While the countdown animation runs (2002), each progress update moves the countdown text
        // on by one second.
        if (busyState == 2002) {
            refreshCountdownText()
        }
        val canShakeLocal = labelView?.visibility == View.VISIBLE
        // Drops any pending message 100 and posts a new one after the interval, so repeated calls
        // push the next shake back instead of stacking.
        if (needShake && canShakeLocal) {
            val handler = getHandler()
            handler.removeMessages(100)
            handler.sendEmptyMessageDelayed(100, getDetailShakeInterval())
        }
    }

    /**
     * Read from settings on each call, with a default of 60000 ms.
     */
    private fun getDetailShakeInterval(): Long = SettingService.getInstance().getValue("bds_welfare_detail_shake_interval", 60000L, SettingKeyValues.KEY_BDS_SETTINGS)

    private fun showLabel(isShow: Boolean, reward: Int) {
        if (isShow) {
            labelView?.text = "\u9886${reward}金币"
            labelView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the label's layout space, so hiding it does not
            // shift the other views.
            labelView?.visibility = View.INVISIBLE
        }
    }

    /**
     * 外部更新label
     */
    fun showRewardLabel(isShow: Boolean, reward: Int) {
        // While collapsed, the label is updated directly with no shake. Otherwise the change is
        // posted and the shake is started or cancelled to match; a shake that is already running
        // is left alone.
        if (isHide) {
            showLabel(isShow, reward)
            return
        }
        labelView?.let {
            AppUtils.post {
                if (isShow) {
                    it.text = "\u9886${reward}金币"
                }
                it.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
                if (isShow && !shakeAnim.isRunning) {
                    shakeAnim.start()
                } else if (!isShow && shakeAnim.isRunning) {
                    shakeAnim.cancel()
                }
            }
        }
    }

    /**
     * Stored in the SharedPreferences file "bds_money_reward" under "timer_trans_x".
     * getFloatTimerTransX reads it back, with 0 as the default.
     */
    private fun saveTimerTransX(x: Float) {
        SharedPreferencesUtil.putFloat("bds_money_reward", "timer_trans_x", x)
    }

    private fun getFloatTimerTransX(): Float = SharedPreferencesUtil.getFloat("bds_money_reward", "timer_trans_x", 0f)

    /**
     * Returns false only when no label is bound or it is not visible. A shake already running
     * counts as success, so handleMsg keeps rescheduling.
     */
    private fun tryShake(): Boolean {
        val label = labelView ?: return false
        if (label.visibility != View.VISIBLE) return false
        if (shakeAnim.isRunning) return true
        shakeAnim.start()
        return true
    }

    /**
     * Created on first use. The value 0..4 maps to degrees: 0→1 gives 0→10, 1→3 gives 10→-10 and
     * 3→4 gives -10→0, e.g. 0.5 → 5, 2 → 0, 3.5 → -5. With repeatCount 2 it runs three times for
     * 1500 ms in total, and start, end and cancel each reset the rotation to 0.
     */
    private val shakeAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 4f).apply {
            duration = 500
            repeatCount = 2
            interpolator = LinearInterpolator()
            addUpdateListener { it ->
                val value = (it.animatedValue as? Float) ?: return@addUpdateListener
                val progress = when {
                    value in 0f..1f -> value * 10
                    value > 1f && value <= 3f -> 10 * (2f - value)
                    value > 3f && value <= 4f -> (value - 4) * 10
                    else -> 0f
                }
                labelView?.rotation = progress
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    labelView?.rotation = 0f
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    labelView?.rotation = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                    labelView?.rotation = 0f
                }

            })
        }
    }

    /**
     * Drops only the label, background, close and progress references, so later updates through
     * those fields do nothing. It also cancels a running shake and removes the pending shake
     * message; dropping the handler makes getHandler build a new one on next use.
     */
    private fun clearViews() {
        labelView = null
        rewardBgView = null
        closeView = null
        progressBar = null
        if (shakeAnim.isRunning) {
            shakeAnim.cancel()
        }
        handler?.removeMessages(100)
        handler = null
    }

    /**
     * Message 100 tries a shake. On success the next one is scheduled after the interval; on
     * failure the loop stops until updateProgressAndShake schedules it again.
     */
    override fun handleMsg(msg: Message?) {
        if (msg?.what == 100) {
            val shakeResult = tryShake()
            getHandler().apply {
                removeMessages(100)
                if (shakeResult) {
                    sendEmptyMessageDelayed(100, getDetailShakeInterval())
                }
            }
        }
    }

    /**
     * Created on first use with this object as the callback and kept until clearViews drops it.
     */
    override fun getHandler() = handler ?: WeakHandler(Looper.getMainLooper(), this).also {
        handler = it
    }

    /**
     * Lowers countdownTicks on every call. When it is at 0 or below, no flip is active and more
     * than 5000 ms remain, it shows the remaining time minus 5000 and flips the icon to the hint:
     * leftDuration 65000 shows 01:00.
     */
    private fun updateCountdown(leftDuration: Long) {
        countdownTicks--
        if (!timeUpHandled && countdownTicks <= 0 && leftDuration > 5000) {
            // 倒计时结束
            timeUpHandled = true
            countdownTicks = 0
            timeHintView?.let {
                it.text = "再看\n${SimpleDateFormat("mm:ss").format(leftDuration - 5000)}"
            }
            flipViews(iconView, timeHintView, true)
        }
    }

    /**
     * Two stages: hideView turns from 0 to 90 degrees around Y in 500 ms and becomes GONE, then
     * showView starts at -90 and turns to 0 in 500 ms. With needFlipBack, the same routine runs
     * 3000 ms later with the roles swapped, and its end clears timeUpHandled.
     */
    private fun flipViews(hideView: View?, showView: View?, needFlipBack: Boolean) {
        val animEnd = ObjectAnimator.ofFloat(showView, "rotationY", -90f, 0f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (needFlipBack) {
                        // 停留后翻回原来的视图
                        AppUtils.postDelayed(3000) {
                            flipViews(showView, hideView, false)
                        }
                    } else {
                        timeUpHandled = false
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        val animStart = ObjectAnimator.ofFloat(hideView, "rotationY", 0f, 90f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    hideView?.visibility = View.GONE
                    showView?.rotationY = -90f
                    animEnd.start()
                    showView?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        animStart.start()
    }


    /**
     * 播放任务完成动画  提示宽展开再收起
     */
    fun showCompletion(amount: String) {
        // Touch stays disabled from the start until the last stage ends, and the Lottie view
        // replaces the icon.
        if (busyState == 0 && !isHide) {
            setTouchEnabled(false)
            busyState = 2001
            timerStatus = 3
            rewardAnimView?.apply {
                visibility = View.VISIBLE
                iconView?.visibility = View.GONE
                playAnimation()
            }
            val txt = "看剧任务完成\n${amount}金币可领取"
            val s = SpannableString(txt)
            val index = txt.indexOf("金币")
            // The 6-character prefix plus the newline put the amount at index 7, and the span runs
            // to the end of the first "金币". With amount "100", "金币" sits at 10, so the span covers
            // 7..12, which is "100金币".
            s.setSpan(ForegroundColorSpan(Color.parseColor("#FFDD76")), 7, index + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            rewardHintTitleView?.text = s
            // Second stage: the background narrows from 140dp to 50dp. When it ends, the icon
            // comes back, the Lottie view is stopped and hidden, touch returns and the state goes
            // back to idle.
            val largeAnim = ValueAnimator.ofInt(getDp(140f).toInt(), getDp(50f).toInt()).apply {
                duration = 300
                repeatCount = 0
                interpolator = LinearInterpolator()
                addUpdateListener(RewardTimerFloatWindow.RewardWidthListener(this@RewardTimerFloatWindow, getDp(140f).toInt()))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        busyState = 0
                        rewardAnimView?.apply {
                            iconView?.visibility = View.VISIBLE
                            visibility = View.GONE
                            cancelAnimation()
                        }
                        setTouchEnabled(true)
                        timerStatus = 1
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        rewardHintTitleView?.visibility = View.GONE
                    }
                })
            }
            // First stage: widens from 50dp to 140dp in 300 ms, then shows the title and starts
            // the second stage 3000 ms later, about 3.6 s in all.
            ValueAnimator.ofInt(getDp(50f).toInt(), getDp(140f).toInt()).run {
                duration = 300
                repeatCount = 0
                interpolator = LinearInterpolator()
                addUpdateListener(RewardShrinkListener(this@RewardTimerFloatWindow, getDp(50f).toInt(), largeAnim))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        rewardHintTitleView?.visibility = View.VISIBLE
                        AppUtils.postDelayed(3000) {
                            largeAnim.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                this
            }.start()
        }
    }

    /**
     * Uses the same widen, hold and narrow sequence as showCompletion, without Lottie. It stores
     * the amount and time and writes the text once before widening; busyState stays 2002 until the
     * narrowing ends, so progress updates advance the text meanwhile.
     */
    fun startCountdownAnim(amount: String, duration: Long) {
        if (busyState == 0 && !isHide) {
            amountText = amount
            leftDuration = duration
            timerStatus = 5
            refreshCountdownText()
            setTouchEnabled(false)
            busyState = 2002
            val largeAnim = ValueAnimator.ofInt(getDp(140f).toInt(), getDp(50f).toInt()).apply {
                this.duration = 300
                repeatCount = 0
                interpolator = LinearInterpolator()
                addUpdateListener(RewardTimerFloatWindow.ExpandWidthListener(this@RewardTimerFloatWindow, getDp(140f).toInt()))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        busyState = 0
                        setTouchEnabled(true)
                        timerStatus = 1
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        rewardHintTitleView?.visibility = View.GONE
                    }
                })
            }
            ValueAnimator.ofInt(getDp(50f).toInt(), getDp(140f).toInt()).run {
                this.duration = 300
                repeatCount = 0
                interpolator = LinearInterpolator()
                addUpdateListener(RewardShrinkListener(this@RewardTimerFloatWindow, getDp(50f).toInt(), largeAnim))
                // Shows the title when widening ends and starts the narrowing animator 3000 ms
                // later.
                addListener(RewardEndListener(this@RewardTimerFloatWindow, largeAnim))
                this
            }.start()
        }
    }

    private fun refreshCountdownText() {
        // The 2-character prefix, 5-character time, newline and 2-character word put the amount at
        // index 10, so the span colours the amount and the word after it. leftDuration 65000
        // prints 01:05, and leftDuration is 64000 afterwards.
        val txt = "再看${SimpleDateFormat("mm:ss").format(leftDuration)}\n可领${amountText}金币"
        val s = SpannableString(txt)
        s.setSpan(ForegroundColorSpan(Color.parseColor("#FFDD76")), 10, txt.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        rewardHintTitleView?.text = s
        leftDuration -= 1000
    }


    /**
     * 播放领到金币动画  金额放大后淡出
     */
    fun playRewardAnim(rewardAmount: String) {
        if (busyState == 0 && !isHide) {

            // Chain: the Lottie view plays in place of the icon; its end starts
            // downloadAmountAnim, whose end starts hideAnim. The end of hideAnim restores the
            // icon, hides the reward views, resets alpha and returns to idle.
            busyState = 2003
            timerStatus = 2

            val hideAnim = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 200
                addUpdateListener {
                    val value = (it.animatedValue as? Float) ?: return@addUpdateListener
                    rewardHintAmountContainer?.alpha = value
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        rewardHintAmountContainer?.visibility = View.GONE
                        iconView?.visibility = View.VISIBLE
                        rewardHintAnimView?.visibility = View.GONE
                        rewardHintAmountContainer?.alpha = 1f
                        busyState = 0
                        timerStatus = 1
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationStart(p0: Animator) {
                    }

                })
            }

            // Size is 9 times the value in sp. The four keyframes split 800 ms into three equal
            // parts, so the text grows from 8.1 to 10.8 in the first third (about 267 ms) and then
            // holds.
            val downloadAmountAnim = ValueAnimator.ofFloat(0.9f, 1.2f, 1.2f, 1.2f).apply {
                duration = 800
                repeatCount = 0
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val curFrac = (it.animatedValue as? Float) ?: return@addUpdateListener
                    rewardHintAmountView?.setTextSize(9f * curFrac)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        rewardHintAmountView?.text = rewardAmount
                        rewardHintAmountView?.setTextSize(9f * 0.9f)
                        rewardHintAmountContainer?.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        hideAnim.start()
                    }

                })
            }
            rewardHintAnimView?.apply {
                visibility = View.VISIBLE
                iconView?.visibility = View.GONE
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        downloadAmountAnim.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                playAnimation()
            }

        }
    }

    /**
     * Only updateCountdown reads or lowers it; the time-up flip needs it at 0 or below.
     */
    @Volatile
    private var countdownTicks = 0
    /**
     * Only toggles hideIcon: it is visible when collapsed and gone when expanded.
     */
    private fun setTimerVisible(isVisible: Boolean) {
        if (isVisible) {
            hideIcon?.visibility = View.GONE
        } else {
            hideIcon?.visibility = View.VISIBLE
        }
    }

    fun getContainer(): ViewGroup {
        return container
    }

    /**
     * Keeps the right edge still while the width changes by shifting translationX each frame by
     * the previous width minus the current one: going from 140 to 130 moves the view right by 10.
     * A non-Int value returns before any move.
     */
    class RewardWidthListener(private val window: RewardTimerFloatWindow, private var lastWidth: Int) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            window.rewardBgView?.let {
                val curWidth = (animation.animatedValue as? Int) ?: return
                it.setViewWidth(curWidth)
            }
            val curWidth = (animation.animatedValue as? Int) ?: 0
            window.translationX = window.translationX + (lastWidth - curWidth)
            lastWidth = curWidth
        }
    }

    /**
     * Uses the same arithmetic during widening: going from 50 to 60 moves the view left by 10, so
     * it grows leftward.
     */
    class RewardShrinkListener(private val window: RewardTimerFloatWindow, private var lastWidth: Int, private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            window.rewardBgView?.let {
                val curWidth = (animation.animatedValue as? Int) ?: return
                it.setViewWidth(curWidth)
            }
            val curWidth = (animation.animatedValue as? Int) ?: 0
            window.translationX = window.translationX + (lastWidth - curWidth)
            lastWidth = curWidth
        }
    }

    /**
     * Shows the hint title when the widening ends and starts the given animator 3000 ms later.
     */
    private class RewardEndListener(private val window: RewardTimerFloatWindow, private val animator: ValueAnimator) : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            window.rewardHintTitleView?.visibility = View.VISIBLE
            AppUtils.postDelayed(3000) {
                animator.start()
            }
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
        }

    }


    /**
     * A function object that calls updateCountdown with the duration captured at creation.
     */
    private class CountdownEndAction(private val window: RewardTimerFloatWindow, private val leftDuration: Long) : () -> Unit {
        override fun invoke() {
            window.updateCountdown(leftDuration)
        }

    }

    /**
     * Uses the same width-and-shift arithmetic; it drives the narrowing stage of the countdown
     * animation.
     */
    class ExpandWidthListener(private val window: RewardTimerFloatWindow, private var lastWidth: Int) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            window.rewardBgView?.let {
                val curWidth = (animation.animatedValue as? Int) ?: return
                it.setViewWidth(curWidth)
            }
            val curWidth = (animation.animatedValue as? Int) ?: 0
            window.translationX = window.translationX + (lastWidth - curWidth)
            lastWidth = curWidth
        }
    }

}
