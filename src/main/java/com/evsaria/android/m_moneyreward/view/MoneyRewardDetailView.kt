/*
 * Drives a small reward widget: bindView looks up its child views and wires the close and tap
 * actions, after which callers push progress, reward amounts and countdown times into it. A reward
 * amount either plays a widen, pause, narrow sequence on the background (playRewardAnimation) or a
 * short fade of a separate hint (showRewardAmount). scheduleCountdown debounces requests and then
 * flips the icon to a time hint and back. The flags hintShown and rewardAnimating and the counter
 * pendingCountdowns are shared between these methods and their animator callbacks, and keep each
 * sequence from overlapping itself. A WeakHandler on the main looper carries a self-rescheduling
 * message 100, and release cancels it along with any running animators.
 */
package com.evsaria.android.m_moneyreward.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.social.base.settings.SettingService
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.base.SaveProgressBar
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.getDp
import com.evsaria.android.utils.setViewWidth

class MoneyRewardDetailView : WeakHandler.IHandler {

    companion object

    private var pageLabelView: View? = null
    private var closeView: View? = null
    private var rewardBgView: View? = null
    private var progressBar: SaveProgressBar? = null
    private var iconView: ImageView? = null
    private var timeHintView: TextView? = null
    private var rewardHintView: TextView? = null
    private var rewardAmountView: TextView? = null
    /**
     * True from the start of the time hint flip until the flip back ends; while it is set, new
     * countdown requests are dropped.
     */
    private var hintShown = false
    private var rewardAnimating = false
    /**
     * Created on demand by getHandler and dropped by release, so a later getHandler call builds a
     * fresh one.
     */
    private var handler: WeakHandler? = null

    /**
     * Counts countdown callbacks posted by scheduleCountdown that have not run yet; tickCountdown
     * uses it so only the last of overlapping requests shows the hint.
     */
    @Volatile
    private var pendingCountdowns = 0

