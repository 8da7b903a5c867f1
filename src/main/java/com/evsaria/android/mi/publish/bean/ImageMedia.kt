/*
 * Carries a list of chooser models as the image payload of a PublishMedia.
 */
package com.evsaria.android.mi.publish.bean

import com.evsaria.android.i_chooser.IChooserModel

class ImageMedia constructor(val imageModels: ArrayList<IChooserModel>) : PublishMedia {

    companion object {
        private const val serialVersionUID = 1L
    }
}
