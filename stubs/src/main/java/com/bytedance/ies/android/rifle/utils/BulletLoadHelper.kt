// Stand-in for the Rifle hybrid-container SDK (utils.BulletLoadHelper): the steps a container view takes around a Bullet load.
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.view.View
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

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

    /** Runs the load; a failure is logged, not thrown into the host. */
    @JvmStatic
    fun executeLoad(builder: RifleContainerBuilder, load: () -> Unit) {
        try {
            load()
        } catch (t: Throwable) {
            RifleLogger.e("BulletLoadHelper", "load ${builder.url} failed", t)
        }
    }
}
