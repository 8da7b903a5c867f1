/*
 * Opens Rifle containers as activities, either directly or after pre-rendering. load makes sure a
 * ServiceHolder exists and builds the load URI. It stores the builder and strategy in
 * RifleContainerActivity's launch-params map under that URI, then starts that activity with the
 * URI as intent data. preRender loads content into an off-screen PreRenderContainerView and
 * returns a handler. That handler's show passes the view to RiflePreRenderContainerActivity
 * through a static registry keyed by the view's hashCode, and its remove unregisters and releases
 * the view. The container handlers returned from load and show do nothing and report an empty
 * containerId.
 */
package com.bytedance.ies.android.rifle.container.loader

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.bytedance.ies.android.rifle.ImplProviders
import com.bytedance.ies.android.rifle.container.ContainerActivityStrategy
import com.bytedance.ies.android.rifle.container.ContainerLaunchParams
import com.bytedance.ies.android.rifle.container.RifleContainerActivity
import com.bytedance.ies.android.rifle.container.prerender.PreRenderContainerView
import com.bytedance.ies.android.rifle.container.prerender.RiflePreRenderContainerActivity
import com.bytedance.ies.android.rifle.holder.ServiceHolder
import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.IRiflePreRenderHandler
import com.bytedance.ies.android.rifle.loader.PreRenderLoadOptions
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.utils.BulletLoadHelper
import com.bytedance.ies.android.rifle.utils.ContainerNameResolver
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.UrlUtils2
import com.bytedance.ies.bullet.service.base.IPreRenderCallback

class ActivityContainerLoader : ContainerLoader {
    companion object {
        private val TAG = ActivityContainerLoader::class.java.simpleName
    }

