/*
 * Base delegate made for a container. It keeps the inputs it was built with and implements the
 * download status binding callbacks as empty hooks for subclasses to override. Subclasses read the
 * context, the parameters and the status bar provider through protected getters. The provider
 * factory is set separately after construction.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.ies.android.rifle.initializer.depend.download.DownloadStatusBinder
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel

open class BaseContainerDelegate constructor(
    private val context: Context?,
    private val rifleParams: RifleSchemaParams?,
    private val webKitModel: BDXWebKitModel?,
    private val schemaModel: ContainerSchemaModel?,
    private val downloadStatusProvider: AbsDownloadStatusBarProvider?
) : DownloadStatusBinder {

    override fun bindWebView(view: WebView?) {

    }

    override fun bindContainerView(containerView: View, view: WebView?) {

    }

    override fun unbindContainerView(containerView: View, view: WebView?) {

    }

    protected fun getContext() = context

    protected fun getRifleParams() = rifleParams

    protected fun getStatusBarProvider() = downloadStatusProvider

    /**
     * Starts null. setProviderFactory may replace it or clear it at any time, and
     * getProviderFactory returns whatever was set last.
     */
    private var providerFactory: ContextProviderFactory? = null
    fun setProviderFactory(providerFactory: ContextProviderFactory?) {
        this.providerFactory = providerFactory
    }

    fun getProviderFactory(): ContextProviderFactory? {
        return providerFactory
    }
}
