package com.evsaria.android.uikit.base

/**
 * What a feed cell's container offers its parts: they register to be offered the container's
 * touches (see TouchEventListener).
 */
interface CellListenerRegistry {
    fun addTouchEventListener(listener: TouchEventListener)

    fun removeTouchEventListener(listener: TouchEventListener) {}

    fun registerTouchEventListener(listener: TouchEventListener) = addTouchEventListener(listener)

    fun addTouchListener(listener: TouchEventListener) = addTouchEventListener(listener)

    /** Parts that want to be told when the cell shows or hides (a provider that tracks visibility keeps them). */
    fun addVisibilityListener(listener: IItemVisibilityListener) {}

    fun removeVisibilityListener(listener: IItemVisibilityListener) {}
}
