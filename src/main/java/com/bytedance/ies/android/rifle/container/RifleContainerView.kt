/*
 * Hosts a Rifle page inside a view. bindAndLoad binds the bid, takes a root container from
 * ServiceCenter, configures it and ties it to the host Activity. loadUri then adds an optional
 * loading view and hands the URI to the Bullet loader. Each load callback runs the base handling
 * first and is then forwarded to rootContainer, which also receives release and download calls.
 * Without an earlier bindAndLoad, rootContainer stays null and loads use only the builder's
 * factory.
 */
package com.bytedance.ies.android.rifle.container

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.utils.BulletLoadHelper
import com.bytedance.ies.android.rifle.utils.ContainerNameResolver
import com.bytedance.ies.android.rifle.utils.DialogHelper
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.core.container.BulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.SSWebView
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.model.BDXContainerModel
import com.bytedance.ies.bullet.ui.common.BulletActivityDelegateAdapter
import com.bytedance.ies.bullet.ui.common.BulletContainerView

/**
 * Rifle容器的view，可单独用于 container嵌入View的场景
 */
open class RifleContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BulletContainerView(context, attrs, defStyleAttr),
    ContainerCallback {

    /**
     * Last URI loaded; loadUri skips a repeat of it unless the builder is shareable.
     */
    private var uriString: String? = null

    /**
     * 根容器，接收加载回调与生命周期
     */
    protected var rootContainer: RifleCommonRootContainer? = null

    /**
     * 显示的service view，在onKitViewCreate时赋值
     */
    var kitViewService: IKitViewService? = null

    /**
     * 从ActivityWrapper中取得的宿主Activity
     */
    var activity: Activity? = null

    /**
     * 如果是Web类型，存储WebView
     */
    var webView: SSWebView? = null

    /**
     * 存储Loading View
     */
    private var loadingView: View? = null



    /**
     * 宿主Activity的包装，用于注册Activity的生命周期回调
     */
    private var activityWrapper : IBulletActivityWrapper? = null

    override fun getActivityWrapper(): IBulletActivityWrapper? = activityWrapper

    override fun setActivityWrapper(activityWrapper: IBulletActivityWrapper?) {
        this.activityWrapper = activityWrapper
    }

    init {
        // Every view starts with auto-release on detach enabled.
        isAutoReleasableWhenDetached = true
    }



    /**
     * Besides setting the flag, this registers an onDestroy delegate that calls release() when
     * isDetachedReleaseEnable() is false, so the view is still released with the host Activity. If
     * no wrapper is set yet, nothing is registered.
     */
    fun setAutoReleaseWhenDetached(autoRelease : Boolean) {
        isAutoReleasableWhenDetached = autoRelease
        if (!isDetachedReleaseEnable()) {
            getActivityWrapper()?.registerDelegate(object : BulletActivityDelegateAdapter() {
                override fun onDestroy(activity: Activity) {
                    release()
                }
            })
        }
    }

    override fun bind(bid: String) {
        super.bind(bid)
    }

    /**
     * 绑定bid，并初始化RootContainer
     */
    fun bindAndLoad(bid: String, rifleLoaderBuilder: RifleContainerBuilder, context: Context) {
        // Order matters: initActivityWrapper needs the rootContainer made by initRootContainer,
        // and only a non-null root container is registered as the weak ContainerContextProvider.
        bind(bid)
        initRootContainer(context, rifleLoaderBuilder)
        initActivityWrapper()
        rootContainer?.let {
            providerFactory.registerWeakHolder(ContainerContextProvider::class.java, it)
        }
    }

    private fun initRootContainer(
        context: Context,
        rifleLoaderBuilder: RifleContainerBuilder
    ) {
        // A null resolved name is looked up as "Rifle". The unnamed lookup runs when that service
        // is missing or its createRootContainer returns null, as RifleBulletService's does.
        val bundleName = ContainerNameResolver.resolveServiceName(
            rifleLoaderBuilder.containerName, rifleLoaderBuilder.customHandler
        )
        // 指定名字的服务没有创建出容器时，退回默认服务
        val container = ServiceCenter.instance().get(
            bundleName ?: "Rifle",
            RifleContainerService::class.java
        )?.createRootContainer(
            ContextProviderFactory()
        ) ?: ServiceCenter.instance().get(
            RifleContainerService::class.java
        )?.createRootContainer(
            ContextProviderFactory()
        )
        // Any other container type leaves rootContainer null, so all later forwards to it are
        // skipped.
        rootContainer = container as? RifleCommonRootContainer
        rootContainer?.bulletContainerView = this
        startLoading(rifleLoaderBuilder)
    }

    open fun startLoading(rifleLoaderBuilder: RifleContainerBuilder) {
        // The parent passed here is null if the view has not been added to one yet.
        rootContainer?.config(
            context,
            rifleLoaderBuilder,
            true,
            parent as? ViewGroup
        )
        rootContainer?.let {
            it.loadingListener = this
        }
    }

    private fun initActivityWrapper() {
        // A wrapper set from outside is kept; otherwise one is built only if DialogHelper finds an
        // Activity for the context.
        if (getActivityWrapper() == null) {
            DialogHelper.getActivity(context)?.let {
                setActivityWrapper(BulletActivityWrapper(it))
            }
        }
        // With a wrapper present, activity is overwritten by the wrapper's Activity, which may be
        // null. A non-null Activity goes to the root container before the container's
        // activityDelegate is registered.
        rootContainer?.let {
            getActivityWrapper()?.let { wrapper ->
                activity = wrapper.activity?.also { hostActivity ->
                    it.updateActivity(hostActivity)
                }
            }
            val lifeDelegate = it.activityDelegate
            getActivityWrapper()?.registerDelegate(lifeDelegate)
        }
    }


    /**
     * 加载uri；uri未变且不可共享时不重复加载
     */
    fun loadUri(rifleLoaderBuilder: RifleContainerBuilder, uri: Uri) {
        // E.g. loading the same URI twice with shareable false records it on the first call and
        // returns on the second, before any loading view or load.
        if (rifleLoaderBuilder.shareable
            || uriString != uri.toString()
        ) {
            uriString = uri.toString()
        } else {
            return
        }

        // Created at most once per view, since loadingView stays set; the builder's view wins over
        // the default one.
        if (loadingView == null
            && rifleLoaderBuilder.cacheEnabled // cacheEnabled = true 才需要在内部插入Loading View
        ) {
            val realLoadingView = BulletLoadHelper.createLoadingView(
                rifleLoaderBuilder, context
            ) ?: DialogHelper.createDefaultLoadingView(context)

            // The bottom bar provider's layout params win. Otherwise wrap-content params take
            // their gravity and four margins from that provider, or Gravity.CENTER and 0 when
            // there is no provider.
            val lp = rifleLoaderBuilder.bottomBarProvider?.getLayoutParams() ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = rifleLoaderBuilder.bottomBarProvider?.getBarHeight() ?: Gravity.CENTER
                it.leftMargin = rifleLoaderBuilder.bottomBarProvider?.getGradientColors()?.get(0) ?: 0
                it.topMargin = rifleLoaderBuilder.bottomBarProvider?.getGradientColors()?.get(1) ?: 0
                it.rightMargin = rifleLoaderBuilder.bottomBarProvider?.getGradientColors()?.get(2) ?: 0
                it.bottomMargin = rifleLoaderBuilder.bottomBarProvider?.getGradientColors()?.get(3) ?: 0
            }

            setLoadingView(
                loadingView = realLoadingView,
                layoutParams = lp
            )
            loadingView = realLoadingView
        }


        // The root container's factory wins over the builder's, and that same object is bound to
        // the builder and passed to the load.
        val containerContextProviderFactory = rootContainer?.containerContextProviderFactory
            ?: rifleLoaderBuilder.contextProviderFactory
        BulletLoadHelper.bindContextProviderFactory(
            containerContextProviderFactory, rifleLoaderBuilder
        )

        BulletLoadHelper.executeLoad(rifleLoaderBuilder) {
            super.loadBulletUri(
                sslocalUri = uri,
                schemaData = rifleLoaderBuilder.arguments,
                contextProviderFactory = containerContextProviderFactory,
                bulletLifeCycle = rifleLoaderBuilder.bulletLifeCycle,
            )
        }

    }

    fun setIsAutoReleasableWhenDetached(isAutoReleasableWhenDetached: Boolean) {
        this.isAutoReleasableWhenDetached = isAutoReleasableWhenDetached
    }

    override fun setLoadingView(
        loadingView: View,
        gravity: Int,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int
    ) {
        // Keeps the field in step when a loading view comes through this overload, so loadUri adds
        // none of its own.
        this.loadingView = loadingView
        super.setLoadingView(loadingView, gravity, marginLeft, marginTop, marginRight, marginBottom)
    }

    /**
     * Reports the back press as handled in every case.
     */
    override fun onBackPressed(): Boolean {
        goBack()
        return true
    }

    override fun onLoadStart(uri: Uri, container: IBulletContainer) {
        super.onLoadStart(uri, container)
        rootContainer?.onLoadStart(uri, container)
    }

    private var containerModel : BDXContainerModel? = null
    override fun onLoadModelSuccess(
        uri: Uri,
        kitView: IKitViewService?,
        schemaModelUnion: SchemaModelUnion
    ) {
        super.onLoadModelSuccess(uri, kitView, schemaModelUnion)
        val model = schemaModelUnion.containerModel
        // Only a BDXContainerModel is stored; other models keep the earlier value, which
        // onLoadUriSuccess logs.
        if (model is BDXContainerModel) {
            containerModel = model
        }
        rootContainer?.onLoadModelSuccess(uri, kitView, schemaModelUnion)
    }

    override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
        super.onKitViewCreate(uri, kitView)
        // webView is set only for web kits whose real view is an SSWebView, and it is not cleared
        // for other kits. kitViewService is updated after the root container has been told.
        if (kitView?.getKitType() == KitType.WEB) {
            webView = (kitView.realView() as? SSWebView)
        }
        rootContainer?.onKitViewCreate(uri, kitView)
        kitViewService = kitView
    }

    override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
        // Logs the stored model's background colour, or "null" if there is none, then turns this
        // view's background transparent.
        RifleLogger.log(
            "RifleContainerView",
            containerModel?.bgColor?.value.toString()
        )


        super.onLoadUriSuccess(uri, kitView)
        setBackgroundColor(Color.TRANSPARENT)
        rootContainer?.onLoadUriSuccess(uri, kitView)
    }

    override fun onLoadFail(uri: Uri, e: Throwable) {
        super.onLoadFail(uri, e)
        rootContainer?.onLoadFail(uri, e)
    }

    /**
     * Also unbinds downloads and releases the root container, whereas destroyRootContainer
     * releases only the root container.
     */
    override fun release() {
        super.release()
        rootContainer?.unbindDownload()
        rootContainer?.release()
    }

    /**
     * Counterpart of the unbindDownload that release() performs.
     */
    open fun pauseRootContainer() {
        rootContainer?.bindDownload()
    }

    open fun destroyRootContainer() {
        rootContainer?.release()
    }

    /**
     * Like onBackPressed, always reports the pop as handled.
     */
    override fun onPopBack(): Boolean {
        popBack()
        return true
    }
}
