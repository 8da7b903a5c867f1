/*
 * Hosts a Bullet container view inside a fragment and can wrap it in a Rifle root container
 * obtained from ServiceCenter. The caller configures it before the view exists: bindWithLoader
 * gives the bid and builder, setUri gives the page, setLoadingView gives the loading view, and
 * setPendingReload decides whether the automatic load is skipped. onCreateView builds the delegate
 * and the BulletContainerView, and onActivityCreated marks the activity ready and calls
 * loadPendingUri. Every load goes through loadUriInternal, and LifecycleListener relays load
 * events back to the delegate. Fragment lifecycle callbacks are mirrored to an optional lifecycle
 * delegate and to the activity wrapper, and onDestroy ends with release.
 */
package com.bytedance.ies.android.rifle.container

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.android.rifle.impl.core.R
import com.bytedance.ies.android.rifle.initializer.depend.business.FragmentDelegate as FragmentLifecycleDelegate
import com.bytedance.ies.android.rifle.lifecycle.RifleLifecycleHelper
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.android.rifle.utils.BulletLoadHelper
import com.bytedance.ies.android.rifle.utils.ContainerNameResolver
import com.bytedance.ies.android.rifle.utils.RifleViewFactory
import com.bytedance.ies.android.rifle.utils.SoftInputHelper
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.core.container.BulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaModelTransformer
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.model.BDXContainerModel
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.uikit.base.AbsFragment
import org.json.JSONObject

@Suppress("TooManyFunctions", "EmptyFunctionBlock")
class RifleContainerFragment : AbsFragment(), ContainerCallback, IBulletContainer {
    /**
     * Created in initActivityWrapper if nothing assigned it before onCreateView. configureView
     * passes it to the container view, and the lifecycle callbacks forward to it.
     */
    var activityWrapper: IBulletActivityWrapper? = null
    /**
     * Null when no builder was bound, or when the service's root container does not cast to
     * RifleCommonRootContainer. In that case onCreateView falls back to the inflated layout and
     * every delegate call is skipped.
     */
    private var containerDelegate: RifleCommonRootContainer? = null
    private var loadingView: View? = null
    private var loaderBuilder: RifleContainerBuilder? = null
    private var uri: Uri? = null
    /**
     * Assigned in onCreateView and possibly replaced by a reused view inside loadUriInternal. Most
     * container methods read it directly, so calling them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bulletContainerView: BulletContainerView
    /**
     * onActivityCreated passes this as the reload flag, and a value of true there makes
     * loadPendingUri return without loading.
     */
    private var pendingReload = false
    private var lifecycleDelegate: FragmentLifecycleDelegate? = null
    /**
     * Set from the kit model's openPreRender in onLoadModelSuccess and passed as isCache, so it
     * only affects loads started after a model has loaded. preloadEnabled works the same way with
     * openReuse and isPreload.
     */
    private var cacheEnabled = false
    private var preloadEnabled = false
    /**
     * Read by configureView. If bind was not called before the view is built, the view is bound to
     * "default_bid".
     */
    private var bid: String? = null
    /**
     * Set in onActivityCreated; loadPendingUri does nothing until it is true.
     */
    private var activityCreated = false

    private val lifecycleListener = LifecycleListener()

    fun setUri(uri: Uri) {
        this.uri = uri
    }

    /**
     * Only stores the bid and builder; nothing loads here. onCreateView and loadPendingUri read
     * the builder later.
     */
    fun bindWithLoader(bid: String, rifleLoaderBuilder: RifleContainerBuilder) {
        bind(bid)
        loaderBuilder = rifleLoaderBuilder
    }

    fun setLifecycleDelegate(delegate: FragmentLifecycleDelegate) {
        lifecycleDelegate = delegate
    }

