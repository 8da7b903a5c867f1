// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.core.kit.bridge.BridgeMethod): the base of a Bullet bridge
// method; holds the container's context provider factory, from which a method gets what it needs.
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

abstract class BridgeMethod(val contextProviderFactory: ContextProviderFactory) : IBridgeMethod {
    /** Whether the method may run while its page is in the background. */
    open fun canRunInBackground(): Boolean = false
}
