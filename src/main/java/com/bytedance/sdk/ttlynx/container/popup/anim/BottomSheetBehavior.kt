/*
 * Shared state links the steps: onLayoutChild records the sheet and puts it at the resting offset
 * of the current state, onInterceptTouchEvent notes where a touch began and claims the gesture
 * once it becomes a downward drag, and onTouchEvent then moves the sheet and settles it on
 * release. The sheet is only known after a layout or a call to from(). Until then a state change
 * is stored but neither animated nor reported.
 */
package com.bytedance.sdk.ttlynx.container.popup.anim

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps a sheet at the bottom of its CoordinatorLayout in one of three resting states: expanded (3,
 * all of it shown), collapsed (4, peekHeight of it shown) and hidden (5, below the bottom edge). A
 * downward drag moves it by at most maxDragDistance (no limit when zero or less); released past half
 * that distance, or half the shown part, a hideable sheet hides, else it goes back. Callbacks hear
 * every state change (1 while dragged); setting the current state again tells no one.
 */
class BottomSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    private val callbacks = mutableListOf<BottomSheetCallback>()
    private var sheet: V? = null
    private var peekHeight = -1
    private var downY = 0f
    private var dragging = false

    var isHideable = false

    var maxDragDistance = 0

    /**
     * A change made while no sheet is known is kept quietly, and the next layout places the sheet
     * at that state's offset.
     */
    var state: Int = STATE_COLLAPSED
        set(value) {
            if (value == field) return
            field = value
            sheet?.let {
                // Animates from wherever the sheet is now. For example, hiding a 600-pixel-high
                // sheet ends at translationY 600.
                it.animate().translationY(restingOffset(it, value).toFloat()).setDuration(SETTLE_MS).start()
                dispatchState(it, value)
            }
        }

    fun setPeekHeight(height: Int) {
        peekHeight = height
        // Unlike a state change, a new peek height moves the sheet at once, with no animation.
        sheet?.let { it.translationY = restingOffset(it, state).toFloat() }
    }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // The parent lays the child out first, so child.height is known before the offset is
        // computed.
        parent.onLayoutChild(child, layoutDirection)
        sheet = child
        // Skipped during a drag, so a relayout does not snap the sheet back from under the finger.
        if (!dragging) {
            child.translationY = restingOffset(child, state).toFloat()
        }
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downY = ev.y
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(parent.context).scaledTouchSlop
                // Tests the point where the touch began, not the current one, so the drag must
                // start on the sheet.
                val onSheet = parent.isPointInChildBounds(child, ev.x.toInt(), downY.toInt())
                if (onSheet && isHideable && state != STATE_HIDDEN && ev.y - downY > slop) {
                    dragging = true
                    // Only the callbacks hear the dragging state. The state field stays as it was,
                    // so offsets during the drag are measured from the previous resting place.
                    dispatchState(child, STATE_DRAGGING)
                }
                return dragging
            }
        }
        return false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!dragging) return false
        // Upward movement counts as 0. With maxDragDistance 300, a finger moved 450 pixels down
        // gives 300.
        val moved = dragDistance(ev.y - downY)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                child.translationY = restingOffset(child, state) + moved
                // Negative fraction of the height: moving 150 on a 600-high sheet gives -0.25.
                // maxOf avoids dividing by zero before layout.
                callbacks.toList().forEach { it.onSlide(child, -moved / maxOf(child.height, 1)) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // For example, a 600-high collapsed sheet with peek 200 rests at 400, so 200 is
                // shown; the threshold is 100, or 150 when maxDragDistance is 300.
                val shown = child.height - restingOffset(child, state)
                val threshold = if (maxDragDistance > 0) maxDragDistance / 2f else shown / 2f
                // A cancelled gesture always goes back, however far it moved.
                if (ev.actionMasked == MotionEvent.ACTION_UP && moved > threshold) {
                    state = STATE_HIDDEN
                } else {
                    child.animate().translationY(restingOffset(child, state).toFloat()).setDuration(SETTLE_MS).start()
                    // The state is unchanged here, so the setter would stay silent; sending it
                    // directly tells callbacks that heard the dragging state that the drag is
                    // over.
                    dispatchState(child, state)
                }
            }
        }
        return true
    }

    private fun dragDistance(dy: Float): Float {
        val down = maxOf(dy, 0f)
        return if (maxDragDistance > 0) minOf(down, maxDragDistance.toFloat()) else down
    }

    private fun restingOffset(child: View, state: Int): Int = when (state) {
        STATE_HIDDEN -> child.height
        // A peek height that is unset (-1) or not smaller than the sheet leaves the collapsed
        // sheet fully shown. Height 600 with peek 200 gives 400.
        STATE_COLLAPSED -> if (peekHeight in 0 until child.height) child.height - peekHeight else 0
        else -> 0
    }

    private fun dispatchState(child: View, newState: Int) {
        // Iterates over a copy, so a callback may add callbacks while being called.
        callbacks.toList().forEach { it.onStateChanged(child, newState) }
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        private const val SETTLE_MS = 250L

        /** The behaviour of a child of a CoordinatorLayout; one is installed when the child has none. */
        @JvmStatic
        fun <V : View> from(view: V): BottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            @Suppress("UNCHECKED_CAST")
            val behavior = params.behavior as? BottomSheetBehavior<V> ?: BottomSheetBehavior<V>().also {
                params.behavior = it
            }
            // Records the sheet now, so state changes animate even before the first layout.
            behavior.sheet = view
            return behavior
        }
    }
}
