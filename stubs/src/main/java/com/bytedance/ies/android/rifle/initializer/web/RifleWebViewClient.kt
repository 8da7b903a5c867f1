// Stand-in for the Rifle hybrid-container SDK (initializer.web.RifleWebViewClient): the container's web client, knowing its page's context.
package com.bytedance.ies.android.rifle.initializer.web

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate

open class RifleWebViewClient(protected val contextProviderFactory: ContextProviderFactory) : WebViewClientDelegate()
