// Stand-in for the Rifle hybrid-container SDK (container.RifleContainerService): the Bullet service that makes a page's root container.
package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.context.IContextProviderFactory

interface RifleContainerService : IBulletService {
    fun createRootContainer(context: IContextProviderFactory): ContainerContextProvider?
}
