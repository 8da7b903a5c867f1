/*
 * Shows a modal card for one drama, with its cover, title, episode count and play count, and a
 * countdown that continues automatically. The caller learns how the dialog ended through
 * NeedDramaCallback: onClose from the close button or the back key, onContinue(false) from the
 * continue button, or onContinue(true) when the countdown runs out. The timer is built and started
 * in onCreate. The dialog is registered with EventBus from show until dismiss.
 */
package com.evsaria.superb.feedui.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.feedui.R

class NeedDramaDialog constructor(val activity: Activity,
                                  private val coverUrl: String?,
                                  private val dramaTitle: String?,
                                  private val countSuffix: String?,
                                  val continueText: String?,
                                  private val countdownSeconds: Int,
                                  private val playCount: Long,
                                  private val episodeCount:Int,
                                  callback: NeedDramaCallback): Dialog(activity), EventSubscriber {
    val callback = callback

    /**
     * Touches outside are ignored, so the dialog ends only through the close button, the continue
     * button, the back key or the countdown.
     */
    init {
        setOwnerActivity(activity)
        setCanceledOnTouchOutside(false)
    }

    /**
     * This is null until onCreate builds it, and only startCountDown sets it.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feed_dialog_need_drama)
        findViewById<SimpleDraweeView>(R.id.djx_need_drama_cover)?.setImageURI(coverUrl)
        findViewById<TextView>(R.id.djx_tv_drama_title)?.text = dramaTitle
        findViewById<TextView>(R.id.djx_tv_drama_counts)?.text = episodeCount.toString() + "集" + countSuffix
        findViewById<TextView>(R.id.djx_drama_list_card_play_count)?.text = NumberFormatter.format3(playCount)
        // Any failure while styling the window is logged and ignored, so the dialog still shows.
        try {
            window?.setWindowAnimations(R.style.feedui_history_dialog_animation_no_style)
            window?.setDimAmount(0.5f)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Both buttons cancel the timer right after dismiss, so onFinish cannot also report
        // onContinue(true) after the user has chosen.
        findViewById<ImageView>(R.id.djx_feed_drama_close)?.setOnClickListener { dismiss();countDownTimer?.cancel();callback.onClose() }
        findViewById<TextView>(R.id.djx_tv_drama_continue)?.setOnClickListener { dismiss();countDownTimer?.cancel();callback.onContinue(false) }
        startCountDown(countdownSeconds, callback);
    }

    private fun startCountDown(seconds: Int, callback: NeedDramaCallback) {
        if (countDownTimer == null) {
            // The total is seconds*1000 ms, with a tick every second. The label shows whole
            // seconds left by integer division, e.g. 2999 ms left shows (2s). The timer is built
            // only once, and later calls just start it again.
            countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.djx_tv_drama_continue)?.text = continueText + "(" + (millisUntilFinished / 1000).toString() + "s)"
                }

                // The true argument marks an automatic continue, as against false from the button.
                override fun onFinish() {
                    dismiss()
                    callback.onContinue(true)
                }
            }
        }
        countDownTimer?.start()
    }

    override fun show() {
        super.show()
        EventBus.getInstance().register(this)
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getInstance().unregister(this)
    }

    /**
     * The base call cancels and dismisses the dialog, which also unregisters it from EventBus. The
     * timer is then stopped and onClose is reported.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        countDownTimer?.cancel()
        callback.onClose()
    }

    override fun onEvent(entry: QueueEntry?) {

    }
}
