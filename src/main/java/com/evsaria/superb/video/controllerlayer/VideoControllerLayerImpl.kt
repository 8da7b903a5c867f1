package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.util.AttributeSet

/** The plain controller layer with no changes, used where a view picks the default controller. */
open class VideoControllerLayerImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoControllerLayer(context, attrs, defStyleAttr)
