package com.evsaria.android.uikit.base

/**
 * What a feed cell's container offers its parts: they register to be offered the container's
 * touches (see TouchEventListener).
 */
interface AdDependencyProvider {
    fun addTouchEventListener(listener: TouchEventListener)

    fun removeTouchEventListener(listener: TouchEventListener) {}

    fun registerTouchEventListener(listener: TouchEventListener) = addTouchEventListener(listener)

    fun addTouchListener(listener: TouchEventListener) = addTouchEventListener(listener)
}
