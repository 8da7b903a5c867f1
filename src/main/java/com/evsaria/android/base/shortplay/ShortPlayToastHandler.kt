/*
 * Satisfies the SDK's page-open hook by showing the given message as a system toast instead of
 * opening a page.
 */
package com.evsaria.android.base.shortplay

import android.content.Context
import com.evsaria.android.sp_module.shortplay.depend.UiConfig
import com.evsaria.android.uikit.base.ToastManager

class ShortPlayToastHandler : UiConfig {
    override fun openPage(context: Context, msg: String) {
        ToastManager.showSystemToast(context, msg)
    }
}
