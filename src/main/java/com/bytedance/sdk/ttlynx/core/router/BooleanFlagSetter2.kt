package com.bytedance.sdk.ttlynx.core.router

import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import kotlin.jvm.internal.Ref

/**
 * Sets the shared flag once a router ability provider is handed in.
 */
internal class BooleanFlagSetter2(private val result: Ref.BooleanRef) : Function1<IRouterAbilityProvider, Unit> {
    /**
     * The provider itself is ignored; the flag only records that this was invoked.
     */
    override fun invoke(it: IRouterAbilityProvider) {
        this.result.element = true
    }
}
