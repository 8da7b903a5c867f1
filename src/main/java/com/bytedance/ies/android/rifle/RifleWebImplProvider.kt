/*
 * Supplies the web-side dependencies: a URL opener slot, a global web config, a platform data
 * processor and a URL hook. setDepend writes the opener into a companion field that internal code
 * reads through getDepend, so every instance shares one value. Each property getter and
 * getWebKitUrlHook builds a new object on every call, and no root container delegate is provided.
 */
package com.bytedance.ies.android.rifle

import android.content.Context
import androidx.annotation.Keep
import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RootContainerDelegate
import com.bytedance.ies.android.rifle.depend.RifleUrlOpener
import com.bytedance.ies.android.rifle.depend.RifleWebDepend
import com.bytedance.ies.android.rifle.initializer.WebKitInitializer
import com.bytedance.ies.android.rifle.initializer.web.WebKitUrlHook
import com.bytedance.ies.bullet.kit.web.config.WebGlobalConfigService
import com.bytedance.ies.xbridge.api.PlatformDataProcessor
import com.bytedance.ies.xbridge.platform.web.WebPlatformDataProcessor

@Keep
class RifleWebImplProvider : RifleWebDepend {
    override fun setDepend(newDepend: RifleUrlOpener?) {
        depend = newDepend
    }

    override val webGlobalConfigService: WebGlobalConfigService?
        get() = WebKitInitializer() as WebGlobalConfigService

    override val platformDataProcessor: PlatformDataProcessor?
        get() = WebPlatformDataProcessor()
    override fun getWebKitUrlHook(context: Context): WebKitUrlHook? {
        // The context argument is not used; each call returns a new hook.
        return WebKitUrlHook()
    }

    override fun getWebRootContainerDelegate(rootContainer: ContainerContextProvider): RootContainerDelegate? {
        return null
    }

    companion object {

        private var depend: RifleUrlOpener? = null

        internal fun getDepend(): RifleUrlOpener? {
            return depend
        }
    }
}
