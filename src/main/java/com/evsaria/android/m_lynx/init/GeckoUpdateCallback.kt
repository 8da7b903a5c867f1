package com.evsaria.android.m_lynx.init

import com.bytedance.sdk.ttlynx.gecko.c

/**
 * Told by GeckoUpdateTask when its channel update request has been handed to Gecko.
 */
internal interface GeckoUpdateCallback : c.UpdateCallback
