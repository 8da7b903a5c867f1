/*
 * Base activity that takes subclasses through a fixed setup. onCreate sets the layout and obtains
 * the view model, then calls initData, bindViewModel, initViews and setListeners in that order.
 * onDestroy calls releaseResources and then releaseListeners. Setting content also applies a
 * status bar style based on the night mode setting, and starting or finishing an activity swaps in
 * the configured page transition animations when PageTransitionSwitch allows it.
 */
package com.bytedance.awemeopen.apps.framework.framework

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.apps.framework.utils.PageTransitionSwitch
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.export.api.R

abstract class AosBaseActivity<VM : AosViewModel> : AppCompatActivity() {

    /**
     * Assigned in onCreate before any subclass hook runs; reading it earlier throws.
     */
    protected lateinit var viewModel: VM
    
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun getLayoutResId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initViews()

    abstract fun viewModelClass(): Class<VM>

    abstract fun bindViewModel()

    abstract fun setListeners()

    abstract fun releaseResources()

    abstract fun releaseListeners()

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // The animation override follows the start call so that it applies to the transition this
        // call began.
        super.startActivityForResult(intent, requestCode, options)
        if (PageTransitionSwitch.isSdkSupported()) {
            overridePendingTransition(
                AosExtConfig.instance.getPageTransition().enterAnim,
                R.anim.aos_slide_in_no
            )
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initViewModel()
        initData(savedInstanceState)
        bindViewModel()
        initViews()
        setListeners()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        StatusBarStyleHelper.applyStatusBarStyle(this, isLightStatusBar())
    }

    /**
     * A null lookup result is stored too, but it reads back as a miss, so ids that were not found
     * are queried again on every call.
     */
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * True unless the default night mode is MODE_NIGHT_YES, so follow-system and unset modes count
     * as day here.
     */
    protected open fun isLightStatusBar(): Boolean = !isNightMode()

    fun isNightMode(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    override fun onBackPressed() {
        // While an Aos fragment is active the press is not passed on, so the activity neither
        // finishes nor pops anything here.
        if (!FragmentHelper.hasActiveAosFragment(this)) {
            super.onBackPressed()
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        releaseListeners()
    }

    private fun initViewModel() {
        // The provider is scoped to this activity, so after a configuration change the same view
        // model instance comes back.
        viewModel = ViewModelProvider(
            this,
            ViewModelProviderFactory.factory
        ).get(viewModelClass())
    }

    @CallSuper
    override fun finish() {
        super.finish()
        if (PageTransitionSwitch.isSdkSupported()) {
            val transition = AosExtConfig.instance.getPageTransition()
            overridePendingTransition(
                R.anim.aos_slide_in_no,
                transition.exitAnim
            )
        }
    }
}
