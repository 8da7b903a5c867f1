/*
 * Returns the IVideoCreativeListener held by ServiceLocator each time it is invoked, as a provider
 * function; the value may be null.
 */
package com.ss.android.excitingvideo.sdk

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IVideoCreativeListener

internal object VideoCreativeListenerProvider : Function0<IVideoCreativeListener?> {
    override fun invoke(): IVideoCreativeListener? = ServiceLocator.get(IVideoCreativeListener::class.java)
}
