/*
 * Moves the view through offsetTopAndBottom and then tells a single registered listener the offset
 * that was applied.
 */
package com.evsaria.android.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 可监听offsetTopAndBottom偏移的RecyclerView
 * @property offsetListener offsetTopAndBottom位偏移后的监听器
 */
open class ObservableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var offsetListener: OffsetTopAndBottomListener? = null

    fun setOffsetTopAndBottomListener(offsetTopAndBottomListener: OffsetTopAndBottomListener) {
        // Only one listener is held, and setting a new one replaces the old.
        this.offsetListener = offsetTopAndBottomListener
    }

    override fun offsetTopAndBottom(offset: Int) {
        super.offsetTopAndBottom(offset)
        // This runs after super, so the listener sees the view already moved. It receives the
        // delta passed in, not a total position.
        offsetListener?.onOffsetChanged(offset)
    }

    /**
     * offsetTopAndBottom位偏移后的监听器
     */
    interface OffsetTopAndBottomListener {
        fun onOffsetChanged(offset: Int)
    }

    companion object
}
