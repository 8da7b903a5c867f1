/*
 * Holds a nullable MediaSaver option with a private setter, so only Builder sets it; build returns
 * that same filled instance.
 */
package com.evsaria.android.m_gallery.save

import com.evsaria.android.media.MediaSaveHost.MediaSaver

class SaveParam {
    var option: MediaSaver? = null
        private set

    class Builder {
        private val param = SaveParam()
        fun setOption(option: MediaSaver?): Builder {
            param.option = option
            return this
        }

        fun build(): SaveParam {
            return param
        }
    }
}
