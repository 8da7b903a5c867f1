/*
 * Contract for the web dependencies a host supplies: a platform data processor, a global web
 * config service, a setter for the URL opener, a URL hook per context and a root container
 * delegate per provider, each of which may be null.
 */
package com.bytedance.ies.android.rifle.depend

import android.content.Context
import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RootContainerDelegate
import com.bytedance.ies.android.rifle.initializer.web.WebKitUrlHook
import com.bytedance.ies.bullet.kit.web.config.WebGlobalConfigService
import com.bytedance.ies.xbridge.api.PlatformDataProcessor

public interface RifleWebDepend {

    public val platformDataProcessor: PlatformDataProcessor?

    public val webGlobalConfigService: WebGlobalConfigService?

    public fun setDepend(dependImpl: RifleUrlOpener?)

    public fun getWebKitUrlHook(context: Context): WebKitUrlHook?

    public fun getWebRootContainerDelegate(containerContextProvider: ContainerContextProvider): RootContainerDelegate?
}
