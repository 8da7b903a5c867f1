package com.evsaria.superb.video.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * The heart burst played where a video is double tapped: a Lottie animation from the app's assets,
 * added over the tapped container centred on the touch, removed when it ends.
 */
class DiggAnimationHelper(private val context: Context) {
    private var assetName: String? = null
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private val playing = ArrayList<LottieAnimationView>()

    fun loadAnimation(asset: String) {
        assetName = asset
    }

    fun setAnimationAsset(asset: String) = loadAnimation(asset)

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** Plays one burst in parent centred on the screen point (rawX, rawY). */
    fun playAt(parent: ViewGroup?, rawX: Int, rawY: Int) {
        val container = parent ?: return
        val asset = assetName ?: return
        val origin = IntArray(2)
        container.getLocationOnScreen(origin)
        val view = LottieAnimationView(context)
        val params = FrameLayout.LayoutParams(width, height)
        container.addView(view, params)
        val w = if (width > 0) width else 0
        val h = if (height > 0) height else 0
        view.translationX = (rawX - origin[0] - w / 2).toFloat()
        view.translationY = (rawY - origin[1] - h / 2).toFloat()
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                remove(view)
            }

            override fun onAnimationCancel(animation: Animator) {
                remove(view)
            }
        })
        playing.add(view)
        view.setAnimation(asset)
        view.playAnimation()
    }

    fun play(parent: ViewGroup?, rawX: Int, rawY: Int) = playAt(parent, rawX, rawY)

    private fun remove(view: LottieAnimationView) {
        playing.remove(view)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Ends every burst still on screen. */
    fun stopAnimation() {
        ArrayList(playing).forEach {
            it.cancelAnimation()
            remove(it)
        }
    }

    fun stop() = stopAnimation()
}