    /**
     * Resolves a container name, falling back to "Rifle", and asks ServiceCenter for the
     * RifleContainerService of that name. If that is absent or yields null, it asks for the
     * default service instead. The result is kept only if it casts to RifleCommonRootContainer.
     * The delegate is then configured with the builder, and this fragment becomes its loading
     * listener, so the delegate's showLoading and hideLoading calls toggle loadingView.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createContainerDelegate(context: Context, builder: RifleContainerBuilder) {
        val containerName =
            ContainerNameResolver.resolveServiceName(builder.containerName, builder.customHandler)
                ?: "Rifle"

        containerDelegate = (ServiceCenter.instance()
            .get(containerName, RifleContainerService::class.java)
            ?.createRootContainer(ContextProviderFactory()) ?: run {
            ServiceCenter.instance()
                .get(RifleContainerService::class.java)
                ?.createRootContainer(ContextProviderFactory())
        }) as? RifleCommonRootContainer

        containerDelegate?.config(context, builder, false)
        containerDelegate?.loadingListener = this
    }

    /**
     * The wrapper is created at most once and only while an activity is attached. The delegate's
     * activity delegate, however, is registered on every call that has a delegate.
     */
    private fun initActivityWrapper() {
        if (activityWrapper == null) {
            activity?.let {
                activityWrapper = BulletActivityWrapper(it)
            }
        }

        containerDelegate?.let {
            activityWrapper?.registerDelegate(it.activityDelegate)
        }
    }

    override fun getSessionId(): String? = bulletContainerView.sessionId

