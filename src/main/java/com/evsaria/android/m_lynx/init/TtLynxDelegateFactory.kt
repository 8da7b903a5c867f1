package com.evsaria.android.m_lynx.init

import android.app.Activity
import com.bytedance.sdk.ttlynx.container.c.e
import com.bytedance.sdk.ttlynx.core.d_2
import com.evsaria.android.m_lynx.page.LynxPageDelegate

/**
 * Makes the app's page delegate (status bar padding, back handling, data center) for every TTLynx page.
 */
internal class TtLynxDelegateFactory : d_2.Factory {
    override fun a(activity: Activity): e = LynxPageDelegate(activity)
}
