// Stand-in for the Rifle hybrid-container SDK (lynx.IRifleLynxImplProvider): the Lynx kit of the container, found by reflection when present.
package com.bytedance.ies.android.rifle.lynx

import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RootContainerDelegate
import com.bytedance.ies.android.rifle.impl.DefaultLynxDepend
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxBehaviorProvider
import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.xbridge.api.PlatformDataProcessor

interface IRifleLynxImplProvider {
    val platformDataProcessor: PlatformDataProcessor?

    fun setDepend(depend: DefaultLynxDepend)

    fun initLynx(config: Any?)

    fun getLynxGlobalConfigService(provider: ILynxBehaviorProvider): ILynxGlobalConfigService?

    fun getLynxRootContainerDelegate(containerContextProvider: ContainerContextProvider): RootContainerDelegate?
}
