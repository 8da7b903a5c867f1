package com.bytedance.awemeopen.apps.framework.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.NetErrorView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.AosHomepageFragment
import com.bytedance.awemeopen.infra.base.env.AoEnvironment

abstract class AosBaseFragment<VM : AosViewModel>: Fragment(), AosHomepageFragment {

    init {
        // Runs during base construction in debuggable builds only; any declared constructor with
        // parameters throws, because the system recreates fragments through the no-argument one.
        checkParameterlessConstructor()
    }

    protected lateinit var vm: VM
    private var viewCache: HashMap<Int, View?>? = null

    protected lateinit var fragmentRootView: View

    private var initialized = false

    protected fun isInitialized(): Boolean {
        return initialized
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, which the fragment manager does itself; assigned before
        // the hooks so findRootViewById works inside them.
        fragmentRootView = inflater.inflate(getLayoutResId(), container, false)

        // Binding runs before initData here, the reverse of the order in AosBaseActivity.
        vm = createViewModel()
        bindViewModel()
        initData(savedInstanceState)
        initViews()
        setListeners()

        return fragmentRootView
    }

    abstract fun getLayoutResId(): Int

    protected open fun isStatusBarPaddingEnabled(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isStatusBarPaddingEnabled()) {
            // Adds the status bar height to the existing top padding instead of replacing it.
            fragmentRootView.setPadding(
                fragmentRootView.paddingLeft,
                fragmentRootView.paddingTop + ScreenUtils2.getStatusBarHeight(fragmentRootView.context),
                fragmentRootView.paddingRight,
                fragmentRootView.paddingBottom
            )
        }
    }

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initViews()

    abstract fun getViewModelClass(): Class<VM>

    fun viewModelClass(): Class<VM> = getViewModelClass()

    protected open fun bindViewModel() {
    }

    abstract fun setListeners()

    abstract fun releaseResources()

    private fun checkParameterlessConstructor() {
        if (!AoEnvironment.isDebuggable) {
            return
        }
        // javaClass is the concrete subclass, so its own constructors are the ones checked.
        val constructors = javaClass.declaredConstructors
        for (constructor in constructors) {
            val parameterTypes = constructor.parameterTypes
            if (parameterTypes != null && parameterTypes.isNotEmpty()) {
                throw RuntimeException(
                    "you must support parameterless constructor" +
                            " && it must the only one!"
                )
            }
        }
    }

    protected open fun createViewModel(): VM {
        return ViewModelProvider(
            this,
            ViewModelProviderFactory.factory
        ).get(getViewModelClass())
    }

    protected fun <T : View> findRootViewById(@IdRes id: Int): T {
        return fragmentRootView.findViewById(id)
    }

    fun isNightMode(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    protected fun createPagerAdapter(statusView: DmtStatusView): NetErrorView {
        return NetErrorView(
            statusView.context
        )
    }

    fun requireViewModel(): VM = vm

    // the subclasses reach the view model under these names too
    @get:JvmName("viewModelValue")
    protected val viewModel: VM
        get() = vm

    fun getViewModel(): VM = vm

    protected fun <T : View> findViewById(@IdRes id: Int): T = fragmentRootView.findViewById(id)

    /**
     * False until onCreateView has run; requireViewModel throws
     * UninitializedPropertyAccessException before then.
     */
    fun hasViewModel(): Boolean = this::vm.isInitialized

    open fun isLazyLoad(): Boolean? = false

    open fun clearViewCache() {
        viewCache?.clear()
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
        clearViewCache()
    }

    override fun asFragment(): Fragment {
        return this
    }
}
