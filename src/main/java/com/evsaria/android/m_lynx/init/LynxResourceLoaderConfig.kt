package com.evsaria.android.m_lynx.init

import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType

/**
 * Where the Lynx kits look for templates: the Gecko offline packages first, then the templates built into the
 * app, then the CDN.
 */
internal class LynxResourceLoaderConfig : LoaderConfig(false) {
    init {
        loaderSequence = mutableListOf(LoaderType.GECKO, LoaderType.BUILTIN, LoaderType.CDN)
    }
}
