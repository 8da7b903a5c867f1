// Stand-in for the Rifle hybrid-container SDK (initializer.ad.AdWebChromeClient): chrome client of an ad page; file choosers and dialogs reach its Activity through BaseWebChromeClient.
package com.bytedance.ies.android.rifle.initializer.ad

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebChromeClient

open class AdWebChromeClient(protected val providerFactory: ContextProviderFactory) : BaseWebChromeClient()
