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
}
