// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): which loaders a resource request uses, in order.
package com.bytedance.ies.bullet.service.base.resourceloader.config

open class LoaderConfig @JvmOverloads constructor(var checkFileExist: Boolean = false) {
    /** Custom loader classes (IXResourceLoader subclasses), tried in order. */
    var loaders: MutableList<Class<*>> = mutableListOf()

    /** Built-in loaders, tried in order. */
    var loaderSequence: MutableList<LoaderType> = mutableListOf(LoaderType.GECKO, LoaderType.BUILTIN, LoaderType.CDN)

    /** The built-in loaders' order, to read or edit in place. */
    fun a(): MutableList<LoaderType> = loaderSequence

    fun getLoaderTypes(): MutableList<LoaderType> = loaderSequence

    fun setLoaderTypes(types: MutableList<LoaderType>) {
        loaderSequence = types
    }
}
