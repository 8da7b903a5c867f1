/*
 * Supplies custom view behaviors for Lynx from a provider factory, typed only as Any.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

/**
 * Lynx 自定义View提供类
 */
@Keep
interface ILynxBehaviorProvider {
    fun createBehaviors(providerFactory: ContextProviderFactory): List<Any>
}
