// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.router.config.StackManager): the stack of open
// containers the router can close, in opening order.
package com.bytedance.ies.bullet.service.base.router.config

import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider

class StackManager private constructor() {
    private val stack = mutableListOf<IRouterAbilityProvider>()

    @Synchronized
    fun add(provider: IRouterAbilityProvider) {
        stack.remove(provider)
        stack.add(provider)
    }

    @Synchronized
    fun remove(provider: IRouterAbilityProvider) {
        stack.remove(provider)
    }

    companion object {
        private val instance = StackManager()

        @JvmStatic
        fun getInstance(): StackManager = instance
    }
}
