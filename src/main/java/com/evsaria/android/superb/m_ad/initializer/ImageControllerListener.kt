/*
 * Turns Fresco controller results into the ad SDK's image callback. A final image leads to
 * onSuccess and a failure to onFail, each after the base listener has handled it. Intermediate
 * images trigger no callback, and a null callback leaves only the base behaviour.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ss.android.excitingvideo.ImageLoadCallback

class ImageControllerListener(
    private val callback: ImageLoadCallback?
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        notifyImageSet(id, imageInfo, animatable)
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        callback?.onFail()
    }

    fun notifyImageSet(s: String?, info: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(s, info, animatable)
        callback?.onSuccess()
    }
}
