/*
 * Looks up the IDialogInfoListener in ServiceLocator again on every call, and the result may be
 * null.
 */
package com.ss.android.excitingvideo.sdk

import com.bytedance.android.ad.rewarded.service.ServiceLocator

internal object DialogInfoListenerProvider : Function0<IDialogInfoListener?> {
    override fun invoke(): IDialogInfoListener? = ServiceLocator.get(IDialogInfoListener::class.java)
}
