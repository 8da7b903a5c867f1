/*
 * A RifleContainerService whose createRootContainer always returns null, so RifleContainerView
 * falls back to the unnamed service when it finds this one by name.
 */
package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.context.IContextProviderFactory

open class RifleBulletService : BaseBulletService(), RifleContainerService {
    override fun createRootContainer(context: IContextProviderFactory): ContainerContextProvider? = null
}
