// Stand-in for the Rifle ad SDK (com.bytedance.android.ad.rifle.provider.WebClientProvider): lets a host give its own chrome client to ad pages.
package com.bytedance.android.ad.rifle.provider

import com.bytedance.ies.android.rifle.initializer.ad.AdWebChromeClient
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

interface WebClientProvider {
    fun provide(providerFactory: ContextProviderFactory): AdWebChromeClient?
}
