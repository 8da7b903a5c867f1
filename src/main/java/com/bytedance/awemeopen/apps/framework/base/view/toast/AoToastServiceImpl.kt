/*
 * Shows messages as an AosToast and does nothing when the context or message is null.
 */
package com.bytedance.awemeopen.apps.framework.base.view.toast

import android.content.Context
import com.bytedance.awemeopen.servicesapi.toast.AoToastService

class AoToastServiceImpl: AoToastService {
    override fun showToast(context: Context?, message: String?, duration: Int) {
        if (context == null || message == null) {
            return
        }
        AosToast.makeText(context, message, duration).show()
    }
}
