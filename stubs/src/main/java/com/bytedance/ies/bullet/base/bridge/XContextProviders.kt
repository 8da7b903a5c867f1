// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.base.bridge, toXContextProviderFactory): a Bullet context
// provider factory seen as an XBridge one.
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

fun ContextProviderFactory.toXContextProviderFactory(): XContextProviderFactory =
    this as? XContextProviderFactory ?: XContextProviderFactory(this)
