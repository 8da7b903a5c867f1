/*
 * Runs two arrow images in an endless opposite fade: one goes from 0.4 to 0.8 opacity while the
 * other goes from 0.8 to 0.4, each over 200 ms and then back. Both animators sit in one
 * AnimatorSet, which is left paused after init, and callers turn it on and off only through
 * resumeAnimation and pauseAnimation.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.bytedance.sdk.djx.utils.DimensionUtils
import com.evsaria.android.sp_module.shortplay.R

class TopSpeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes:Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var speedAnimator = AnimatorSet()
    init {
        LayoutInflater.from(context).inflate(R.layout.djx_top_speed_widget,this,true)
        setPadding(DimensionUtils.dp(19f), DimensionUtils.dp(6f), DimensionUtils.dp(19f), DimensionUtils.dp(6f))
        val speed1View = findViewById<ImageView>(R.id.djx_speed_left)!!
        // The starting alphas match the animators' start values, so nothing jumps when the
        // animation first resumes.
        speed1View.alpha = .4f
        val speed2View = findViewById<ImageView>(R.id.djx_speed_right)!!
        speed2View.alpha = .8f
        val animator1 = ObjectAnimator.ofFloat(speed1View, "alpha", .4f, .8f)
        animator1.duration = 200
        // REVERSE with INFINITE plays each 200 ms leg forward and then backward without end, so
        // one full pulse takes 400 ms.
        animator1.repeatMode = ValueAnimator.REVERSE
        animator1.repeatCount = ValueAnimator.INFINITE

        val animator2 = ObjectAnimator.ofFloat(speed2View, "alpha", .8f, .4f)
        animator2.duration = 200
        animator2.repeatMode = ValueAnimator.REVERSE
        animator2.repeatCount = ValueAnimator.INFINITE

        speedAnimator.playTogether(animator1,animator2)
        // Started and paused right away so that it can later be resumed
        speedAnimator.start()
        speedAnimator.pause()
    }

    fun resumeAnimation(){
        speedAnimator.resume()
    }

    fun pauseAnimation(){
        speedAnimator.pause()
    }
}
