package com.evsaria.android.i_danmaku

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The protected constructor means only subclasses create panels, each in its own context. Position,
 * color and panel state are plain ints set through paired accessors.
 */
abstract class DanmakuPanelView protected constructor(context: Context) : FrameLayout(
    context
) {
    companion object {}

    abstract fun getSelectedPosition(): Int

    abstract fun setSelectedPosition(selectedPosition: Int)

    abstract fun getSelectedColor(): Int

    abstract fun setSelectedColor(color: Int)

    abstract fun getPanelState(): Int

    abstract fun setPanelState(state: Int)

    /**
     * 输入框
     */
    abstract fun getEditText(): EditText

}
