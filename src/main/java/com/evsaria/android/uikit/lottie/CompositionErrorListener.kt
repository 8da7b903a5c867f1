/*
 * Handles a failed composition load by showing the bundled fallback animation through
 * LottieCache.setAnimationFallback, which reports false to the callback.
 */
package com.evsaria.android.uikit.lottie

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.evsaria.android.uikit.lottie.LottieCache.Callback2

class CompositionErrorListener<T>(
        private val lottieAnimationView: LottieAnimationView,
        private val fallbackAnimationName: String,
        private val callback: Callback2?, private val isRepeat: Boolean) : LottieListener<Throwable> {
    /**
     * The throwable is not inspected, so every failure takes the same fallback path.
     */
    override fun onResult(t: Throwable?) {
        LottieCache.setAnimationFallback(lottieAnimationView, fallbackAnimationName,
                callback, isRepeat)
    }
}
