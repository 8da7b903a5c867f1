// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the chrome client a web service gives its pages;
// knows the Activity hosting the page (for file choosers and dialogs).
package com.bytedance.ies.bullet.kit.web.delegate

import android.app.Activity
import java.lang.ref.WeakReference

open class BaseWebChromeClient : WebChromeClientDelegate() {
    private var activityRef: WeakReference<Activity>? = null

    open fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    open fun getActivity(): Activity? = activityRef?.get()
}
