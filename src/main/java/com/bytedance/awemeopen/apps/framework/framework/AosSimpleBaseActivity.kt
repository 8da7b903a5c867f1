/*
 * Ready-made AosBaseActivity subclass that uses the plain AosViewModel, supplies empty hooks and
 * reports layout id 0. Subclasses override only the hooks they need.
 */
package com.bytedance.awemeopen.apps.framework.framework

import android.os.Bundle
import android.view.View

abstract class AosSimpleBaseActivity : AosBaseActivity<AosViewModel>() {

    private var viewCache2: HashMap<Int, View?>? = null

    override fun viewModelClass(): Class<AosViewModel> {
        return AosViewModel::class.java
    }

    override fun getLayoutResId(): Int = 0

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
    }

    override fun bindViewModel() {
    }

    override fun setListeners() {
    }

    override fun releaseResources() {
    }

    override fun releaseListeners() {
    }

    /**
     * Uses its own viewCache2 because the base cache is private. Lookups behave the same,
     * including querying again for ids that were not found.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = hashMapOf()
        }
        var view = viewCache2!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache2!![id] = view
        }
        return view
    }
}
