/*
 * Dialog that hosts a FeedbackView and shows it in immersive full screen. show() applies the
 * system UI flags to the window's decor view before the base show, so the dialog opens with the
 * status and navigation bars hidden.
 */
package com.bytedance.android.ad.reward.feedback

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import com.bytedance.android.ad.rewarded.video.R

class FeedbackDialog(context: Context, private val feedbackView: FeedbackView) :
    Dialog(context, R.style.reward_feedback_diaolg) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(feedbackView)
    }

    override fun show() {
        modifyVisibility(window?.decorView)
        super.show()
    }

    private fun modifyVisibility(view: View?) {
        view?.run {
            // IMMERSIVE_STICKY exists only from KitKat, so older versions keep the default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 沉浸式全屏，隐藏状态栏和导航栏
                systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }
    }

}
