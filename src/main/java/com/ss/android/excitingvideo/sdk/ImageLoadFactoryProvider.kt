/*
 * Gives the IImageLoadFactory found through ServiceLocator, looking it up again on each call; the
 * result can be null.
 */
package com.ss.android.excitingvideo.sdk

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IImageLoadFactory

internal object ImageLoadFactoryProvider : Function0<IImageLoadFactory?> {
    override fun invoke(): IImageLoadFactory? = ServiceLocator.get(IImageLoadFactory::class.java)
}