    override fun load(rifleLoaderBuilder: RifleContainerBuilder): IRifleContainerHandler {
        // A factory that already holds a ServiceHolder is reused and only gets an "init" stage
        // mark instead of a new holder.
        if (!rifleLoaderBuilder.contextProviderFactory.has(ServiceHolder::class.java)) {
            rifleLoaderBuilder.contextProviderFactory.registerHolder(ServiceHolder::class.java, ServiceHolder.create(rifleLoaderBuilder.url, rifleLoaderBuilder.containerId))
        } else {
            rifleLoaderBuilder.contextProviderFactory.provideInstance(ServiceHolder::class.java)?.markStage("init")
        }

        // Throws ClassCastException if the builder's strategy is not a ContainerActivityStrategy.
        val containerStrategy = rifleLoaderBuilder.containerStrategy as ContainerActivityStrategy
        // The web kit URL hook is only requested for full-screen containers.
        val loadUri = UrlUtils2.buildLoadUri(rifleLoaderBuilder.url, ContainerNameResolver.resolveServiceName(rifleLoaderBuilder.containerName, rifleLoaderBuilder.customHandler), rifleLoaderBuilder.arguments,
               if (rifleLoaderBuilder.fullScreen) ImplProviders.getWebProvider()?.getWebKitUrlHook(containerStrategy.getContext()) else null
        )
        val intent = Intent(containerStrategy.getContext(), RifleContainerActivity::class.java)
        intent.data = loadUri
        if (rifleLoaderBuilder.arguments != null) {
            intent.putExtras(rifleLoaderBuilder.arguments!!)
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (containerStrategy.getContext() !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The entry must be in place before startActivity so the started activity can look its
        // parameters up by URI; loading the same URI again overwrites the earlier entry.
        RifleContainerActivity.getLaunchParamsMap()[loadUri] = ContainerLaunchParams(rifleLoaderBuilder, containerStrategy)
        val activityLaunchBundle = if (rifleLoaderBuilder?.containerStrategy is ContainerActivityStrategy) {
            (rifleLoaderBuilder?.containerStrategy as ContainerActivityStrategy).getActivityLaunchBundle()
        } else {
            null
        }
        RifleLogger.log(TAG, "activityLaunchBundle: $activityLaunchBundle")
        // The strategy's bundle, which may be null, is passed as the activity options.
        containerStrategy.getContext().startActivity(intent, activityLaunchBundle)
        return ActivityContainerHandler()
    }

    class ActivityContainerHandler : IRifleContainerHandler {
        override fun reload() {

        }

        override fun onEvent(event: String, params: Any?) {

        }

        override val containerId: String get() {
            return ""
        }
    }

    /**
     * Only reached through PreRenderContainerHandler.show, after preRender has already loaded
     * content into the container.
     */
    private fun startPreRenderActivity(
        rifleLoaderBuilder: RifleContainerBuilder,
        container: PreRenderContainerView
    ): IRifleContainerHandler {
        val containerStrategy = rifleLoaderBuilder.containerStrategy as ContainerActivityStrategy
        if (!rifleLoaderBuilder.contextProviderFactory.has(ServiceHolder::class.java)) {
            rifleLoaderBuilder.contextProviderFactory.registerHolder(
                ServiceHolder::class.java,
                ServiceHolder.create(
                    rifleLoaderBuilder.url,
                    rifleLoaderBuilder.containerId
                )
            )
        } else {
            rifleLoaderBuilder.contextProviderFactory.provideInstance(ServiceHolder::class.java)
                ?.markStage("init")
        }
        // Registered before the start so the activity can find the view by the hash sent in the
        // intent extra.
        RiflePreRenderContainerActivity.putPreRenderView(container)
        val startIntent = Intent(containerStrategy.getContext(), RiflePreRenderContainerActivity::class.java)
        startIntent.putExtra("pre_render_view_hash", container.hashCode())
        containerStrategy.getContext().startActivity(startIntent)
        return PreRenderActivityHandler()
    }

    class PreRenderActivityHandler : IRifleContainerHandler {
        override fun reload() {

        }

        override fun onEvent(event: String, params: Any?) {

        }

        override val containerId: String get() {
            return ""
        }
    }

    /**
     * Unlike load and startPreRenderActivity, this registers a pre-render ServiceHolder without
     * first checking whether one exists.
     */
    override fun preRender(
        rifleLoaderBuilder: RifleContainerBuilder,
        callback: IPreRenderCallback?,
        loadOptions: PreRenderLoadOptions?
    ): IRiflePreRenderHandler {
        rifleLoaderBuilder.contextProviderFactory.registerHolder(
            ServiceHolder::class.java,
            ServiceHolder.createPreRender(rifleLoaderBuilder.url, rifleLoaderBuilder.containerId)
        )
        val containerStrategy = rifleLoaderBuilder.containerStrategy as ContainerActivityStrategy
        val preRenderContainer = PreRenderContainerView(containerStrategy.getContext())
        // The container is prepared before BulletLoadHelper loads content into it.
        preRenderContainer.prepare()
        BulletLoadHelper.load(
            containerStrategy.getContext(),
            false,
            preRenderContainer,
            rifleLoaderBuilder,
            PreRenderLoadCallback()
        )
        // The handler keeps the loader and builder so show can start the activity later with the
        // already-loaded view.
        return PreRenderContainerHandler(preRenderContainer, this, rifleLoaderBuilder )
    }

    /**
     * Adds no overrides, so the load gets only the behaviour ContainerLoadCallback itself defines.
     */
    class PreRenderLoadCallback : ContainerLoadCallback

    class PreRenderContainerHandler(
        private val prerenderView: PreRenderContainerView,
        private val loader: ActivityContainerLoader,
        private val rifleLoaderBuilder: RifleContainerBuilder
    ) : IRiflePreRenderHandler {
        override fun show(): IRifleContainerHandler {
            return loader.startPreRenderActivity(rifleLoaderBuilder, prerenderView)
        }

        /**
         * The view leaves the registry first, so a later activity start cannot take it. Its root
         * is then detached from any parent before the view is released.
         */
        override fun remove() {
            RiflePreRenderContainerActivity.removePreRenderView(prerenderView.hashCode())
            val contentView = prerenderView.getRootContainerView()
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            prerenderView.release()
        }

    }

}
