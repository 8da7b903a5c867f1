// Stand-in for the Rifle hybrid-container SDK (initializer.ad.AdContainerService): the ad bid's container service: an ad root container (RifleAdContainer) per page.
package com.bytedance.ies.android.rifle.initializer.ad

import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RifleBulletService
import com.bytedance.ies.bullet.service.context.IContextProviderFactory

class AdContainerService : RifleBulletService() {
    override fun createRootContainer(context: IContextProviderFactory): ContainerContextProvider? = RifleAdContainer(context)
}
