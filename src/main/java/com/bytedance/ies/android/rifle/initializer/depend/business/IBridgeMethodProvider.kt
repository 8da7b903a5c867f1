/*
 * Host hook that builds the list of bridge methods for a container from its provider factory.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

/**
 * 方法提供类
 */
@Keep
interface IBridgeMethodProvider {
    fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod>
}
