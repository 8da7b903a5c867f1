/*
 * Base for bridge methods that need an Android Context, resolved through the provider factory.
 */
package com.bytedance.ies.bullet.ui.common.bridge

import android.content.Context
import com.bytedance.ies.bullet.core.kit.bridge.BridgeMethod
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

/**
 * Bridge method that takes its Context from the ContextProviderFactory.
 */
abstract class ContextBridgeMethod(contextProviderFactory: ContextProviderFactory) :
    BridgeMethod(contextProviderFactory) {

  /**
   * Resolved anew on each access rather than cached.
   */
  protected val context: Context
    get() = contextProviderFactory.provideInstance(Context::class.java)

}