    /**
     * Returns null when uri is null. Otherwise a non-null bundle is first bound to the uri as an
     * interceptor config, so it feeds the schema data generated next. Three models are built from
     * that one schema data: the container and page models pass through SchemaModelTransformer,
     * while the kit model of the requested type does not. The filled union is handed to the
     * delegate before it is returned.
     */
    override fun <T : ISchemaModel> getSchemaModelUnionBeforeLoad(
        uri: Uri?,
        bundle: Bundle?,
        type: Class<T>
    ): SchemaModelUnion? {
        var schemaModelUnion: SchemaModelUnion? = null
        uri?.let {
            if (bundle != null) {
                val config = SchemaConfig()
                config.addInterceptor(BundleInterceptor(bundle))
                SchemaService.instance.bindConfig(it, config)
            }
            schemaModelUnion =
                SchemaModelUnion(SchemaService.instance.generateSchemaData(url = uri))
            val containerModel =
                SchemaService.instance
                    .generateSchemaModel(schemaModelUnion!!.schemaData, BDXContainerModel::class.java)?.apply {
                        SchemaModelTransformer.transform(this)
                    }
            val uiModel =
                SchemaService.instance
                    .generateSchemaModel(schemaModelUnion!!.schemaData, BDXPageModel::class.java)?.apply {
                        SchemaModelTransformer.transform(this)
                    }
            val kitModel =
                SchemaService.instance
                    .generateSchemaModel(schemaModelUnion!!.schemaData, type)

            schemaModelUnion?.apply {
                this.containerModel = containerModel
                this.uiModel = uiModel
                this.kitModel = kitModel
            }

            containerDelegate?.applySchemaModel(schemaModelUnion!!)
        }
        return schemaModelUnion
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun getSchemaModelUnion(): SchemaModelUnion? {
        TODO("Not yet implemented")
    }

    /**
     * Only the view itself is stored; the gravity and margin arguments are not used here.
     * layoutLoadingView attaches the view when the container view is built, so it must be set
     * before onCreateView.
     */
    override fun setLoadingView(
        loadingView: View,
        gravity: Int,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int,
    ) {
        this.loadingView = loadingView
    }

    /**
     * Delegates with a null factory, so no factory is registered with RifleLifecycleHelper and
     * none receives the cache type. Load events reach LifecycleListener rather than the cycle
     * argument.
     */
    override fun loadUri(uri: Uri, bundle: Bundle?, cycle: IBulletLifeCycle?) {
        loadUriInternal(uri, bundle, null)
    }

    /**
     * Registers a non-null factory with RifleLifecycleHelper and prepares it against the builder.
     * BulletLoadHelper then uses the cache and preload flags to pick the view to load into. That
     * view replaces bulletContainerView, so later calls reach the view actually showing the page,
     * and the cache type is recorded in the factory.
     */
    private fun loadUriInternal(uri: Uri, bundle: Bundle?, factory: ContextProviderFactory?) {
        factory?.apply {
            RifleLifecycleHelper.registerFactory(this)
        }

        BulletLoadHelper.prepareFactory(factory, loaderBuilder)
        BulletLoadHelper.loadUri(
            currentView = bulletContainerView,
            uri = uri,
            isCache = cacheEnabled,
            isPreload = preloadEnabled,
            doLoad = { view, cacheType ->
                bulletContainerView = view
                factory?.registerWeakHolder(CacheType::class.java, cacheType)
                BulletLoadHelper.loadWithBuilder(loaderBuilder) {
                    // LifecycleListener is passed on every load, so each load's events reach the
                    // delegate and can update the cache and preload flags.
                    bulletContainerView.loadUriWithFactory(
                        uri,
                        bundle,
                        factory,
                        lifecycleListener
                    )
                }
            }
        )
    }

    override fun reLoadUri() {
        bulletContainerView.reLoadUri()
    }

    /**
     * The container view is released only if onCreateView assigned it. Without a delegate,
     * unregister receives a null root view.
     */
    override fun release() {
        containerDelegate?.release()
        if (::bulletContainerView.isInitialized) {
            bulletContainerView.release()
        }
        SoftInputHelper.unregister(containerDelegate?.rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleDelegate?.onCreate(savedInstanceState)
    }

    /**
     * Takes one of two paths. If an activity is attached and a delegate exists, the delegate
     * builds its own view hierarchy, a new BulletContainerView goes into the delegate's container
     * view, and the delegate's view is returned at full size. Otherwise the base layout is
     * inflated and the container view is looked up inside it.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        lifecycleDelegate?.onCreateView(inflater, container, savedInstanceState)

        activity?.let { fragmentActivity ->
            loaderBuilder?.let { builder -> setupDelegate(fragmentActivity, builder) }

            // Must run before configureView, which hands the wrapper to the container view.
            initActivityWrapper()

            containerDelegate?.let {
                val contextView = it.createView(fragmentActivity)

                bulletContainerView = BulletContainerView(fragmentActivity)
                configureView(bulletContainerView)
                // Runs after bulletContainerView is assigned and configured, because it adds the
                // loading view to that container view.
                layoutLoadingView()

                it.getContainerView().addView(bulletContainerView)
                it.bulletContainerView = bulletContainerView
                contextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                Log.d(
                    "rifle-bullet",
                    "onCreateView: 注册键盘 listener, kitType = ${it.kitView?.kitType}, " +
                            "needAdjustInputMode = ${
                                RifleSettingManager.instance.getLandPageConfig().inputModeSettings?.needAdjustInputMode()
                            }"
                )
                // The keyboard listener is registered only when the land page setting asks for
                // input mode adjustment. release unregisters it through the delegate's root view.
                if (RifleSettingManager.instance.getLandPageConfig().inputModeSettings?.needAdjustInputMode() == true) {
                    SoftInputHelper.register(
                        fragmentActivity.window,
                        it.rootView,
                        requireContext(),
                        SoftInputListener(it)
                    )
                }

                return contextView
            }
        }

        // Falls back to the fragment's context when no activity is attached; the non-null
        // assertion throws if both are absent.
        val hostActivity = activity ?: context!!
        return RifleViewFactory.inflate(
            hostActivity,
            R.layout.bullet_fragment_base_container,
            container,
            false
        ).apply {
            bulletContainerView = findViewById(R.id.bullet_container_view)
            configureView(bulletContainerView)
            layoutLoadingView()
        }
    }

    /**
     * Creates the delegate only once; later calls keep the existing one even when given a
     * different builder.
     */
    fun setupDelegate(context: Context, builder: RifleContainerBuilder) {
        if (containerDelegate == null) {
            createContainerDelegate(context, builder)
        }
    }

    /**
     * Registers the delegate as a weak ContainerContextProvider in the view's factory, and
     * attaches the activity wrapper when one exists.
     */
    private fun configureView(view: BulletContainerView) {
        view.bind(bid ?: "default_bid")

        containerDelegate?.let {
            view.providerFactory.registerWeakHolder(
                ContainerContextProvider::class.java,
                it
            )
        }

        activityWrapper?.let { view.setActivityWrapper(it) }
    }

    /**
     * Does nothing when no loading view was set; otherwise the loading view is added to the
     * current bulletContainerView.
     */
    private fun layoutLoadingView() {
        loadingView?.let {
            val params = loaderBuilder?.bottomBarProvider?.getLayoutParams()
                ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity =
                        loaderBuilder?.bottomBarProvider?.getBarHeight() ?: Gravity.CENTER
                    leftMargin = loaderBuilder?.bottomBarProvider?.getGradientColors()?.get(0) ?: 0
                    topMargin = loaderBuilder?.bottomBarProvider?.getGradientColors()?.get(1) ?: 0
                    rightMargin = loaderBuilder?.bottomBarProvider?.getGradientColors()?.get(2) ?: 0
                    bottomMargin = loaderBuilder?.bottomBarProvider?.getGradientColors()?.get(3) ?: 0
                }

            bulletContainerView.addLoadingView(it, params)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must be set before loadPendingUri below, which returns early while this is false.
        activityCreated = true

        lifecycleDelegate?.onActivityCreated(savedInstanceState)
        activity?.let {
            activityWrapper?.onCreate(it, savedInstanceState)
        }

        // pendingReload is passed as reload, so an earlier setPendingReload(true) cancels this
        // automatic load.
        loadPendingUri(activity, pendingReload)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleDelegate?.onViewCreated(view, savedInstanceState)
    }

    /**
     * Loads the uri given through setUri, using the builder's arguments. It returns without
     * loading when no builder is bound, no uri is set, reload is true, or the activity is not
     * created yet. Example: called from onActivityCreated after setUri with pendingReload false,
     * it loads the page; the same call with pendingReload true does nothing.
     */
    fun loadPendingUri(context: Context?, reload: Boolean) {
        val builder = loaderBuilder ?: return
        val preloadedUri = uri

        if (preloadedUri == null || reload) {
            return
        }

        // onActivityCreated calls this again once the activity exists
        if (!activityCreated) {
            // An early call with reload false clears any earlier setPendingReload(true), so the
            // later load in onActivityCreated is no longer skipped.
            pendingReload = false
            return
        }

        // Ensures a delegate exists even when this runs without onCreateView having created one.
        context?.let { setupDelegate(it, builder) }

        val externalArguments = builder.arguments
        // The delegate's factory is preferred, and the builder's factory is used only when the
        // delegate has none.
        val contextProviderFactory =
            containerDelegate?.containerContextProviderFactory ?: builder.contextProviderFactory

        loadUriInternal(preloadedUri, externalArguments, contextProviderFactory)
    }

    /**
     * This and the following lifecycle callbacks forward first to the lifecycle delegate and then,
     * while an activity is attached, to the activity wrapper.
     */
    override fun onStart() {
        super.onStart()
        lifecycleDelegate?.onStart()

        activity?.let {
            activityWrapper?.onStart(it)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleDelegate?.onResume()

        activity?.let {
            activityWrapper?.onResume(it)
        }
    }

    override fun onPause() {
        super.onPause()
        lifecycleDelegate?.onPause()

        activity?.let {
            activityWrapper?.onPause(it)
        }
    }

    override fun onStop() {
        super.onStop()
        lifecycleDelegate?.onStop()

        activity?.let {
            activityWrapper?.onStop(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lifecycleDelegate?.onConfigurationChanged(newConfig)

        activity?.let {
            activityWrapper?.onConfigurationChanged(it, newConfig)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate?.onSaveInstanceState(outState)

        activity?.let {
            activityWrapper?.onSaveInstanceState(it, outState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        lifecycleDelegate?.onViewStateRestored(savedInstanceState)

        activity?.let {
            activityWrapper?.onRestoreInstanceState(it, savedInstanceState)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        lifecycleDelegate?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        activity?.let {
            activityWrapper?.onRequestPermissionsResult(it, requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleDelegate?.onDestroy()

        activity?.let {
            activityWrapper?.onDestroy(it)
        }

        // Runs after the forwards above, so the wrapper and lifecycle delegate see onDestroy
        // before the container and delegate are released.
        release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleDelegate?.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleDelegate?.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleDelegate?.onDetach()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        lifecycleDelegate?.onLowMemory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleDelegate?.onActivityResult(requestCode, resultCode, data)

        activity?.let {
            activityWrapper?.onActivityResult(it, requestCode, resultCode, data)
        }
    }

    override fun addEventObserver(
        actionType: String,
        name: List<String>,
        params: List<JSONObject>,
    ) {
        bulletContainerView.addEventObserver(actionType, name, params)
    }

    override fun bind(bid: String) {
        this.bid = bid
    }

    override fun <T : IBulletService> getBulletService(clazz: Class<T>): T? {
        return bulletContainerView.getBulletService(clazz)
    }

    override fun reload(contextProviderFactory: ContextProviderFactory?, cycle: IBulletLifeCycle?) {
        bulletContainerView.reload(contextProviderFactory, cycle)
    }

    /**
     * Returns true whenever the call throws nothing, whether or not a page was actually left. It
     * returns false only when an exception was caught and printed. goForward follows the same
     * rule.
     */
    override fun goBack(): Boolean {
        return try {
            bulletContainerView.goBack()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun goForward(): Boolean {
        return try {
            bulletContainerView.goForward()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun <T : ISchemaModel> extraSchemaModelOfType(type: Class<T>): T? {
        return bulletContainerView.extraSchemaModelOfType(type)
    }

    override fun getProcessingUri(): Uri? {
        TODO("Not yet implemented")
    }

    override fun getCurrentUri(): Uri? {
        return bulletContainerView.currentUri
    }

    override fun getKitView(): IKitViewService? {
        return bulletContainerView.getKitView()
    }

    fun onShow() {
        containerDelegate?.onContainerShow()
    }

    fun onHide() {
        containerDelegate?.onContainerHide()
    }

    /**
     * Only unregisters the delegate's event listeners; the delegate itself stays until release.
     */
    fun onKitDestroy() {
        containerDelegate?.unregisterAllEventListeners()
    }

    fun setPendingReload(reload: Boolean) {
        pendingReload = reload
    }

    /**
     * Reads the current container view, which may be a reused one set by loadUriInternal.
     */
    override fun getProviderFactory(): ContextProviderFactory {
        return bulletContainerView.providerFactory
    }

    override fun onEvent(event: IEvent) {
        bulletContainerView.onEvent(event)
    }

    /**
     * Relays each Bullet load event to the delegate after logging it; only onLoadModelSuccess
     * changes fragment state.
     */
    private inner class LifecycleListener : IBulletLifeCycle.Base() {
        override fun onLoadStart(uri: Uri, container: IBulletContainer?) {
            Log.d("rifle-bullet", "fragment onLoadStart")
            containerDelegate?.onLoadStart(uri, container)
        }

        override fun onLoadModelSuccess(
            uri: Uri,
            kitView: IKitViewService?,
            schemaModelUnion: SchemaModelUnion,
        ) {
            Log.d("rifle-bullet", "fragment onLoadModelSuccess")
            (schemaModelUnion.kitModel as? RifleSchemaParams)?.let {
                // A Rifle kit model with a null openPreRender or openReuse value turns the
                // matching flag off. A kit model of another type leaves both flags as they were.
                cacheEnabled = it.openPreRender.value ?: false
                preloadEnabled = it.openReuse.value ?: false
            }
            containerDelegate?.onLoadModelSuccess(uri, kitView, schemaModelUnion)
            // Runs after the delegate has received the model.
            containerDelegate?.bindDownload()
        }

        override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
            Log.d(
                "rifle-bullet",
                "fragment onLoadUriSuccess, kitType = ${kitView?.kitType}, need adjustInputMode = ${
                    RifleSettingManager.instance.getLandPageConfig().inputModeSettings?.needAdjustInputMode()
                }"
            )
            containerDelegate?.onLoadUriSuccess(uri, kitView)
        }

        override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
            Log.d("rifle-bullet", "fragment onKitViewCreate")
            containerDelegate?.onKitViewCreate(uri, kitView)
        }

        override fun onLoadFail(uri: Uri, e: Throwable) {
            Log.d("rifle-bullet", "fragment onLoadFail")
            containerDelegate?.onLoadFail(uri, e)
        }

        override fun onFallback(uri: Uri, e: Throwable) {
            Log.d("rifle-bullet", "fragment onFallback")
            containerDelegate?.onFallback(uri, e)
        }
    }

    /**
     * Reacts to keyboard height changes only for web kits. If the delegate's container view is a
     * FrameLayout, its bottom padding is set to the reported height and the other sides to zero.
     * Example: a report of 600 leaves 600 at the bottom so content sits above the keyboard, and
     * any earlier left, top or right padding is cleared.
     */
    private class SoftInputListener(val delegate: RifleCommonRootContainer) : SoftInputHelper.SoftInputCallback {
        override fun onSoftInputChanged(height: Int) {
            Log.d("rifle-bullet", "onSoftInputChanged: height = $height")
            if (delegate.kitView?.kitType == KitType.WEB) {
                Log.d("rifle-bullet", "修改布局")
                delegate.getContainerView()?.let {
                    (it as? FrameLayout)?.let { frameLayout ->
                        frameLayout.setPadding(0, 0, 0, height)
                        frameLayout.requestLayout()
                    }
                }
            }
        }
    }
}
