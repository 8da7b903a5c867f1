/*
 * Lazily creates and caches the Lynx, web and bridge providers by loading classes by name with
 * reflection, so an implementation is used only when its class exists at runtime. Each getter
 * returns the cached instance if one is set; otherwise it calls the class's public no-arg
 * constructor, casts the result, gives it a default dependency and caches it. Any failure yields
 * null, and since null is what gets cached, the next call tries again.
 */
package com.bytedance.ies.android.rifle

import com.bytedance.ies.android.rifle.bridge.BridgeProvider
import com.bytedance.ies.android.rifle.impl.DefaultBridgeDepend
import com.bytedance.ies.android.rifle.impl.DefaultLynxDepend
import com.bytedance.ies.android.rifle.impl.DefaultWebDepend
import com.bytedance.ies.android.rifle.initializer.LynxConfigProvider
import com.bytedance.ies.android.rifle.lynx.IRifleLynxImplProvider
import com.bytedance.ies.android.rifle.depend.RifleWebDepend

object ImplProviders {

    // IRifleLynxImplProvider
    private var lynxProvider: IRifleLynxImplProvider? = null
    /**
     * Besides setDepend, Lynx setup passes the global config to initLynx when LynxConfigProvider
     * has one; without a config the provider is still returned, but initLynx is never called.
     */
    fun getLynxProvider(): IRifleLynxImplProvider? {
        if (lynxProvider != null) {
            return lynxProvider
        }
        // runCatching also catches exceptions thrown by setDepend or initLynx, so a provider whose
        // setup throws is discarded and not cached.
        lynxProvider = runCatching {
            (Class.forName(LYX_INITIALIZER_CLASS)
                    .getConstructor()
                    .newInstance() as IRifleLynxImplProvider)
                    .apply {
                        setDepend(DefaultLynxDepend())
                        LynxConfigProvider.getConfig()?.let {
                            initLynx(it)
                        }
                    }
        }.getOrNull()
        return lynxProvider
    }

    private var webProvider: RifleWebDepend? = null
    /**
     * Follows the same reflective pattern as the Lynx getter, but setDepend is the only setup
     * step.
     */
    fun getWebProvider(): RifleWebDepend? {
        if (webProvider != null) {
            return webProvider
        }
        webProvider = runCatching {
            (Class.forName(WEB_INITIALIZER_CLASS)
                    .getConstructor()
                    .newInstance() as RifleWebDepend)
                    .apply {
                        setDepend(DefaultWebDepend())
                    }
        }.getOrNull()
        return webProvider
    }
    private var xBridgeProvider: BridgeProvider? = null
    fun getXBridgeProvider(): BridgeProvider? {
        if (xBridgeProvider != null) {
            return xBridgeProvider
        }
        xBridgeProvider = runCatching {
            (Class.forName(XBRIDGE_INITIALIZER_CLASS)
                    .getConstructor()
                    .newInstance() as BridgeProvider)
                    .apply {
                        setDepend(DefaultBridgeDepend())
                    }
        }.getOrNull()
        return xBridgeProvider
    }

    /**
     * These are the fully qualified names passed to Class.forName; renaming or moving these
     * classes makes the matching getter return null.
     */
    private const val LYX_INITIALIZER_CLASS = "com.bytedance.ies.android.rifle.RifleLynxImplProvider"
    private const val WEB_INITIALIZER_CLASS = "com.bytedance.ies.android.rifle.RifleWebImplProvider"
    private const val XBRIDGE_INITIALIZER_CLASS = "com.bytedance.ies.android.rifle.xbridge.RifleXBridgeImplProvider"
}
