/*
 * Supplies a new BaseServiceContext on each call, pairing the held Android context with the global
 * environment's debuggable flag.
 */
package com.bytedance.ies.bullet.ui.common

import android.content.Context
import com.bytedance.ies.bullet.core.BulletEnv
import com.bytedance.ies.bullet.service.base.api.BaseServiceContext

/********
 *func: create a default service context provider
 */
internal class ServiceContextProvider(
    private val context: Context
) : () -> BaseServiceContext {

  override fun invoke(): BaseServiceContext {
    // The debuggable flag is read at call time, not at construction.
    return BaseServiceContext(context, BulletEnv.getInstance().debuggable)
  }

}
