/*
 * Base for feed layouts bound to a ViewModel of type VM. create() runs inflateLayout, which
 * inflates getLayoutRes() into this layout and obtains vm through a ViewModelProvider scoped to
 * this view. It then calls onLayoutReady, initData, initViews and initListeners in that order, and
 * may add the status-bar height to the top padding. vm is lateinit, so code that may run before
 * create() should check vmIsInitialized(). On destroy, lifecycle forwarding and store clearing run
 * first, then releaseResources.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.feed.layout.base.LifeCycleFrameLayout
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.NetErrorView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2

abstract class AosBaseLayout<VM : AosViewModel>(context: Context) : LifeCycleFrameLayout(context) {
    var bundle: Bundle? = null
    lateinit var vm: VM

    /**
     * Written only by setDeliverHiddenChangedFlag; subclasses read it.
     */
    protected var deliverHiddenChangedCache = false

    /**
     * Becomes true only after inflateLayout returns, so it stays false if any init step throws.
     */
    var created: Boolean = false

    open fun getView(): View {
        return this
    }

    fun getVM(): VM {
        return vm
    }


    val isNightMode: Boolean
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    abstract fun setArguments(bundle: Bundle?)

    fun vmIsInitialized(): Boolean {
        return this::vm.isInitialized
    }

    open fun isLoadMoreEnabled(): Boolean {
        return false
    }

    /**
     * super runs first, so observers see ON_DESTROY and any local store is cleared before subclass
     * cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    protected fun createStatusAdapter(statusView: DmtStatusView)= NetErrorView(statusView.context)

    open fun setDeliverHiddenChangedFlag(flag: Boolean) {
        deliverHiddenChangedCache = flag
    }

    /**
     * A separate cache that replaces the parent's, with the same memoising and the same re-lookup
     * of missing ids.
     */
    private var viewCache2: HashMap<Int, View>? = null
    override fun findCachedView(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var view = viewCache2!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache2!![id] = view
        }
        return view
    }

    /**
     * The provider uses this layout's getViewModelStore. With an Activity context, two layouts
     * asking for the same class share one instance, because the default key is the class name.
     */
    protected open fun createViewModel():VM = ViewModelProvider(this, ViewModelProviderFactory.instance.factory).get(getViewModelClass())

    fun create() {
        inflateLayout()
        created = true
    }

    protected lateinit var layoutRootView: View

    protected fun inflateLayout() {
        // With attachToRoot true, inflate returns the root passed in, so layoutRootView is this
        // layout and not the inflated XML root.
        layoutRootView = LayoutInflater.from(context).inflate(getLayoutRes(), this, true)
        // vm is created after inflation but before the init hooks, so initData, initViews and
        // initListeners can all use it.
        vm = createViewModel()
        onLayoutReady()
        initData()
        initViews()
        initListeners()
        // The status-bar height is added to the existing top padding: 0 plus 24px gives 24px. Each
        // further inflateLayout call adds it again.
        if (shouldApplyStatusBarPadding()) {
            layoutRootView.setPadding(layoutRootView.paddingLeft,
                layoutRootView.paddingTop + ScreenUtils2.getStatusBarHeight(layoutRootView.context),
                layoutRootView.paddingRight,
                layoutRootView.paddingBottom)
        }
    }

    protected open fun shouldApplyStatusBarPadding(): Boolean {
        return false
    }

    abstract fun getViewModelClass(): Class<VM>

    protected open fun onLayoutReady() {}

    abstract fun getLayoutRes(): Int

    /**初始化view的数据*/
    abstract fun initData()

    /**初始化*/
    abstract fun initViews()


    /**事件处理*/
    abstract fun initListeners()

    /**释放资源*/
    abstract fun releaseResources()
}