    /**
     * Wobbles the page label: the value runs 0 to 4 over 500 ms and plays three times in all (one
     * run plus two repeats), so one shake lasts 1.5 s.
     */
    private val shakeAnim by lazy {
        ValueAnimator.ofFloat(0f, 4f).apply {
            duration = 500
            repeatCount = 2
            interpolator = LinearInterpolator()
            addUpdateListener {
                val f = it.animatedValue as? Float ?: return@addUpdateListener
                // Maps the value to degrees as a triangle wave: 0 to 10 on 0..1, 10 to -10 on
                // 1..3, -10 back to 0 on 3..4; for example f = 2.5 gives 10 * (2 - 2.5) = -5
                // degrees.
                val rotation = when {
                    f in 0.0f..1.0f -> 10 * f
                    f > 1.0f && f <= 3f -> 10 * (2.0f - f)
                    f > 3.0f && f <= 4.0f -> 10 * (f - 4.0f)
                    else -> 0f
                }
                pageLabelView?.rotation = rotation
            }
            // Every lifecycle edge resets the label to upright, so a cancelled or restarted shake
            // never leaves it tilted.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    pageLabelView?.rotation = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                    pageLabelView?.rotation = 0f
                }

                override fun onAnimationStart(animation: Animator) {
                    pageLabelView?.rotation = 0f
                }

            })
        }
    }

    private val alphaAnim by lazy {
        // Five keyframes split the 2000 ms into four 500 ms steps: fade in, hold at full opacity
        // for 1 s, then fade out.
        ValueAnimator.ofFloat(0f, 1.0f, 1.0f, 1.0f, 0.0f).apply {
            duration = 2000
            repeatCount = 0
            interpolator = LinearInterpolator()
            addUpdateListener {
                val f = it.animatedValue as? Float ?: return@addUpdateListener
                intervalRewardHintView?.alpha = f
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    intervalRewardHintView?.alpha = 0F
                    intervalRewardHintView?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    intervalRewardHintView?.alpha = 0F
                    intervalRewardHintView?.visibility = View.GONE
                }

                // Made visible at alpha 0 before the first frame so the fade starts from
                // transparent; end and cancel both hide it again.
                override fun onAnimationStart(animation: Animator) {
                    intervalRewardHintView?.alpha = 0F
                    intervalRewardHintView?.visibility = View.VISIBLE
                }
            })
        }
    }

    private var intervalRewardHintView: TextView? = null

    /**
     * Must run before the other methods: every view field starts null, and the update methods do
     * nothing through their ?. calls until these lookups fill them.
     */
    fun bindView(container: ViewGroup, itemView: View, isInVideoDetail: Boolean) {
        pageLabelView = itemView.findViewById(R.id.welfare_detail_page_label)
        closeView = itemView.findViewById(R.id.welfare_detail_close)
        rewardBgView = itemView.findViewById(R.id.welfare_detail_reward_bg)
        progressBar = itemView.findViewById(R.id.welfare_detail_progress_view)
        iconView = itemView.findViewById(R.id.welfare_detail_icon)
        timeHintView = itemView.findViewById(R.id.welfare_time_hint)
        rewardHintView = itemView.findViewById(R.id.welfare_reward_hint)
        rewardAmountView = itemView.findViewById(R.id.welfare_reward_amount)
        intervalRewardHintView = itemView.findViewById(R.id.welfare_detail_interval_reward_hint)
        // The close path notifies the service, logs, empties container so the widget is detached,
        // and then drops view references and timers through release.
        closeView?.setOnClickListener(FreqLimitClickListener.create {
            MoneyRewardService.onMoneyDetailViewClose()
            RewardLogger.instance.clickDurationIcon(isClose = true, status = -1)
            container.removeAllViews()
            release()
        })
        rewardBgView?.setOnClickListener(FreqLimitClickListener.create {
            MoneyRewardService.jumpH5Page(container.context)
            RewardLogger.instance.clickDurationIcon(false, -1)
        })
        RewardLogger.instance.showDurationIcon(status = 1)
    }

    /**
     * Only message 100 is handled: it clears queued copies before rescheduling itself, so at most
     * one is pending, and it repeats every getShakeIntervalMillis while canShake returns true.
     */
    override fun handleMsg(msg: Message?) {
        msg ?: return
        if (msg.what == 100) {
            val canShake = canShake()
            val noticeHandler = getHandler()
            noticeHandler.removeMessages(100)
            if (!canShake) {
                return
            }
            noticeHandler.sendEmptyMessageDelayed(100, getShakeIntervalMillis())
        }
    }

    /**
     * Builds the WeakHandler lazily on the main looper with this class as receiver and caches it
     * in handler.
     */
    private fun getHandler(): WeakHandler {
        return handler ?: WeakHandler(Looper.getMainLooper(), this).also {
            handler = it
        }
    }

    private fun canShake(): Boolean {
        return true
    }


    /**
     * Reads the interval from the settings service, defaulting to 60 * 1000 = 60,000 ms.
     */
    private fun getShakeIntervalMillis(): Long {
        return SettingService.getInstance()
                .getValue("bds_welfare_detail_shake_interval", 60 * 1000L, SettingKeyValues.KEY_BDS_SETTINGS)

    }

    fun onVisibilityChanged(visible: Boolean) {
    }

    /**
     * Cancels each lazy animator only if it is running, and removes pending message 100 before
     * discarding the handler so the repeat loop stops.
     */
    fun release() {
        pageLabelView = null
        closeView = null
        rewardBgView = null
        progressBar = null
        if (shakeAnim.isRunning) {
            shakeAnim.cancel()
        }
        if (alphaAnim.isRunning) {
            alphaAnim.cancel()
        }
        handler?.removeMessages(100)
        handler = null
    }

    /**
     * Both progress setters log the value and pass it straight to the progress bar; once release
     * has cleared progressBar they change nothing.
     */
    fun setProgressValue(progress: Float, isAnimate: Boolean) {
        MoneyRewardService.localTestLog("更新视频进度 progress=${progress}")
        progressBar?.setProgress(progress)
    }

    fun setProgress(progress: Float) {
        MoneyRewardService.localTestLog("更新视频进度 progress=${progress}")
        progressBar?.setProgress(progress)
    }

    /**
     * rewardAnimating blocks a second call until the whole widen, pause, narrow sequence ends; the
     * widths are 108 dp full and 50 dp narrow.
     */
    fun playRewardAnimation(amount: String) {
        if (rewardAnimating) {
            return
        }
        rewardAnimating = true
        val bgViewNormalWidth = getDp(108F).toInt()
        val bgViewCompactWidth = getDp(50F).toInt()
        // Second stage: narrows the background from 108 dp back to 50 dp over 500 ms, hiding the
        // amount and hint as it starts.
        val valueAnimator = ValueAnimator.ofInt(bgViewNormalWidth, bgViewCompactWidth)
        valueAnimator.duration = 500
        valueAnimator.repeatCount = 0
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            val w = it.animatedValue as? Int ?: return@addUpdateListener
            rewardBgView?.also { bg ->
                bg.setViewWidth(w)
            }
        }

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Only the end of the narrowing clears the flag, so a new reward can animate after 500
            // + 2000 + 500 = 3000 ms.
            override fun onAnimationEnd(animation: Animator) {
                rewardAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                rewardAmountView?.visibility = View.GONE
                rewardHintView?.visibility = View.GONE
            }

        })

        // First stage, started at the end of this method: widens the background from 50 dp to 108
        // dp over 500 ms.
        val compactAnimator = ValueAnimator.ofInt(bgViewCompactWidth, bgViewNormalWidth)
        compactAnimator.duration = 500
        compactAnimator.repeatCount = 0
        compactAnimator.interpolator = LinearInterpolator()
        compactAnimator.addUpdateListener {
            val w = it.animatedValue as? Int ?: return@addUpdateListener
            rewardBgView?.also { bg ->
                bg.setViewWidth(w)
            }
        }

        compactAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // At full width the amount appears with a plus sign (amount "0.5" shows "+0.5"), and
            // the narrowing stage is posted 2000 ms later.
            override fun onAnimationEnd(animation: Animator) {
                rewardAmountView?.text = "+$amount"
                rewardAmountView?.visibility = View.VISIBLE
                rewardHintView?.visibility = View.VISIBLE
                AppUtils.postDelayed(2000L) {
                    valueAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        compactAnimator.start()
    }

    /**
     * Each call posts a tickCountdown 5 s later and counts it in pendingCountdowns; calls made
     * while the time hint is showing are dropped.
     */
    fun scheduleCountdown(leftDuration: Long) {
        if (hintShown) {
            return
        }
        ++pendingCountdowns
        AppUtils.postDelayed(5_000L) {
            tickCountdown(leftDuration)
        }
    }

    private fun tickCountdown(leftDuration: Long) {
        // Acts only for the last of overlapping requests: if another call arrived within the 5 s,
        // pendingCountdowns stays above zero and this tick gives up; it also gives up when 5 s or
        // less remain.
        --pendingCountdowns
        if (hintShown) {
            return
        }
        if (pendingCountdowns > 0 || leftDuration <= 5_000L) {
            return
        }
        hintShown = true
        //重置倒计时
        pendingCountdowns = 0
        // Shows the time left after the 5 s delay as mm:ss; leftDuration 125,000 ms leaves 120,000
        // ms, that is 2 minutes and 0 seconds, printed as 02:00.
        timeHintView?.text =
                "再看\n${"%02d:%02d".format((leftDuration - 5_000L) / 60_000L, (leftDuration - 5_000L) / 1_000L % 60)}"
        // Flips from the icon to the time hint and back; hintShown stays true until the return
        // flip ends.
        flipViews(iconView, timeHintView, true)
    }

    /**
     * The text is updated even while the fade runs, so a newer amount replaces the shown one
     * without restarting the 2 s animation; otherwise the start is posted through AppUtils.post.
     */
    fun showRewardAmount(rewardAmount: String) {
        intervalRewardHintView?.text = "+$rewardAmount"
        if (alphaAnim.isRunning) {
            return
        }
        AppUtils.post {
            alphaAnim.start()
        }
    }

    /**
     * Two-stage card flip around the Y axis: from turns 0 to 90 degrees in 500 ms, then to turns
     * -90 to 0 degrees in 500 ms.
     */
    private fun flipViews(from: View?, to: View?, loopBack: Boolean) {
        val toAnim = ObjectAnimator.ofFloat(to, "rotationY", -90f, 0f)
        toAnim.duration = 500
        toAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (loopBack) {
                    // flip back to the original view after a pause
                    AppUtils.postDelayed(3_000L) {
                        flipViews(to, from, false)
                    }
                } else {
                    // Only the return flip, called with loopBack false, reopens scheduleCountdown;
                    // one full cycle takes 500 + 500 + 3000 + 500 + 500 = 5000 ms.
                    hintShown = false
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        ObjectAnimator.ofFloat(from, "rotationY", 0f, 90f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // At 90 degrees from is edge-on, so the swap here is not seen; to is preset to
                    // -90 so its animation starts edge-on from the other side.
                    from?.visibility = View.GONE
                    to?.rotationY = -90f
                    toAnim.start()
                    to?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }.start()

    }
}
