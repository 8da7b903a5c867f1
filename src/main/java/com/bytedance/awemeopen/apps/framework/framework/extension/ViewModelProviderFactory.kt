package com.bytedance.awemeopen.apps.framework.framework.extension

import androidx.lifecycle.ViewModelProvider

object ViewModelProviderFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns a separate, lazily built NewInstanceFactory, not this object.
     */
    val factory: ViewModelProvider.Factory
        get() = instance

    private val instance: ViewModelProvider.NewInstanceFactory by lazy { ViewModelProvider.NewInstanceFactory() }
}
