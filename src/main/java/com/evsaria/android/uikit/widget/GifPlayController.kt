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
}
