/*
 * Two view callbacks taking an optional action and extra; only handleAction returns a Boolean.
 */
package com.bytedance.awemeopen.export.api.card.middle

import android.view.View

interface MiddleCardCallback {
    fun handleAction(view: View, action: String?, extra: String?): Boolean
    fun notifyAction(view: View, action: String?, extra: String?)
}
