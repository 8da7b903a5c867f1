// Stand-in for the Rifle hybrid-container SDK (initializer.ad.AdWebChromeClient): chrome client of an ad page; file choosers and dialogs need its Activity.
package com.bytedance.ies.android.rifle.initializer.ad

import android.app.Activity
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebChromeClient
import java.lang.ref.WeakReference

open class AdWebChromeClient(protected val providerFactory: ContextProviderFactory) : BaseWebChromeClient() {
    private var activityRef: WeakReference<Activity>? = null

    val activity: Activity?
        get() = activityRef?.get()

    override fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }
}
