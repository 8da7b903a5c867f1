/*
 * Gives the ad SDK a new DraweeImageLoadListener on every call, so each image view keeps its own
 * remembered view.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.ss.android.excitingvideo.IImageLoadFactory
import com.ss.android.excitingvideo.IImageLoadListener

object ImageLoadListenerFactory : IImageLoadFactory {
    override fun createImageLoad(): IImageLoadListener {
        return createListener()
    }

    private fun createListener() : DraweeImageLoadListener {
        return DraweeImageLoadListener()
    }
}
