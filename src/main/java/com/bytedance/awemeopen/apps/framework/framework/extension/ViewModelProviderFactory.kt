package com.bytedance.awemeopen.apps.framework.framework.extension

import androidx.lifecycle.ViewModelProvider

/**
 * The SDK's view model factory (no-argument constructors). Callers reach it in several forms
 * (factory, instance, getFactory(), getInstance(), instance.factory); all are this object.
 */
object ViewModelProviderFactory : ViewModelProvider.NewInstanceFactory() {

    @get:JvmName("factoryValue")
    val factory: ViewModelProvider.Factory
        get() = this

    @get:JvmName("instanceValue")
    val instance: ViewModelProviderFactory
        get() = this

    @JvmStatic
    fun getFactory(): ViewModelProvider.Factory = this

    @JvmStatic
    fun getInstance(): ViewModelProviderFactory = this
}
