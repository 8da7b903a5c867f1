package com.evsaria.android.sp_module.shortplay

/**
 * Single-value callback, used by getContinueGuideView to hand back the view.
 */
interface ValueCallback2<T> {
    /**
     * Invokes the callback with the given value.
     *
     * @param value the value passed to the callback
     */
    fun accept(value: T)
}
