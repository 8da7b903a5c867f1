// Stand-in for the Rifle hybrid-container SDK (utils.BulletLoadHelper): the steps a container view takes around a Bullet load.
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.android.rifle.container.loader.ContainerLoadCallback
import com.bytedance.ies.android.rifle.container.prerender.PreRenderContainerView
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.ui.common.BulletContainerView

object BulletLoadHelper {
    /** The builder's loading view if its provider gives one, else the host's. */
    @JvmStatic
    fun createLoadingView(builder: RifleContainerBuilder, context: Context): View? = DialogHelper.createLoadingView(context)

    /** Puts the builder's own holders into the factory the page will load with. */
    @JvmStatic
    fun bindContextProviderFactory(factory: ContextProviderFactory, builder: RifleContainerBuilder) {
        if (factory !== builder.contextProviderFactory) factory.merge(builder.contextProviderFactory)
        factory.registerHolder(RifleContainerBuilder::class.java, builder)
    }

    /** bindContextProviderFactory when there is both a factory and a builder. */
    @JvmStatic
    fun prepareFactory(factory: ContextProviderFactory?, builder: RifleContainerBuilder?) {
        if (factory != null && builder != null) bindContextProviderFactory(factory, builder)
    }

    /**
     * Chooses the view and cache type a load runs with: a pre-render (isCache) or reuse (isPreload)
     * load asks for a cached view, but no view is kept ahead here, so the current one loads.
     */
    @JvmStatic
    fun loadUri(
        currentView: BulletContainerView,
        uri: Uri,
        isCache: Boolean,
        isPreload: Boolean,
        doLoad: (BulletContainerView, CacheType) -> Unit
    ) {
        val cacheType = when {
            isCache -> CacheType.PRE_RENDER
            isPreload -> CacheType.REUSE
            else -> CacheType.NONE
        }
        RifleLogger.log("BulletLoadHelper", "load $uri, cache type $cacheType")
        doLoad(currentView, cacheType)
    }

    /** executeLoad with the builder; without one the load runs as it is. */
    @JvmStatic
    fun loadWithBuilder(builder: RifleContainerBuilder?, load: () -> Unit) {
        if (builder == null) load() else executeLoad(builder, load)
    }

    /** Runs the load; a failure is logged, not thrown into the host. */
    @JvmStatic
    fun executeLoad(builder: RifleContainerBuilder, load: () -> Unit) {
        try {
            load()
        } catch (t: Throwable) {
            RifleLogger.e("BulletLoadHelper", "load ${builder.url} failed", t)
        }
    }

    /**
     * Loads the builder's page into a prepared off-screen container. With autoRelease false the
     * page survives being moved from the off-screen root into the Activity that shows it.
     */
    @JvmStatic
    fun load(
        context: Context,
        autoRelease: Boolean,
        container: PreRenderContainerView,
        builder: RifleContainerBuilder,
        callback: ContainerLoadCallback
    ) {
        val view = container.containerView
        if (view == null) {
            callback.onLoadFail(IllegalStateException("pre-render container not prepared"))
            return
        }
        view.setIsAutoReleasableWhenDetached(autoRelease)
        view.bindAndLoad(builder.containerName ?: "Rifle", builder, context)
        view.loadUri(builder, Uri.parse(builder.url))
    }
}
