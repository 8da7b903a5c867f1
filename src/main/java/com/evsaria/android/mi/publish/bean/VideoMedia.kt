package com.evsaria.android.mi.publish.bean

import com.evsaria.android.i_chooser.IChooserModel

/** The video a published item carries (the chosen file), beside ImageMedia and LinkMedia. */
class VideoMedia constructor(val videoModel: IChooserModel) : PublishMedia {
    companion object {
        private const val serialVersionUID = 1L
    }
}
