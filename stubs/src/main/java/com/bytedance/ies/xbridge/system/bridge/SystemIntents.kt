// Part of the XBridge SDK system-method stand-ins (b, c): opens a system app on a phone number by intent.
package com.bytedance.ies.xbridge.system.bridge

import android.content.Context
import android.content.Intent
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

/** Starts the intent made for the number; false when the number is empty or no context is reachable. */
internal fun startForNumber(factory: XContextProviderFactory?, number: String?, intentFor: (String) -> Intent): Boolean {
    val context = factory?.provideInstance(Context::class.java)
    if (number.isNullOrEmpty() || context == null) return false
    context.startActivity(intentFor(number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return true
}
