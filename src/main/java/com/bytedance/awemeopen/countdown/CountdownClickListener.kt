/*
 * Wraps a click listener so each click runs it first, then locks the button and shows a second
 * count after the original text. The button unlocks when the timer ends, and each click makes the
 * next countdown longer.
 */
package com.bytedance.awemeopen.countdown

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import kotlin.math.min

/**
 * 点击后开始倒计时，恢复可点击，同时改变UI显示
 * 倒计时总时长逐渐递增，每次点击时间递增3秒，最高递增到9秒
 */
class CountdownClickListener(
    private val innerClickListener: View.OnClickListener,
    private val buttonText: TextView,
    private val originText: String?,
) : View.OnClickListener {
    /**
     * Counts clicks so far and sets the countdown length; nothing resets it.
     */
    private var clickCount = 0
    private var countDownTimer: CountDownTimer? = null

    override fun onClick(v: View?) {
        innerClickListener.onClick(v)

        buttonText.isClickable = false

        // Cancels a countdown that is still running, so its onFinish cannot unlock the button
        // before the new countdown ends.
        countDownTimer?.cancel()

        countDownTimer = createCountDownTimer()
        countDownTimer?.start()
    }

    fun getButtonText(): TextView {
        return buttonText
    }

    fun getOriginText(): String? {
        return originText
    }

    /**
     * Returns a new timer that ticks every second; it is also the place where clicks are counted.
     */
    fun createCountDownTimer(): CountDownTimer? {
        // Each count adds 3000 ms up to a 9000 ms cap: counts 1, 2 and 3 give 3000, 6000 and 9000
        // ms, and any later count stays at 9000 ms.
        clickCount++
        val duration = min(clickCount * 3000, 9000)

        return object : CountDownTimer(duration.toLong(), 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Returning here also skips the alpha change, so a detached view is left
                // untouched.
                if (!ViewCompat.isAttachedToWindow(buttonText)) {
                    // 视图已经不再显示，不更新UI
                    return
                }
                // Rounds up to whole seconds: 2500 ms left shows 3, and 400 ms shows 1.
                val second = (millisUntilFinished / 1000) + 1
                if (second > 0) {
                    buttonText.text = "$originText ($second)"
                }

                buttonText.alpha = 0.75f
            }

            // Restores clickability, the original text and full opacity even if the view is no
            // longer attached.
            override fun onFinish() {
                buttonText.isClickable = true
                buttonText.text = originText
                buttonText.alpha = 1.0f
            }
        }
    }
}
