package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.util.AttributeSet

/** The begin layer of feed ad videos: the plain begin layer. */
open class CommonVideoBeginLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoBeginLayer(context, attrs, defStyleAttr)
