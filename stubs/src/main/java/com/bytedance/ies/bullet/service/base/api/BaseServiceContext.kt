// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.api.BaseServiceContext): what Bullet services are
// given: the context and whether they run in debug mode.
package com.bytedance.ies.bullet.service.base.api

import android.content.Context

open class BaseServiceContext(val context: Context, val isDebug: Boolean)
