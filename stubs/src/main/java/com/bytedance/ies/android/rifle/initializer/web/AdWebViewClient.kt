// Stand-in for the Rifle hybrid-container SDK (initializer.web.AdWebViewClient): web client of an ad landing page; downloads only when the page allows them.
package com.bytedance.ies.android.rifle.initializer.web

import android.app.Activity
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebViewClient

open class AdWebViewClient(
    protected val providerFactory: ContextProviderFactory,
    protected val activity: Activity?,
    val downloadEnabled: Boolean
) : BaseWebViewClient()
