package com.evsaria.android.uikit.widget

import android.graphics.drawable.Animatable
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The GIF of a multi-image view that plays now: registering one stops the one registered before
 * (null stops all), so at most one GIF of the feed animates.
 */
class GifPlayController {
    private var current: View? = null

    fun registerGif(view: View?) {
        if (current === view) return
        stop(current)
        current = view
        (view as? SimpleDraweeView)?.controller?.animatable?.start()
    }

    private fun stop(view: View?) {
        val animatable: Animatable? = (view as? SimpleDraweeView)?.controller?.animatable
        animatable?.stop()
    }

    /** Told when the GIF at index (its uri) starts (true) or stops playing. */
    interface GifPlayListener {
        fun onPlayStateChanged(state: Boolean, uri: String, index: Int)
    }

    private class Candidate(val view: View, val uri: String, val index: Int)

    private val candidates = ArrayList<Candidate>()
    private var listener: GifPlayListener? = null
    private var playing: Candidate? = null

    fun setOnGifVisibleListener(listener: GifPlayListener?) {
        this.listener = listener
    }

    /** The GIFs of the view's images (view, uri, index); set again on each bind. */
    fun setGifViews(views: List<Triple<View, String, Int>>) {
        stop()
        candidates.clear()
        views.forEach { candidates.add(Candidate(it.first, it.second, it.third)) }
    }

    fun canAutoPlay(): Boolean = candidates.isNotEmpty()

    /** Plays the first GIF of the images. */
    fun play() {
        val first = candidates.firstOrNull() ?: return
        if (playing === first) return
        registerGif(first.view)
        playing = first
        listener?.onPlayStateChanged(true, first.uri, first.index)
    }

    fun stop() {
        val current = playing ?: return
        playing = null
        registerGif(null)
        listener?.onPlayStateChanged(false, current.uri, current.index)
    }

    fun isStarted(): Boolean = playing != null

    fun isPlaying(): Boolean {
        val view = playing?.view as? SimpleDraweeView ?: return false
        return view.controller?.animatable?.isRunning ?: isStarted()
    }
}
