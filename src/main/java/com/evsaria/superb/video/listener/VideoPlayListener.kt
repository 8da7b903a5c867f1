package com.evsaria.superb.video.listener

import android.view.View
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay

/**
 * A feed cell that plays a video when the list gives it the focus (IAutoPlay), with its video view
 * and model; the cell's parts find it in the cell's dependencies.
 */
interface VideoPlayListener : IAutoPlay {
    fun getVideoView(): View? = null

    fun getVideoModel(): VideoModel? = null

    /** The model a detail page opened from this cell plays (null: the cell's own). */
    fun getDetailVideoModel(): VideoModel? = null

    fun isLive(): Boolean = false

    fun isPaused(): Boolean = false

    fun isPlayable(): Boolean = true

    fun isAdVideo(): Boolean = false
}
